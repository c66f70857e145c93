package com.obvivio.postgresqlutil;

/**
 * Facts about the running Java.
 */
public class RuntimeInfo
{
	// The specification version as a number: "1.8" gives 1.8, "17" gives 17.
	public static float getJavaVersion()
	{
		return Float.parseFloat(System.getProperty("java.specification.version"));
	}
}
