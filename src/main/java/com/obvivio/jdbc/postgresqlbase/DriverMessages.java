package com.obvivio.jdbc.postgresqlbase;

import java.sql.SQLException;

/**
 * Makes the driver's SQLExceptions from its numbered messages.
 */
public class DriverMessages
{
	BaseMessages messageSource;

	public DriverMessages()
	{
		messageSource = new BaseMessages();
	}

	public DriverMessages(String locale) throws SQLException
	{
		init(locale);
	}

	public DriverMessages(BaseMessages messages, boolean isJDBCX) throws SQLException
	{
		init(messages, isJDBCX);
	}

	// The texts come in one language, so the locale chooses nothing.
	public void init(String locale) throws SQLException
	{
		messageSource = new BaseMessages();
	}

	public void init(BaseMessages messages, boolean isJDBCX) throws SQLException
	{
		messageSource = messages;
	}

	public SQLException createException(int number)
	{
		return createException(number, "HY000");
	}

	public SQLException createException(int number, String sqlState)
	{
		return new SQLException(messageSource.formatMessage(number, null, false), sqlState, number);
	}
}
