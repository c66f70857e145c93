package com.obvivio.jdbc.postgresqlbase;

/**
 * The parameter sets of one execution: one, or one a batch entry.
 */
public class ParameterValues extends java.util.ArrayList<ParameterSet>
{
}
