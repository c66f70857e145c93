/*
 * A read-only ResultSet over a BaseCursor that also answers ResultSetMetaData from the column
 * descriptors read once in init. Moving keeps a 1-based row counter beside the cursor. next works
 * for any type, while absolute and the moves built on it need a scrollable type and clamp their
 * target between 0 and one past the last row. Each getter goes through value, which checks the
 * index and that a row is current, records wasNull, and leaves conversion to the BaseValue. Label
 * getters resolve the name with findColumn first.
 */
package com.obvivio.jdbc.postgresqlbase;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;

/**
 * The driver's ResultSet, over the rows of a BaseCursor. The same object serves as its
 * ResultSetMetaData, from the cursor's column descriptions: the driver has no other class for it.
 */
public class ResultSetHandler implements ResultSet, ResultSetMetaData
{
	/**
	 * Returned by getStatement, with no open check.
	 */
	private Statement statement;
	private BaseCursor cursor;
	/**
	 * Read from the cursor once; metadata reads it at index - 1, while value passes the 1-based
	 * index to the cursor itself.
	 */
	private BaseColumnDescriptor[] columns;
	private ExceptionFactory exceptions;
	/**
	 * The type given by the statement; TYPE_FORWARD_ONLY makes checkScrollable fail.
	 */
	private int type;
	// The current row: 0 before the first, -1 after the last of a forward result.
	private int row;
	/**
	 * Overwritten by every call to value, so it reflects the last getter.
	 */
	private boolean wasNull;
	private boolean closed;

	/**
	 * The fields stay unset until init runs.
	 */
	public ResultSetHandler()
	{
	}

	public ResultSetHandler(ResultSetInputs inputs)
	{
		init(inputs);
	}

	public void init(ResultSetInputs inputs)
	{
		statement = inputs.statement;
		cursor = inputs.cursor;
		// The cursor must already describe its columns when this runs.
		columns = cursor.getColumns();
		exceptions = inputs.exceptions;
		type = inputs.type;
	}

	private void checkOpen() throws SQLException
	{
		// Every getter, mover and metadata method fails with 6004 after close.
		if (closed)
			throw exceptions.createException(6004, "HY010");
	}

	private void checkColumn(int index) throws SQLException
	{
		checkOpen();
		// Indexes start at 1. With 3 columns, 1 to 3 pass while 0 and 4 fail with 6005.
		if (index < 1 || index > columns.length)
			throw exceptions.createExceptionWithArgs(6005, new String[] { Integer.toString(index) });
	}

	// The value of column index in the current row.
	private BaseValue value(int index) throws SQLException
	{
		checkColumn(index);
		// getRow is 0 before the first row, past the last row, and after the end of a forward
		// result, so none of these has a current row.
		if (getRow() == 0)
			throw exceptions.createException(6008, "24000");
		BaseValue v = cursor.getValue(index);
		// Taken from the value just read, before any conversion.
		wasNull = v.isNull();
		return v;
	}

	private void checkScrollable() throws SQLException
	{
		checkOpen();
		// next and the state tests stay usable on a forward-only result.
		if (type == TYPE_FORWARD_ONLY)
			throw exceptions.createException(6012, "24000");
	}

	// ------------------------------ Moving ------------------------------

	public boolean next() throws SQLException
	{
		checkOpen();
		// -1 means a forward result whose size is unknown has already passed its end, so the
		// cursor is not asked again.
		if (row < 0)
			return false;
		if (cursor.next())
		{
			row++;
			return true;
		}
		// A known size puts row just past the last row; an unknown (negative) size uses -1. With 3
		// rows, the fourth next sets row to 4.
		row = cursor.size() >= 0 ? cursor.size() + 1 : -1;
		return false;
	}

	public boolean absolute(int target) throws SQLException
	{
		checkScrollable();
		// A negative target counts back from the end. With 5 rows, -1 gives 5, -2 gives 4, and -6
		// gives 0, before the first row.
		if (target < 0)
			target = cursor.size() + 1 + target;
		// Clamped to between 0 and size + 1. With 5 rows, 7 becomes 6, after the last row. The
		// cursor's answer for the clamped row is returned.
		row = Math.max(0, Math.min(target, cursor.size() + 1));
		return cursor.absolute(row);
	}

	public boolean relative(int rows) throws SQLException
	{
		checkScrollable();
		// A target below 0 is raised to 0, so from row 2 relative(-5) moves before the first row
		// instead of counting from the end.
		return absolute(Math.max(0, row + rows));
	}

	public boolean previous() throws SQLException
	{
		// From row 1 or from before the first row, this ends at row 0 and reports the cursor's
		// answer for row 0.
		return relative(-1);
	}

	public boolean first() throws SQLException
	{
		// With no rows, 1 is clamped to size + 1, which is 1, so the position ends after the last
		// row.
		return absolute(1);
	}

	public boolean last() throws SQLException
	{
		// Resolves to size, the last row; with no rows it clamps to 0.
		return absolute(-1);
	}

	public void beforeFirst() throws SQLException
	{
		absolute(0);
	}

	public void afterLast() throws SQLException
	{
		// Checked here because cursor.size() is read before absolute runs its own check.
		checkScrollable();
		absolute(cursor.size() + 1);
	}

	public int getRow() throws SQLException
	{
		checkOpen();
		// Rows before the first row, after the end of a forward result, or past a known size
		// report 0. For example, size 3 and row 4 gives 0. With an unknown size, any row of 1 or
		// more is returned as it is.
		return (row < 1 || (cursor.size() >= 0 && row > cursor.size())) ? 0 : row;
	}

	public boolean isBeforeFirst() throws SQLException
	{
		checkOpen();
		// Always false for an empty result (size 0). With an unknown size, it is true until the
		// first next.
		return row == 0 && cursor.size() != 0;
	}

	public boolean isAfterLast() throws SQLException
	{
		checkOpen();
		// For an empty result this is always false, even at row 1.
		return row < 0 || (cursor.size() > 0 && row > cursor.size());
	}

	public boolean isFirst() throws SQLException
	{
		// There is no scroll check, so this also works on forward-only results.
		return getRow() == 1;
	}

	public boolean isLast() throws SQLException
	{
		checkScrollable();
		// Needs a known positive size that equals the current row.
		return row > 0 && row == cursor.size();
	}

	public void close() throws SQLException
	{
		if (!closed)
		{
			// Marked closed before the cursor closes, so a failing cursor close still leaves this
			// closed.
			closed = true;
			cursor.close();
		}
	}

	public boolean isClosed() throws SQLException
	{
		return closed;
	}

	public boolean wasNull() throws SQLException
	{
		// Gives the flag left by the last getter, even from an earlier row.
		checkOpen();
		return wasNull;
	}

	public int findColumn(String label) throws SQLException
	{
		checkOpen();
		// The match ignores case and the first column wins. With columns "id" and "ID", "Id" gives
		// 1.
		for (int i = 0; i < columns.length; i++)
			if (columns[i].columnName.equalsIgnoreCase(label))
				return i + 1;
		throw exceptions.createExceptionWithArgs(6007, new String[] { label });
	}

	// ------------------------------ Getters ------------------------------

	public String getString(int index) throws SQLException
	{
		// Each getter below converts through the BaseValue method for its type and passes
		// exceptions for conversion failures.
		return value(index).getString(-1, exceptions);
	}

	public boolean getBoolean(int index) throws SQLException
	{
		return value(index).getBoolean(exceptions);
	}

	public byte getByte(int index) throws SQLException
	{
		return value(index).getByte(exceptions);
	}

	public short getShort(int index) throws SQLException
	{
		return value(index).getShort(exceptions);
	}

	public int getInt(int index) throws SQLException
	{
		return value(index).getInt(exceptions);
	}

	public long getLong(int index) throws SQLException
	{
		return value(index).getLong(exceptions);
	}

	public float getFloat(int index) throws SQLException
	{
		return value(index).getFloat(exceptions);
	}

	public double getDouble(int index) throws SQLException
	{
		return value(index).getDouble(exceptions);
	}

	public BigDecimal getBigDecimal(int index) throws SQLException
	{
		return value(index).getBigDecimal(exceptions);
	}

	public BigDecimal getBigDecimal(int index, int scale) throws SQLException
	{
		BigDecimal d = getBigDecimal(index);
		// Rounds half up, so 2.345 at scale 2 gives 2.35 and 2.344 gives 2.34; a null value stays
		// null.
		return d == null ? null : d.setScale(scale, java.math.RoundingMode.HALF_UP);
	}

	public byte[] getBytes(int index) throws SQLException
	{
		return value(index).getBytes(-1, exceptions);
	}

	public Date getDate(int index) throws SQLException
	{
		return value(index).getDate(-1, exceptions);
	}

	public Time getTime(int index) throws SQLException
	{
		return value(index).getTime(-1, exceptions);
	}

	public Timestamp getTimestamp(int index) throws SQLException
	{
		return value(index).getTimestamp(-1, exceptions);
	}

	public InputStream getAsciiStream(int index) throws SQLException
	{
		return value(index).getAsciiStream(-1, null, exceptions, false);
	}

	public InputStream getBinaryStream(int index) throws SQLException
	{
		BaseValue v = value(index);
		return v.getBinaryStream(-1, null, exceptions, false);
	}

	public Reader getCharacterStream(int index) throws SQLException
	{
		return value(index).getCharacterStream(-1, null, exceptions, false);
	}

	public Clob getClob(int index) throws SQLException
	{
		return value(index).getClob(null, exceptions);
	}

	// The Java object of the column's JDBC type.
	public Object getObject(int index) throws SQLException
	{
		// The Java class is chosen by the column's JDBC type from its descriptor, not by the
		// stored value.
		return value(index).getObject(columns[index - 1].sqlType, exceptions);
	}

	/**
	 * Each label form resolves the name first, so an unknown name fails with 6007 before the row
	 * is checked.
	 */
	public String getString(String label) throws SQLException { return getString(findColumn(label)); }

	public boolean getBoolean(String label) throws SQLException { return getBoolean(findColumn(label)); }

	public byte getByte(String label) throws SQLException { return getByte(findColumn(label)); }

	public short getShort(String label) throws SQLException { return getShort(findColumn(label)); }

	public int getInt(String label) throws SQLException { return getInt(findColumn(label)); }

	public long getLong(String label) throws SQLException { return getLong(findColumn(label)); }

	public float getFloat(String label) throws SQLException { return getFloat(findColumn(label)); }

	public double getDouble(String label) throws SQLException { return getDouble(findColumn(label)); }

	public BigDecimal getBigDecimal(String label) throws SQLException { return getBigDecimal(findColumn(label)); }

	public BigDecimal getBigDecimal(String label, int scale) throws SQLException { return getBigDecimal(findColumn(label), scale); }

	public byte[] getBytes(String label) throws SQLException { return getBytes(findColumn(label)); }

	public Date getDate(String label) throws SQLException { return getDate(findColumn(label)); }

	public Time getTime(String label) throws SQLException { return getTime(findColumn(label)); }

	public Timestamp getTimestamp(String label) throws SQLException { return getTimestamp(findColumn(label)); }

	public InputStream getAsciiStream(String label) throws SQLException { return getAsciiStream(findColumn(label)); }

	public InputStream getBinaryStream(String label) throws SQLException { return getBinaryStream(findColumn(label)); }

	public Reader getCharacterStream(String label) throws SQLException { return getCharacterStream(findColumn(label)); }

	public Clob getClob(String label) throws SQLException { return getClob(findColumn(label)); }

	public Object getObject(String label) throws SQLException { return getObject(findColumn(label)); }

	// ------------------------------ Properties ------------------------------

	public ResultSetMetaData getMetaData() throws SQLException
	{
		// The metadata is this same object, so after close its methods fail through checkOpen.
		checkOpen();
		return this;
	}

	public Statement getStatement() throws SQLException
	{
		return statement;
	}

	public int getType() throws SQLException
	{
		// The type the statement asked for; only the cursor's behaviour backs scrolling.
		return type;
	}

	public int getConcurrency() throws SQLException
	{
		// Always read-only, which matches the update methods below that all throw.
		return CONCUR_READ_ONLY;
	}

	public int getFetchDirection() throws SQLException
	{
		// Fetch direction and size are fixed; both setters ignore their arguments.
		return FETCH_FORWARD;
	}

	public void setFetchDirection(int direction) throws SQLException
	{
	}

	public int getFetchSize() throws SQLException
	{
		return 0;
	}

	public void setFetchSize(int rows) throws SQLException
	{
	}

	public int getHoldability() throws SQLException
	{
		return HOLD_CURSORS_OVER_COMMIT;
	}

	public SQLWarning getWarnings() throws SQLException
	{
		// Always null; warnings build up on the statement instead.
		return null;
	}

	public void clearWarnings() throws SQLException
	{
	}

	public String getCursorName() throws SQLException
	{
		throw exceptions.notSupported();
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		// Because this class implements both interfaces, unwrap(ResultSetMetaData.class) returns
		// this object.
		if (iface.isInstance(this))
			return iface.cast(this);
		throw exceptions.notSupported();
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return iface.isInstance(this);
	}

	// ------------------------------ ResultSetMetaData ------------------------------

	private BaseColumnDescriptor column(int index) throws SQLException
	{
		// Checks the 1-based index, then reads the 0-based array slot.
		checkColumn(index);
		return columns[index - 1];
	}

	public int getColumnCount() throws SQLException
	{
		checkOpen();
		return columns.length;
	}

	/**
	 * The label and the name both come from columnName.
	 */
	public String getColumnLabel(int index) throws SQLException { return column(index).columnName; }

	public String getColumnName(int index) throws SQLException { return column(index).columnName; }

	public int getColumnType(int index) throws SQLException { return column(index).sqlType; }

	public String getColumnTypeName(int index) throws SQLException { return column(index).typeName; }

	public int getPrecision(int index) throws SQLException { return column(index).precision; }

	public int getScale(int index) throws SQLException { return column(index).scale; }

	public int getColumnDisplaySize(int index) throws SQLException { return column(index).displaySize; }

	/**
	 * A null table, schema or catalog name comes back as an empty string.
	 */
	public String getTableName(int index) throws SQLException { return column(index).tableName == null ? "" : column(index).tableName; }

	public String getSchemaName(int index) throws SQLException { return column(index).schemaName == null ? "" : column(index).schemaName; }

	public String getCatalogName(int index) throws SQLException { return column(index).catalogName == null ? "" : column(index).catalogName; }

	/**
	 * Case sensitivity is decided by BaseValue from the column's JDBC type.
	 */
	public boolean isCaseSensitive(int index) throws SQLException { return BaseValue.isCaseSensitive(column(index).sqlType); }

	/**
	 * column(index) is called only to check the index, so isAutoIncrement(0) throws 6005 instead
	 * of returning false.
	 */
	public boolean isAutoIncrement(int index) throws SQLException { column(index); return false; }

	public boolean isSearchable(int index) throws SQLException { column(index); return true; }

	public boolean isCurrency(int index) throws SQLException { column(index); return false; }

	/**
	 * Nullability is always reported as unknown.
	 */
	public int isNullable(int index) throws SQLException { column(index); return columnNullableUnknown; }

	public boolean isSigned(int index) throws SQLException
	{
		int t = column(index).sqlType;
		// Only these six types count as signed; any other type, such as VARCHAR, reports false.
		return t == Types.SMALLINT || t == Types.INTEGER || t == Types.BIGINT || t == Types.NUMERIC || t == Types.REAL || t == Types.DOUBLE;
	}

	/**
	 * Every column is read-only and never writable.
	 */
	public boolean isReadOnly(int index) throws SQLException { column(index); return true; }

	public boolean isWritable(int index) throws SQLException { column(index); return false; }

	public boolean isDefinitelyWritable(int index) throws SQLException { column(index); return false; }

	/**
	 * The column class name is not supported.
	 */
	public String getColumnClassName(int index) throws SQLException { throw exceptions.notSupported(); }

	// ------------------------------ Not supported ------------------------------

	public InputStream getUnicodeStream(int index) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * Every method from here to the end throws the driver's not-supported exception, in both the
	 * index and label forms.
	 */
	public InputStream getUnicodeStream(String label) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * Type-map and class-target forms of getObject throw; the plain getObject works.
	 */
	public Object getObject(int index, Map<String, Class<?>> map) throws SQLException { throw exceptions.notSupported(); }

	public Object getObject(String label, Map<String, Class<?>> map) throws SQLException { throw exceptions.notSupported(); }

	public <T> T getObject(int index, Class<T> type) throws SQLException { throw exceptions.notSupported(); }

	public <T> T getObject(String label, Class<T> type) throws SQLException { throw exceptions.notSupported(); }

	public Ref getRef(int index) throws SQLException { throw exceptions.notSupported(); }

	public Ref getRef(String label) throws SQLException { throw exceptions.notSupported(); }

	public Blob getBlob(int index) throws SQLException { throw exceptions.notSupported(); }

	public Blob getBlob(String label) throws SQLException { throw exceptions.notSupported(); }

	public Array getArray(int index) throws SQLException { throw exceptions.notSupported(); }

	public Array getArray(String label) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * The Calendar forms throw, while getDate, getTime and getTimestamp without a Calendar work.
	 */
	public Date getDate(int index, Calendar cal) throws SQLException { throw exceptions.notSupported(); }

	public Date getDate(String label, Calendar cal) throws SQLException { throw exceptions.notSupported(); }

	public Time getTime(int index, Calendar cal) throws SQLException { throw exceptions.notSupported(); }

	public Time getTime(String label, Calendar cal) throws SQLException { throw exceptions.notSupported(); }

	public Timestamp getTimestamp(int index, Calendar cal) throws SQLException { throw exceptions.notSupported(); }

	public Timestamp getTimestamp(String label, Calendar cal) throws SQLException { throw exceptions.notSupported(); }

	public URL getURL(int index) throws SQLException { throw exceptions.notSupported(); }

	public URL getURL(String label) throws SQLException { throw exceptions.notSupported(); }

	public RowId getRowId(int index) throws SQLException { throw exceptions.notSupported(); }

	public RowId getRowId(String label) throws SQLException { throw exceptions.notSupported(); }

	public NClob getNClob(int index) throws SQLException { throw exceptions.notSupported(); }

	public NClob getNClob(String label) throws SQLException { throw exceptions.notSupported(); }

	public SQLXML getSQLXML(int index) throws SQLException { throw exceptions.notSupported(); }

	public SQLXML getSQLXML(String label) throws SQLException { throw exceptions.notSupported(); }

	public String getNString(int index) throws SQLException { throw exceptions.notSupported(); }

	public String getNString(String label) throws SQLException { throw exceptions.notSupported(); }

	public Reader getNCharacterStream(int index) throws SQLException { throw exceptions.notSupported(); }

	public Reader getNCharacterStream(String label) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * Row change tests and row edits throw, in line with CONCUR_READ_ONLY from getConcurrency.
	 */
	public boolean rowUpdated() throws SQLException { throw exceptions.notSupported(); }

	public boolean rowInserted() throws SQLException { throw exceptions.notSupported(); }

	public boolean rowDeleted() throws SQLException { throw exceptions.notSupported(); }

	public void insertRow() throws SQLException { throw exceptions.notSupported(); }

	public void updateRow() throws SQLException { throw exceptions.notSupported(); }

	public void deleteRow() throws SQLException { throw exceptions.notSupported(); }

	public void refreshRow() throws SQLException { throw exceptions.notSupported(); }

	public void cancelRowUpdates() throws SQLException { throw exceptions.notSupported(); }

	public void moveToInsertRow() throws SQLException { throw exceptions.notSupported(); }

	public void moveToCurrentRow() throws SQLException { throw exceptions.notSupported(); }

	/**
	 * Every update method throws before looking at its column, so even an out-of-range index
	 * reports not supported.
	 */
	public void updateNull(int index) throws SQLException { throw exceptions.notSupported(); }

	public void updateNull(String label) throws SQLException { throw exceptions.notSupported(); }

	public void updateBoolean(int index, boolean x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateBoolean(String label, boolean x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateByte(int index, byte x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateByte(String label, byte x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateShort(int index, short x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateShort(String label, short x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateInt(int index, int x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateInt(String label, int x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateLong(int index, long x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateLong(String label, long x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateFloat(int index, float x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateFloat(String label, float x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateDouble(int index, double x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateDouble(String label, double x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateBigDecimal(int index, BigDecimal x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateBigDecimal(String label, BigDecimal x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateString(int index, String x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateString(String label, String x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateBytes(int index, byte[] x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateBytes(String label, byte[] x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateDate(int index, Date x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateDate(String label, Date x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateTime(int index, Time x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateTime(String label, Time x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateTimestamp(int index, Timestamp x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateTimestamp(String label, Timestamp x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateAsciiStream(int index, InputStream x0, int x1) throws SQLException { throw exceptions.notSupported(); }

	public void updateAsciiStream(String label, InputStream x0, int x1) throws SQLException { throw exceptions.notSupported(); }

	public void updateBinaryStream(int index, InputStream x0, int x1) throws SQLException { throw exceptions.notSupported(); }

	public void updateBinaryStream(String label, InputStream x0, int x1) throws SQLException { throw exceptions.notSupported(); }

	public void updateCharacterStream(int index, Reader x0, int x1) throws SQLException { throw exceptions.notSupported(); }

	public void updateCharacterStream(String label, Reader x0, int x1) throws SQLException { throw exceptions.notSupported(); }

	public void updateObject(int index, Object x0, int x1) throws SQLException { throw exceptions.notSupported(); }

	public void updateObject(String label, Object x0, int x1) throws SQLException { throw exceptions.notSupported(); }

	public void updateObject(int index, Object x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateObject(String label, Object x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateRef(int index, Ref x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateRef(String label, Ref x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateBlob(int index, Blob x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateBlob(String label, Blob x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateClob(int index, Clob x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateClob(String label, Clob x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateArray(int index, Array x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateArray(String label, Array x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateRowId(int index, RowId x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateRowId(String label, RowId x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateNString(int index, String x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateNString(String label, String x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateNClob(int index, NClob x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateNClob(String label, NClob x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateSQLXML(int index, SQLXML x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateSQLXML(String label, SQLXML x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateNCharacterStream(int index, Reader x0, long x1) throws SQLException { throw exceptions.notSupported(); }

	public void updateNCharacterStream(String label, Reader x0, long x1) throws SQLException { throw exceptions.notSupported(); }

	public void updateAsciiStream(int index, InputStream x0, long x1) throws SQLException { throw exceptions.notSupported(); }

	public void updateAsciiStream(String label, InputStream x0, long x1) throws SQLException { throw exceptions.notSupported(); }

	public void updateBinaryStream(int index, InputStream x0, long x1) throws SQLException { throw exceptions.notSupported(); }

	public void updateBinaryStream(String label, InputStream x0, long x1) throws SQLException { throw exceptions.notSupported(); }

	public void updateCharacterStream(int index, Reader x0, long x1) throws SQLException { throw exceptions.notSupported(); }

	public void updateCharacterStream(String label, Reader x0, long x1) throws SQLException { throw exceptions.notSupported(); }

	public void updateBlob(int index, InputStream x0, long x1) throws SQLException { throw exceptions.notSupported(); }

	public void updateBlob(String label, InputStream x0, long x1) throws SQLException { throw exceptions.notSupported(); }

	public void updateClob(int index, Reader x0, long x1) throws SQLException { throw exceptions.notSupported(); }

	public void updateClob(String label, Reader x0, long x1) throws SQLException { throw exceptions.notSupported(); }

	public void updateNClob(int index, Reader x0, long x1) throws SQLException { throw exceptions.notSupported(); }

	public void updateNClob(String label, Reader x0, long x1) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * The no-length stream update forms throw like the length forms above.
	 */
	public void updateNCharacterStream(int index, Reader x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateNCharacterStream(String label, Reader x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateAsciiStream(int index, InputStream x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateAsciiStream(String label, InputStream x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateBinaryStream(int index, InputStream x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateBinaryStream(String label, InputStream x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateCharacterStream(int index, Reader x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateCharacterStream(String label, Reader x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateBlob(int index, InputStream x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateBlob(String label, InputStream x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateClob(int index, Reader x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateClob(String label, Reader x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateNClob(int index, Reader x0) throws SQLException { throw exceptions.notSupported(); }

	public void updateNClob(String label, Reader x0) throws SQLException { throw exceptions.notSupported(); }
}
