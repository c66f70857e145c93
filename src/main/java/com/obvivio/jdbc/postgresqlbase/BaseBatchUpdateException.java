package com.obvivio.jdbc.postgresqlbase;

import java.sql.BatchUpdateException;
import java.sql.SQLException;

/**
 * A batch that could not run, with the error that stopped it and the counts done before.
 */
public class BaseBatchUpdateException extends BatchUpdateException
{
	public BaseBatchUpdateException(SQLException cause, int[] updateCounts)
	{
		super(cause.getMessage(), cause.getSQLState(), cause.getErrorCode(), updateCounts, cause);
	}
}
