package com.obvivio.jdbc.postgresql;

import com.obvivio.jdbc.postgresqlbase.ColumnValue;

/**
 * The type of a result column, with the value object that its rows are read into.
 */
public class ColumnTypeInfo extends TypeInfo
{
    public int displaySize;
    public String columnName;
    public String tableName;
    public String schemaName;
    public String catalogName;
    public ColumnValue value;
}
