package com.obvivio.jdbc.postgresql;

/**
 * What the driver knows of a server type: its JDBC type, name, precision and scale.
 */
public class TypeInfo
{
    public int sqlType;
    public int precision;
    public int scale;
    public String typeName;
}
