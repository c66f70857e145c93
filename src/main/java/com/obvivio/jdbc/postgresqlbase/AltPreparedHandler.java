package com.obvivio.jdbc.postgresqlbase;

import java.sql.SQLException;

/**
 * Prepared handler that DirectClassCreator makes when classVariant is not 0; compile-only, reached by no job.
 */
public class AltPreparedHandler extends PreparedHandler
{
	public AltPreparedHandler()
	{
	}

	public AltPreparedHandler(ConnectionHandler handler, ColumnOrder orderBy, ParameterDefinitions paramDef)
	throws SQLException
	{
		super(handler, orderBy, paramDef);
	}
}
