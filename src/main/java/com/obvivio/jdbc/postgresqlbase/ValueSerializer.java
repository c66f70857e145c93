/*
 * Collects a row's values as bytes in one in-memory buffer: each write method appends its value's
 * fields, in call order, through a DataOutputStream laid over that buffer, and toByteArray returns
 * everything written so far. Any IOException becomes an SQLException whose message is the
 * IOException's toString.
 */
package com.obvivio.jdbc.postgresqlbase;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.sql.SQLException;

/**
 * Collects the values of a row in bytes, each value writing its own fields.
 */
public class ValueSerializer
{
	/**
	 * Every write through out lands here. DataOutputStream holds no buffer of its own, so
	 * toByteArray sees each write at once, with no flush needed.
	 */
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);

	public void writeBoolean(boolean b) throws SQLException
	{
		try
		{
			out.writeBoolean(b);
		}
		catch (IOException e)
		{
			throw new SQLException(e.toString());
		}
	}

	public void writeInt(int i) throws SQLException
	{
		try
		{
			out.writeInt(i);
		}
		catch (IOException e)
		{
			throw new SQLException(e.toString());
		}
	}

	public void writeBytes(byte[] b, int offset, int length) throws SQLException
	{
		try
		{
			out.write(b, offset, length);
		}
		catch (IOException e)
		{
			throw new SQLException(e.toString());
		}
	}

	// The characters of the reader, after their count.
	public void writeCharacterStream(Reader r) throws SQLException
	{
		try
		{
			StringBuilder sb = new StringBuilder();
			char[] chunk = new char[4096];
			// Reads the reader to its end, where read returns -1.
			for (int n; (n = r.read(chunk)) > 0; )
				sb.append(chunk, 0, n);
			// The count is of UTF-16 chars, and each char then takes two bytes, so "ab" becomes 4
			// count bytes plus 4 char bytes, 8 in all.
			writeInt(sb.length());
			for (int i = 0; i < sb.length(); i++)
				out.writeChar(sb.charAt(i));
		}
		catch (IOException e)
		{
			throw new SQLException(e.toString());
		}
	}

	public byte[] toByteArray()
	{
		return bytes.toByteArray();
	}
}
