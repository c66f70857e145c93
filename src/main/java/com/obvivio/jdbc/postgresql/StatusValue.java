/*
 * Reads an int-valued status field: a positive length is followed by an int stored in value, and a
 * negative length marks NULL.
 */
package com.obvivio.jdbc.postgresql;

import com.obvivio.jdbc.postgresql.wp.PacketReader;
import com.obvivio.jdbc.postgresqlbase.IntData;

import java.sql.SQLException;

public class StatusValue extends IntData implements ReadableValue
{

    public StatusValue(PostgreSQLImplConnection connection)
    {
        super(connection.baseConnection, 170);
    }

    public void readMessage(PacketReader wp)
            throws SQLException
    {
        int length = wp.readInt();

        // A zero length reads nothing, leaving the previous value in place and the value non-null.
        if (length > 0)
        {
            value = wp.readInt();
        }

        isNull = (length < 0);
    }

    // ------------------------------- Variables ------------------------------

    private static String footprint = "$Revision: #3 $";
}
