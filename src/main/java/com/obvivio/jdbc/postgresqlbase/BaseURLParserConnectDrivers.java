package com.obvivio.jdbc.postgresqlbase;

import java.util.Locale;
import java.util.Properties;

/**
 * The URL parser of drivers that have none of their own:
 * jdbc:obvivio:name://host[:port][;Property=Value]... gives ServerName, PortNumber and each
 * property, under its name in lower case; the user and password in info are taken too.
 */
public class BaseURLParserConnectDrivers extends BaseURLParser
{
	public Properties parse(String driverName, String url, Properties info)
	{
		String prefix = "jdbc:obvivio:" + driverName.toLowerCase(Locale.ROOT) + "://";
		if (url == null || !url.regionMatches(true, 0, prefix, 0, prefix.length()))
			return null;
		Properties p = new Properties();
		if (info != null)
			for (String name : info.stringPropertyNames())
				p.setProperty(name.toLowerCase(Locale.ROOT), info.getProperty(name));
		String[] parts = url.substring(prefix.length()).split(";");
		String host = parts[0];
		int colon = host.lastIndexOf(':');
		if (colon > 0 && host.indexOf(']', colon) < 0)
		{
			p.setProperty("portnumber", host.substring(colon + 1));
			host = host.substring(0, colon);
		}
		p.setProperty("servername", host);
		for (int i = 1; i < parts.length; i++)
		{
			int eq = parts[i].indexOf('=');
			if (eq > 0)
				p.setProperty(parts[i].substring(0, eq).trim().toLowerCase(Locale.ROOT), parts[i].substring(eq + 1));
		}
		return p;
	}
}
