package com.obvivio.jdbc.postgresqlbase;

import java.io.CharArrayReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.SQLException;
import java.util.Arrays;

/**
 * A character LOB held in memory. The use count tells how many holders (the value that loaded
 * it, and each Clob handed out) share it.
 */
public class ClobData
{
	private final ExceptionFactory exceptions;
	private char[] data;
	private int length;
	int useCount;

	public ClobData(int bufferSize, ExceptionFactory exceptions) throws SQLException
	{
		this.exceptions = exceptions;
		this.data = new char[Math.max(16, Math.min(bufferSize, 65536))];
	}

	public long length()
	{
		return length;
	}

	public void truncate(long newLength) throws SQLException
	{
		if (newLength < 0 || newLength > length)
			throw exceptions.createException(6024);
		length = (int) newLength;
	}

	// Writes the reader's characters from offset pos (0 is the first character) on.
	public void write(long pos, Reader r) throws SQLException
	{
		try
		{
			char[] chunk = new char[8192];
			int p = (int) pos;
			for (int n; (n = r.read(chunk)) > 0; p += n)
			{
				if (p + n > data.length)
					data = Arrays.copyOf(data, Math.max(p + n, 2 * data.length));
				System.arraycopy(chunk, 0, data, p, n);
				length = Math.max(length, p + n);
			}
		}
		catch (IOException e)
		{
			throw exceptions.wrap(e);
		}
	}

	// Replaces the content with the reader's characters, for the value that loads it.
	public void load(Reader r) throws SQLException
	{
		length = 0;
		write(0, r);
		useCount++;
	}

	// Readers always start at the first character, so there is no position to rewind.
	public void reset() throws SQLException
	{
	}

	public void release() throws SQLException
	{
		useCount--;
	}

	public int getUseCount()
	{
		return useCount;
	}

	public Reader getReader() throws SQLException
	{
		return new CharArrayReader(data, 0, length);
	}

	// Reads up to count characters from position pos (1 is the first) into buf at offset.
	public int read(char[] buf, int offset, long pos, int count) throws SQLException
	{
		int n = (int) Math.max(0, Math.min(count, length - (pos - 1)));
		System.arraycopy(data, (int) pos - 1, buf, offset, n);
		return n;
	}
}
