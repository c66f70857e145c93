package com.obvivio.jdbc.postgresqlbase;

/**
 * Trailer of a result spooled to a file; this driver spools none.
 */
public class ResultTrailer
{
}
