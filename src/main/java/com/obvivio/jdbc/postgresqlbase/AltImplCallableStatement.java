package com.obvivio.jdbc.postgresqlbase;

import java.sql.SQLException;

/**
 * Callable statement that DirectClassCreator makes when classVariant is not 0; compile-only, reached by no job.
 */
public class AltImplCallableStatement extends ImplCallableStatement
{
	public AltImplCallableStatement()
	{
	}

	public AltImplCallableStatement(BaseConnection cLink, String qInput, int fetchSize, int RSType,
	boolean isFwd, ColumnOrder orderBy, String[] cancelStmts)
	throws SQLException
	{
		super(cLink, qInput, fetchSize, RSType, isFwd, orderBy, cancelStmts);
	}
}
