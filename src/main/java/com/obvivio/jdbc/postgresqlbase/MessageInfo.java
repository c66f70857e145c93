package com.obvivio.jdbc.postgresqlbase;

/**
 * Context handed to a query's message stream; the driver keeps none yet.
 */
public class MessageInfo
{
}
