/*
 * Stores an integer as its ASCII text in a byte buffer and parses it on demand. getInt does the
 * parsing and each other numeric getter delegates to it, so values are limited to the int range. A
 * null value yields 0, false or null instead of being parsed.
 */
package com.obvivio.jdbc.postgresql;

import com.obvivio.jdbc.postgresqlbase.BaseValue;
import com.obvivio.jdbc.postgresqlbase.ExceptionFactory;

import java.math.BigDecimal;
import java.sql.SQLException;

public class IntegerValue extends NumericValue
{
    
    public IntegerValue(PostgreSQLImplConnection connection, int bufferSize)
    {
        super(connection.baseConnection, 154, bufferSize);
    }

    /**
     * Copies only the first length bytes into a buffer of the source's capacity, so the copy
     * shares no array with the source.
     */
    public IntegerValue(IntegerValue iv)
    {
        super(iv.connection, 154, iv.buffer.length);

        length = iv.length;
        if (length > 0)
        {
            System.arraycopy(iv.buffer, 0, buffer, 0, iv.length);
        }

        nullFlag = iv.nullFlag;
    }

    @Override
    public BaseValue copy()
            throws SQLException
    {
        return new IntegerValue(this);
    }

    @Override
    public String getString(int maxLength, ExceptionFactory localizer)
            throws SQLException
    {
        if (nullFlag)
        {
            return null;
        }

        // Each byte becomes one char, which assumes single-byte characters such as digits and a
        // minus sign.
        char c[] = new char[length];

        for (int i=0; i < length; i++)
        {
            c[i] = (char)buffer[i];
        }

        String s = new String(c);

        // A maxLength whose low 31 bits are all set, such as -1, means no limit. Otherwise the
        // text is cut, so maxLength 3 turns 12345 into 123.
        if ((maxLength & 0x7FFFFFFF) != 0x7FFFFFFF
            && (maxLength & 0x7FFFFFFF) <  s.length())
        {
            s = s.substring(0, maxLength & 0x7FFFFFFF);
        }

        return s;
    }

    @Override
    public int getInt(ExceptionFactory localizer)
            throws SQLException
    {
        int i = 0;
        int ret = 0;
        boolean negative = false;

        if (nullFlag)
        {
            return 0;
        }

        // A leading minus is skipped and remembered; no other sign or whitespace is handled.
        if ('-' == buffer[0])
        {
            i++;
            negative = true;
        }

        // digits are accumulated as a negative number
        while (i < length)
        {
            ret *= 10;
            ret -= buffer[i++] - '0';
        }

        // Accumulating negatively lets the minimum int parse: -2147483648 builds ret to
        // -2147483648, which is returned as is, whereas its positive magnitude would overflow. For
        // 42, ret ends at -42 and is negated.
        return negative ? ret : -ret;
    }

    @Override
    public final long getLong(ExceptionFactory localizer)
            throws SQLException
    {
        if (nullFlag)
        {
            return 0;
        }

        // The value comes from getInt widened to long, so its range is that of an int.
        return getInt(localizer);
    }

    @Override
    public final short getShort(ExceptionFactory localizer)
            throws SQLException
    {
        if (nullFlag)
        {
            return 0;
        }

        int i = getInt(localizer);

        // Values outside -32768..32767, for example 40000, raise exception 6104 with SQLState
        // 22007 from the given factory instead of being truncated.
        if (i < Short.MIN_VALUE || i > Short.MAX_VALUE)
        {
            throw localizer.createException(6104, "22007");
        }

        return (short) i;
    }

    @Override
    public final BigDecimal getBigDecimal(ExceptionFactory localizer)
            throws SQLException
    {
        if (nullFlag)
        {
            return null;
        }

        return new BigDecimal(getInt(localizer));
    }

    @Override
    public final boolean getBoolean(ExceptionFactory localizer)
            throws SQLException
    {
        if (nullFlag)
        {
            return false;
        }

        // Any non-zero value reads as true, so -1 and 7 both give true.
        return (0 != getInt(localizer));
    }

    @Override
    public final byte getByte(ExceptionFactory localizer)
            throws SQLException
    {
        if (nullFlag)
        {
            return 0;
        }

        int i = getInt(localizer);

        if (i < Byte.MIN_VALUE || i > Byte.MAX_VALUE)
        {
            throw localizer.createException(6104, "22007");
        }

        return (byte) i;
    }

    @Override
    public double getDouble(ExceptionFactory localizer)
            throws SQLException
    {
        if (nullFlag)
        {
            return 0;
        }

        return getInt(localizer);
    }

    @Override
    public float getFloat(ExceptionFactory localizer)
            throws SQLException
    {
        if (nullFlag)
        {
            return 0;
        }

        return getInt(localizer);
    }

    private static String footprint = "$Revision: #4 $";
}
