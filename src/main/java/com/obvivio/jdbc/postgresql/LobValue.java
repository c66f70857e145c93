/*
 * Holds a character large object read from the wire and converts it to strings, streams, Clobs,
 * and numeric or date types. readMessage keeps values shorter than threshold bytes as raw encoded
 * bytes, decoded on each read, and decodes longer ones at once into a ClobData. inMemory records
 * which form is live, and the text readers branch on it. The loaded flag and resetBuffer track
 * whether this value must release the ClobData before reuse. materialize builds a ClobData from
 * the bytes only when a Clob is requested. Most typed getters parse the trimmed getString result.
 */
package com.obvivio.jdbc.postgresql;

import com.obvivio.jdbc.postgresql.wp.PacketReader;
import com.obvivio.jdbc.postgresqlbase.BaseConnection;
import com.obvivio.jdbc.postgresqlbase.BaseValue;
import com.obvivio.jdbc.postgresqlbase.BoundedInputStream;
import com.obvivio.jdbc.postgresqlbase.BoundedReader;
import com.obvivio.jdbc.postgresqlbase.ClobData;
import com.obvivio.jdbc.postgresqlbase.ClobImpl;
import com.obvivio.jdbc.postgresqlbase.ExceptionFactory;
import com.obvivio.jdbc.postgresqlbase.TimestampData;
import com.obvivio.jdbc.postgresqlbase.ValueDeserializer;
import com.obvivio.jdbc.postgresqlbase.ValueSerializer;
import com.obvivio.postgresqlutil.ReaderInputStream;
import com.obvivio.postgresqlutil.UtilityException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;

public class LobValue extends BaseValue implements ReadableValue
{
    public LobValue(PostgreSQLImplConnection connection, int dataType)
    {
        super.connection = connection.baseConnection;
        super.dataType = dataType;

        // Used only as the ClobData buffer size in deserialize; a value of -1 there falls back to
        // 2048.
        this.defaultBufferSize = connection.baseConnection.getClobBufferSize();
        // The session encoding decodes the raw bytes on each in-memory path and builds the reader
        // used to load the ClobData.
        this.encoder = connection.session.getEncoding();
    }

    // ------------------------------ Operations ------------------------------

    public void readMessage(PacketReader wp)
            throws SQLException
    {
        try
        {
            // Runs first so that the ClobData state left by the previous value is released or
            // dropped, following resetBuffer's use-count rules, before anything new is loaded.
            resetBuffer();
            byteLength = wp.readInt();

            // A negative length is SQL NULL. byteBuffer and byteLength are left as they were, and
            // the getters do not read them while isNull is set.
            if (byteLength < 0)
            {
                super.isNull = true;
            }
            else
            {
                super.isNull = false;

                // If small enough, then cache the entire
                // object as a byte buffer decoded on demand
                //
                // Otherwise, store as a ClobData

                if (byteLength < threshold)
                {
                    // Example: with the default threshold of 16384, a 100-byte value is copied
                    // into byteBuffer, while a 20000-byte value is decoded at once into the
                    // ClobData.
                    inMemory = true;
                    loadBytes(wp, byteLength);
                }
                else
                {
                    inMemory = false;
                    loadChars(wp, byteLength);
                }
            }
        }
        catch (UtilityException wpe)
        {
            // Failures from loading the ClobData surface as SQLException through the connection's
            // exception factory.
            throw super.connection.getExceptions().wrap(wpe);
        }
    }

    @Override
    public boolean isLob()
    {
        return true;
    }

    @Override
    public void clear()
    {
        // Only the null flag and cached value are reset. Buffers and the ClobData are kept for the
        // next readMessage or copyFrom to reuse or release.
        super.isNull = true;
        super.cached = false;
        super.cachedValue = null;
    }

    @Override
    public void copyFrom(BaseValue v)
            throws SQLException
    {
        // The source is cast to LobValue whenever it is non-null, so only a LobValue may be copied
        // into this one.
        super.copyFrom(v);
        resetBuffer();
        if (!super.isNull)
        {
            LobValue lv = (LobValue) v;
            if (lv.inMemory)
            {
                inMemory = true;
                // byteBuffer only grows; a smaller copy reuses the larger array, and byteLength
                // marks the valid part.
                if (byteBuffer.length < lv.byteBuffer.length)
                {
                    byteBuffer = new byte[lv.byteBuffer.length];
                }
                byteLength = lv.byteLength;
                System.arraycopy(lv.byteBuffer, 0, byteBuffer, 0, byteLength);
            }
            else
            {
                inMemory = false;
                
                // update existing ClobData or set new one
                if (lob == null)
                {
                    lob = new ClobData(Integer.MAX_VALUE, super.connection.getExceptions());
                }
                else
                {
                    lob.truncate(0);
                }
                // The text is copied through the source's character stream. loaded is set so that
                // the next resetBuffer releases this ClobData.
                lob.write(0, v.getCharacterStream(-1, super.connection, super.connection.getExceptions(), false));
                loaded = true;
            }

            // The encoder is taken from the source because the copied bytes are in the source's
            // encoding.
            encoder = lv.encoder;
        }
    }

    @Override
    public Reader getCharacterStream(int maxLength, BaseConnection conn, ExceptionFactory localizer,
            boolean create)
            throws SQLException
    {
        if (super.isNull)
        {
            return null;
        }
        else if (inMemory)
        {
            // The in-memory path returns the encoder's reader directly, without the BoundedReader
            // wrap used below.
            try
            {
                ByteArrayInputStream bi =
                        new ByteArrayInputStream(byteBuffer, 0, byteLength);
                return encoder.getReader(bi);
            }
            catch (UtilityException cex)
            {
                throw localizer.createException(6024);
            }
        }
        else
        {
            try
            {
                Reader r = lob.getReader();

                // With wrapResults on, the ClobData reader is wrapped once in a BoundedReader. A
                // given maxLength is halved, so 100 sets a limit of 50.
                if (wrapResults)
                {
                    if (!(r instanceof BoundedReader))
                    {
                        r = new BoundedReader(r, -1, conn, localizer);
                    }

                    if (maxLength != -1)
                    {
                        ((BoundedReader) r).maxLength = maxLength / 2;
                    }
                }

                return r;
            }
            catch (Exception e)
            {
                // SQLExceptions pass through unchanged; any other failure becomes exception 6024.
                if (e instanceof SQLException)
                {
                    throw (SQLException) e;
                }
                else
                {
                    throw localizer.createException(6024);
                }
            }
        }
    }

    @Override
    public InputStream getAsciiStream(int maxLength, BaseConnection conn,
            ExceptionFactory localizer, boolean create)
            throws SQLException
    {
        if (super.isNull)
        {
            return null;
        }
        else
        {
            try
            {
                // The text is exposed as bytes through ReaderInputStream over the same reader used
                // for character access, then bounded. Unlike on the character stream, maxLength
                // here is not halved.
                Reader r = null;
                if (inMemory)
                {
                    ByteArrayInputStream bi =
                            new ByteArrayInputStream(byteBuffer, 0, byteLength);
                    r = encoder.getReader(bi);
                }
                else
                {
                    r = lob.getReader();
                }

                InputStream is = new ReaderInputStream(r);
                if (is != null)
                {
                    if (!(is instanceof BoundedInputStream))
                    {
                        is = new BoundedInputStream(is, -1L, conn, localizer);
                    }

                    if (maxLength != -1)
                    {
                        ((BoundedInputStream) is).maxLength = maxLength;
                    }
                }

                return is;
            }
            catch (UtilityException cex)
            {
                throw localizer.createException(6024);
            }
        }
    }

    @Override
    public String getString(int maxLength, ExceptionFactory localizer)
            throws SQLException
    {
        if (super.isNull)
        {
            return null;
        }
        else if (inMemory)
        {
            return decodeBuffer(maxLength, localizer);
        }
        else
        {
            try
            {
                // The read length is the lob length capped by maxLength, so a 30000-char lob read
                // with maxLength 1000 builds a 1000-char string.
                long pos = lob.length();
                if (maxLength != -1 && pos > maxLength)
                {
                    pos = maxLength;
                }
                // A length that does not fit a char array index is refused with exception 6024.
                if (pos >= Integer.MAX_VALUE)
                {
                    throw localizer.createException(6024);
                }
                if (charBuffer.length < pos)
                {
                    charBuffer = new char[(int) pos];
                }
                lob.read(charBuffer, 0, 1, charBuffer.length);
                String s = new String(charBuffer, 0, (int) pos);
                // A scratch buffer grown past 65536 chars is dropped after use, so a large lob's
                // array is not held by this value; smaller ones are kept for the next call.
                if (charBuffer.length > maxCharBufferSize)
                {
                    charBuffer = emptyChars;
                }
                return s;
            }
            catch (Exception e)
            {
                if (e instanceof SQLException)
                {
                    throw (SQLException) e;
                }
                else
                {
                    throw localizer.createException(6024);
                }
            }
        }
    }

    /**
     * Both branches decode the whole byteBuffer, and a limit only trims the decoded string. For
     * example, maxLength 5 on hello world gives hello.
     */
    private final String decodeBuffer(int maxLength, ExceptionFactory localizer)
            throws SQLException
    {
        // the sign bit is ignored; all remaining bits set means no limit
        int limit = maxLength & 0x7fffffff;

        if (limit == Integer.MAX_VALUE)
        {
            try
            {
                return encoder.decode(byteBuffer, 0, byteLength);
            }
            catch (UtilityException cex)
            {
                throw localizer.wrap(cex);
            }
        }

        try
        {
            String s = encoder.decode(byteBuffer, 0, byteLength);
            if (limit < s.length())
            {
                s = s.substring(0, limit);
            }
            return s;
        }
        catch (UtilityException cex)
        {
            throw localizer.wrap(cex);
        }
    }

    @Override
    public Object getObject()
            throws SQLException
    {
        // Data types 164 and 165 return a Clob over the ClobData, built first from the in-memory
        // bytes if needed. Each other type returns the full string.
        if ((super.dataType == 164)
                || (super.dataType == 165))
        {
            if (super.isNull)
            {
                return null;
            }
            else
            {
                try
                {
                    // materialize must run before reset and wrapping, because an in-memory value
                    // has no ClobData until then.
                    materialize();
                    lob.reset();
                    return new ClobImpl(lob, super.connection, null);
                }
                catch (UtilityException cex)
                {
                    throw new SQLException("Can't get Object");
                }
            }
        }
        else
        {
            return getString(-1, null);
        }
    }

    @Override
    public Clob getClob(BaseConnection conn, ExceptionFactory localizer)
            throws SQLException
    {
        if ((super.dataType == 164)
                || (super.dataType == 165))
        {
            if (super.isNull)
            {
                return null;
            }
            else
            {
                try
                {
                    materialize();
                    lob.reset();
                    return new ClobImpl(lob, conn, localizer);
                }
                catch (UtilityException cex)
                {
                    throw localizer.createException(6024);
                }
            }
        }
        else
        {
            // Other data types cannot be read as a Clob.
            throw unsupportedConversion(localizer);
        }
    }

    @Override
    public void serialize(ValueSerializer cs)
            throws SQLException
    {
        // Stream layout: the null flag, then, for a non-null value, an in-memory flag followed by
        // either a length and that many bytes or the whole character stream. deserialize must read
        // in this exact order.
        cs.writeBoolean(super.isNull);

        if (!super.isNull)
        {
            if (inMemory)
            {
                cs.writeBoolean(true);
                cs.writeInt(byteLength);
                cs.writeBytes(byteBuffer, 0, byteLength);
            }
            else
            {
                cs.writeBoolean(false);
                // The ClobData content goes out as a character stream, so a deserialized copy gets
                // its own ClobData rather than raw bytes.
                cs.writeCharacterStream(lob.getReader());
            }
        }
    }

    @Override
    public void deserialize(ValueDeserializer rs)
            throws SQLException
    {
        super.isNull = rs.readBoolean();

        if (!super.isNull)
        {
            if (rs.readBoolean())
            {
                inMemory = true;
                int len = rs.readInt();
                // The buffer is replaced unless it already has exactly len bytes, so after
                // deserialize its size matches the value.
                if (byteBuffer == null || byteBuffer.length != len)
                {
                    byteBuffer = new byte[len];
                }
                rs.readBytes(byteBuffer, 0, len);
                byteLength = len;
            }
            else
            {
                inMemory = false;
                // resetBuffer runs only on this branch, after inMemory is cleared, to release any
                // ClobData before it is reset and reloaded.
                resetBuffer();
                Reader r = rs.readCharacterStream();
                if (lob == null)
                {
                    // A defaultBufferSize of -1 means no configured size, and 2048 is used
                    // instead.
                    int bufferSize = (defaultBufferSize == -1) ? 2048
                            : defaultBufferSize;
                    lob = new ClobData(bufferSize, super.connection.getExceptions());
                }
                else
                {
                    lob.reset();
                }
                loaded = true;
                // loaded is set before load, so a failed load still leaves this ClobData to be
                // released by the next resetBuffer.
                lob.load(r);
            }

            // Any cached conversion of the old value is discarded once the new content is in
            // place.
            super.cached = false;
            super.cachedValue = null;
        }
    }

    @Override
    public boolean isUpdatable()
    {
        return true;
    }

    @Override
    public void setWrapResults(boolean wrapResults)
    {
        // When false, getCharacterStream returns the ClobData reader without a BoundedReader.
        this.wrapResults = wrapResults;
    }

    @Override
    public byte getByte(ExceptionFactory localizer)
            throws SQLException
    {
        if (super.isNull)
        {
            return 0;
        }
        else
        {
            try
            {
                // As in the other numeric getters, the whole string is read without a limit,
                // trimmed and parsed; a malformed or out-of-range number becomes exception 6024.
                return Byte.parseByte(getString(-1, localizer).trim());
            }
            catch (Exception e)
            {
                if (e instanceof SQLException)
                {
                    throw (SQLException) e;
                }
                else
                {
                    throw localizer.createException(6024);
                }
            }
        }
    }

    @Override
    public BigDecimal getBigDecimal(ExceptionFactory localizer)
            throws SQLException
    {
        if (super.isNull)
        {
            return null;
        }
        else
        {
            try
            {
                String s = getString(-1, localizer);
                return new BigDecimal(s.trim());
            }
            catch (Exception e)
            {
                if (e instanceof SQLException)
                {
                    throw (SQLException) e;
                }
                else
                {
                    throw localizer.createException(6024);
                }
            }
        }
    }

    @Override
    public boolean getBoolean(ExceptionFactory localizer)
            throws SQLException
    {
        if (super.isNull)
        {
            return false;
        }
        else
        {
            try
            {
                String s = getString(-1, localizer).trim();
                // Accepted spellings, ignoring case, are true, t and 1, and false, f and 0.
                // Anything else, including an empty string, raises exception 6024.
                if (s.equalsIgnoreCase("true")
                        || s.equalsIgnoreCase("t")
                        || s.equalsIgnoreCase("1"))
                {
                    return true;
                }
                else if (s.equalsIgnoreCase("false")
                        || s.equalsIgnoreCase("f")
                        || s.equalsIgnoreCase("0"))
                {
                    return false;
                }
                else
                {
                    throw localizer.createException(6024);
                }
            }
            catch (Exception e)
            {
                if (e instanceof SQLException)
                {
                    throw (SQLException) e;
                }
                else
                {
                    throw localizer.createException(6024);
                }
            }
        }
    }

    @Override
    public byte[] getBytes(int maxLength, com.obvivio.postgresqlutil.CharsetConverter converter,
            ExceptionFactory localizer)
            throws SQLException
    {
        if (super.isNull)
        {
            return null;
        }
        else
        {
            try
            {
                String s = getString(-1, localizer);
                // The string is converted with the given converter and only then cut to maxLength
                // bytes, so a 10-byte result with maxLength 4 keeps the first 4 bytes.
                byte[] bret = toBytes(s, converter, localizer);

                if (maxLength != -1 && bret.length > maxLength)
                {
                    byte[] newbret = new byte[maxLength];
                    System.arraycopy(bret, 0, newbret, 0, maxLength);
                    bret = newbret;
                }

                return bret;
            }
            catch (Exception e1)
            {
                if (e1 instanceof SQLException)
                {
                    throw (SQLException) e1;
                }
                else
                {
                    throw localizer.createException(6024);
                }
            }
        }
    }

    @Override
    public java.sql.Date getDate(int maxLength, ExceptionFactory localizer)
            throws SQLException
    {
        if (super.isNull)
        {
            return null;
        }
        else
        {
            try
            {
                // Date.valueOf accepts only yyyy-[m]m-[d]d text; other formats throw
                // IllegalArgumentException, which is reported as 6024.
                return Date.valueOf(getString(-1, localizer).trim());
            }
            catch (Exception e1)
            {
                if (e1 instanceof SQLException)
                {
                    throw (SQLException) e1;
                }
                else
                {
                    throw localizer.createException(6024);
                }
            }
        }
    }

    @Override
    public java.sql.Time getTime(int maxLength, ExceptionFactory localizer)
            throws SQLException
    {
        if (super.isNull)
        {
            return null;
        }
        else
        {
            try
            {
                // Time.valueOf needs hh:mm:ss form after trimming.
                return Time.valueOf(getString(-1, localizer).trim());
            }
            catch (Exception e1)
            {
                if (e1 instanceof SQLException)
                {
                    throw (SQLException) e1;
                }
                else
                {
                    throw localizer.createException(6024);
                }
            }
        }
    }

    @Override
    public TimestampData getTimestamp(int maxLength, ExceptionFactory localizer)
            throws SQLException
    {
        if (super.isNull)
        {
            return null;
        }
        else
        {
            try
            {
                // TimestampData.valueOf parses the trimmed text; any of its failures other than
                // SQLException become 6024.
                return TimestampData.valueOf(getString(-1, localizer).trim());
            }
            catch (Exception e1)
            {
                if (e1 instanceof SQLException)
                {
                    throw (SQLException) e1;
                }
                else
                {
                    throw localizer.createException(6024);
                }
            }
        }
    }

    @Override
    public short getShort(ExceptionFactory localizer)
            throws SQLException
    {
        if (super.isNull)
        {
            return 0;
        }
        else
        {
            try
            {
                // Short.parseShort rejects values outside -32768..32767, which surface as 6024
                // like other parse failures.
                return Short.parseShort(getString(-1, localizer).trim());
            }
            catch (Exception e1)
            {
                if (e1 instanceof SQLException)
                {
                    throw (SQLException) e1;
                }
                else
                {
                    throw localizer.createException(6024);
                }
            }
        }
    }

    @Override
    public int getInt(ExceptionFactory localizer)
            throws SQLException
    {
        if (super.isNull)
        {
            return 0;
        }
        else
        {
            try
            {
                return Integer.parseInt(getString(-1, localizer).trim());
            }
            catch (Exception e1)
            {
                if (e1 instanceof SQLException)
                {
                    throw (SQLException) e1;
                }
                else
                {
                    throw localizer.createException(6024);
                }
            }
        }
    }

    @Override
    public long getLong(ExceptionFactory localizer)
            throws SQLException
    {
        if (super.isNull)
        {
            return 0;
        }
        else
        {
            try
            {
                return Long.parseLong(getString(-1, localizer).trim());
            }
            catch (Exception e1)
            {
                if (e1 instanceof SQLException)
                {
                    throw (SQLException) e1;
                }
                else
                {
                    throw localizer.createException(6024);
                }
            }
        }
    }

    @Override
    public float getFloat(ExceptionFactory localizer)
            throws SQLException
    {
        if (super.isNull)
        {
            return 0;
        }
        else
        {
            try
            {
                return (Float.valueOf(getString(-1, localizer).trim()))
                        .floatValue();
            }
            catch (Exception e1)
            {
                if (e1 instanceof SQLException)
                {
                    throw (SQLException) e1;
                }
                else
                {
                    throw localizer.createException(6024);
                }
            }
        }
    }

    @Override
    public double getDouble(ExceptionFactory localizer)
            throws SQLException
    {
        if (super.isNull)
        {
            return 0;
        }
        else
        {
            try
            {
                String s = getString(-1, localizer);
                if (inMemory)
                {
                    return toDouble(s);
                }
                else
                {
                    return (Double.valueOf(s.trim())).doubleValue();

                }
            }
            catch (Exception e1)
            {
                if (e1 instanceof SQLException)
                {
                    throw (SQLException) e1;
                }
                else
                {
                    throw localizer.createException(6024);
                }
            }
        }
    }

    // ------------------------------- Variables ------------------------------

    protected ClobData lob;

    /**
     * True when this value loaded the current ClobData itself; resetBuffer then calls release on
     * it.
     */
    protected boolean loaded;

    /**
     * Defaults to true, so character streams from the ClobData are wrapped in a BoundedReader.
     */
    protected boolean wrapResults = true;

    protected final int defaultBufferSize;

    // ------------------------------ String Buffer ---------------------------

    private final char emptyChars[] = new char[0];

    /**
     * Reusable scratch array for getString on the ClobData path; it starts empty and grows on
     * demand.
     */
    private char charBuffer[] = emptyChars;

    /**
     * Above this size in chars, the scratch array is released after getString.
     */
    private final int maxCharBufferSize = 65536;

    // ------------------------------ Byte Buffer -----------------------------

    protected byte byteBuffer[] = new byte[1];

    /**
     * Number of valid bytes at the start of byteBuffer; the array itself may be larger.
     */
    protected int byteLength;

    /**
     * Byte length at which readMessage switches from byteBuffer to ClobData: below it the bytes
     * are kept, and at or above it they are decoded.
     */
    public int threshold = 16384;

    /**
     * Selects which storage holds the current value; the text readers branch on it after the null
     * check.
     */
    private boolean inMemory = false;

    /**
     * Charset of the raw bytes; copyFrom replaces it with the source's encoder along with the
     * bytes.
     */
    protected com.obvivio.postgresqlutil.CharsetConverter encoder;

    /**
     * The use count is read before release. A ClobData this value loaded is released, and the
     * reference is dropped when the count was above one, so the next load allocates a new one
     * instead of resetting it. A ClobData this value did not load is dropped when its count is
     * positive.
     */
    protected void resetBuffer()
            throws SQLException
    {
        if (lob != null)
        {
            int count = lob.getUseCount();

            if (loaded)
            {
                lob.release();
                loaded = false;

                if (count > 1)
                {
                    lob = null;
                }
            }
            else if (count > 0)
            {
                lob = null;
            }
        }
    }

    /**
     * Turns in-memory bytes into a ClobData once, and loaded marks it done, so repeated getObject
     * or getClob calls decode the bytes only the first time. A ClobData-backed value is left as
     * is.
     */
    private final void materialize()
            throws UtilityException, SQLException
    {
        if (inMemory)
        {
            if (!loaded)
            {
                if (lob == null)
                {
                    lob = new ClobData(2048, super.connection.getExceptions());
                }
                else
                {
                    lob.reset();
                }

                loaded = true;

                ByteArrayInputStream bi = new ByteArrayInputStream(byteBuffer, 0, byteLength);
                Reader r = encoder.getReader(bi);
                lob.load(r);
            }
        }
    }

    private final void loadBytes(PacketReader wp, int len)
            throws SQLException
    {
        // The buffer grows to the largest value seen and is never shrunk here.
        if (len > byteBuffer.length)
        {
            byteBuffer = new byte[len];
        }

        wp.readFully(byteBuffer, 0, len);
    }

    /**
     * Reuses the ClobData by resetting it, or creates one with a 2048-char buffer, then decodes
     * the next len bytes of the packet into it through the session encoding.
     */
    private final void loadChars(PacketReader wp, int len)
            throws SQLException, UtilityException
    {
        if (lob == null)
        {
            lob = new ClobData(2048, super.connection.getExceptions());
        }
        else
        {
            lob.reset();
        }

        loaded = true;
        InputStream is = wp.getStream(len);
        Reader r = encoder.getReader(is);
        lob.load(r);
    }
}
