package com.obvivio.jdbc.postgresqlbase;

/**
 * Header of a result spooled to a file; this driver spools none.
 */
public class ResultHeader
{
}
