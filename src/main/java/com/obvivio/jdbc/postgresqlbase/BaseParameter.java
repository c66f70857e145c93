package com.obvivio.jdbc.postgresqlbase;

import java.sql.SQLException;

/**
 * One bound parameter: the value set (an IN value), or the column value a function's result row
 * hands to it (an OUT value).
 */
public class BaseParameter
{
	public int sqlType;
	private BaseValue value;
	private BaseValue outValue;

	public BaseParameter(int sqlType, BaseValue value)
	{
		this.sqlType = sqlType;
		this.value = value;
	}

	public BaseValue getValue() throws SQLException
	{
		return value;
	}

	// An OUT parameter's value, handed over from the result row.
	public void setDescriptor(ColumnValue descriptor) throws SQLException
	{
		outValue = (BaseValue) descriptor;
	}

	public BaseValue getOutValue()
	{
		return outValue;
	}
}
