package com.obvivio.jdbcx.postgresqlbase;

import java.sql.DatabaseMetaData;

/**
 * Database metadata wrapper, holding what the class creators pass; compile-only, reached by no job.
 */
public class DatabaseMetaDataWrapper
{
	protected DatabaseMetaData metaData;
	protected BaseConnectionWrapper connection;

	public DatabaseMetaDataWrapper()
	{
	}

	public DatabaseMetaDataWrapper(DatabaseMetaData metaData, BaseConnectionWrapper connection)
	{
		init(metaData, connection);
	}

	public void init(DatabaseMetaData metaData, BaseConnectionWrapper connection)
	{
		this.metaData = metaData;
		this.connection = connection;
	}
}
