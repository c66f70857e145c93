/*
 * Serves JDBC requests by passing the URL to a parser looked up from this driver's name; a null
 * result means the URL is not this driver's. connect then loads the connection through
 * DriverUtils, checks that its implementation half was found, and opens it with the parsed
 * properties. acceptsURL and getPropertyInfo reuse the same parse.
 */
package com.obvivio.jdbc.postgresqlbase;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The java.sql.Driver of a database: the name of the subclass (PostgreSQLDriver gives
 * "PostgreSQL") chooses its URL parser and its implementation connection.
 */
public class BaseDriver implements Driver
{
	public static final String DRIVER_NAME = "Back end JDBC driver for PostgreSQL";
	public static final int MAJOR_VERSION = 1;
	public static final int MINOR_VERSION = 0;
	/**
	 * Built from the two numbers, giving "1.0".
	 */
	public static final String VERSION = MAJOR_VERSION + "." + MINOR_VERSION;

	public static void register(BaseDriver driver)
	{
		try
		{
			DriverManager.registerDriver(driver);
		}
		catch (SQLException e)
		{
			// Wraps the checked exception so that register needs no throws clause.
			throw new IllegalStateException(e);
		}
	}

	// The driver's main: prints its name and version.
	public static void runMain(BaseDriver driver) throws Exception
	{
		System.out.println(DRIVER_NAME + ", version " + VERSION + " (" + DriverUtils.getDriverName(driver) + ")");
	}

	private Properties parse(String url, Properties info)
	{
		String name = DriverUtils.getDriverName(this);
		BaseURLParser parser = DriverUtils.loadUrlParser(name);
		// With no parser for this name, every URL is refused.
		return parser == null ? null : parser.parse(name, url, info);
	}

	public Connection connect(String url, Properties info) throws SQLException
	{
		Properties properties = parse(url, info);
		// Returning null lets DriverManager try other drivers for a URL this one does not take.
		if (properties == null)
			return null;
		BaseConnection connection = DriverUtils.connectDriver(this);
		if (connection == null || connection.implConnection == null)
			throw new SQLException("The driver's classes could not be loaded.", "08001");
		connection.open(url, properties);
		return connection;
	}

	public boolean acceptsURL(String url) throws SQLException
	{
		// Passing no info, only whether the parser accepts the URL matters.
		return parse(url, null) != null;
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
	{
		Properties p = parse(url, info);
		String[] names = { "DatabaseName", "User", "Password" };
		DriverPropertyInfo[] result = new DriverPropertyInfo[names.length];
		for (int i = 0; i < names.length; i++)
			result[i] = new DriverPropertyInfo(names[i], p == null ? null : p.getProperty(names[i].toLowerCase()));
		return result;
	}

	public int getMajorVersion()
	{
		return MAJOR_VERSION;
	}

	public int getMinorVersion()
	{
		return MINOR_VERSION;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new ExceptionFactory().notSupported();
	}
}
