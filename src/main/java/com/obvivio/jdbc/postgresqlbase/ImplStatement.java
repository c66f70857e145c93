/*
 * Runs SQL through the connection's BaseQuery and hands back its results one at a time. Each
 * execute path claims the connection for this statement, drains what the previous execution left,
 * runs the query, and then reads the first result through nextResult. nextResult turns a row
 * result into a ResultSetHandler over a cursor and a count result into updateCount. The pending
 * flag records that the query may still hold unread results, so clearResults and getMoreResults
 * know whether to keep reading. Setters fill the current ParameterSet; addBatch queues that set
 * and starts an empty one, and executeBatch binds every queued set at once.
 */
package com.obvivio.jdbc.postgresqlbase;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The driver's Statement and PreparedStatement: a statement made with SQL is prepared (parsed
 * once on the server, then bound and executed with each set of values); one made without runs
 * each SQL it is given as a simple query. Each execution runs a BaseQuery of the connection.
 */
public class ImplStatement implements PreparedStatement
{
	/**
	 * Returned by getConnection; impl and exceptions are taken from it in init.
	 */
	protected BaseConnection connection;
	/**
	 * Used to claim the connection, create queries, check that the connection is open, and collect
	 * warnings.
	 */
	protected BaseImplConnection impl;
	protected ExceptionFactory exceptions;
	protected int resultSetType;
	protected int resultSetConcurrency;
	/**
	 * Null for a plain statement and set for a prepared one; run and addBatch(String) reject a
	 * prepared statement on this test, and executeBatch chooses its path by it.
	 */
	protected SqlInfo sqlInfo;
	/**
	 * A plain statement replaces this query on every run or batch, while a prepared one creates it
	 * on first use and then keeps it.
	 */
	protected BaseQuery query;
	/**
	 * The set being filled by the setters; null for a plain statement, so checkParameter rejects
	 * every index there.
	 */
	protected ParameterSet params;
	/**
	 * True once the parameter descriptions have gone to the query through setupParameters;
	 * runPrepared and executeBatch share it, so this happens only once per statement.
	 */
	private boolean setUp;
	/**
	 * Set after each execute; cleared when nextResult reads an end result or fails, and by
	 * clearResults before it drains the rest.
	 */
	private boolean pending;
	/**
	 * Parameter sets queued by addBatch(); emptied by clearBatch after every executeBatch.
	 */
	private final ParameterValues batch = new ParameterValues();
	/**
	 * SQL strings queued by addBatch(String) on a plain statement.
	 */
	private final List<String> batchSql = new ArrayList<>();
	/**
	 * Null whenever the current result is an update count or there is none.
	 */
	private ResultSet resultSet;
	/**
	 * The cursor behind the current result set; detachResults asks it to detach.
	 */
	protected BaseCursor cursor;
	/**
	 * -1 means the current result is not an update count.
	 */
	private int updateCount = -1;
	/**
	 * Grows with each result read and is emptied only by clearWarnings.
	 */
	private SQLWarning warnings;
	private boolean closed;
	/**
	 * Copied into the query just before each execution, so a change takes effect on the next
	 * execute.
	 */
	private int maxRows;
	private int fetchSize;
	private int queryTimeout;

	/**
	 * Leaves every field unset; init must run before any other call.
	 */
	public ImplStatement()
	{
	}

	public ImplStatement(BaseConnection connection, String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		init(connection, sql, resultSetType, resultSetConcurrency);
	}

	/**
	 * A null sql gives a plain statement. Otherwise params gets one slot per placeholder counted
	 * by SqlInfo, with every description null at first. For example, a count of 2 makes parameter
	 * indexes 1 and 2 valid.
	 */
	public void init(BaseConnection connection, String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		this.connection = connection;
		this.impl = connection.implConnection;
		this.exceptions = impl.exceptions;
		this.resultSetType = resultSetType;
		this.resultSetConcurrency = resultSetConcurrency;
		if (sql != null)
		{
			sqlInfo = new SqlInfo(sql);
			params = new ParameterSet(new FieldDescription[sqlInfo.getParameterCount()]);
		}
	}

	protected void checkOpen() throws SQLException
	{
		// The statement's own state is checked before the connection's, so a closed statement
		// reports 6002 even when the connection is also closed.
		if (closed)
			throw exceptions.createException(6002, "HY010");
		impl.checkOpen();
	}

	// ------------------------------ Execution ------------------------------

	private void closeResultSet() throws SQLException
	{
		if (resultSet != null)
		{
			// The field is cleared before close, so a close that throws does not leave the
			// statement holding the result set.
			ResultSet rs = resultSet;
			resultSet = null;
			rs.close();
		}
	}

	// Reads and drops what the last execution left, closing its result set.
	void clearResults() throws SQLException
	{
		closeResultSet();
		updateCount = -1;
		if (pending)
		{
			// pending is cleared before the loop, so a read that throws is not followed by another
			// drain later.
			pending = false;
			// Reads and discards results until processResult returns 1, dropping both row results
			// and count results unread.
			while (query.processResult() != 1)
			{
			}
		}
	}

	// Lets another statement use the connection: the open result set reads its rows into memory,
	// and the results after it are dropped.
	void detachResults() throws SQLException
	{
		if (resultSet != null && !resultSet.isClosed())
		{
			// The rows move into memory before the field is cleared. Clearing the field stops
			// clearResults below from closing the result set, so the caller can keep reading it.
			cursor.detach();
			resultSet = null;
		}
		clearResults();
	}

	// Runs SQL given to a plain Statement as a simple query; true when a result set comes first.
	private boolean run(String sql) throws SQLException
	{
		checkOpen();
		// A prepared statement takes no SQL per call.
		if (sqlInfo != null)
			throw exceptions.notSupported();
		// The order is claim, drop old results, replace the query, execute, then read the first
		// result; the previous query is closed only after its results are drained.
		impl.claim(this);
		clearResults();
		replaceQuery(new SqlInfo(sql));
		query.maxRows = maxRows;
		query.execute();
		// Marks the results as unread before nextResult reads the first one.
		pending = true;
		return nextResult();
	}

	// A plain statement's query gives way to one for the next SQL it runs.
	private void replaceQuery(SqlInfo sql) throws SQLException
	{
		// The previous query is closed before the new one is created; the first run has none to
		// close.
		if (query != null)
			query.close();
		query = impl.createQuery(sql);
	}

	// Binds the current parameters and runs the prepared statement; true for a result set.
	protected boolean runPrepared() throws SQLException
	{
		checkOpen();
		impl.claim(this);
		clearResults();
		// Created on the first execution and reused by every later execute and executeBatch.
		if (query == null)
			query = impl.createQuery(sqlInfo);
		query.maxRows = maxRows;
		if (!setUp)
		{
			// The flag is set before the calls, so if prepareCall or setupParameters throws, a
			// later execution does not repeat them.
			setUp = true;
			prepareCall();
			query.setupParameters(params);
		}
		// Each execution binds exactly one set, the current params, in a new one-element list.
		ParameterValues values = new ParameterValues();
		values.add(params);
		query.setParameters(values);
		query.execute();
		pending = true;
		return nextResult();
	}

	// Before the first execution of a call; a plain statement has nothing to do.
	protected void prepareCall() throws SQLException
	{
	}

	// Reads the next result of the execution: true for a result set, false for an update count or the end.
	private boolean nextResult() throws SQLException
	{
		// Both are reset before reading, so a failed read leaves neither a stale result set nor a
		// stale count.
		resultSet = null;
		updateCount = -1;
		int result;
		try
		{
			result = query.processResult();
		}
		catch (SQLException e)
		{
			// After a failed read no more results are expected, so clearResults will not try to
			// drain this query.
			pending = false;
			throw e;
		}
		finally
		{
			// Warnings are collected whether the read succeeded or threw.
			warnings = BaseImplConnection.chain(warnings, impl.takeWarnings());
		}
		// Result 2 means rows and 3 means an update count; any other value ends the execution.
		if (result == 2)
		{
			// Passes 0 for a forward-only type and 1 for any other type.
			cursor = query.createCursorFor(resultSetType == ResultSet.TYPE_FORWARD_ONLY ? 0 : 1);
			resultSet = DriverUtils.creator.createResultSetHandler(new ResultSetInputs(this, cursor, resultSetType, exceptions));
			return true;
		}
		if (result == 3)
			updateCount = query.getUpdateCount();
		else
			pending = false;
		return false;
	}

	public ResultSet executeQuery(String sql) throws SQLException
	{
		// The SQL has already run when this throws; the failure only reports that the first result
		// was not rows.
		if (!run(sql))
			throw exceptions.createException(6010, "07000");
		return resultSet;
	}

	public int executeUpdate(String sql) throws SQLException
	{
		run(sql);
		// A -1 count, when rows came first or there was no count, is returned as 0. For example, a
		// SELECT run here returns 0 and leaves its result set open as the current result.
		return Math.max(updateCount, 0);
	}

	public boolean execute(String sql) throws SQLException
	{
		return run(sql);
	}

	public ResultSet executeQuery() throws SQLException
	{
		// Same rule as the plain executeQuery, for the bound parameters.
		if (!runPrepared())
			throw exceptions.createException(6010, "07000");
		return resultSet;
	}

	public int executeUpdate() throws SQLException
	{
		runPrepared();
		// As in the plain form, -1 is reported as 0.
		return Math.max(updateCount, 0);
	}

	public boolean execute() throws SQLException
	{
		return runPrepared();
	}

	public ResultSet getResultSet() throws SQLException
	{
		checkOpen();
		return resultSet;
	}

	public int getUpdateCount() throws SQLException
	{
		checkOpen();
		return updateCount;
	}

	/**
	 * The current result set is closed first. With nothing pending this returns false and sets
	 * updateCount to -1, which tells the caller that no results are left.
	 */
	public boolean getMoreResults() throws SQLException
	{
		checkOpen();
		closeResultSet();
		if (!pending)
		{
			updateCount = -1;
			return false;
		}
		return nextResult();
	}

	public boolean getMoreResults(int current) throws SQLException
	{
		// The current argument is ignored; the open result set is always closed.
		return getMoreResults();
	}

	public void cancel() throws SQLException
	{
		// Reads the field once, so the null check and the call use the same query. There is no
		// checkOpen, so this also runs on a closed statement.
		BaseQuery running = query;
		if (running != null)
			running.cancel();
	}

	public void close() throws SQLException
	{
		// A second close does nothing.
		if (closed)
			return;
		// Results are drained and the query closed only when impl.status is not 1. Either way the
		// statement is marked closed, and later calls fail in checkOpen.
		if (impl.status != 1)
		{
			clearResults();
			if (query != null)
				query.close();
		}
		closed = true;
	}

	public boolean isClosed() throws SQLException
	{
		return closed;
	}

	// ------------------------------ Batches ------------------------------

	public void addBatch(String sql) throws SQLException
	{
		checkOpen();
		// A prepared statement queues parameter sets, not SQL.
		if (sqlInfo != null)
			throw exceptions.notSupported();
		batchSql.add(sql);
	}

	public void addBatch() throws SQLException
	{
		checkOpen();
		// The set is queued as it is, and an empty copy with the same descriptions and OUT
		// parameters takes its place, so later setters cannot change a queued entry.
		batch.add(params);
		params = params.copyEmpty();
	}

	public void clearBatch() throws SQLException
	{
		// Clears both queues with no open check.
		batch.clear();
		batchSql.clear();
	}

	// A prepared batch binds and executes each set of values; a plain one runs its SQL joined with ';'.
	public int[] executeBatch() throws SQLException
	{
		checkOpen();
		impl.claim(this);
		clearResults();
		try
		{
			// The plain path copies batchSql into a new list, so clearBatch in the finally block
			// does not empty the list the query holds.
			if (sqlInfo == null)
			{
				// An empty batch returns an empty array without running anything, but the previous
				// results have already been dropped.
				if (batchSql.isEmpty())
					return new int[0];
				replaceQuery(new SqlInfo(new ArrayList<>(batchSql)));
			}
			else
			{
				if (batch.isEmpty())
					return new int[0];
				if (query == null)
					query = impl.createQuery(sqlInfo);
				// When the statement has not run yet, the first queued set supplies the parameter
				// setup.
				if (!setUp)
				{
					setUp = true;
					query.setupParameters(batch.get(0));
				}
				ParameterValues values = new ParameterValues();
				values.addAll(batch);
				query.setParameters(values);
			}
			query.executeBatch();
			return query.getUpdateCounts();
		}
		finally
		{
			// Runs whether the batch succeeded or threw, so a failed batch is not sent again by
			// the next executeBatch.
			clearBatch();
		}
	}

	// ------------------------------ Parameters ------------------------------

	// Fails unless the statement is open and has parameter index (1 is the first).
	protected void checkParameter(int index) throws SQLException
	{
		checkOpen();
		// Indexes start at 1. With 2 parameters, 1 and 2 pass while 0 and 3 fail with 6006.
		if (params == null || index < 1 || index > params.getCount())
			throw exceptions.createExceptionWithArgs(6006, new String[] { Integer.toString(index) });
	}

	// Sets parameter index (1 is the first) to a value of the given internal and JDBC types.
	protected void set(int index, int internalType, int sqlType, Object value) throws SQLException
	{
		checkParameter(index);
		// A null value forces internal type 10, but the JDBC type is kept. For example,
		// setBigDecimal(2, null) stores type 10 with NUMERIC in values[1].
		params.values[index - 1] = new BaseParameter(sqlType, new BaseValue(value == null ? 10 : internalType, value));
	}

	public void setNull(int index, int sqlType) throws SQLException
	{
		set(index, 10, sqlType, null);
	}

	/**
	 * typeName is ignored.
	 */
	public void setNull(int index, int sqlType, String typeName) throws SQLException
	{
		setNull(index, sqlType);
	}

	public void setBoolean(int index, boolean x) throws SQLException
	{
		set(index, 9, Types.BOOLEAN, x);
	}

	public void setByte(int index, byte x) throws SQLException
	{
		set(index, 1, Types.TINYINT, x);
	}

	public void setShort(int index, short x) throws SQLException
	{
		set(index, 3, Types.SMALLINT, x);
	}

	public void setInt(int index, int x) throws SQLException
	{
		set(index, 4, Types.INTEGER, x);
	}

	public void setLong(int index, long x) throws SQLException
	{
		set(index, 5, Types.BIGINT, x);
	}

	public void setFloat(int index, float x) throws SQLException
	{
		set(index, 6, Types.REAL, x);
	}

	public void setDouble(int index, double x) throws SQLException
	{
		set(index, 7, Types.DOUBLE, x);
	}

	public void setBigDecimal(int index, BigDecimal x) throws SQLException
	{
		set(index, 8, Types.NUMERIC, x);
	}

	public void setString(int index, String x) throws SQLException
	{
		set(index, 10, Types.VARCHAR, x);
	}

	public void setBytes(int index, byte[] x) throws SQLException
	{
		set(index, 2, Types.VARBINARY, x);
	}

	public void setDate(int index, Date x) throws SQLException
	{
		set(index, 11, Types.DATE, x);
	}

	public void setTime(int index, Time x) throws SQLException
	{
		set(index, 12, Types.TIME, x);
	}

	public void setTimestamp(int index, Timestamp x) throws SQLException
	{
		set(index, 13, Types.TIMESTAMP, x);
	}

	public void setBinaryStream(int index, InputStream x, int length) throws SQLException
	{
		// The int length is widened, and the long form does the work.
		setBinaryStream(index, x, (long) length);
	}

	/**
	 * A null stream stays null, so set stores it as type 10; otherwise the stream is wrapped with
	 * its length.
	 */
	public void setBinaryStream(int index, InputStream x, long length) throws SQLException
	{
		set(index, 14, Types.LONGVARBINARY, x == null ? null : new SizedInputStream(x, length));
	}

	/**
	 * Without a length the stream is stored unwrapped.
	 */
	public void setBinaryStream(int index, InputStream x) throws SQLException
	{
		set(index, 14, Types.LONGVARBINARY, x);
	}

	public void setObject(int index, Object x) throws SQLException
	{
		// java.sql.Date, Time and Timestamp are separate classes, so the order of their checks
		// does not matter. Any unlisted class, such as a java.util.Date or a Character, goes
		// through toString and is sent as VARCHAR text.
		if (x == null)
			setNull(index, Types.NULL);
		else if (x instanceof String)
			setString(index, (String) x);
		else if (x instanceof Boolean)
			setBoolean(index, (Boolean) x);
		else if (x instanceof Byte)
			setByte(index, (Byte) x);
		else if (x instanceof Short)
			setShort(index, (Short) x);
		else if (x instanceof Integer)
			setInt(index, (Integer) x);
		else if (x instanceof Long)
			setLong(index, (Long) x);
		else if (x instanceof Float)
			setFloat(index, (Float) x);
		else if (x instanceof Double)
			setDouble(index, (Double) x);
		else if (x instanceof BigDecimal)
			setBigDecimal(index, (BigDecimal) x);
		else if (x instanceof byte[])
			setBytes(index, (byte[]) x);
		else if (x instanceof Date)
			setDate(index, (Date) x);
		else if (x instanceof Time)
			setTime(index, (Time) x);
		else if (x instanceof Timestamp)
			setTimestamp(index, (Timestamp) x);
		else if (x instanceof InputStream)
			setBinaryStream(index, (InputStream) x);
		else
			setString(index, x.toString());
	}

	public void setObject(int index, Object x, int targetSqlType) throws SQLException
	{
		// targetSqlType is ignored; the type comes from the value's Java class.
		setObject(index, x);
	}

	public void setObject(int index, Object x, int targetSqlType, int scaleOrLength) throws SQLException
	{
		// targetSqlType and scaleOrLength are both ignored.
		setObject(index, x);
	}

	public void clearParameters() throws SQLException
	{
		checkOpen();
		// Empties the slots of the current set only; sets already queued by addBatch keep their
		// values.
		if (params != null)
			java.util.Arrays.fill(params.values, null);
	}

	// ------------------------------ Properties ------------------------------

	public Connection getConnection() throws SQLException
	{
		return connection;
	}

	public SQLWarning getWarnings() throws SQLException
	{
		// The chain builds up across executions; running again does not reset it.
		checkOpen();
		return warnings;
	}

	public void clearWarnings() throws SQLException
	{
		warnings = null;
	}

	public int getMaxRows() throws SQLException
	{
		return maxRows;
	}

	public void setMaxRows(int max) throws SQLException
	{
		maxRows = max;
	}

	public int getFetchSize() throws SQLException
	{
		return fetchSize;
	}

	public void setFetchSize(int rows) throws SQLException
	{
		fetchSize = rows;
	}

	public int getQueryTimeout() throws SQLException
	{
		return queryTimeout;
	}

	public void setQueryTimeout(int seconds) throws SQLException
	{
		queryTimeout = seconds;
	}

	public int getFetchDirection() throws SQLException
	{
		// Always forward; setFetchDirection ignores its argument.
		return ResultSet.FETCH_FORWARD;
	}

	public void setFetchDirection(int direction) throws SQLException
	{
	}

	public int getResultSetType() throws SQLException
	{
		return resultSetType;
	}

	public int getResultSetConcurrency() throws SQLException
	{
		return resultSetConcurrency;
	}

	public int getResultSetHoldability() throws SQLException
	{
		return ResultSet.HOLD_CURSORS_OVER_COMMIT;
	}

	public void setEscapeProcessing(boolean enable) throws SQLException
	{
	}

	public ResultSetMetaData getMetaData() throws SQLException
	{
		// Null until an execution yields rows, so a prepared statement that has not run returns
		// null.
		return resultSet == null ? null : resultSet.getMetaData();
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		// Only this class and its supertypes can be unwrapped.
		if (iface.isInstance(this))
			return iface.cast(this);
		throw exceptions.notSupported();
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return iface.isInstance(this);
	}

	// ------------------------------ Not supported ------------------------------

	public int getMaxFieldSize() throws SQLException { throw exceptions.notSupported(); }

	/**
	 * Each method below throws the driver's not-supported exception, except isPoolable and
	 * isCloseOnCompletion, which report false.
	 */
	public void setMaxFieldSize(int max) throws SQLException { throw exceptions.notSupported(); }

	public void setCursorName(String name) throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getGeneratedKeys() throws SQLException { throw exceptions.notSupported(); }

	public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException { throw exceptions.notSupported(); }

	public int executeUpdate(String sql, int[] columnIndexes) throws SQLException { throw exceptions.notSupported(); }

	public int executeUpdate(String sql, String[] columnNames) throws SQLException { throw exceptions.notSupported(); }

	public boolean execute(String sql, int autoGeneratedKeys) throws SQLException { throw exceptions.notSupported(); }

	public boolean execute(String sql, int[] columnIndexes) throws SQLException { throw exceptions.notSupported(); }

	public boolean execute(String sql, String[] columnNames) throws SQLException { throw exceptions.notSupported(); }

	public void setPoolable(boolean poolable) throws SQLException { throw exceptions.notSupported(); }

	public boolean isPoolable() throws SQLException { return false; }

	public void closeOnCompletion() throws SQLException { throw exceptions.notSupported(); }

	public boolean isCloseOnCompletion() throws SQLException { return false; }

	/**
	 * Of the stream setters, only setBinaryStream works; the ascii, unicode and character forms
	 * throw.
	 */
	public void setAsciiStream(int index, InputStream x, int length) throws SQLException { throw exceptions.notSupported(); }

	public void setUnicodeStream(int index, InputStream x, int length) throws SQLException { throw exceptions.notSupported(); }

	public void setCharacterStream(int index, Reader reader, int length) throws SQLException { throw exceptions.notSupported(); }

	public void setRef(int index, Ref x) throws SQLException { throw exceptions.notSupported(); }

	public void setBlob(int index, Blob x) throws SQLException { throw exceptions.notSupported(); }

	public void setClob(int index, Clob x) throws SQLException { throw exceptions.notSupported(); }

	public void setArray(int index, Array x) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * The Calendar forms throw, while setDate, setTime and setTimestamp without a Calendar work.
	 */
	public void setDate(int index, Date x, Calendar cal) throws SQLException { throw exceptions.notSupported(); }

	public void setTime(int index, Time x, Calendar cal) throws SQLException { throw exceptions.notSupported(); }

	public void setTimestamp(int index, Timestamp x, Calendar cal) throws SQLException { throw exceptions.notSupported(); }

	public void setURL(int index, URL x) throws SQLException { throw exceptions.notSupported(); }

	public ParameterMetaData getParameterMetaData() throws SQLException { throw exceptions.notSupported(); }

	public void setRowId(int index, RowId x) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * The national-character, LOB, SQLXML and reader-based setters all throw.
	 */
	public void setNString(int index, String value) throws SQLException { throw exceptions.notSupported(); }

	public void setNCharacterStream(int index, Reader value, long length) throws SQLException { throw exceptions.notSupported(); }

	public void setNClob(int index, NClob value) throws SQLException { throw exceptions.notSupported(); }

	public void setClob(int index, Reader reader, long length) throws SQLException { throw exceptions.notSupported(); }

	public void setBlob(int index, InputStream inputStream, long length) throws SQLException { throw exceptions.notSupported(); }

	public void setNClob(int index, Reader reader, long length) throws SQLException { throw exceptions.notSupported(); }

	public void setSQLXML(int index, SQLXML xmlObject) throws SQLException { throw exceptions.notSupported(); }

	public void setAsciiStream(int index, InputStream x, long length) throws SQLException { throw exceptions.notSupported(); }

	public void setCharacterStream(int index, Reader reader, long length) throws SQLException { throw exceptions.notSupported(); }

	public void setAsciiStream(int index, InputStream x) throws SQLException { throw exceptions.notSupported(); }

	public void setCharacterStream(int index, Reader reader) throws SQLException { throw exceptions.notSupported(); }

	public void setNCharacterStream(int index, Reader value) throws SQLException { throw exceptions.notSupported(); }

	public void setClob(int index, Reader reader) throws SQLException { throw exceptions.notSupported(); }

	public void setBlob(int index, InputStream inputStream) throws SQLException { throw exceptions.notSupported(); }

	public void setNClob(int index, Reader reader) throws SQLException { throw exceptions.notSupported(); }
}
