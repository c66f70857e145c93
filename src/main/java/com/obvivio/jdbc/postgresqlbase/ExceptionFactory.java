package com.obvivio.jdbc.postgresqlbase;

import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/**
 * The SQLException factory that connections, statements and values use.
 */
public class ExceptionFactory extends DriverMessages
{
	private static final ExceptionFactory defaultFactory = new ExceptionFactory();

	// For values that are given no factory.
	static ExceptionFactory getDefault()
	{
		return defaultFactory;
	}

	// The given factory, or the default one where none is given.
	static ExceptionFactory orDefault(ExceptionFactory given)
	{
		return given != null ? given : defaultFactory;
	}

	public SQLException createExceptionWithArgs(int number, String[] args)
	{
		return new SQLException(messageSource.formatMessage(number, args, false), "HY000", number);
	}

	public SQLException wrap(Exception e)
	{
		return e instanceof SQLException ? (SQLException) e : new SQLException(e.getMessage(), "HY000", e);
	}

	public SQLFeatureNotSupportedException notSupported()
	{
		return new SQLFeatureNotSupportedException(messageSource.formatMessage(6000, null, false), "0A000", 6000);
	}
}
