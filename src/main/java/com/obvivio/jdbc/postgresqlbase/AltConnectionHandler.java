package com.obvivio.jdbc.postgresqlbase;

import java.sql.SQLException;

/**
 * Connection handler that DirectClassCreator makes when classVariant is not 0; compile-only, reached by no job.
 */
public class AltConnectionHandler extends ConnectionHandler
{
	public AltConnectionHandler()
	{
	}

	public AltConnectionHandler(BaseConnection connection, int resultSetType, int concurrencyType)
	throws SQLException
	{
		super(connection, resultSetType, concurrencyType);
	}
}
