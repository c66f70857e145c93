package com.obvivio.jdbc.postgresqlbase;

/**
 * Statement options handed to the result creator and result mapper; compile-only, reached by no job.
 */
public class StatementOptions
{
}
