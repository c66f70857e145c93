package com.obvivio.jdbc.postgresqlbase;

// The reflective class creator loads the ImplCallableStatement by this name.
public class dddx extends ImplCallableStatement {}
