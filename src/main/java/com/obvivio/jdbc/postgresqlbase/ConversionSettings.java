package com.obvivio.jdbc.postgresqlbase;

/**
 * Settings a value may be reset with; the driver has none yet.
 */
public class ConversionSettings
{
}
