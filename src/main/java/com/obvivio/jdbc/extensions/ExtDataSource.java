/*
 * Exposes a data source's configured user and password, and maps a string to an authenticated user
 * name.
 */
package com.obvivio.jdbc.extensions;

import java.sql.SQLException;

public interface ExtDataSource
{
    String getUser();

    String getPassword();

    String getAuthenticatedUser(String s)
        throws SQLException;
}
