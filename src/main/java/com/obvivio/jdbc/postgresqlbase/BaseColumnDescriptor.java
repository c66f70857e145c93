package com.obvivio.jdbc.postgresqlbase;

/**
 * What the metadata of a result column says of it.
 */
public abstract class BaseColumnDescriptor
{
	public int sqlType;
	public int precision;
	public int scale;
	public int displaySize;
	public String typeName;
	public String columnName;
	public String tableName;
	public String schemaName;
	public String catalogName;

	public abstract String getStatementName();
}
