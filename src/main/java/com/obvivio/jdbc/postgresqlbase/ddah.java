package com.obvivio.jdbc.postgresqlbase;

// The reflective class creator loads the BaseConnection by this name.
public class ddah extends BaseConnection {}
