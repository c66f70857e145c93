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
 * class DirectClassCreator
 *
 * Creates the driver's child objects by invoking their constructors
 * directly.
 */
public class DirectClassCreator implements BaseClassCreator
{
	private static String footprint = "$Revision: #1 $";
	

	/**
	 * createConnection
	 * This creates the BaseConnection object (or sub-class)
	 */
	public BaseConnection createConnection()
	{
		return(new BaseConnection());
	}

	
	/**
	 * createXaConnection
	 * This creates an XA connection object from the XA link object and
	 * the base connection object.
	 */
	public com.obvivio.jdbcx.postgresqlbase.XAConnectionImpl createXaConnection (com.obvivio.jdbcx.postgresqlbase.XALink xLink, BaseConnection iConn)
	throws SQLException
	{
		return(new com.obvivio.jdbcx.postgresqlbase.XAConnectionImpl(xLink,iConn));
	}
	
		
	/**
	 * createSqlStatement
	 * This function creates an implementation statement object.
	 */
	public ImplStatement createSqlStatement (BaseConnection cLink,
    String sql, int resultSetType, int resultSetConcur)
    throws SQLException
	{
		return(new ImplStatement(cLink, sql, resultSetType, resultSetConcur));
	}

	/**
	 * createResultCreator
	 * This function creates a statement data generator
	 */
	public StatementResultCreator createResultCreator(ImplStatement iStmt, StatementOptions iOpts)
	{
		return (new StatementResultCreator(iStmt,iOpts));
	}
	
	/**
	 * createDriverConnection
	 * This function creates an implementation connection object
	 */
	public DriverConnection createDriverConnection(Connection conn)
	{
		return (new DriverConnection(conn));
	}
	
	/**
	 * createMetaData
	 * This creates the driver meta data object 
	 */
	public BaseDatabaseMetaData createMetaData (BaseConnection conn, MetaDataFlags flags)
	throws SQLException
	{
		return(new BaseDatabaseMetaData(conn,flags));
	}
	
	/**
	 * createResultSetHandler
	 * This creates the result set handler for the result set object
	 */
	public ResultSetHandler createResultSetHandler(ResultSetInputs cInputs)
	{
		return(new ResultSetHandler(cInputs));
	}

		
	/**
	 * createCallableStatement
	 * This creates the callable statement object for the result set
	 */
	public ImplCallableStatement createCallableStatement (BaseConnection cLink, String qInput,
	int fetchSize, int RSType, boolean isFwd, ColumnOrder orderBy,
	String[] cancelStmts)
	throws SQLException
	{
		if (cLink.classVariant == 0)
		{
		return (new ImplCallableStatement(cLink,qInput,fetchSize,RSType,isFwd,orderBy,cancelStmts));
		}
		else
		{
			return (new AltImplCallableStatement(cLink,qInput,fetchSize,RSType,isFwd,orderBy,cancelStmts));			
		}
	}

	/**
	 * createResultMapper
	 * This creates the object that access data from internal formats
	 */
	public ResultMapper createResultMapper (ImplCallableStatement xInput, StatementOptions cInput)
	{
		return(new ResultMapper(xInput,cInput));
	}

	/**
	 * createPreparedHandler
	 * This creates the handler for implementing prepared SQL statements
	 */
	public PreparedHandler createPreparedHandler (ConnectionHandler rLink, ColumnOrder orderBy, ParameterDefinitions paramDef)
	throws SQLException
	{
		if (rLink.connection.classVariant == 0) 
		{
			return(new PreparedHandler(rLink,orderBy,paramDef));
		}
		else
		{
			return (new AltPreparedHandler(rLink,orderBy,paramDef));
		}
	}
	
	/**
	 * createObjectHolder
	 * This implements the object holder for jdbc objects
	 */
	public ObjectHolder createObjectHolder (Object obj, DriverMessages messages)
	{
		return(new ObjectHolder(obj,messages));
	}
	
	/**
	 * createConnectionHandler
	 * This function creates the internal driver, which handles JDBC requests
	 */
	public ConnectionHandler createConnectionHandler (BaseConnection cInput,
    int RSType, int concurrencyType)
    throws SQLException
	{
		if (cInput.classVariant == 0)
		{
			return(new ConnectionHandler(cInput, RSType,concurrencyType));
		}
		else
		{
			return (new AltConnectionHandler(cInput,RSType,concurrencyType));
		}
	}
	
	// Create a JDBCX callable statement wrapper
	public com.obvivio.jdbcx.postgresqlbase.CallableStatementWrapper createCallableWrapper (BaseConnectionWrapper cLink, CallableStatement cStmt)
	{
		return(new com.obvivio.jdbcx.postgresqlbase.CallableStatementWrapper(cLink,cStmt));
	}
	
	// Create a connection link (effectively a JDBCX linking connection) from a link session
	public BaseConnectionWrapper createConnectionWrapper (BasePooledConnection cLink, DriverMessages mys)
	{
		return(new BaseConnectionWrapper(cLink,mys));
	}

	// Create a JDBCX container that acts as a JDBCX dynamic layer above
	// an internal driver
	
	public com.obvivio.jdbcx.postgresqlbase.DatabaseMetaDataWrapper createMetaDataWrapper (DatabaseMetaData dLink, BaseConnectionWrapper cLink)
	{
		return(new com.obvivio.jdbcx.postgresqlbase.DatabaseMetaDataWrapper(dLink,cLink));
	}
	
	// create a pooled connection (for JDBCX drivers)
	public BasePooledConnection createPooledConnection (BaseConnection cLink)
	{
		return (new BasePooledConnection(cLink));
	}

	// create a dynamic layer statement to wrap a prepared statement
	public com.obvivio.jdbcx.postgresqlbase.PreparedStatementWrapper createPreparedWrapper(BaseConnectionWrapper cLink, PreparedStatement pStmt)
	{
		return (new com.obvivio.jdbcx.postgresqlbase.PreparedStatementWrapper(cLink,pStmt));
	}
	
	// create a dynamic layer result set to wrap an internal result set
	public com.obvivio.jdbcx.postgresqlbase.ResultSetWrapper createResultSetWrapper(com.obvivio.jdbcx.postgresqlbase.StatementWrapper sLink, ResultSet rLink,
			BaseConnectionWrapper cLink)
	throws SQLException
	{
		return(new com.obvivio.jdbcx.postgresqlbase.ResultSetWrapper(sLink,rLink,cLink));
	}

	// create a dynamic layer result set with no statement link
	public com.obvivio.jdbcx.postgresqlbase.ResultSetWrapper createResultSetWrapperForSet(ResultSet rLink, BaseConnectionWrapper cLink)
	throws SQLException
	{
		return (new com.obvivio.jdbcx.postgresqlbase.ResultSetWrapper(rLink,cLink));
	}

	// Create a dynamic layer statement to wrap an internal statement
	public com.obvivio.jdbcx.postgresqlbase.StatementWrapper createStatementWrapper (BaseConnectionWrapper cLink, Statement sStmt)
	{
		return (new com.obvivio.jdbcx.postgresqlbase.StatementWrapper(cLink,sStmt));
	}

	//Create a simple formatter to use with the base connection
	public DriverMessages createMessages (String locale)
	throws SQLException
	{
		return(new DriverMessages(locale));
	}

	//Create a simple formatter to use with the base connection
	public DriverMessages createMessagesFromBase (BaseMessages bMessages, boolean isJDBCX)
	throws SQLException
	{

		return(new DriverMessages(bMessages,isJDBCX));
	}
}
