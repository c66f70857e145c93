package com.obvivio.jdbc.postgresqlbase;

/**
 * Result mapper of a callable statement, holding what the class creators pass; compile-only, reached by no job.
 */
public class ResultMapper
{
	protected ImplCallableStatement statement;
	protected StatementOptions options;

	public ResultMapper()
	{
	}

	public ResultMapper(ImplCallableStatement statement, StatementOptions options)
	{
		init(statement, options);
	}

	public void init(ImplCallableStatement statement, StatementOptions options)
	{
		this.statement = statement;
		this.options = options;
	}
}
