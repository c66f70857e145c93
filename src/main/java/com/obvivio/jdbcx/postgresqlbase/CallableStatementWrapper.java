package com.obvivio.jdbcx.postgresqlbase;

import java.sql.CallableStatement;

/**
 * Callable statement wrapper, holding what the class creators pass; compile-only, reached by no job.
 */
public class CallableStatementWrapper
{
	protected BaseConnectionWrapper connection;
	protected CallableStatement statement;

	public CallableStatementWrapper()
	{
	}

	public CallableStatementWrapper(BaseConnectionWrapper connection, CallableStatement statement)
	{
		init(connection, statement);
	}

	public void init(BaseConnectionWrapper connection, CallableStatement statement)
	{
		this.connection = connection;
		this.statement = statement;
	}
}
