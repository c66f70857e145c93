package com.obvivio.jdbc.postgresqlbase;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * A parameter stream whose length was given, so it can be sent without reading it first.
 */
public class SizedInputStream extends FilterInputStream
{
	private final long length;

	public SizedInputStream(InputStream in, long length)
	{
		super(in);
		this.length = length;
	}

	public long getLength()
	{
		return length;
	}
}
