package com.obvivio.jdbc.postgresqlbase;

/**
 * The server type of a parameter, as the server or the catalog describes it.
 */
public class FieldDescription
{
	public int oid;
	public int sqlType;
	public int precision;
	public int scale;
	public String typeName;
	public boolean autoIncrement;
	public com.obvivio.postgresqlutil.CharsetConverter encoding;
	public int nullable;
	public int parameterMode;
	public boolean caseSensitive;
}
