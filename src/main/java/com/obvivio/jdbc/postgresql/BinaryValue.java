/*
 * Holds a binary column value as a BlobData. readMessage fills it from a length-prefixed packet
 * field, copyFrom refills it from another value, and getObject returns the string form. A negative
 * length marks SQL NULL. A blob already in place is reset and reused unless it was loaded and is
 * not marked reusable; in that case a new one is created.
 */
package com.obvivio.jdbc.postgresql;

import com.obvivio.jdbc.postgresql.wp.PacketReader;
import com.obvivio.jdbc.postgresqlbase.BaseValue;
import com.obvivio.jdbc.postgresqlbase.BinaryData;

import java.sql.SQLException;

public class BinaryValue extends BinaryData implements ReadableValue
{

    public BinaryValue(PostgreSQLImplConnection connection)
    {
        super(connection.baseConnection, 172);
    }

    public void readMessage(PacketReader wp)
            throws SQLException
    {
        // A loaded blob that is not reusable is dropped here, so the write below goes into a fresh
        // BlobData instead of overwriting it.
        if (blobLoaded && blob != null)
        {
            if (!blob.reusable)
            {
                blob = null;
            }
        }

        blobLoaded = false;
        int length = wp.readInt();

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

                blob.write(0, wp.getStream(length));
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

        // Beyond the inherited copy, bytes are copied only for a non-null value whose source data
        // type is 0xA6. The existing blob is truncated to zero first, so no old bytes remain past
        // the new end.
        if (!isNull
            && vl.getDataType() == 0xA6)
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
                blob.write(0, vl.getBinaryStream(-1, connection, connection.getExceptions(), false));
            }
            catch (Exception cex)
            {
                throw connection.getExceptions().wrap(cex);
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
