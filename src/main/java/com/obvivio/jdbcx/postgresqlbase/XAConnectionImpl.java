package com.obvivio.jdbcx.postgresqlbase;

import com.obvivio.jdbc.postgresqlbase.BaseConnection;

import java.sql.SQLException;

/**
 * XA connection, holding what the class creators pass; compile-only, reached by no job.
 */
public class XAConnectionImpl
{
	protected XALink link;
	protected BaseConnection connection;

	public XAConnectionImpl()
	{
	}

	public XAConnectionImpl(XALink link, BaseConnection connection)
	throws SQLException
	{
		init(link, connection);
	}

	public void init(XALink link, BaseConnection connection)
	throws SQLException
	{
		this.link = link;
		this.connection = connection;
	}
}
