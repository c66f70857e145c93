package com.obvivio.jdbc.postgresql;

import com.obvivio.jdbc.postgresqlbase.BaseDriver;

public class PostgreSQLDriver extends BaseDriver
{
    private static String footprint = "$Revision: #2 $";


    static
    //--------------------------------------------------------------------------
    {
        register(new PostgreSQLDriver());
    }
    
    /** main
     * 
     * @Class: PostgreSQLDriver
     * @Param[]: String[] args
     * @Description: Runs the base driver's main routine for this driver
     * and prints the message of any exception.
     * 
     */
    public static void main(String args[])
    //--------------------------------------------------------------------------
    {
        try
        {
            runMain(new PostgreSQLDriver());
        }
        catch(Exception ex)
        {
            System.err.println(ex.getMessage());
        }
    }

}
