package com.obvivio.jdbc.base;

import com.obvivio.jdbc.extensions.DDBulkLoad;

import java.sql.Connection;
import java.sql.SQLException;

//--------------------------------------------------------------------------
/**
 * com.obvivio.jdbc.base.BaseConnectionInternal
 *
 * 
 * Internal connection interface used by the driver extensions.
 *
 */
public interface BaseConnectionInternal
//--------------------------------------------------------------------------
{
    public String footprint = "$Revision: #2 $";
    
    Connection getConnection() throws SQLException;
    

    /** Method:        getBulkLoad
     *  Description:   get the DDBulkLoad instance for this connection.
     *          
     */
    DDBulkLoad getBulkLoad() throws SQLException;
	

    /** Method:        getD2CInfo
     *  Description:   get the D2C information array.
     *          
     */
    int[] getD2CInfo() throws SQLException;
        
}
