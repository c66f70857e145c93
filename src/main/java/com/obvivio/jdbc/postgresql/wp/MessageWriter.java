/*
 * Collects frontend protocol messages in one growable byte array and writes them to the session's
 * output in a single send. beginMessage closes the open message by patching its length word, so
 * several messages can be queued and flushed together; send closes the last one, writes everything
 * and resets. Integers are big-endian. A parameter is a four-byte length, -1 for NULL, followed by
 * its bytes: binary from the integer and float writers, encoded text from the others.
 */
package com.obvivio.jdbc.postgresql.wp;

import com.obvivio.jdbc.postgresqlbase.TimestampData;
import com.obvivio.postgresqlutil.CharsetConverter;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Arrays;

/**
 * Builds frontend messages in a buffer; MessageStream.flush sends them. Each message's length is
 * filled in when the next one begins or the buffer is sent. Parameter values are written with
 * their length first, in the form PostgreSQLImplConnection.formatCodeFor gives their type.
 */
public class MessageWriter
{
    private final Session session;
    /**
     * Starts at 1024 bytes and only grows, doubling or more; reset keeps the capacity.
     */
    private byte[] buffer = new byte[1024];
    /**
     * The next free index, which is also the number of bytes queued.
     */
    private int position;
    /**
     * The index of the open message's length word, or -1 when no message is open.
     */
    private int lengthAt = -1;

    MessageWriter (Session session)
    {
        this.session = session;
    }

    /** Ends the message being written and starts one of the given type; '\0' writes no type byte. */
    public void beginMessage (char type)
    {
        endMessage();
        if (type != '\0')
        {
            writeRaw ((byte) type);
        }
        // The length covers itself and the body but not the type byte, as the protocol counts it.
        lengthAt = position;
        writeInt (0);
    }

    private void endMessage()
    {
        if (lengthAt >= 0)
        {
            // For 'p' with "abc": the type is at 0, the length word at 1, and the four string
            // bytes end at position 9, so the length is 8.
            int length = position - lengthAt;
            buffer[lengthAt] = (byte) (length >>> 24);
            buffer[lengthAt + 1] = (byte) (length >>> 16);
            buffer[lengthAt + 2] = (byte) (length >>> 8);
            buffer[lengthAt + 3] = (byte) length;
            lengthAt = -1;
        }
    }

    void reset()
    {
        // Drops the queued bytes without clearing them; later writes overwrite them.
        position = 0;
        lengthAt = -1;
    }

    void send() throws SQLException
    {
        endMessage();
        try
        {
            session.out.write (buffer, 0, position);
            session.out.flush();
        }
        catch (IOException e)
        {
            throw new SQLException ("I/O error sending to the server: " + e, "08006");
        }
        finally
        {
            // Reset even when the write fails, so the failed bytes are never sent ahead of the
            // next message.
            reset();
        }
    }

    private void writeRaw (byte b)
    {
        if (position == buffer.length)
        {
            // One byte never needs more than one doubling.
            buffer = Arrays.copyOf (buffer, buffer.length * 2);
        }
        buffer[position++] = b;
    }

    public void writeByte (byte b)
    {
        writeRaw (b);
    }

    public void writeBytes (byte[] bytes, int offset, int length)
    {
        if (position + length > buffer.length)
        {
            // A large copy can need more than double the buffer, so the larger of the two sizes is
            // taken.
            buffer = Arrays.copyOf (buffer, Math.max (buffer.length * 2, position + length));
        }
        System.arraycopy (bytes, offset, buffer, position, length);
        position += length;
    }

    public void writeShort (int value)
    {
        // Only the low 16 bits are written, high byte first; writeShort(0x12345) writes 0x23 0x45.
        writeRaw ((byte) (value >>> 8));
        writeRaw ((byte) value);
    }

    public void writeInt (int value)
    {
        // The high half goes first, giving big-endian order.
        writeShort (value >>> 16);
        writeShort (value);
    }

    private void writeLong (long value)
    {
        writeInt ((int) (value >>> 32));
        writeInt ((int) value);
    }

    /** A NUL-terminated string in the session's encoding. */
    public void writeString (String s)
    {
        byte[] bytes = session.getEncoding().encode (s);
        writeBytes (bytes, 0, bytes.length);
        writeRaw ((byte) 0);
    }

    public void writeEmptyString()
    {
        // Only the terminator; it ends the startup message's list of names and values.
        writeRaw ((byte) 0);
    }

    /** No result format codes: every column comes back as text. */
    public void writeNoResultFormats()
    {
        writeShort (0);
    }

    public void writeNullParam()
    {
        // A length of -1 is the protocol's NULL, and no bytes follow it.
        writeInt (-1);
    }

    public void writeBytesParam (byte[] bytes)
    {
        writeInt (bytes.length);
        writeBytes (bytes, 0, bytes.length);
    }

    public void writeStreamParam (InputStream in, long length) throws SQLException
    {
        // The length word is written before any byte is read, so exactly that many bytes must
        // follow; reading stops at the length even if the stream has more.
        writeInt ((int) length);
        byte[] chunk = new byte[8192];
        try
        {
            for (long left = length; left > 0; )
            {
                // Each read asks for at most 8192 bytes and never for more than are still owed.
                int n = in.read (chunk, 0, (int) Math.min (chunk.length, left));
                if (n < 0)
                {
                    throw new SQLException ("The stream ended before its length of " + length + " bytes", "22023");
                }
                writeBytes (chunk, 0, n);
                left -= n;
            }
        }
        catch (IOException e)
        {
            throw new SQLException ("I/O error reading a parameter stream: " + e, "HY000");
        }
    }

    public void writeTextParam (String s)
    {
        writeEncodedParam (s, session.getEncoding());
    }

    public void writeEncodedParam (String s, CharsetConverter encoding)
    {
        writeBytesParam (encoding.encode (s));
    }

    // Text form, as writeParams also sends other values for a bool.
    public void writeBooleanParam (boolean value)
    {
        writeTextParam (value ? "t" : "f");
    }

    // Binary forms: int2, int4, int8, float4, float8.

    public void writeShortParam (short value)
    {
        // The length 2, then the two bytes: six bytes in all.
        writeInt (2);
        writeShort (value);
    }

    public void writeIntParam (int value)
    {
        writeInt (4);
        writeInt (value);
    }

    public void writeLongParam (long value)
    {
        writeInt (8);
        writeLong (value);
    }

    public void writeFloatParam (float value)
    {
        // The IEEE 754 bits go out as a four-byte binary value; 1.0f is 0x3F800000.
        writeIntParam (Float.floatToIntBits (value));
    }

    public void writeDoubleParam (double value)
    {
        writeLongParam (Double.doubleToLongBits (value));
    }

    // Text forms: date, time, timestamp, bit and numeric.
    public void writeDateParam (java.sql.Date value)
    {
        writeTextParam (value.toString());
    }

    public void writeTimeParam (java.sql.Time value)
    {
        writeTextParam (value.toString());
    }

    public void writeTimestampParam (TimestampData value)
    {
        writeTextParam (value.toString());
    }

    public void writeTimestampAsDateParam (TimestampData value)
    {
        // This and writeTimestampAsTimeParam split a "date time" text at the eleventh character:
        // the first ten characters are the date, and what follows index 11 is the time.
        writeTextParam (value.toString().substring (0, 10));
    }

    public void writeTimestampAsTimeParam (TimestampData value)
    {
        writeTextParam (value.toString().substring (11));
    }

    public void writeDateAsTimestampParam (java.sql.Date value)
    {
        // Date.toString gives yyyy-mm-dd, so appending midnight makes a timestamp text.
        writeTextParam (value + " 00:00:00");
    }

    public void writeTimeAsTimestampParam (java.sql.Time value)
    {
        // The epoch date goes in front of the time to make a timestamp text.
        writeTextParam ("1970-01-01 " + value);
    }

    /** Each byte gives eight bits, the high bit first. */
    public void writeBitsParam (byte[] bits)
    {
        StringBuilder sb = new StringBuilder (bits.length * 8);
        for (byte b : bits)
        {
            for (int i = 7; i >= 0; i--)
            {
                // The bytes {0x05, 0x80} give "0000010110000000".
                sb.append ((b >> i & 1) == 0 ? '0' : '1');
            }
        }
        writeTextParam (sb.toString());
    }

    public void writeBitParam (boolean value)
    {
        writeTextParam (value ? "1" : "0");
    }

    public void writeNumericParam (long value)
    {
        // Sent as decimal text, so -42 becomes "-42".
        writeTextParam (Long.toString (value));
    }
}
