/*
 * Returns the bulk-load object of an open connection of this driver by asking the connection
 * itself; every other case ends in an SQLException with SQLState HY000.
 */
package com.obvivio.jdbc.extensions;

import com.obvivio.jdbc.base.BaseConnectionInternal;
import com.obvivio.jdbc.postgresqlbase.BaseMessages;

import java.sql.Connection;
import java.sql.SQLException;

public final class DDBulkLoadFactory
{
    public static final DDBulkLoad getInstance(Connection conn) throws SQLException
    {
        int errorNum = 0;
        // Checks run in order, so a null connection never reaches isClosed, and a closed
        // connection is reported before its type; the first failure picks the message number.
        if (conn == null)
            errorNum = 6164;
        else if (conn.isClosed())
            errorNum = 6166;
        else if (!(conn instanceof BaseConnectionInternal))
            errorNum = 6165;
        if (errorNum == 0)
            return ((BaseConnectionInternal)conn).getBulkLoad();
        else
        {
            BaseMessages messages = new BaseMessages();
            throw new SQLException(messages.formatMessage(errorNum, (Object[])null, false), "HY000");
        }
    }
}
