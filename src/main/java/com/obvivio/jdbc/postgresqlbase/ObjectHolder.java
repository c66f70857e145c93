package com.obvivio.jdbc.postgresqlbase;

/**
 * Holder of an object and its messages, holding what the class creators pass; compile-only, reached by no job.
 */
public class ObjectHolder
{
	protected Object object;
	protected DriverMessages messages;

	public ObjectHolder()
	{
	}

	public ObjectHolder(Object object, DriverMessages messages)
	{
		init(object, messages);
	}

	public void init(Object object, DriverMessages messages)
	{
		this.object = object;
		this.messages = messages;
	}
}
