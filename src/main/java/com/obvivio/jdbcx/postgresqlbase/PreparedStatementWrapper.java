package com.obvivio.jdbcx.postgresqlbase;

import java.sql.PreparedStatement;

/**
 * Prepared statement wrapper, holding what the class creators pass; compile-only, reached by no job.
 */
public class PreparedStatementWrapper
{
	protected BaseConnectionWrapper connection;
	protected PreparedStatement statement;

	public PreparedStatementWrapper()
	{
	}

	public PreparedStatementWrapper(BaseConnectionWrapper connection, PreparedStatement statement)
	{
		init(connection, statement);
	}

	public void init(BaseConnectionWrapper connection, PreparedStatement statement)
	{
		this.connection = connection;
		this.statement = statement;
	}
}
