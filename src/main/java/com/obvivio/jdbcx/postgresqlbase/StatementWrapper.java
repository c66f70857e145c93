package com.obvivio.jdbcx.postgresqlbase;

import java.sql.Statement;

/**
 * Statement wrapper, holding what the class creators pass; compile-only, reached by no job.
 */
public class StatementWrapper
{
	protected BaseConnectionWrapper connection;
	protected Statement statement;

	public StatementWrapper()
	{
	}

	public StatementWrapper(BaseConnectionWrapper connection, Statement statement)
	{
		init(connection, statement);
	}

	public void init(BaseConnectionWrapper connection, Statement statement)
	{
		this.connection = connection;
		this.statement = statement;
	}
}
