package com.obvivio.jdbc.postgresqlbase;

import com.obvivio.jdbcx.postgresqlbase.BaseConnectionWrapper;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * class AltReflectiveClassCreator
 *
 * This sub-class of the ReflectiveClassCreator loads alternate classes for
 * the meta data, result set and statement wrappers.
 */
public class AltReflectiveClassCreator extends ReflectiveClassCreator
{
	private static String footprint = "$Revision: #1 $";
	
	// class names for creator
	static String statementClassName = "com.obvivio.jdbcx.postgresqlbase.ddu";
	static String resultSetClassName = "com.obvivio.jdbcx.postgresqlbase.ddp";
	static String metaDataClassName2 = "com.obvivio.jdbcx.postgresqlbase.ddh";
		
	/**
	 * AltReflectiveClassCreator.createMetaDataWrapper
	 */
	@Override
	public com.obvivio.jdbcx.postgresqlbase.DatabaseMetaDataWrapper createMetaDataWrapper (DatabaseMetaData dLink, BaseConnectionWrapper cLink)
	{
		com.obvivio.jdbcx.postgresqlbase.DatabaseMetaDataWrapper iRVal = null;
		
		try
		{
			Class iSource = Class.forName(metaDataClassName2);
			iRVal = (com.obvivio.jdbcx.postgresqlbase.DatabaseMetaDataWrapper) iSource.newInstance();
			iRVal.init(dLink,cLink);
		}
		catch(Exception e)
		{
			
		}
		
		return (iRVal);
	}

	// create a dynamic layer result set to wrap an internal result set
	@Override
	public com.obvivio.jdbcx.postgresqlbase.ResultSetWrapper createResultSetWrapper(com.obvivio.jdbcx.postgresqlbase.StatementWrapper sLink, ResultSet rLink,
			BaseConnectionWrapper cLink)
	throws SQLException
	{
		com.obvivio.jdbcx.postgresqlbase.ResultSetWrapper iRVal = null;
		
		try
		{
			Class iSource = Class.forName(resultSetClassName);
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
	@Override
	public com.obvivio.jdbcx.postgresqlbase.ResultSetWrapper createResultSetWrapperForSet(ResultSet rLink, BaseConnectionWrapper cLink)
	throws SQLException
	{
		com.obvivio.jdbcx.postgresqlbase.ResultSetWrapper iRVal = null;
		
		try
		{
			Class iSource = Class.forName(resultSetClassName);
			iRVal = (com.obvivio.jdbcx.postgresqlbase.ResultSetWrapper) iSource.newInstance();
			iRVal.init(rLink,cLink);
		}
		catch (Exception e)
		{
			
		}
		
		return (iRVal);
	}
	// create a statement wrapper (used to add jdbcx features)
	@Override
	public com.obvivio.jdbcx.postgresqlbase.StatementWrapper createStatementWrapper (BaseConnectionWrapper cLink, Statement sStmt)
	{
		com.obvivio.jdbcx.postgresqlbase.StatementWrapper iRVal = null;
		
		try
		{
			Class iSource = Class.forName(statementClassName);
			iRVal = (com.obvivio.jdbcx.postgresqlbase.StatementWrapper) iSource.newInstance();
			iRVal.init(cLink,sStmt);
		}
		catch (Exception e)
		{
			
		}
			
		return (iRVal);
	}
}
