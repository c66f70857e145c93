package com.obvivio.jdbc.postgresqlbase;

/**
 * The arguments of a catalog call, in the slots the catalog SQL reads: 2 schema, 3 name, 4 types
 * or column, 5 to 7 the foreign catalog, schema and table, 10 and 11 schema and table.
 */
public class MetadataRequest
{
	private final Object[] arguments = new Object[12];

	public MetadataRequest set(int slot, Object value)
	{
		arguments[slot] = value;
		return this;
	}

	public Object getArgument(int slot)
	{
		return arguments[slot];
	}

	// Done with the arguments.
	public void release()
	{
		java.util.Arrays.fill(arguments, null);
	}
}
