package com.obvivio.jdbcx.postgresqlbase;

import com.obvivio.jdbc.postgresqlbase.DriverMessages;

/**
 * Connection wrapper over a pooled connection, holding what the class creators pass; compile-only, reached by no job.
 */
public class BaseConnectionWrapper
{
	protected BasePooledConnection pooledConnection;
	protected DriverMessages messages;

	public BaseConnectionWrapper()
	{
	}

	public BaseConnectionWrapper(BasePooledConnection pooledConnection, DriverMessages messages)
	{
		init(pooledConnection, messages);
	}

	public void init(BasePooledConnection pooledConnection, DriverMessages messages)
	{
		this.pooledConnection = pooledConnection;
		this.messages = messages;
	}
}
