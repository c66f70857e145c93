package com.obvivio.jdbc.extensions;

import java.sql.SQLException;

public interface ExtStatement
{
    void setLongDataCacheSize(int i)
        throws SQLException;

    int getLongDataCacheSize()
        throws SQLException;
}
