package com.obvivio.jdbc.postgresqlbase;

// The reflective class creator loads the BaseDatabaseMetaData by this name.
public class ddch extends BaseDatabaseMetaData {}
