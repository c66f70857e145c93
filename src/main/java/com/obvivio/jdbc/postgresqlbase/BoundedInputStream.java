package com.obvivio.jdbc.postgresqlbase;

import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream that ends after maxLength bytes and, when a limit other than -1 is given,
 * fails unless its source holds exactly that many.
 */
public class BoundedInputStream extends InputStream
{
	public long maxLength = Long.MAX_VALUE;
	private final InputStream source;
	private final long limit;
	private final DriverMessages messages;
	private long bytesRead;

	public BoundedInputStream(InputStream source, long limit, BaseConnection connection, DriverMessages messages)
	{
		this.source = source;
		this.limit = limit;
		this.messages = messages;
	}

	public int read() throws IOException
	{
		if (bytesRead == maxLength)
			return -1;
		int b = source.read();
		if (limit != -1 && ((b == -1 && bytesRead != limit) || (b != -1 && bytesRead + 1 > limit)))
			throw new IOException(messages.createException(6031).getMessage());
		if (b != -1)
			bytesRead++;
		return b;
	}

	public void close() throws IOException
	{
		source.close();
	}
}
