/*
 * Reads a bytea column value from a length-prefixed packet field into a BlobData, choosing the
 * decoder from the server major version and the first two bytes. At version 9 or above, a leading
 * backslash-x selects the hex stream; anything else uses the escaped stream. copyFrom and
 * getObject work as in the plain binary value: a source of data type 0xA6 is copied through its
 * binary stream, and the object form is the string form.
 */
package com.obvivio.jdbc.postgresql;

import com.obvivio.jdbc.postgresql.wp.PacketReader;
import com.obvivio.jdbc.postgresqlbase.BaseValue;
import com.obvivio.jdbc.postgresqlbase.BinaryData;

import java.io.InputStream;
import java.sql.SQLException;

public class ByteaValue extends BinaryData implements ReadableValue
{

    public ByteaValue(PostgreSQLImplConnection connection, int type)
    {
        super(connection.baseConnection, type);
    }

    public void readMessage(PacketReader wp)
            throws SQLException
    {
        // The blob is discarded only when it was loaded and is not reusable; otherwise it is reset
        // in place.
        if (blobLoaded && blob != null)
        {
            if (!blob.reusable)
            {
                blob = null;
            }
        }

        blobLoaded = false;
        int length = wp.readInt() ;
        if (length >= 0)
        {
            try
            {
                if (blob == null)
                {
                    blob = new com.obvivio.postgresqlutil.BlobData();
                }
                else
                {
                    blob.reset(2);
                }

                if (length > 0)
                {
                    InputStream is = null;
                    // Only a value of two or more characters can start with the hex prefix.
                    if ((((PostgreSQLImplConnection) connection.implConnection).serverMajorVersion) >= 9 && length >= 2)
                    {
                        // Check if the bytea starts with \x indicating the hex format.
                        
                        char firstChar = (char) wp.readByte();
                        char secondChar = (char) wp.readByte();
                        // Both prefix bytes have been consumed, so the count left for the stream
                        // drops by two. A 6-byte value starting with backslash-x leaves 4 hex
                        // characters for getHexStream.
                        length = length - 2;
                        // When the prefix is not hex, the two bytes already read are passed back
                        // to the escaped decoder so they are not lost from the value.
                        if ((firstChar == '\\') && (secondChar == 'x'))
                        {
                            is = wp.getHexStream(length);
                        }
                        else
                        {
                            is = wp.getEscapedStream(new byte[] { (byte) firstChar, (byte) secondChar }, length);
                        }
                    }
                    else
                    {
                        is = wp.getEscapedStream(length);
                    }
                    blob.write(0, is);
                }
                else
                {
                    // A zero-length value is an empty, non-null bytea. Returning here skips the
                    // isNull assignment at the end and writes nothing to the reset blob.
                    isNull = false;
                    return;
                }
            }
            catch (Exception cex)
            {
                throw connection.getExceptions().wrap(cex);
            }
        }

        isNull = (length < 0);
    }

    @Override
    public void copyFrom(BaseValue vl)
            throws SQLException
    {
        super.copyFrom(vl);

        if (!isNull && vl.getDataType() == 0xA6)
        {
            if (blob == null)
            {
                blob = new com.obvivio.postgresqlutil.BlobData(Integer.MAX_VALUE);
            }
            else
            {
                try
                {
                    blob.truncate(0);
                }
                catch (com.obvivio.postgresqlutil.UtilityException wpe)
                {
                    throw connection.getExceptions().wrap(wpe);
                }
            }

            try
            {
                blob.write(0,
                    vl.getBinaryStream(-1, connection, connection.getExceptions(), false));
            }
            catch (Exception e)
            {
                throw connection.getExceptions().wrap(e);
            }
        }
    }

    @Override
    public Object getObject()
            throws SQLException
    {
        if (isNull)
        {
            return null;
        }

        return getString(-1, null);
    }
}
