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
 * class ReflectiveClassCreator
 *
 * Creates the driver's child objects by loading their classes by name
 * through reflection. Objects whose class cannot be loaded or created
 * are returned as null.
 */
public class ReflectiveClassCreator implements BaseClassCreator
{
	private static String footprint = "$Revision: #3 $";
	
	// class names for creator
	private static String statementWrapperClassName = "com.obvivio.jdbcx.postgresqlbase.ddt";
	private static String preparedStatementClassName = "com.obvivio.jdbc.postgresqlbase.ddl";
	private static String statementGeneratorClassName = "com.obvivio.jdbc.postgresqlbase.ddn";
	private static String driverConnectionClassName = "com.obvivio.jdbc.postgresqlbase.ddp";
	
	private static String baseConnectionClassName = "com.obvivio.jdbc.postgresqlbase.ddah";
	private static String metaDataClassName = "com.obvivio.jdbc.postgresqlbase.ddch";
	private static String resultHandlerClassName = "com.obvivio.jdbc.postgresqlbase.dddt";
	private static String callableResultClassName = "com.obvivio.jdbc.postgresqlbase.dddx";
	private static String xaConnectionClassName = "com.obvivio.jdbcx.postgresqlbase.BaseXAConnection40";
	private static String callStatementClassName = "com.obvivio.jdbcx.postgresqlbase.ddm";
	private static String resultSetWrapperClassName = "com.obvivio.jdbcx.postgresqlbase.ddo";
	private static String pooledConnection40ClassName = "com.obvivio.jdbcx.postgresqlbase.BasePooledConnection40";
	private static String metaDataWrapperClassName = "com.obvivio.jdbcx.postgresqlbase.ddg";
	private static String connectionWrapperClassName = "com.obvivio.jdbcx.postgresqlbase.ddd";
	private static String callableWrapperClassName = "com.obvivio.jdbcx.postgresqlbase.ddb";
	private static String connectionHandlerClassName = "com.obvivio.jdbc.postgresqlbase.dde0";
	private static String objectHolderClassName = "com.obvivio.jdbc.postgresqlbase.ddd9";
	private static String rowClassName = "com.obvivio.jdbc.postgresqlbase.ddd4";
	private static String statementTypeClassName = "com.obvivio.jdbc.postgresqlbase.ddd0";
	private static String messagesClassName = "com.obvivio.jdbc.postgresqlbase.ddcp";
	
	private static String altConnectionHandlerClassName = "com.obvivio.jdbc.postgresqlbase.dde1";
	private static String altResultClassName = "com.obvivio.jdbc.postgresqlbase.dddy";
	private static String altStatementClassName = "com.obvivio.jdbc.postgresqlbase.ddd5";

	/**
	 * createConnection
	 * This creates the BaseConnection object (or sub-class)
	 */
	public BaseConnection createConnection()
	{
		BaseConnection iRVal = null;
		try
		{
			Class iSource = Class.forName(baseConnectionClassName);
			iRVal = (BaseConnection) iSource.newInstance();
		}
		catch (Exception e)
		{
		}
		
		return(iRVal);
	}

	
	/**
	 * createXaConnection
	 * This creates an XA connection object from the XA link object and
	 * the base connection object.
	 */
	public com.obvivio.jdbcx.postgresqlbase.XAConnectionImpl createXaConnection (com.obvivio.jdbcx.postgresqlbase.XALink xLink, BaseConnection iConn)
	throws SQLException
	{
		com.obvivio.jdbcx.postgresqlbase.XAConnectionImpl iRVal = null;

		try
		{
			Class iSource = Class.forName(xaConnectionClassName);
			iRVal = (com.obvivio.jdbcx.postgresqlbase.XAConnectionImpl) iSource.newInstance();
		}
		catch (Exception e)
		{
		}

		if (iRVal != null)
			iRVal.init(xLink,iConn);
		
		return(iRVal);
	}
	
		
	/**
	 * createSqlStatement
	 * This function creates an implementation statement object.
	 */
	public ImplStatement createSqlStatement (BaseConnection cLink,
    String sql, int resultSetType, int resultSetConcur)
    throws SQLException
	{
		ImplStatement iRVal = null;
		try
		{
			Class iSource = Class.forName(preparedStatementClassName);
			iRVal = (ImplStatement) iSource.newInstance();
		}
		catch (Exception e)
		{
		}
		
		if (iRVal != null)
			iRVal.init(cLink, sql, resultSetType, resultSetConcur);
		
		
		return(iRVal);
	}

	/**
	 * createResultCreator
	 * This function creates a statement data generator
	 */
	public StatementResultCreator createResultCreator(ImplStatement iStmt, StatementOptions iOpts)
	{
		StatementResultCreator iRVal = null;
		
		try
		{
			Class iSource = Class.forName(statementGeneratorClassName);
			iRVal = (StatementResultCreator) iSource.newInstance();
		}
		catch (Exception e)
		{
		}
		
		if (iRVal != null)
			iRVal.init(iStmt,iOpts);
		
		
		return (iRVal);
	}
	
	/**
	 * createDriverConnection
	 * This function creates an implementation connection object
	 */
	public DriverConnection createDriverConnection(Connection conn)
	{
		DriverConnection iRVal = null;
		
		try
		{
			Class iSource = Class.forName(driverConnectionClassName);
			iRVal = (DriverConnection) iSource.newInstance();
			iRVal.init(conn);
		}
		catch (Exception e)
		{
			
		}
		return (iRVal);
	}
	
	/**
	 * createMetaData
	 * This creates the driver meta data object 
	 */
	public BaseDatabaseMetaData createMetaData (BaseConnection conn, MetaDataFlags flags)
	{
		BaseDatabaseMetaData iRVal = null;

		try
		{
			Class iSource = Class.forName(metaDataClassName);
			iRVal = (BaseDatabaseMetaData) iSource.newInstance();
			iRVal.init(conn,flags);
		}
		catch (Exception e)
		{
		}
		return(iRVal);
	}
	
	/**
	 * createResultSetHandler
	 * This creates the result set handler for the result set object
	 */
	public ResultSetHandler createResultSetHandler(ResultSetInputs cInputs)
	{
		ResultSetHandler iRVal = null;
		try
		{
			Class iSource = Class.forName(resultHandlerClassName);
			iRVal = (ResultSetHandler) iSource.newInstance();
			iRVal.init(cInputs);
		}
		catch (Exception e)
		{
		}
		return(iRVal);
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
		ImplCallableStatement iRVal = null;
		try
		{
			if (cLink.classVariant == 0)
			{
				Class iSource = Class.forName(callableResultClassName);
				iRVal = (ImplCallableStatement) iSource.newInstance();
			}
			else
			{
				Class iSource = Class.forName(altResultClassName);
				iRVal = (ImplCallableStatement) iSource.newInstance();
			}
		}
		catch (Exception e)
		{
		}
		if (iRVal != null)
			iRVal.init(cLink,qInput,fetchSize,RSType,isFwd,orderBy, cancelStmts);
		
		return (iRVal);
	}

	/**
	 * createResultMapper
	 * This creates the object that access data from internal formats
	 */
	public ResultMapper createResultMapper (ImplCallableStatement xInput, StatementOptions cInput)
	{
		ResultMapper iRVal = null;
		
		try
		{
			Class iSource = Class.forName(statementTypeClassName);
			iRVal = (ResultMapper) iSource.newInstance();
			iRVal.init(xInput,cInput);
		}
		catch (Exception e)
		{
		}
				
		return (iRVal);
	}

	/**
	 * createPreparedHandler
	 * This creates the handler for implementing prepared SQL statements
	 */
	public PreparedHandler createPreparedHandler (ConnectionHandler rLink, ColumnOrder orderBy, ParameterDefinitions paramDef)
	throws SQLException
	{
		PreparedHandler iRVal = null;
		try
		{
			if (rLink.connection.classVariant == 0)
			{
				Class iSource = Class.forName(rowClassName);
				iRVal = (PreparedHandler) iSource.newInstance();
			}
			else
			{
				Class iSource = Class.forName(altStatementClassName);
				iRVal = (PreparedHandler) iSource.newInstance();
			}		
		}
		catch (Exception e)
		{
		}
		if (iRVal != null)
			iRVal.init(rLink,orderBy,paramDef);
		
		
		return (iRVal);
	}
	
	/**
	 * createObjectHolder
	 * This implements the object holder for jdbc objects
	 */
	public ObjectHolder createObjectHolder (Object obj, DriverMessages messages)
	{
		ObjectHolder iRVal = null;
		
		try
		{
			Class iSource = Class.forName(objectHolderClassName);
			iRVal = (ObjectHolder) iSource.newInstance();
			iRVal.init(obj,messages);
		}
		catch (Exception e)
		{
		}
		
		return (iRVal);
	}
	
	/**
	 * createConnectionHandler
	 * This function creates the internal driver, which handles JDBC requests
	 */
	public ConnectionHandler createConnectionHandler (BaseConnection cInput,
    int RSType, int concurrencyType)
    throws SQLException
	{
		ConnectionHandler iRVal = null;
		try
		{
			if (cInput.classVariant == 0)
			{
				Class iSource = Class.forName(connectionHandlerClassName);
				iRVal = (ConnectionHandler) iSource.newInstance();
			}
			else
			{
				Class iSource = Class.forName(altConnectionHandlerClassName);
				iRVal = (ConnectionHandler) iSource.newInstance();
			}		
		}
		catch(Exception e)
		{
		}
		if (iRVal != null)
			iRVal.init(cInput,RSType,concurrencyType,false);
		

		return (iRVal);
	}
	
	// Create a JDBCX callable statement wrapper
	public com.obvivio.jdbcx.postgresqlbase.CallableStatementWrapper createCallableWrapper (BaseConnectionWrapper cLink, CallableStatement cStmt)
	{
		com.obvivio.jdbcx.postgresqlbase.CallableStatementWrapper iRVal = null;
		
		try
		{
			Class iSource = Class.forName(callableWrapperClassName);
			iRVal = (com.obvivio.jdbcx.postgresqlbase.CallableStatementWrapper) iSource.newInstance();
			iRVal.init(cLink, cStmt);
		}
		catch (Exception e)
		{
			
		}
		
		return (iRVal);
	}
	
	// Create a connection link (effectively a JDBCX linking connection) from a link session
	public BaseConnectionWrapper createConnectionWrapper (BasePooledConnection cLink, DriverMessages mys)
	{
		BaseConnectionWrapper iRVal = null;
		
		try
		{
			Class iSource = Class.forName(connectionWrapperClassName);
			iRVal = (BaseConnectionWrapper) iSource.newInstance();
			iRVal.init(cLink, mys);
		}
		catch (Exception e)
		{
			
		}
		
		return (iRVal);
	}

	// Create a JDBCX container that acts as a JDBCX dynamic layer above
	// an internal driver
	
	public com.obvivio.jdbcx.postgresqlbase.DatabaseMetaDataWrapper createMetaDataWrapper (DatabaseMetaData dLink, BaseConnectionWrapper cLink)
	{
		com.obvivio.jdbcx.postgresqlbase.DatabaseMetaDataWrapper iRVal = null;
		
		try
		{
			Class iSource = Class.forName(metaDataWrapperClassName);
			iRVal = (com.obvivio.jdbcx.postgresqlbase.DatabaseMetaDataWrapper) iSource.newInstance();
			iRVal.init(dLink,cLink);
		}
		catch(Exception e)
		{
			
		}
		
		return (iRVal);
	}
	
	// create a pooled connection (for JDBCX drivers)
	public BasePooledConnection createPooledConnection (BaseConnection cLink)
	{
		BasePooledConnection iRVal = null;
		
		try
		{
			Class iSource = Class.forName(pooledConnection40ClassName);
			iRVal = (BasePooledConnection) iSource.newInstance();
			iRVal.init(cLink);
		}
		catch (Exception e)
		{
			
		}
		return (iRVal);
	}

	// create a dynamic layer statement to wrap a prepared statement
	public com.obvivio.jdbcx.postgresqlbase.PreparedStatementWrapper createPreparedWrapper(BaseConnectionWrapper cLink, PreparedStatement pStmt)
	{
		com.obvivio.jdbcx.postgresqlbase.PreparedStatementWrapper iRVal = null;
		
		try
		{
			Class iSource = Class.forName(callStatementClassName);
			iRVal = (com.obvivio.jdbcx.postgresqlbase.PreparedStatementWrapper) iSource.newInstance();
			iRVal.init(cLink,pStmt);
		}
		catch (Exception e)
		{
			
		}
		
		return (iRVal);
	}
	
	// create a dynamic layer result set to wrap an internal result set
	public com.obvivio.jdbcx.postgresqlbase.ResultSetWrapper createResultSetWrapper(com.obvivio.jdbcx.postgresqlbase.StatementWrapper sLink, ResultSet rLink,
			BaseConnectionWrapper cLink)
	throws SQLException
	{
		com.obvivio.jdbcx.postgresqlbase.ResultSetWrapper iRVal = null;
		
		try
		{
			Class iSource = Class.forName(resultSetWrapperClassName);
			iRVal = (com.obvivio.jdbcx.postgresqlbase.ResultSetWrapper) iSource.newInstance();
			iRVal.init(sLink, rLink,cLink);
		}
		catch (SQLException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			
		}
		
		return (iRVal);
	}

	// create a dynamic layer result set with no statement link
	public com.obvivio.jdbcx.postgresqlbase.ResultSetWrapper createResultSetWrapperForSet(ResultSet rLink, BaseConnectionWrapper cLink)
	throws SQLException
	{
		com.obvivio.jdbcx.postgresqlbase.ResultSetWrapper iRVal = null;
		
		try
		{
			Class iSource = Class.forName(resultSetWrapperClassName);
			iRVal = (com.obvivio.jdbcx.postgresqlbase.ResultSetWrapper) iSource.newInstance();
			iRVal.init(rLink,cLink);
		}
		catch (SQLException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			
		}
		
		return (iRVal);
	}

	// Create a dynamic layer statement to wrap an internal statement
	public com.obvivio.jdbcx.postgresqlbase.StatementWrapper createStatementWrapper (BaseConnectionWrapper cLink, Statement sStmt)
	{
		com.obvivio.jdbcx.postgresqlbase.StatementWrapper iRVal = null;
		
		try
		{
			Class iSource = Class.forName(statementWrapperClassName);
			iRVal = (com.obvivio.jdbcx.postgresqlbase.StatementWrapper) iSource.newInstance();
			iRVal.init(cLink,sStmt);
		}
		catch (Exception e)
		{
			
		}
			
		return (iRVal);
	}

	//Create a simple formatter to use with the base connection
	public DriverMessages createMessages (String locale)
	throws SQLException
	{
		DriverMessages iRVal = null;
		try
		{
			Class iSource = Class.forName(messagesClassName);
			iRVal = (DriverMessages) iSource.newInstance();
		}
		catch (Exception e)
		{
			
		}
		if (iRVal != null)
			iRVal.init(locale);
		
		return(iRVal);
	}

	//Create a simple formatter to use with the base connection
	public DriverMessages createMessagesFromBase (BaseMessages bMessages, boolean isJDBCX)
	{
		DriverMessages iRVal = null;
		try
		{
			Class iSource = Class.forName(messagesClassName);
			iRVal = (DriverMessages) iSource.newInstance();
			iRVal.init(bMessages,isJDBCX);
		}
		catch (Exception e)
		{
			
		}
		
		return(iRVal);
	}
}
