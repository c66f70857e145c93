/*
 * Holds a connection handler, column order and parameter definitions, set through the constructor
 * or later through init.
 */
package com.obvivio.jdbc.postgresqlbase;

import java.sql.SQLException;

/**
 * Prepared-statement handler, holding what the class creators pass; compile-only, reached by no job.
 */
public class PreparedHandler
{
	protected ConnectionHandler handler;
	protected ColumnOrder orderBy;
	protected ParameterDefinitions paramDef;

	/**
	 * The fields stay null until init is called.
	 */
	public PreparedHandler()
	{
	}

	public PreparedHandler(ConnectionHandler handler, ColumnOrder orderBy, ParameterDefinitions paramDef)
	throws SQLException
	{
		init(handler, orderBy, paramDef);
	}

	public void init(ConnectionHandler handler, ColumnOrder orderBy, ParameterDefinitions paramDef)
	throws SQLException
	{
		this.handler = handler;
		this.orderBy = orderBy;
		this.paramDef = paramDef;
	}
}
