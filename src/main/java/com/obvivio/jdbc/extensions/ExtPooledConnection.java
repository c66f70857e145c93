/*
 * Gives a pooled connection the same getCurrentUser and single-string setCurrentUser pair as
 * ExtConnection.
 */
package com.obvivio.jdbc.extensions;

import java.sql.SQLException;

public interface ExtPooledConnection
{
    String getCurrentUser()
        throws SQLException;

    void setCurrentUser(String user)
        throws SQLException;
}
