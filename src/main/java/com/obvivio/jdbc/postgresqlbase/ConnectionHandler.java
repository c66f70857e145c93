package com.obvivio.jdbc.postgresqlbase;

import java.sql.SQLException;

/**
 * Request handler of a connection, holding what the class creators pass; compile-only, reached by no job.
 */
public class ConnectionHandler
{
	public BaseConnection connection;
	protected int resultSetType;
	protected int concurrencyType;
	protected boolean flag;

	public ConnectionHandler()
	{
	}

	// DirectClassCreator passes three arguments; the flag is false, as ReflectiveClassCreator passes it
	public ConnectionHandler(BaseConnection connection, int resultSetType, int concurrencyType)
	throws SQLException
	{
		init(connection, resultSetType, concurrencyType, false);
	}

	public void init(BaseConnection connection, int resultSetType, int concurrencyType, boolean flag)
	throws SQLException
	{
		this.connection = connection;
		this.resultSetType = resultSetType;
		this.concurrencyType = concurrencyType;
		this.flag = flag;
	}
}
