package com.obvivio.jdbc.postgresqlbase;

import java.util.Properties;

/**
 * Reads a connection URL into connection properties.
 */
public abstract class BaseURLParser
{
	// The properties of url, for the driver of the given name, over those in info; null when url is not this driver's.
	public abstract Properties parse(String driverName, String url, Properties info);
}
