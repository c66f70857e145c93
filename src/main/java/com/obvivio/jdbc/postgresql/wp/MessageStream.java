package com.obvivio.jdbc.postgresql.wp;

import com.obvivio.jdbc.postgresql.PostgreSQLImplConnection;
import com.obvivio.jdbc.postgresql.StatementDescriptor;
import com.obvivio.jdbc.postgresqlbase.FieldDescription;
import com.obvivio.jdbc.postgresqlbase.MessageInfo;
import com.obvivio.jdbc.postgresqlbase.ParameterSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.sql.SQLWarning;

/**
 * The frontend/backend message stream of a session. It keeps the length left of the message
 * being read, so a message that is not read to its end is skipped by the next readType or
 * peekType, and the stream never falls out of step.
 */
public class MessageStream implements PacketReader
{
    /** Set by a cancel request; the next RowDescription then ends the exchange with an error. */
    public boolean cancelled;
    private final Session session;
    private final MessageWriter writer;
    private int remaining;
    private int peeked = -1;

    public MessageStream (Session session, MessageInfo info)
    {
        this.session = session;
        this.writer = new MessageWriter (session);
    }

    /** Starts the first message of a new exchange, dropping what a failed one left unsent. */
    public MessageWriter startMessage (char type)
    {
        writer.reset();
        writer.beginMessage (type);
        return writer;
    }

    public void flush() throws SQLException
    {
        writer.send();
    }

    private int next() throws SQLException
    {
        try
        {
            int b = session.in.read();
            if (b < 0)
            {
                throw new IOException ("the server closed the connection");
            }
            return b;
        }
        catch (IOException e)
        {
            throw readFailure (e);
        }
    }

    private static SQLException readFailure (IOException e)
    {
        return new SQLException ("I/O error reading from the server: " + e.getMessage(), "08006");
    }

    private void skip (int count) throws SQLException
    {
        for (; count > 0; count--)
        {
            next();
        }
    }

    // ------------------------------ Message framing ------------------------------

    /** Skips what is left of the current message, then reads the next one's type and length. */
    public byte readType() throws SQLException
    {
        int type = peekType();
        peeked = -1;
        remaining = readInt() - 4;
        return (byte) type;
    }

    /** The next message's type, without consuming it. */
    public byte peekType() throws SQLException
    {
        if (peeked < 0)
        {
            skip (remaining);
            remaining = 0;
            peeked = next();
        }
        return (byte) peeked;
    }

    /** Consumes the type that peekType returned, with the message's length. */
    public void skipType() throws SQLException
    {
        readType();
    }

    public void skipMessage() throws SQLException
    {
        skip (remaining);
        remaining = 0;
    }

    public void skipParameterStatus() throws SQLException
    {
        skipMessage();
    }

    /** Reads the transaction status of a ReadyForQuery whose type has been read. */
    public void readReadyForQuery() throws SQLException
    {
        readByte();
    }

    /** Reads and drops messages up to and including the next ReadyForQuery. */
    public void discardResults() throws SQLException
    {
        while (readType() != 'Z')
        {
        }
        readReadyForQuery();
        cancelled = false;
    }

    // ------------------------------ Fields ------------------------------

    public byte readByte() throws SQLException
    {
        remaining--;
        return (byte) next();
    }

    public int readInt() throws SQLException
    {
        remaining -= 4;
        return next() << 24 | next() << 16 | next() << 8 | next();
    }

    private int readShort() throws SQLException
    {
        remaining -= 2;
        return (short) (next() << 8 | next());
    }

    public void readFully (byte[] buffer, int offset, int length) throws SQLException
    {
        try
        {
            remaining -= length;
            for (int n; length > 0; offset += n, length -= n)
            {
                n = session.in.read (buffer, offset, length);
                if (n < 0)
                {
                    throw new IOException ("the server closed the connection");
                }
            }
        }
        catch (IOException e)
        {
            throw readFailure (e);
        }
    }

    public InputStream getStream (int length) throws SQLException
    {
        byte[] bytes = new byte[length];
        readFully (bytes, 0, length);
        return new ByteArrayInputStream (bytes);
    }

    public InputStream getHexStream (int length) throws SQLException
    {
        byte[] bytes = new byte[length / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = (byte) (Character.digit (readByte(), 16) << 4 | Character.digit (readByte(), 16));
        }
        skip (length % 2);
        remaining -= length % 2;
        return new ByteArrayInputStream (bytes);
    }

    public InputStream getEscapedStream (int length) throws SQLException
    {
        return getEscapedStream (new byte[0], length);
    }

    public InputStream getEscapedStream (byte[] prefix, int length) throws SQLException
    {
        byte[] text = java.util.Arrays.copyOf (prefix, prefix.length + length);
        readFully (text, prefix.length, length);
        length = text.length;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream (length);
        for (int i = 0; i < length; i++)
        {
            if (text[i] == '\\' && i + 1 < length && text[i + 1] == '\\')
            {
                bytes.write ('\\');
                i++;
            }
            else if (text[i] == '\\' && i + 3 < length)
            {
                bytes.write ((text[i + 1] - '0') << 6 | (text[i + 2] - '0') << 3 | (text[i + 3] - '0'));
                i += 3;
            }
            else
            {
                bytes.write (text[i]);
            }
        }
        return new ByteArrayInputStream (bytes.toByteArray());
    }

    /** A NUL-terminated string in the session's encoding. */
    public String readString() throws SQLException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b; (b = readByte()) != 0; )
        {
            bytes.write (b);
        }
        try
        {
            return session.getEncoding().decode (bytes.toByteArray(), 0, bytes.size());
        }
        catch (com.obvivio.postgresqlutil.UtilityException e)
        {
            throw new SQLException (e.getMessage(), "22021");
        }
    }

    // ------------------------------ Messages ------------------------------

    /** The row count at the end of a CommandComplete tag; 0 for a tag without one. */
    public int readUpdateCount() throws SQLException
    {
        String tag = readString();
        String last = tag.substring (tag.lastIndexOf (' ') + 1);
        return last.isEmpty() || !Character.isDigit (last.charAt (0)) ? 0 : Integer.parseInt (last);
    }

    /** Reads the fields of an ErrorResponse, then the rest of the exchange to ReadyForQuery. */
    public SQLException readError() throws SQLException
    {
        SQLException error = readErrorResponse();
        discardResults();
        return error;
    }

    /** Reads the fields of an ErrorResponse, severity, SQLState and message among them. */
    public SQLException readErrorResponse() throws SQLException
    {
        String severity = "ERROR", state = null, message = "", detail = null;
        for (int field; (field = readByte()) != 0; )
        {
            String value = readString();
            switch (field)
            {
                case 'S': severity = value; break;
                case 'C': state = value; break;
                case 'M': message = value; break;
                case 'D': detail = value; break;
            }
        }
        String text = severity + ": " + message + (detail == null ? "" : " (" + detail + ")");
        return new SQLException (text, state);
    }

    /** A NoticeResponse becomes a warning of the connection. */
    public void readNotice() throws SQLException
    {
        SQLException notice = readErrorResponse();
        session.connection.addWarning (new SQLWarning (notice.getMessage(), notice.getSQLState()));
    }

    /** Reads a ParameterStatus name; returns its index in names, or -1. */
    public int matchParameter (String[] names) throws SQLException
    {
        String name = readString();
        for (int i = 0; i < names.length; i++)
        {
            if (names[i].equals (name))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads a RowDescription. With binary set, the columns whose value class reads the binary
     * form (int4: StatusValue, bytea: BinaryValue) get format code 1 in typeMod, which Bind then
     * asks for; every other column is text.
     */
    public StatementDescriptor[] readRowDescription (PostgreSQLImplConnection connection, boolean binary)
    throws SQLException
    {
        StatementDescriptor[] columns = new StatementDescriptor[readShort()];
        for (int i = 0; i < columns.length; i++)
        {
            StatementDescriptor column = new StatementDescriptor();
            String name = readString();
            column.tableOid = readInt();
            column.columnNumber = readShort();
            column.typeOid = readInt();
            column.maxLength = readShort();
            readInt(); // type modifier
            column.format = (short) readShort();
            column.typeMod = (short) (binary && (column.typeOid == 23 || column.typeOid == 17) ? 1 : 0);
            column.loadFrom (connection);
            column.columnName = name;
            columns[i] = column;
        }
        return columns;
    }

    /** Reads a ParameterDescription into the descriptions of params, after a skipped first one. */
    public void readParameterDescription (PostgreSQLImplConnection connection, ParameterSet params, boolean skipFirst)
    throws SQLException
    {
        int count = readShort();
        for (int i = 0; i < count; i++)
        {
            int oid = readInt();
            if (params != null)
            {
                params.setDescription (i + (skipFirst ? 1 : 0), connection.describeType (oid));
            }
        }
    }

    /** Reads a DataRow into the columns' values. */
    public void readRow (StatementDescriptor[] columns) throws SQLException
    {
        int count = readShort();
        for (int i = 0; i < count; i++)
        {
            columns[i].typedColumn.readMessage (this);
        }
    }
}
