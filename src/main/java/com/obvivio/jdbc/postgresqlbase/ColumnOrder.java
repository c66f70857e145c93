package com.obvivio.jdbc.postgresqlbase;

/**
 * Ordering given to callable statements and prepared handlers; compile-only, reached by no job.
 */
public class ColumnOrder
{
}
