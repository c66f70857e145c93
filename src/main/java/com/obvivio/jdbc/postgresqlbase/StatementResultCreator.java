package com.obvivio.jdbc.postgresqlbase;

/**
 * Result creator of a statement, holding what the class creators pass; compile-only, reached by no job.
 */
public class StatementResultCreator
{
	protected ImplStatement statement;
	protected StatementOptions options;

	public StatementResultCreator()
	{
	}

	public StatementResultCreator(ImplStatement statement, StatementOptions options)
	{
		init(statement, options);
	}

	public void init(ImplStatement statement, StatementOptions options)
	{
		this.statement = statement;
		this.options = options;
	}
}
