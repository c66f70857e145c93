package com.obvivio.jdbcx.postgresqlbase;

import com.obvivio.jdbc.postgresqlbase.BaseConnection;

/**
 * Pooled connection, holding what the class creators pass; compile-only, reached by no job.
 */
public class BasePooledConnection
{
	protected BaseConnection connection;

	public BasePooledConnection()
	{
	}

	public BasePooledConnection(BaseConnection connection)
	{
		init(connection);
	}

	public void init(BaseConnection connection)
	{
		this.connection = connection;
	}
}
