/*
 * Presents a shared ClobData as a read-only Clob: the constructor raises the data's use count and
 * free lowers it, so each instance should be freed once. Positions here are 1-based, and every
 * writing method throws the not-supported exception.
 */
package com.obvivio.jdbc.postgresqlbase;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * A read-only java.sql.Clob over the ClobData of a text value.
 */
public class ClobImpl implements Clob
{
	private final ClobData data;
	private final ExceptionFactory exceptions;

	public ClobImpl(ClobData data, BaseConnection connection, ExceptionFactory exceptions)
	{
		this.data = data;
		this.exceptions = ExceptionFactory.orDefault(exceptions);
		data.useCount++;
	}

	public long length() throws SQLException
	{
		return data.length();
	}

	public String getSubString(long pos, int length) throws SQLException
	{
		// The buffer holds only what is left from pos: with 10 characters, pos 4 and length 20 it
		// holds 7.
		char[] buf = new char[(int) Math.max(0, Math.min(length, data.length() - pos + 1))];
		return new String(buf, 0, data.read(buf, 0, pos, buf.length));
	}

	public Reader getCharacterStream() throws SQLException
	{
		return data.getReader();
	}

	public InputStream getAsciiStream() throws SQLException
	{
		return new com.obvivio.postgresqlutil.ReaderInputStream(data.getReader());
	}

	public long position(String searchstr, long start) throws SQLException
	{
		// The whole text is searched from start - 1, Java's 0-based index, and a hit is turned
		// back to 1-based: a match at index 0 gives 1.
		int i = getSubString(1, (int) data.length()).indexOf(searchstr, (int) start - 1);
		return i < 0 ? -1 : i + 1;
	}

	public long position(Clob searchstr, long start) throws SQLException
	{
		// The other Clob's whole text becomes the search string.
		return position(searchstr.getSubString(1, (int) searchstr.length()), start);
	}

	public int setString(long pos, String str) throws SQLException { throw exceptions.notSupported(); }

	public int setString(long pos, String str, int offset, int len) throws SQLException { throw exceptions.notSupported(); }

	public OutputStream setAsciiStream(long pos) throws SQLException { throw exceptions.notSupported(); }

	public Writer setCharacterStream(long pos) throws SQLException { throw exceptions.notSupported(); }

	public void truncate(long len) throws SQLException { throw exceptions.notSupported(); }

	public void free() throws SQLException
	{
		data.release();
	}

	public Reader getCharacterStream(long pos, long length) throws SQLException
	{
		// The slice is copied into a String before the reader is made.
		return new java.io.StringReader(getSubString(pos, (int) length));
	}
}
