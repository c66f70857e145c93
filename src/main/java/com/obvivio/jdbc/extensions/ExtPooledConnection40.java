/*
 * Creates NClob and SQLXML values, both JDBC 4.0 types, from a pooled connection.
 */
package com.obvivio.jdbc.extensions;

import java.sql.NClob;
import java.sql.SQLException;
import java.sql.SQLXML;

public interface ExtPooledConnection40
{
    NClob createNClob()
        throws SQLException;

    SQLXML createSQLXML()
        throws SQLException;
}
