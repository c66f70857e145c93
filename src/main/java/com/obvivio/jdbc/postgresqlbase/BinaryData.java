/*
 * Serves a binary column from a BlobData: getValue takes the blob's bytes, getBytes cuts them to
 * maxLength, and only a full-length stream read hands out the blob's own stream and sets
 * blobLoaded. serialize writes the null flag, the byte count and the bytes, and deserialize reads
 * them back in that order into a new blob.
 */
package com.obvivio.jdbc.postgresqlbase;

import com.obvivio.postgresqlutil.BlobData;

import java.io.InputStream;
import java.sql.SQLException;

/**
 * A column value of bytes held in a BlobData. Once its bytes have been handed out as a stream,
 * blobLoaded is set, and the next row gets a new blob unless this one is reusable.
 */
public abstract class BinaryData extends BaseValue
{
	protected BlobData blob;
	protected boolean blobLoaded;

	public BinaryData(BaseConnection connection, int type)
	{
		this.connection = connection;
		this.dataType = type;
	}

	@Override
	public Object getValue() throws SQLException
	{
		// A missing blob reads as an empty array, not null.
		return blob == null ? new byte[0] : blob.getBytes();
	}

	@Override
	public byte[] getBytes(int maxLength, ExceptionFactory localizer) throws SQLException
	{
		byte[] b = isNull ? null : (byte[]) getValue();
		return (b == null || maxLength == -1 || b.length <= maxLength) ? b : java.util.Arrays.copyOf(b, maxLength);
	}

	@Override
	public InputStream getBinaryStream(int maxLength, BaseConnection conn, ExceptionFactory localizer, boolean create) throws SQLException
	{
		if (isNull)
			return null;
		// A cut or blob-less read goes through a byte copy and leaves blobLoaded alone.
		if (maxLength != -1 || blob == null)
			return new java.io.ByteArrayInputStream(getBytes(maxLength, localizer));
		blobLoaded = true;
		return blob.getInputStream();
	}

	@Override
	public InputStream getBinaryStream() throws SQLException
	{
		return getBinaryStream(-1, connection, null, false);
	}

	@Override
	public void serialize(ValueSerializer out) throws SQLException
	{
		out.writeBoolean(isNull);
		// A NULL value is written as a zero-length array, so the reader always finds a count.
		byte[] b = isNull ? new byte[0] : (byte[]) getValue();
		out.writeInt(b.length);
		out.writeBytes(b, 0, b.length);
	}

	@Override
	public void deserialize(ValueDeserializer in) throws SQLException
	{
		isNull = in.readBoolean();
		byte[] b = new byte[in.readInt()];
		in.readBytes(b, 0, b.length);
		blob = new BlobData();
		blobLoaded = false;
		try
		{
			blob.write(0, new java.io.ByteArrayInputStream(b));
		}
		catch (com.obvivio.postgresqlutil.UtilityException e)
		{
			throw new SQLException(e.getMessage(), "HY000");
		}
	}
}
