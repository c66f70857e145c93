package com.obvivio.jdbc.postgresqlbase;

/**
 * Options of a DatabaseMetaData object; the driver sets none.
 */
public class MetaDataFlags
{
}
