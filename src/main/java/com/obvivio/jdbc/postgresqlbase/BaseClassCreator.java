/*
 * Declares one factory method for each object the driver builds, from connections, statements and
 * result handlers to metadata, messages and the jdbcx pooled and wrapper objects. Each method
 * takes the objects the new one is tied to, so the calls form a chain: createPooledConnection
 * takes a BaseConnection, createConnectionWrapper takes that pooled connection, and the statement,
 * metadata and result-set wrappers take the BaseConnectionWrapper it returns.
 */
package com.obvivio.jdbc.postgresqlbase;

import com.obvivio.jdbcx.postgresqlbase.BaseConnectionWrapper;
import com.obvivio.jdbcx.postgresqlbase.BasePooledConnection;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Creates the driver's objects; DriverUtils.creator holds the one in use.
 */
public interface BaseClassCreator
{
	BaseConnection createConnection();

	/**
	 * Takes an already built BaseConnection together with an XALink, not connection settings.
	 */
	com.obvivio.jdbcx.postgresqlbase.XAConnectionImpl createXaConnection (com.obvivio.jdbcx.postgresqlbase.XALink xLink, BaseConnection iConn)
	throws SQLException;

	ImplStatement createSqlStatement (BaseConnection cLink,
	String sql, int resultSetType, int resultSetConcur)
	throws SQLException;

	StatementResultCreator createResultCreator(ImplStatement iStmt, StatementOptions iOpts);

	DriverConnection createDriverConnection(Connection conn);

	BaseDatabaseMetaData createMetaData (BaseConnection conn, MetaDataFlags flags)
	throws SQLException;

	ResultSetHandler createResultSetHandler(ResultSetInputs cInputs);

	/**
	 * These arguments match the constructor of AltImplCallableStatement one for one.
	 */
	ImplCallableStatement createCallableStatement (BaseConnection cLink, String qInput,
	int fetchSize, int RSType, boolean isFwd, ColumnOrder orderBy,
	String[] cancelStmts)
	throws SQLException;

	ResultMapper createResultMapper (ImplCallableStatement xInput, StatementOptions cInput);

	/**
	 * Same three arguments as the constructor of AltPreparedHandler.
	 */
	PreparedHandler createPreparedHandler (ConnectionHandler rLink, ColumnOrder orderBy, ParameterDefinitions paramDef)
	throws SQLException;

	ObjectHolder createObjectHolder (Object obj, DriverMessages messages);

	/**
	 * Same three arguments as the constructor of AltConnectionHandler.
	 */
	ConnectionHandler createConnectionHandler (BaseConnection cInput,
	int RSType, int concurrencyType)
	throws SQLException;

	com.obvivio.jdbcx.postgresqlbase.CallableStatementWrapper createCallableWrapper (BaseConnectionWrapper cLink, CallableStatement cStmt);

	BaseConnectionWrapper createConnectionWrapper (BasePooledConnection cLink, DriverMessages mys);

	com.obvivio.jdbcx.postgresqlbase.DatabaseMetaDataWrapper createMetaDataWrapper (DatabaseMetaData dLink, BaseConnectionWrapper cLink);

	BasePooledConnection createPooledConnection (BaseConnection cLink);

	com.obvivio.jdbcx.postgresqlbase.PreparedStatementWrapper createPreparedWrapper(BaseConnectionWrapper cLink, PreparedStatement pStmt);

	com.obvivio.jdbcx.postgresqlbase.ResultSetWrapper createResultSetWrapper(com.obvivio.jdbcx.postgresqlbase.StatementWrapper sLink, ResultSet rLink,
			BaseConnectionWrapper cLink)
	throws SQLException;

	/**
	 * Unlike createResultSetWrapper, it takes no StatementWrapper, only the result set and the
	 * connection wrapper.
	 */
	com.obvivio.jdbcx.postgresqlbase.ResultSetWrapper createResultSetWrapperForSet(ResultSet rLink, BaseConnectionWrapper cLink)
	throws SQLException;

	com.obvivio.jdbcx.postgresqlbase.StatementWrapper createStatementWrapper (BaseConnectionWrapper cLink, Statement sStmt);

	DriverMessages createMessages (String locale)
	throws SQLException;

	/**
	 * Builds messages from a BaseMessages object already made, where createMessages starts from a
	 * locale name.
	 */
	DriverMessages createMessagesFromBase (BaseMessages bMessages, boolean isJDBCX)
	throws SQLException;
}
