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
	private boolean wasNull;

	public ImplCallableStatement()
	{
	}

	public ImplCallableStatement(BaseConnection connection, String sql, int fetchSize, int resultSetType, boolean isForwardOnly, ColumnOrder order, String[] cancelStatements) throws SQLException
	{
		init(connection, sql, fetchSize, resultSetType, isForwardOnly, order, cancelStatements);
	}

	public void init(BaseConnection connection, String sql, int fetchSize, int resultSetType, boolean isForwardOnly, ColumnOrder order, String[] cancelStatements) throws SQLException
	{
		init(connection, sql, resultSetType, ResultSet.CONCUR_READ_ONLY);
	}

	// Types from the catalog the arguments that have no value yet (the OUT parameters among them).
	@Override
	protected void prepareCall() throws SQLException
	{
		if (sqlInfo.getKind() != 3)
			return;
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
		boolean result = super.runPrepared();
		if (result && cursor.next())
		{
			int column = 1;
			for (BaseParameter p : params.untyped)
				if (p != null)
					p.setDescriptor(cursor.getValue(column++));
		}
		return result;
	}

	public void registerOutParameter(int index, int sqlType) throws SQLException
	{
		checkParameter(index);
		params.untyped[index - 1] = new BaseParameter(sqlType, null);
	}

	public void registerOutParameter(int index, int sqlType, int scale) throws SQLException
	{
		registerOutParameter(index, sqlType);
	}

	public void registerOutParameter(int index, int sqlType, String typeName) throws SQLException
	{
		registerOutParameter(index, sqlType);
	}

	// The value the result row handed to OUT parameter index.
	private BaseValue out(int index) throws SQLException
	{
		checkParameter(index);
		if (params.untyped[index - 1] == null)
			throw exceptions.createExceptionWithArgs(6006, new String[] { Integer.toString(index) });
		BaseValue v = params.untyped[index - 1].getOutValue();
		if (v == null)
			throw exceptions.createException(6008, "24000");
		wasNull = v.isNull();
		return v;
	}

	public boolean wasNull() throws SQLException
	{
		return wasNull;
	}

	public String getString(int index) throws SQLException { return out(index).getString(-1, exceptions); }

	public boolean getBoolean(int index) throws SQLException { return out(index).getBoolean(exceptions); }

	public byte getByte(int index) throws SQLException { return out(index).getByte(exceptions); }

	public short getShort(int index) throws SQLException { return out(index).getShort(exceptions); }

	public int getInt(int index) throws SQLException { return out(index).getInt(exceptions); }

	public long getLong(int index) throws SQLException { return out(index).getLong(exceptions); }

	public float getFloat(int index) throws SQLException { return out(index).getFloat(exceptions); }

	public double getDouble(int index) throws SQLException { return out(index).getDouble(exceptions); }

	public BigDecimal getBigDecimal(int index) throws SQLException { return out(index).getBigDecimal(exceptions); }

	public byte[] getBytes(int index) throws SQLException { return out(index).getBytes(-1, exceptions); }

	public Date getDate(int index) throws SQLException { return out(index).getDate(-1, exceptions); }

	public Time getTime(int index) throws SQLException { return out(index).getTime(-1, exceptions); }

	public Timestamp getTimestamp(int index) throws SQLException { return out(index).getTimestamp(-1, exceptions); }

	// The Java object of the type the OUT parameter was registered with.
	public Object getObject(int index) throws SQLException
	{
		return out(index).getObject(params.untyped[index - 1].sqlType, exceptions);
	}

	// ------------------------------ Not supported ------------------------------
	public boolean getBoolean(String p0) throws SQLException { throw exceptions.notSupported(); }

	public byte getByte(String p0) throws SQLException { throw exceptions.notSupported(); }

	public short getShort(String p0) throws SQLException { throw exceptions.notSupported(); }

	public int getInt(String p0) throws SQLException { throw exceptions.notSupported(); }

	public long getLong(String p0) throws SQLException { throw exceptions.notSupported(); }

	public float getFloat(String p0) throws SQLException { throw exceptions.notSupported(); }

	public double getDouble(String p0) throws SQLException { throw exceptions.notSupported(); }

	public byte[] getBytes(String p0) throws SQLException { throw exceptions.notSupported(); }

	public void setBoolean(String p0, boolean p1) throws SQLException { throw exceptions.notSupported(); }

	public void setByte(String p0, byte p1) throws SQLException { throw exceptions.notSupported(); }

	public void setShort(String p0, short p1) throws SQLException { throw exceptions.notSupported(); }

	public void setInt(String p0, int p1) throws SQLException { throw exceptions.notSupported(); }

	public void setLong(String p0, long p1) throws SQLException { throw exceptions.notSupported(); }

	public void setFloat(String p0, float p1) throws SQLException { throw exceptions.notSupported(); }

	public void setDouble(String p0, double p1) throws SQLException { throw exceptions.notSupported(); }

	public Object getObject(int p0, Map<String, Class<?>> p1) throws SQLException { throw exceptions.notSupported(); }

	public <T> T getObject(int p0, Class<T> p1) throws SQLException { throw exceptions.notSupported(); }

	public <T> T getObject(String p0, Class<T> p1) throws SQLException { throw exceptions.notSupported(); }

	public Object getObject(String p0) throws SQLException { throw exceptions.notSupported(); }

	public Object getObject(String p0, Map<String, Class<?>> p1) throws SQLException { throw exceptions.notSupported(); }

	public Ref getRef(int p0) throws SQLException { throw exceptions.notSupported(); }

	public Ref getRef(String p0) throws SQLException { throw exceptions.notSupported(); }

	public Array getArray(int p0) throws SQLException { throw exceptions.notSupported(); }

	public Array getArray(String p0) throws SQLException { throw exceptions.notSupported(); }

	public void setURL(String p0, URL p1) throws SQLException { throw exceptions.notSupported(); }

	public Timestamp getTimestamp(String p0) throws SQLException { throw exceptions.notSupported(); }

	public Timestamp getTimestamp(String p0, Calendar p1) throws SQLException { throw exceptions.notSupported(); }

	public Timestamp getTimestamp(int p0, Calendar p1) throws SQLException { throw exceptions.notSupported(); }

	public String getString(String p0) throws SQLException { throw exceptions.notSupported(); }

	public BigDecimal getBigDecimal(int p0, int p1) throws SQLException { throw exceptions.notSupported(); }

	public BigDecimal getBigDecimal(String p0) throws SQLException { throw exceptions.notSupported(); }

	public Time getTime(String p0, Calendar p1) throws SQLException { throw exceptions.notSupported(); }

	public Time getTime(int p0, Calendar p1) throws SQLException { throw exceptions.notSupported(); }

	public Time getTime(String p0) throws SQLException { throw exceptions.notSupported(); }

	public void setTime(String p0, Time p1, Calendar p2) throws SQLException { throw exceptions.notSupported(); }

	public void setTime(String p0, Time p1) throws SQLException { throw exceptions.notSupported(); }

	public void setDate(String p0, Date p1) throws SQLException { throw exceptions.notSupported(); }

	public void setDate(String p0, Date p1, Calendar p2) throws SQLException { throw exceptions.notSupported(); }

	public Date getDate(String p0) throws SQLException { throw exceptions.notSupported(); }

	public Date getDate(String p0, Calendar p1) throws SQLException { throw exceptions.notSupported(); }

	public Date getDate(int p0, Calendar p1) throws SQLException { throw exceptions.notSupported(); }

	public URL getURL(int p0) throws SQLException { throw exceptions.notSupported(); }

	public URL getURL(String p0) throws SQLException { throw exceptions.notSupported(); }

	public void registerOutParameter(String p0, int p1, String p2) throws SQLException { throw exceptions.notSupported(); }

	public void registerOutParameter(String p0, int p1, int p2) throws SQLException { throw exceptions.notSupported(); }

	public void registerOutParameter(String p0, int p1) throws SQLException { throw exceptions.notSupported(); }

	public Blob getBlob(String p0) throws SQLException { throw exceptions.notSupported(); }

	public Blob getBlob(int p0) throws SQLException { throw exceptions.notSupported(); }

	public Clob getClob(int p0) throws SQLException { throw exceptions.notSupported(); }

	public Clob getClob(String p0) throws SQLException { throw exceptions.notSupported(); }

	public void setNull(String p0, int p1, String p2) throws SQLException { throw exceptions.notSupported(); }

	public void setNull(String p0, int p1) throws SQLException { throw exceptions.notSupported(); }

	public void setBigDecimal(String p0, BigDecimal p1) throws SQLException { throw exceptions.notSupported(); }

	public void setString(String p0, String p1) throws SQLException { throw exceptions.notSupported(); }

	public void setBytes(String p0, byte[] p1) throws SQLException { throw exceptions.notSupported(); }

	public void setTimestamp(String p0, Timestamp p1, Calendar p2) throws SQLException { throw exceptions.notSupported(); }

	public void setTimestamp(String p0, Timestamp p1) throws SQLException { throw exceptions.notSupported(); }

	public void setAsciiStream(String p0, InputStream p1, long p2) throws SQLException { throw exceptions.notSupported(); }

	public void setAsciiStream(String p0, InputStream p1) throws SQLException { throw exceptions.notSupported(); }

	public void setAsciiStream(String p0, InputStream p1, int p2) throws SQLException { throw exceptions.notSupported(); }

	public void setBinaryStream(String p0, InputStream p1, int p2) throws SQLException { throw exceptions.notSupported(); }

	public void setBinaryStream(String p0, InputStream p1) throws SQLException { throw exceptions.notSupported(); }

	public void setBinaryStream(String p0, InputStream p1, long p2) throws SQLException { throw exceptions.notSupported(); }

	public void setObject(String p0, Object p1) throws SQLException { throw exceptions.notSupported(); }

	public void setObject(String p0, Object p1, int p2) throws SQLException { throw exceptions.notSupported(); }

	public void setObject(String p0, Object p1, int p2, int p3) throws SQLException { throw exceptions.notSupported(); }

	public void setCharacterStream(String p0, Reader p1) throws SQLException { throw exceptions.notSupported(); }

	public void setCharacterStream(String p0, Reader p1, long p2) throws SQLException { throw exceptions.notSupported(); }

	public void setCharacterStream(String p0, Reader p1, int p2) throws SQLException { throw exceptions.notSupported(); }

	public RowId getRowId(int p0) throws SQLException { throw exceptions.notSupported(); }

	public RowId getRowId(String p0) throws SQLException { throw exceptions.notSupported(); }

	public void setRowId(String p0, RowId p1) throws SQLException { throw exceptions.notSupported(); }

	public void setNString(String p0, String p1) throws SQLException { throw exceptions.notSupported(); }

	public void setNCharacterStream(String p0, Reader p1) throws SQLException { throw exceptions.notSupported(); }

	public void setNCharacterStream(String p0, Reader p1, long p2) throws SQLException { throw exceptions.notSupported(); }

	public void setNClob(String p0, Reader p1) throws SQLException { throw exceptions.notSupported(); }

	public void setNClob(String p0, NClob p1) throws SQLException { throw exceptions.notSupported(); }

	public void setNClob(String p0, Reader p1, long p2) throws SQLException { throw exceptions.notSupported(); }

	public void setClob(String p0, Reader p1) throws SQLException { throw exceptions.notSupported(); }

	public void setClob(String p0, Reader p1, long p2) throws SQLException { throw exceptions.notSupported(); }

	public void setClob(String p0, Clob p1) throws SQLException { throw exceptions.notSupported(); }

	public void setBlob(String p0, InputStream p1) throws SQLException { throw exceptions.notSupported(); }

	public void setBlob(String p0, InputStream p1, long p2) throws SQLException { throw exceptions.notSupported(); }

	public void setBlob(String p0, Blob p1) throws SQLException { throw exceptions.notSupported(); }

	public NClob getNClob(String p0) throws SQLException { throw exceptions.notSupported(); }

	public NClob getNClob(int p0) throws SQLException { throw exceptions.notSupported(); }

	public void setSQLXML(String p0, SQLXML p1) throws SQLException { throw exceptions.notSupported(); }

	public SQLXML getSQLXML(String p0) throws SQLException { throw exceptions.notSupported(); }

	public SQLXML getSQLXML(int p0) throws SQLException { throw exceptions.notSupported(); }

	public String getNString(String p0) throws SQLException { throw exceptions.notSupported(); }

	public String getNString(int p0) throws SQLException { throw exceptions.notSupported(); }

	public Reader getNCharacterStream(int p0) throws SQLException { throw exceptions.notSupported(); }

	public Reader getNCharacterStream(String p0) throws SQLException { throw exceptions.notSupported(); }

	public Reader getCharacterStream(String p0) throws SQLException { throw exceptions.notSupported(); }

	public Reader getCharacterStream(int p0) throws SQLException { throw exceptions.notSupported(); }

}
