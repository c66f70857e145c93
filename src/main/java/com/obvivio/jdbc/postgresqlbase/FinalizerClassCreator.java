package com.obvivio.jdbc.postgresqlbase;

/**
 * Class creator that DriverUtils picks on Java before 1.6; compile-only, reached by no job.
 */
public class FinalizerClassCreator extends DirectClassCreator
{
}
