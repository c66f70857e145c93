/*
 * Holds a result set, the connection wrapper it belongs to and, where given, the statement wrapper
 * that produced it. Each constructor forwards to the matching init, so an instance made with no
 * arguments can be filled later by calling init.
 */
package com.obvivio.jdbcx.postgresqlbase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Result set wrapper, with or without its statement, holding what the class creators pass; compile-only, reached by no job.
 */
public class ResultSetWrapper
{
	/**
	 * Stays null when only the two-argument init is used.
	 */
	protected StatementWrapper statement;
	protected ResultSet resultSet;
	protected BaseConnectionWrapper connection;

	public ResultSetWrapper()
	{
	}

	public ResultSetWrapper(StatementWrapper statement, ResultSet resultSet, BaseConnectionWrapper connection)
	throws SQLException
	{
		init(statement, resultSet, connection);
	}

	public ResultSetWrapper(ResultSet resultSet, BaseConnectionWrapper connection)
	throws SQLException
	{
		init(resultSet, connection);
	}

	public void init(StatementWrapper statement, ResultSet resultSet, BaseConnectionWrapper connection)
	throws SQLException
	{
		this.statement = statement;
		this.resultSet = resultSet;
		this.connection = connection;
	}

	/**
	 * Leaves statement as it was: null on a fresh instance, or the value from an earlier
	 * three-argument init.
	 */
	public void init(ResultSet resultSet, BaseConnectionWrapper connection)
	throws SQLException
	{
		this.resultSet = resultSet;
		this.connection = connection;
	}
}
