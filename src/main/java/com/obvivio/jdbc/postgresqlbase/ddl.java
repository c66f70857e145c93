package com.obvivio.jdbc.postgresqlbase;

// The reflective class creator loads the ImplStatement by this name.
public class ddl extends ImplStatement {}
