/*
 * Reads typed values one after another from a row's bytes through a DataInputStream, so values
 * must be read in the order they were written; any IOException, such as reading past the end,
 * becomes an SQLException carrying its text.
 */
package com.obvivio.jdbc.postgresqlbase;

import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.Reader;
import java.sql.SQLException;

/**
 * Reads back what a ValueSerializer wrote, in the same order.
 */
public class ValueDeserializer
{
	private final DataInputStream in;

	public ValueDeserializer(byte[] row)
	{
		in = new DataInputStream(new ByteArrayInputStream(row));
	}

	public boolean readBoolean() throws SQLException
	{
		try
		{
			return in.readBoolean();
		}
		catch (IOException e)
		{
			throw new SQLException(e.toString());
		}
	}

	public int readInt() throws SQLException
	{
		try
		{
			return in.readInt();
		}
		catch (IOException e)
		{
			throw new SQLException(e.toString());
		}
	}

	public void readBytes(byte[] b, int offset, int length) throws SQLException
	{
		try
		{
			// Fills exactly length bytes or fails; it never returns a partial read.
			in.readFully(b, offset, length);
		}
		catch (IOException e)
		{
			throw new SQLException(e.toString());
		}
	}

	public Reader readCharacterStream() throws SQLException
	{
		try
		{
			// Stored as an int count followed by that many two-byte chars, so a count of 3
			// consumes six more bytes.
			char[] chars = new char[readInt()];
			for (int i = 0; i < chars.length; i++)
				chars[i] = in.readChar();
			return new CharArrayReader(chars);
		}
		catch (IOException e)
		{
			throw new SQLException(e.toString());
		}
	}
}
