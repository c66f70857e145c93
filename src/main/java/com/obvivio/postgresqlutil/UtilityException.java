package com.obvivio.postgresqlutil;

/**
 * Raised by the utility classes (charset conversion, LOB buffers) when an operation fails.
 */
public class UtilityException extends Exception
{
	public UtilityException(String message)
	{
		super(message);
	}

	public UtilityException(Exception cause)
	{
		super(cause.getMessage(), cause);
	}
}
