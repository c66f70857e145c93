/*
 * Lets a value fill itself from an incoming protocol packet reader.
 */
package com.obvivio.jdbc.postgresql;

import java.sql.SQLException;

public
interface ReadableValue
{
    public void readMessage (com.obvivio.jdbc.postgresql.wp.PacketReader reader) throws SQLException;
}
