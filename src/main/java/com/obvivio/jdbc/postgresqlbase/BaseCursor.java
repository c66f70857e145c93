package com.obvivio.jdbc.postgresqlbase;

import java.sql.SQLException;

/**
 * The rows of a result, read into the column values one row at a time. A forward cursor only
 * moves on; a scrollable one keeps its rows and moves to any of them.
 */
public abstract class BaseCursor
{
	public abstract BaseColumnDescriptor[] getColumns();

	// The value of column index (1 is the first) in the current row.
	public abstract BaseValue getValue(int index);

	public abstract boolean next() throws SQLException;

	// Reads what is left of the result.
	public abstract void close() throws SQLException;

	// Reads the rows left into memory, so that the connection can run another statement.
	public abstract void detach() throws SQLException;

	// The number of rows, where the cursor knows it; -1 otherwise.
	public int size()
	{
		return -1;
	}

	// Moves to row (1 is the first, 0 before the first, size()+1 after the last).
	public boolean absolute(int row) throws SQLException
	{
		throw ExceptionFactory.getDefault().createException(6012, "24000");
	}
}
