package com.obvivio.jdbcx.postgresqlbase;

/**
 * XA link given to the XA connection; compile-only, reached by no job.
 */
public class XALink
{
}
