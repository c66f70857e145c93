package com.obvivio.jdbc.postgresqlbase;

// The reflective class creator loads the ResultSetHandler by this name.
public class dddt extends ResultSetHandler {}
