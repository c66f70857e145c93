package com.obvivio.jdbc.postgresqlbase;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Properties;

/**
 * The database-specific half of a connection, which the driver loads by name
 * (com.obvivio.jdbc.postgresql.PostgreSQLImplConnection): it talks to the server for the
 * BaseConnection that owns it.
 */
public abstract class BaseImplConnection
{
	public BaseConnection baseConnection;
	/** 1 once closed. */
	public int status;
	public ExceptionFactory exceptions = new ExceptionFactory();
	private SQLWarning warnings;
	// The statement whose results are still being read from the server.
	private ImplStatement active;

	public abstract void open(Properties properties) throws SQLException;

	public abstract void close() throws SQLException;

	// Runs SQL for the driver itself and drops what it returns.
	public abstract void executeInternal(String sql) throws SQLException;

	// A new query for the given SQL, opened on this connection.
	public abstract BaseQuery createQuery(SqlInfo sql) throws SQLException;

	// The catalog SQL of the DatabaseMetaData method of the given name, its arguments in request.
	public abstract String getCatalogQuery(String method, MetadataRequest request) throws SQLException;

	// The server's version, as its server_version parameter gives it.
	public abstract String getServerVersion();

	// Types the arguments of a {call} from the catalog; typed marks those the caller typed.
	public abstract void describeCall(BaseQuery query, ParameterSet params, boolean[] typed) throws SQLException;

	public void addWarning(SQLWarning warning)
	{
		warnings = chain(warnings, warning);
	}

	// The warnings first, with next (which may be null) at their end.
	static SQLWarning chain(SQLWarning first, SQLWarning next)
	{
		if (first == null)
			return next;
		if (next != null)
			first.setNextWarning(next);
		return first;
	}

	// The warnings so far, which are then no longer the connection's.
	public SQLWarning takeWarnings()
	{
		SQLWarning w = warnings;
		warnings = null;
		return w;
	}

	public void checkOpen() throws SQLException
	{
		if (status == 1)
			throw exceptions.createException(6001, "08003");
	}

	// Makes statement the one that talks to the server, after the results of the one before are
	// read: an open result set of that one keeps its rows in memory.
	public void claim(ImplStatement statement) throws SQLException
	{
		checkOpen();
		ImplStatement previous = active;
		active = statement;
		if (previous != null && previous != statement)
			previous.detachResults();
	}
}
