package com.obvivio.jdbc.postgresqlbase;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The driver's message texts by number, from BaseMessages.properties beside this class.
 */
public class BaseMessages
{
	private static final ResourceBundle texts = ResourceBundle.getBundle("com.obvivio.jdbc.postgresqlbase.BaseMessages");

	// The text of the message, its {0}... filled from args; the flag is kept for callers that pass it.
	public String formatMessage(int number, Object[] args, boolean isJDBCX)
	{
		String text;
		try
		{
			text = texts.getString(Integer.toString(number));
		}
		catch (MissingResourceException e)
		{
			text = "Message " + number + ".";
		}
		return args == null ? text : MessageFormat.format(text, args);
	}

	public BaseMessages getFormatter()
	{
		return this;
	}

	public String format(int number, Object[] args)
	{
		return formatMessage(number, args, false);
	}
}
