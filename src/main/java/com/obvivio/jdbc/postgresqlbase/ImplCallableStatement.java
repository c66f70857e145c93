/*
 * Executes a stored-function call and serves its OUT parameters from the first result row.
 * registerOutParameter places a BaseParameter holding the requested SQL type in params.untyped at
 * the parameter's slot, and prepareCall passes impl.describeCall a mask of the arguments already
 * set. After the superclass's runPrepared returns true, runPrepared takes the cursor's first row
 * and hands its columns, in order, to the registered slots, so parameters must be registered
 * before the statement runs. Each index-based getter then calls out, which checks the slot, takes
 * the handed value, records wasNull and converts with that value's own getter and the statement's
 * exceptions factory.
 */
package com.obvivio.jdbc.postgresqlbase;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * The driver's CallableStatement: {call f(?, ...)} and {? = call f(?, ...)} run as a SELECT of
 * the function's row. Before the first execution the arguments the caller did not type are typed
 * from the catalog; OUT parameters (and the return value) take the values of the result row.
 */
public class ImplCallableStatement extends ImplStatement implements CallableStatement
{
	/**
	 * Set by each OUT read in out(), so it reports the last parameter read, and it stays false
	 * until one is.
	 */
	private boolean wasNull;

	/**
	 * Leaves the statement unset until init is called.
	 */
	public ImplCallableStatement()
	{
	}

	public ImplCallableStatement(BaseConnection connection, String sql, int fetchSize, int resultSetType, boolean isForwardOnly, ColumnOrder order, String[] cancelStatements) throws SQLException
	{
		init(connection, sql, fetchSize, resultSetType, isForwardOnly, order, cancelStatements);
	}

	public void init(BaseConnection connection, String sql, int fetchSize, int resultSetType, boolean isForwardOnly, ColumnOrder order, String[] cancelStatements) throws SQLException
	{
		// Of the arguments only the connection, SQL and result set type are passed on; fetch size,
		// the forward-only flag, the ordering and the cancel statements are dropped, and
		// concurrency is fixed at read-only.
		init(connection, sql, resultSetType, ResultSet.CONCUR_READ_ONLY);
	}

	// Types from the catalog the arguments that have no value yet (the OUT parameters among them).
	@Override
	protected void prepareCall() throws SQLException
	{
		// Statements whose sqlInfo kind is anything but 3 skip the catalog lookup.
		if (sqlInfo.getKind() != 3)
			return;
		// The mask has one entry per parameter, true where params.values already holds a value: a
		// call of three arguments with only the first set gives {true, false, false}.
		boolean[] typed = new boolean[params.getCount()];
		for (int i = 0; i < typed.length; i++)
			typed[i] = params.values[i] != null;
		impl.describeCall(query, params, typed);
	}

	// The first execution hands the row to the OUT parameters as it reads it; later ones return
	// it as a result set, whose first row is handed over here.
	@Override
	protected boolean runPrepared() throws SQLException
	{
		// The superclass runs the statement first; OUT values are taken only when it returns true
		// and the cursor has a row.
		boolean result = super.runPrepared();
		if (result && cursor.next())
		{
			// Columns go to the registered slots in index order, skipping unregistered ones: with
			// slots 1 and 3 registered out of three, slot 1 takes column 1 and slot 3 takes column
			// 2.
			int column = 1;
			for (BaseParameter p : params.untyped)
				if (p != null)
					p.setDescriptor(cursor.getValue(column++));
		}
		return result;
	}

	public void registerOutParameter(int index, int sqlType) throws SQLException
	{
		// checkParameter runs before the 1-based index is turned into slot index - 1.
		checkParameter(index);
		// Replaces any earlier registration at this slot, so registering twice keeps only the
		// later type.
		params.untyped[index - 1] = new BaseParameter(sqlType, null);
	}

	public void registerOutParameter(int index, int sqlType, int scale) throws SQLException
	{
		// The scale is ignored; only the SQL type is recorded.
		registerOutParameter(index, sqlType);
	}

	public void registerOutParameter(int index, int sqlType, String typeName) throws SQLException
	{
		// The type name is ignored; only the SQL type is recorded.
		registerOutParameter(index, sqlType);
	}

	// The value the result row handed to OUT parameter index.
	private BaseValue out(int index) throws SQLException
	{
		checkParameter(index);
		// An index never registered raises 6006 with the index as its message argument.
		if (params.untyped[index - 1] == null)
			throw exceptions.createExceptionWithArgs(6006, new String[] { Integer.toString(index) });
		BaseValue v = params.untyped[index - 1].getOutValue();
		// A registered slot whose getOutValue yields null raises 6008 with SQLState 24000.
		if (v == null)
			throw exceptions.createException(6008, "24000");
		// wasNull is updated before conversion, so it changes even when the getter then throws.
		wasNull = v.isNull();
		return v;
	}

	public boolean wasNull() throws SQLException
	{
		return wasNull;
	}

	/**
	 * -1 asks for the whole string, untruncated.
	 */
	public String getString(int index) throws SQLException { return out(index).getString(-1, exceptions); }

	/**
	 * By BaseValue's getters, a NULL reads as false here and as 0 in the numeric getters below;
	 * wasNull tells it apart.
	 */
	public boolean getBoolean(int index) throws SQLException { return out(index).getBoolean(exceptions); }

	public byte getByte(int index) throws SQLException { return out(index).getByte(exceptions); }

	public short getShort(int index) throws SQLException { return out(index).getShort(exceptions); }

	/**
	 * Values outside the int range raise 6104 rather than wrapping, through BaseValue's range
	 * check.
	 */
	public int getInt(int index) throws SQLException { return out(index).getInt(exceptions); }

	public long getLong(int index) throws SQLException { return out(index).getLong(exceptions); }

	/**
	 * Float and double go through BaseValue's BigDecimal, so a text value such as 1.5 converts and
	 * a malformed one raises 6024.
	 */
	public float getFloat(int index) throws SQLException { return out(index).getFloat(exceptions); }

	public double getDouble(int index) throws SQLException { return out(index).getDouble(exceptions); }

	/**
	 * NULL gives null here, unlike the primitive getters.
	 */
	public BigDecimal getBigDecimal(int index) throws SQLException { return out(index).getBigDecimal(exceptions); }

	/**
	 * -1 means the bytes are not truncated.
	 */
	public byte[] getBytes(int index) throws SQLException { return out(index).getBytes(-1, exceptions); }

	public Date getDate(int index) throws SQLException { return out(index).getDate(-1, exceptions); }

	public Time getTime(int index) throws SQLException { return out(index).getTime(-1, exceptions); }

	public Timestamp getTimestamp(int index) throws SQLException { return out(index).getTimestamp(-1, exceptions); }

	// The Java object of the type the OUT parameter was registered with.
	public Object getObject(int index) throws SQLException
	{
		// out has already checked that the slot is registered; the registered type picks the
		// conversion, so Types.INTEGER gives an Integer and an unlisted type such as Types.OTHER
		// gives a String.
		return out(index).getObject(params.untyped[index - 1].sqlType, exceptions);
	}

	// ------------------------------ Not supported ------------------------------
	public boolean getBoolean(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * These and every other parameter-name method throw SQLFeatureNotSupportedException with
	 * SQLState 0A000 and error 6000; only index-based access reaches the OUT values.
	 */
	public byte getByte(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	public short getShort(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	public int getInt(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	public long getLong(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	public float getFloat(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	public double getDouble(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	public byte[] getBytes(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	public void setBoolean(String parameterName, boolean x) throws SQLException { throw exceptions.notSupported(); }

	public void setByte(String parameterName, byte x) throws SQLException { throw exceptions.notSupported(); }

	public void setShort(String parameterName, short x) throws SQLException { throw exceptions.notSupported(); }

	public void setInt(String parameterName, int x) throws SQLException { throw exceptions.notSupported(); }

	public void setLong(String parameterName, long x) throws SQLException { throw exceptions.notSupported(); }

	public void setFloat(String parameterName, float x) throws SQLException { throw exceptions.notSupported(); }

	public void setDouble(String parameterName, double x) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * getObject with a type map or a target class is refused even by index; only the registered
	 * SQL type drives conversion.
	 */
	public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException { throw exceptions.notSupported(); }

	public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException { throw exceptions.notSupported(); }

	public <T> T getObject(String parameterName, Class<T> type) throws SQLException { throw exceptions.notSupported(); }

	public Object getObject(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * Ref and Array parameters are not read.
	 */
	public Ref getRef(int parameterIndex) throws SQLException { throw exceptions.notSupported(); }

	public Ref getRef(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	public Array getArray(int parameterIndex) throws SQLException { throw exceptions.notSupported(); }

	public Array getArray(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	public void setURL(String parameterName, URL x) throws SQLException { throw exceptions.notSupported(); }

	public Timestamp getTimestamp(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * A Calendar variant throws rather than ignoring the calendar, so callers must use the plain
	 * getTimestamp, getTime or getDate.
	 */
	public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException { throw exceptions.notSupported(); }

	public String getString(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * The scale variant throws; the plain getBigDecimal returns the value at its own scale.
	 */
	public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException { throw exceptions.notSupported(); }

	public BigDecimal getBigDecimal(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	public Time getTime(String parameterName, Calendar cal) throws SQLException { throw exceptions.notSupported(); }

	public Time getTime(int parameterIndex, Calendar cal) throws SQLException { throw exceptions.notSupported(); }

	public Time getTime(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	public void setTime(String parameterName, Time x, Calendar cal) throws SQLException { throw exceptions.notSupported(); }

	public void setTime(String parameterName, Time x) throws SQLException { throw exceptions.notSupported(); }

	public void setDate(String parameterName, Date x) throws SQLException { throw exceptions.notSupported(); }

	public void setDate(String parameterName, Date x, Calendar cal) throws SQLException { throw exceptions.notSupported(); }

	public Date getDate(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	public Date getDate(String parameterName, Calendar cal) throws SQLException { throw exceptions.notSupported(); }

	public Date getDate(int parameterIndex, Calendar cal) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * URL parameters are refused by index and by name.
	 */
	public URL getURL(int parameterIndex) throws SQLException { throw exceptions.notSupported(); }

	public URL getURL(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * Registration by name throws, so OUT parameters must be registered by index for out() to find
	 * them.
	 */
	public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException { throw exceptions.notSupported(); }

	public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException { throw exceptions.notSupported(); }

	public void registerOutParameter(String parameterName, int sqlType) throws SQLException { throw exceptions.notSupported(); }

	public Blob getBlob(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * LOB getters throw by index as well as by name.
	 */
	public Blob getBlob(int parameterIndex) throws SQLException { throw exceptions.notSupported(); }

	public Clob getClob(int parameterIndex) throws SQLException { throw exceptions.notSupported(); }

	public Clob getClob(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	public void setNull(String parameterName, int sqlType, String typeName) throws SQLException { throw exceptions.notSupported(); }

	public void setNull(String parameterName, int sqlType) throws SQLException { throw exceptions.notSupported(); }

	public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException { throw exceptions.notSupported(); }

	public void setString(String parameterName, String x) throws SQLException { throw exceptions.notSupported(); }

	public void setBytes(String parameterName, byte[] x) throws SQLException { throw exceptions.notSupported(); }

	public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException { throw exceptions.notSupported(); }

	public void setTimestamp(String parameterName, Timestamp x) throws SQLException { throw exceptions.notSupported(); }

	public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException { throw exceptions.notSupported(); }

	public void setAsciiStream(String parameterName, InputStream x) throws SQLException { throw exceptions.notSupported(); }

	public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException { throw exceptions.notSupported(); }

	public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException { throw exceptions.notSupported(); }

	public void setBinaryStream(String parameterName, InputStream x) throws SQLException { throw exceptions.notSupported(); }

	public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException { throw exceptions.notSupported(); }

	public void setObject(String parameterName, Object x) throws SQLException { throw exceptions.notSupported(); }

	public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException { throw exceptions.notSupported(); }

	public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException { throw exceptions.notSupported(); }

	public void setCharacterStream(String parameterName, Reader reader) throws SQLException { throw exceptions.notSupported(); }

	public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException { throw exceptions.notSupported(); }

	public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * RowId, NClob and SQLXML access is refused by index and by name.
	 */
	public RowId getRowId(int parameterIndex) throws SQLException { throw exceptions.notSupported(); }

	public RowId getRowId(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	public void setRowId(String parameterName, RowId x) throws SQLException { throw exceptions.notSupported(); }

	public void setNString(String parameterName, String x) throws SQLException { throw exceptions.notSupported(); }

	public void setNCharacterStream(String parameterName, Reader reader) throws SQLException { throw exceptions.notSupported(); }

	public void setNCharacterStream(String parameterName, Reader reader, long length) throws SQLException { throw exceptions.notSupported(); }

	public void setNClob(String parameterName, Reader reader) throws SQLException { throw exceptions.notSupported(); }

	public void setNClob(String parameterName, NClob x) throws SQLException { throw exceptions.notSupported(); }

	public void setNClob(String parameterName, Reader reader, long length) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * Clob setters by name throw, like every name-based setter here.
	 */
	public void setClob(String parameterName, Reader reader) throws SQLException { throw exceptions.notSupported(); }

	public void setClob(String parameterName, Reader reader, long length) throws SQLException { throw exceptions.notSupported(); }

	public void setClob(String parameterName, Clob x) throws SQLException { throw exceptions.notSupported(); }

	public void setBlob(String parameterName, InputStream x) throws SQLException { throw exceptions.notSupported(); }

	public void setBlob(String parameterName, InputStream x, long length) throws SQLException { throw exceptions.notSupported(); }

	public void setBlob(String parameterName, Blob x) throws SQLException { throw exceptions.notSupported(); }

	public NClob getNClob(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	public NClob getNClob(int parameterIndex) throws SQLException { throw exceptions.notSupported(); }

	public void setSQLXML(String parameterName, SQLXML x) throws SQLException { throw exceptions.notSupported(); }

	public SQLXML getSQLXML(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	public SQLXML getSQLXML(int parameterIndex) throws SQLException { throw exceptions.notSupported(); }

	public String getNString(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * National-character getters throw; getString by index serves the same text.
	 */
	public String getNString(int parameterIndex) throws SQLException { throw exceptions.notSupported(); }

	public Reader getNCharacterStream(int parameterIndex) throws SQLException { throw exceptions.notSupported(); }

	public Reader getNCharacterStream(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	public Reader getCharacterStream(String parameterName) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * Character streams are refused by index as well as by name.
	 */
	public Reader getCharacterStream(int parameterIndex) throws SQLException { throw exceptions.notSupported(); }

}
