package com.obvivio.jdbc.postgresqlbase;

import java.sql.Connection;

/**
 * Holder of a java.sql.Connection, holding what the class creators pass; compile-only, reached by no job.
 */
public class DriverConnection
{
	protected Connection connection;

	public DriverConnection()
	{
	}

	public DriverConnection(Connection connection)
	{
		init(connection);
	}

	public void init(Connection connection)
	{
		this.connection = connection;
	}
}
