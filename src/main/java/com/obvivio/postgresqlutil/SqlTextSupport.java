package com.obvivio.postgresqlutil;

/**
 * Gives the characters of a string for appending a range of them to a builder.
 */
public class SqlTextSupport
{
	public static char[] charsOf(String s)
	{
		return s.toCharArray();
	}

	// Where the string's characters start in the array charsOf returns.
	public static int offsetOf(String s)
	{
		return 0;
	}
}
