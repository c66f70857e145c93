/*
 * Holds a numeric column value as the character bytes of its text and converts it on demand to a
 * string or to a Java number. NumericValue.readMessage fills buffer, length and nullFlag from a
 * packet. getString turns the bytes into characters and can cut the result to a maximum length.
 * getLong parses an optional leading minus sign followed by decimal digits. The short, int, byte,
 * BigDecimal, boolean, double and float getters all go through getLong, and only the short, int
 * and byte getters check the range. A null value gives null, 0 or false without the buffer being
 * read.
 */
package com.obvivio.jdbc.postgresql;

import com.obvivio.jdbc.postgresqlbase.BaseValue;
import com.obvivio.jdbc.postgresqlbase.ExceptionFactory;

import java.math.BigDecimal;
import java.sql.SQLException;

public
class NumericTextValue extends NumericValue
{
    private static String footprint = "$Revision: #4 $";

    /**
     * Starts with a buffer of len bytes; readMessage replaces the buffer with a larger one when a
     * longer value arrives.
     */
    public NumericTextValue (PostgreSQLImplConnection conn, int len)
    {
        super (conn.baseConnection, 155, len);
    }

    public NumericTextValue (NumericTextValue original)
    {
        // The copy gets a buffer with the original's full capacity, but only the first length
        // bytes are copied, since bytes past length are not part of the value.
        super (original.connection, 155, original.buffer.length);
        this.length = original.length;
        // length is negative for a null value (readMessage sets it that way), and System.arraycopy
        // throws on a negative length, so the copy is skipped then.
        if (this.length > 0)
        {
            System.arraycopy (original.buffer, 0, this.buffer, 0, original.length);
        }
        nullFlag = original.nullFlag;
    }

    @Override
    public BaseValue copy()
    throws
        SQLException
    {
        return new NumericTextValue (this);
    }

    // Public interface.
    @Override
    public String getString( int maxLength, ExceptionFactory localizer )
    throws SQLException
    {
        if ( nullFlag )
        {
            return null;
        }

        // Each byte becomes one char, which fits ASCII digits and a minus sign.
        char[] chars = new char[length];
        for ( int i = 0; i < length; i++ )
        {
            chars[i] = (char) buffer[i];
        }
        String r = new String(chars);
        // Masking the sign bit turns -1 into an unlimited size. Example: maxLength = -1 gives
        // Integer.MAX_VALUE, so nothing is cut, while maxLength = 5 keeps the first 5 chars.
        int maxSize = maxLength & 0x7fffffff;

        if ( maxSize != Integer.MAX_VALUE && maxSize < r.length() )
        {
            r = r.substring( 0, maxSize );
        }

        return r;
    }

    // Convenience functions.
    @Override
    public long getLong(ExceptionFactory localizer)
    throws SQLException
    {
        if ( nullFlag )
        {
            return 0;
        }

        // Digits are read as ASCII, with the character '0' subtracted from each byte; a leading
        // '-' is consumed before the loop and only flips the sign at the end.
        int offset = 0;
        long r = 0;
        boolean isNegative = false;
        if ( '-' == buffer[0] )
        {
            offset ++;
            isNegative = true;
        }

        for ( ; offset < length; offset++ )
        {
            // The total is built as a negative number and negated only for positive input, so the
            // most negative long can be held. Example: "42" gives -4 and then -42, which is
            // returned as 42; "-42" skips the '-' and returns -42 unchanged.
            r = r * 10 - ( buffer[offset] - '0' );
        }

        return isNegative ? r : - r;
    }

    @Override
    public final short getShort(ExceptionFactory localizer)
    throws SQLException
    {
        if ( nullFlag )
        {
            return 0;
        }

        // Reuses getLong and then rejects values outside the short range. Example: "40000" parses
        // to 40000, which is above 32767, so exception 6104 with SQLState "22007" is thrown
        // instead of a wrapped value.
        long r = getLong(localizer);
        if ( r < Short.MIN_VALUE ||
             r > Short.MAX_VALUE )
        {
            throw localizer.createException (6104, "22007");
        }

        return (short) r;
    }

    @Override
    public final int getInt(ExceptionFactory localizer)
    throws SQLException
    {
        if ( nullFlag )
        {
            return 0;
        }

        long r = getLong(localizer);
        if ( r < Integer.MIN_VALUE ||
             r > Integer.MAX_VALUE )
        {
            throw localizer.createException (6104, "22007");
        }

        return (int) r;
    }

    @Override
    public final BigDecimal getBigDecimal(ExceptionFactory localizer)
    throws SQLException
    {
        if ( nullFlag )
        {
            return null;
        }

        // Built from getLong's result, so the BigDecimal has scale 0.
        return new BigDecimal( getLong(localizer) );
    }

    @Override
    public final boolean getBoolean(ExceptionFactory localizer)
    throws SQLException
    {
        if ( nullFlag )
        {
            return false;
        }

        // Any nonzero value, negative included, reads as true.
        return 0L != getLong(localizer);
    }

    @Override
    public final byte getByte(ExceptionFactory localizer)
    throws SQLException
    {
        if ( nullFlag )
        {
            return 0;
        }

        long r = getLong(localizer);
        if ( r < Byte.MIN_VALUE ||
             r > Byte.MAX_VALUE )
        {
            throw localizer.createException (6104, "22007");
        }

        return (byte) r;
    }

    @Override
    public double getDouble(ExceptionFactory localizer)
    throws SQLException
    {
        if ( nullFlag )
        {
            return 0d;
        }

        // The parsed long is widened to double here and to float in getFloat.
        return getLong(localizer);
    }

    @Override
    public float getFloat(ExceptionFactory localizer)
    throws SQLException
    {
        if ( nullFlag )
        {
            return 0f;
        }

        return getLong(localizer);
    }
}
