package com.obvivio.postgresqlutil;

/**
 * A resource that its holder gives back explicitly when done with it.
 */
public interface ReleasableResource
{
	void release(boolean force) throws UtilityException;
}
