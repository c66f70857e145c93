/*
 * Keeps a column value as raw bytes and moves it through a ValueSerializer or ValueDeserializer as
 * null flag, then length, then the bytes; subclasses supply copy.
 */
package com.obvivio.jdbc.postgresqlbase;

import java.sql.SQLException;

/**
 * A column value kept as the bytes read from the server: buffer holds length bytes, and
 * nullFlag marks SQL NULL.
 */
public abstract class BaseByteValue extends BaseValue
{
	protected byte[] buffer;
	protected int length;
	protected boolean nullFlag = true;

	public BaseByteValue(BaseConnection connection, int type, int len)
	{
		this.connection = connection;
		this.dataType = type;
		// At least one byte even when len is 0 or below; deserialize grows it only when a longer
		// value arrives, so buffer.length can exceed length.
		this.buffer = new byte[Math.max(len, 1)];
	}

	public abstract BaseValue copy() throws SQLException;

	@Override
	public boolean isNull()
	{
		return nullFlag;
	}

	@Override
	public void clear()
	{
		super.clear();
		nullFlag = true;
	}

	@Override
	public void serialize(ValueSerializer out) throws SQLException
	{
		out.writeBoolean(nullFlag);
		out.writeInt(length);
		out.writeBytes(buffer, 0, Math.max(length, 0));
	}

	@Override
	public void deserialize(ValueDeserializer in) throws SQLException
	{
		nullFlag = in.readBoolean();
		length = in.readInt();
		if (length > buffer.length)
			buffer = new byte[length];
		in.readBytes(buffer, 0, Math.max(length, 0));
	}
}
