package com.obvivio.jdbc.postgresqlbase;

/**
 * Base of a driver's own message bundle; the messages all live in BaseMessages.
 */
public class BaseLocalMessages
{
}
