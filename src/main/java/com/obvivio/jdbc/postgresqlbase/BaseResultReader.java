package com.obvivio.jdbc.postgresqlbase;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.SQLException;

/**
 * Reads the rows of a result from the server into the column values.
 */
public abstract class BaseResultReader
{
	protected int status;

	public abstract ColumnValue getColumnInfo(int index, int oid) throws SQLException;

	// Reads the next row; false when the result has ended.
	public abstract boolean readMessage(int limit) throws SQLException;

	public abstract int getType();

	public abstract void finish() throws SQLException;

	public void cleanup()
	{
		status = 0;
	}

	// Reads and drops the rows left.
	public void drain() throws SQLException
	{
		status = 1;
	}

	public abstract void writeHeader(RandomAccessFile file, ResultHeader header) throws SQLException, IOException;

	public abstract ResultHeader readHeader(RandomAccessFile file) throws SQLException, IOException;

	public abstract void writeTrailer(RandomAccessFile file, ResultTrailer trailer) throws SQLException, IOException;

	public abstract ResultTrailer readTrailer(RandomAccessFile file) throws SQLException, IOException;

	public abstract int getMode() throws SQLException;

	protected abstract boolean canFetch(int direction) throws SQLException;

	public abstract void setFetchSize(int size);
}
