package com.obvivio.jdbc.postgresqlbase;

/**
 * Told when a catalog call has built its SQL.
 */
public class MetadataSink
{
	public boolean completed;

	public void complete()
	{
		completed = true;
	}
}
