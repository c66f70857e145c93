/*
 * Sets and reads a statement's long-data cache size as an int; either call may throw SQLException.
 */
package com.obvivio.jdbc.extensions;

import java.sql.SQLException;

public interface ExtStatement
{
    void setLongDataCacheSize(int size)
        throws SQLException;

    int getLongDataCacheSize()
        throws SQLException;
}
