package com.obvivio.jdbc.postgresqlbase;

/**
 * What a column holds: the value objects (BaseValue and its subclasses) that a row is read into.
 */
public interface ColumnValue
{
}
