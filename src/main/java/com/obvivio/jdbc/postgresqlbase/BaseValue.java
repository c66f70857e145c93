/*
 * Holds one value and converts it to whatever Java type a JDBC getter asks for. A parameter value
 * stores its object through the two-argument constructor, while a subclass supplies a column's
 * object by overriding getValue; the getters read through the private value(), which turns NULL
 * into null. Numeric getters widen the object to BigDecimal in toNumber, and the integral ones
 * also range-check it in toLong. Unparsable content raises error 6024 and an unconvertible type
 * raises 6003, both with SQLState 22018, from the given ExceptionFactory or the default one.
 */
package com.obvivio.jdbc.postgresqlbase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Types;

/**
 * A value: a column's (the subclasses read theirs from the server) or a parameter's (this class
 * holds the Java object set, with the internal type that PreparedQuery.writeParams tests: 1, 3, 4,
 * 5 integral, 6 float, 7 double, 8 BigDecimal, 9 boolean, 10 text, 2 bytes, 11 date, 12 time,
 * 13 timestamp, 14 binary stream). The getters here convert from getValue().
 */
public class BaseValue implements ColumnValue
{
	protected BaseConnection connection;
	protected int dataType;
	/**
	 * Starts true, so a value that was never loaded reads as SQL NULL: object getters give null,
	 * numeric ones 0 and getBoolean false.
	 */
	protected boolean isNull = true;
	protected boolean cached;
	protected Object cachedValue;

	public BaseValue()
	{
	}

	// A parameter value of the given internal type.
	public BaseValue(int dataType, Object value)
	{
		this.dataType = dataType;
		this.cachedValue = value;
		this.cached = true;
		// A null object makes the parameter NULL, so value() returns null without calling
		// getValue.
		this.isNull = (value == null);
	}

	public boolean isNull()
	{
		return isNull;
	}

	public int getDataType()
	{
		return dataType;
	}

	public int getInternalType()
	{
		return dataType;
	}

	public static boolean isCaseSensitive(int sqlType)
	{
		// Only these four character types count; Types.NCHAR or Types.BINARY, for example, give
		// false.
		return sqlType == Types.CHAR || sqlType == Types.VARCHAR || sqlType == Types.LONGVARCHAR || sqlType == Types.CLOB;
	}

	public boolean isLob()
	{
		return false;
	}

	public boolean isUpdatable()
	{
		return false;
	}

	public void setWrapResults(boolean wrapResults)
	{
	}

	public void clear()
	{
		// Back to NULL with the object dropped; getValue in this class then returns null.
		isNull = true;
		cached = false;
		cachedValue = null;
	}

	public void reset(ConversionSettings settings) throws SQLException
	{
		clear();
	}

	public void copyFrom(BaseValue v) throws SQLException
	{
		// Only the null flag comes across and the object is dropped, so copying a non-null
		// parameter leaves isNull false while getValue in this class returns null, and getObject
		// then yields null.
		isNull = v.isNull();
		cached = false;
		cachedValue = null;
	}

	public Object getValue() throws SQLException
	{
		return cachedValue;
	}

	public Object getObject() throws SQLException
	{
		return value();
	}

	private Object value() throws SQLException
	{
		// The gate the getters read through: NULL gives null whatever getValue would return.
		return isNull() ? null : getValue();
	}

	// The Java object of the given JDBC type, for a column or OUT parameter of that type.
	public Object getObject(int sqlType, ExceptionFactory localizer) throws SQLException
	{
		// NULL returns before any conversion, so even integral and boolean types give null here
		// rather than 0 or false.
		if (isNull())
			return null;
		switch (sqlType)
		{
			case Types.BIT: case Types.BOOLEAN: return getBoolean(localizer);
			case Types.SMALLINT: case Types.INTEGER: return getInt(localizer);
			case Types.BIGINT: return getLong(localizer);
			case Types.NUMERIC: case Types.DECIMAL: return getBigDecimal(localizer);
			case Types.REAL: return getFloat(localizer);
			case Types.FLOAT: case Types.DOUBLE: return getDouble(localizer);
			case Types.DATE: return getDate(-1, localizer);
			case Types.TIME: return getTime(-1, localizer);
			case Types.TIMESTAMP: return getTimestamp(-1, localizer);
			case Types.BINARY: case Types.VARBINARY: return getBytes(-1, localizer);
			// Any other type, for example Types.VARCHAR or Types.OTHER, comes back as text.
			default: return getString(-1, localizer);
		}
	}

	public void serialize(ValueSerializer out) throws SQLException
	{
		throw unsupportedConversion(null);
	}

	public void deserialize(ValueDeserializer in) throws SQLException
	{
		throw unsupportedConversion(null);
	}

	protected SQLException unsupportedConversion(ExceptionFactory localizer)
	{
		return ExceptionFactory.orDefault(localizer).createException(6003, "22018");
	}

	private SQLException invalid(ExceptionFactory localizer)
	{
		return ExceptionFactory.orDefault(localizer).createException(6024, "22018");
	}

	// ------------------------------ Getters ------------------------------

	public String getString(int maxLength, ExceptionFactory localizer) throws SQLException
	{
		Object o = value();
		if (o == null)
			return null;
		String s;
		// Bytes become lower-case hex text after a backslash-x prefix: the array {0x0A, 0xFF}
		// gives \x0aff.
		if (o instanceof byte[])
			s = "\\x" + java.util.HexFormat.of().formatHex((byte[]) o);
		else if (o instanceof BigDecimal)
			s = ((BigDecimal) o).toPlainString();
		else if (o instanceof InputStream || o instanceof Reader)
			throw unsupportedConversion(localizer);
		else
			s = o.toString();
		// maxLength cuts the text, so hello with maxLength 3 gives hel; -1 keeps it whole.
		return (maxLength != -1 && s.length() > maxLength) ? s.substring(0, maxLength) : s;
	}

	private BigDecimal toNumber(ExceptionFactory localizer) throws SQLException
	{
		Object o = value();
		try
		{
			if (o instanceof BigDecimal)
				return (BigDecimal) o;
			// Going through toString keeps the digits Java prints: a Double of 0.1 gives exactly
			// 0.1, while a Double NaN fails to parse and raises 6024.
			if (o instanceof Number)
				return new BigDecimal(o.toString());
			if (o instanceof Boolean)
				return ((Boolean) o) ? BigDecimal.ONE : BigDecimal.ZERO;
			if (o instanceof String)
				return new BigDecimal(((String) o).trim());
		}
		catch (NumberFormatException e)
		{
			throw invalid(localizer);
		}
		// Any other type, a null object included, raises 6003; the callers check isNull before
		// reaching here.
		throw unsupportedConversion(localizer);
	}

	// An integral value that must lie in [min, max], or error 6104.
	private long toLong(long min, long max, ExceptionFactory localizer) throws SQLException
	{
		if (isNull())
			return 0;
		BigDecimal d = toNumber(localizer);
		// The range is checked before longValue drops the fraction, so 12.9 through getInt gives
		// 12, while 300 through getByte exceeds 127 and raises 6104 with SQLState 22003.
		if (d.compareTo(BigDecimal.valueOf(min)) < 0 || d.compareTo(BigDecimal.valueOf(max)) > 0)
			throw ExceptionFactory.orDefault(localizer).createException(6104, "22003");
		return d.longValue();
	}

	public byte getByte(ExceptionFactory localizer) throws SQLException
	{
		return (byte) toLong(Byte.MIN_VALUE, Byte.MAX_VALUE, localizer);
	}

	public short getShort(ExceptionFactory localizer) throws SQLException
	{
		return (short) toLong(Short.MIN_VALUE, Short.MAX_VALUE, localizer);
	}

	public int getInt(ExceptionFactory localizer) throws SQLException
	{
		return (int) toLong(Integer.MIN_VALUE, Integer.MAX_VALUE, localizer);
	}

	public long getLong(ExceptionFactory localizer) throws SQLException
	{
		return toLong(Long.MIN_VALUE, Long.MAX_VALUE, localizer);
	}

	public float getFloat(ExceptionFactory localizer) throws SQLException
	{
		// NULL reads as 0; a value beyond the float range becomes infinity through floatValue.
		return isNull() ? 0 : toNumber(localizer).floatValue();
	}

	public double getDouble(ExceptionFactory localizer) throws SQLException
	{
		return isNull() ? 0 : toNumber(localizer).doubleValue();
	}

	public BigDecimal getBigDecimal(ExceptionFactory localizer) throws SQLException
	{
		// Unlike the primitive getters, NULL gives null rather than 0.
		return isNull() ? null : toNumber(localizer);
	}

	public boolean getBoolean(ExceptionFactory localizer) throws SQLException
	{
		Object o = value();
		if (o == null)
			return false;
		if (o instanceof Boolean)
			return (Boolean) o;
		if (o instanceof String)
		{
			String s = ((String) o).trim();
			// Words match in any case, digits only as exactly 1 or 0 after trimming: TRUE and t
			// give true, yes raises 6024.
			if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("t") || s.equals("1"))
				return true;
			if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("f") || s.equals("0"))
				return false;
			throw invalid(localizer);
		}
		// Numbers and other types go through toNumber: 2 gives true, and 0.0 gives false since its
		// signum is 0.
		return toNumber(localizer).signum() != 0;
	}

	public java.sql.Date getDate(int maxLength, ExceptionFactory localizer) throws SQLException
	{
		Object o = value();
		if (o == null || o instanceof java.sql.Date)
			return (java.sql.Date) o;
		// Other java.util.Date objects, Timestamp among them, keep their milliseconds in the new
		// Date.
		if (o instanceof java.util.Date)
			return new java.sql.Date(((java.util.Date) o).getTime());
		try
		{
			// Strings must take the year-month-day form that Date.valueOf reads; anything else
			// raises 6024.
			if (o instanceof String)
				return java.sql.Date.valueOf(((String) o).trim());
		}
		catch (IllegalArgumentException e)
		{
			throw invalid(localizer);
		}
		throw unsupportedConversion(localizer);
	}

	public java.sql.Time getTime(int maxLength, ExceptionFactory localizer) throws SQLException
	{
		Object o = value();
		if (o == null || o instanceof java.sql.Time)
			return (java.sql.Time) o;
		if (o instanceof java.util.Date)
			return new java.sql.Time(((java.util.Date) o).getTime());
		try
		{
			// Strings must take the hours:minutes:seconds form that Time.valueOf reads.
			if (o instanceof String)
				return java.sql.Time.valueOf(((String) o).trim());
		}
		catch (IllegalArgumentException e)
		{
			throw invalid(localizer);
		}
		throw unsupportedConversion(localizer);
	}

	public TimestampData getTimestamp(int maxLength, ExceptionFactory localizer) throws SQLException
	{
		Object o = value();
		if (o == null)
			return null;
		if (o instanceof java.sql.Timestamp)
			return new TimestampData((java.sql.Timestamp) o);
		if (o instanceof java.util.Date)
			return new TimestampData(new java.sql.Timestamp(((java.util.Date) o).getTime()));
		try
		{
			if (o instanceof String)
				return TimestampData.valueOf(((String) o).trim());
		}
		catch (IllegalArgumentException e)
		{
			throw invalid(localizer);
		}
		throw unsupportedConversion(localizer);
	}

	public byte[] getBytes(int maxLength, ExceptionFactory localizer) throws SQLException
	{
		Object o = value();
		if (o == null || o instanceof byte[])
			return (byte[]) o;
		if (o instanceof InputStream)
		{
			try
			{
				// A held stream is read to its end; an IOException becomes SQLState HY000.
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				((InputStream) o).transferTo(bytes);
				return bytes.toByteArray();
			}
			catch (IOException e)
			{
				throw new SQLException(e.toString(), "HY000");
			}
		}
		// Strings and numbers are not encoded to bytes here and raise 6003.
		throw unsupportedConversion(localizer);
	}

	public byte[] getBytes(int maxLength, com.obvivio.postgresqlutil.CharsetConverter converter, ExceptionFactory localizer) throws SQLException
	{
		return getBytes(maxLength, localizer);
	}

	protected byte[] toBytes(String s, com.obvivio.postgresqlutil.CharsetConverter converter, ExceptionFactory localizer)
	{
		return converter != null ? converter.encode(s) : s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	protected double toDouble(String s)
	{
		return Double.parseDouble(s.trim());
	}

	public InputStream getBinaryStream() throws SQLException
	{
		Object o = value();
		// A held stream is returned as it is; other values pass through getBytes with no
		// localizer, so a String value raises 6003 from the default factory.
		return (o == null || o instanceof InputStream) ? (InputStream) o : new ByteArrayInputStream(getBytes(-1, null));
	}

	public InputStream getBinaryStream(int maxLength, BaseConnection conn, ExceptionFactory localizer, boolean create) throws SQLException
	{
		return getBinaryStream();
	}

	public Reader getCharacterStream(int maxLength, BaseConnection conn, ExceptionFactory localizer, boolean create) throws SQLException
	{
		// Bytes arrive as hex text through getString, and maxLength cuts the character count.
		String s = getString(maxLength, localizer);
		return s == null ? null : new StringReader(s);
	}

	public InputStream getAsciiStream(int maxLength, BaseConnection conn, ExceptionFactory localizer, boolean create) throws SQLException
	{
		Reader r = getCharacterStream(maxLength, conn, localizer, create);
		return r == null ? null : new com.obvivio.postgresqlutil.ReaderInputStream(r);
	}

	public Clob getClob(BaseConnection conn, ExceptionFactory localizer) throws SQLException
	{
		throw unsupportedConversion(localizer);
	}
}
