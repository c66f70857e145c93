package com.obvivio.jdbc.postgresqlbase;

import java.sql.SQLException;

/**
 * A column value held as an int (an int4 read in the binary form).
 */
public class IntData extends BaseValue
{
	protected int value;

	public IntData(BaseConnection connection, int type)
	{
		this.connection = connection;
		this.dataType = type;
	}

	@Override
	public Object getValue()
	{
		return value;
	}

	@Override
	public void serialize(ValueSerializer out) throws SQLException
	{
		out.writeBoolean(isNull);
		out.writeInt(value);
	}

	@Override
	public void deserialize(ValueDeserializer in) throws SQLException
	{
		isNull = in.readBoolean();
		value = in.readInt();
	}
}
