package com.obvivio.jdbc.postgresqlbase;

import java.sql.Statement;

/**
 * What a result set is made from: its statement, its cursor and its type.
 */
public class ResultSetInputs
{
	public final Statement statement;
	public final BaseCursor cursor;
	public final int type;
	public final ExceptionFactory exceptions;

	public ResultSetInputs(Statement statement, BaseCursor cursor, int type, ExceptionFactory exceptions)
	{
		this.statement = statement;
		this.cursor = cursor;
		this.type = type;
		this.exceptions = exceptions;
	}
}
