package com.obvivio.postgresqlutil;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Reads the characters of a Reader as bytes, one byte a character (ASCII streams).
 */
public class ReaderInputStream extends InputStream
{
	private final Reader reader;

	public ReaderInputStream(Reader reader)
	{
		this.reader = reader;
	}

	public int read() throws IOException
	{
		int c = reader.read();
		return c < 0 ? -1 : (c < 128 ? c : '?');
	}

	public void close() throws IOException
	{
		reader.close();
	}
}
