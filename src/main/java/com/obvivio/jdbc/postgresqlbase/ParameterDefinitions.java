package com.obvivio.jdbc.postgresqlbase;

/**
 * Parameter definitions given to prepared handlers; compile-only, reached by no job.
 */
public class ParameterDefinitions
{
}
