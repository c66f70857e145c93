package com.obvivio.jdbc.postgresqlbase;

/**
 * One set of parameters of a statement: values holds the IN values, untyped the OUT parameters
 * whose type the server decides. The descriptions are shared by all the sets of a statement.
 */
public class ParameterSet
{
	public BaseParameter[] values;
	public BaseParameter[] untyped;
	private final FieldDescription[] descriptions;

	public ParameterSet(FieldDescription[] descriptions)
	{
		this.descriptions = descriptions;
		values = new BaseParameter[descriptions.length];
		untyped = new BaseParameter[descriptions.length];
	}

	// A new set with no values, sharing this set's descriptions and OUT parameters.
	public ParameterSet copyEmpty()
	{
		ParameterSet set = new ParameterSet(descriptions);
		set.untyped = untyped;
		return set;
	}

	public int getCount()
	{
		return descriptions.length;
	}

	public FieldDescription getDescription(int index)
	{
		return descriptions[index];
	}

	public void setDescription(int index, FieldDescription description)
	{
		descriptions[index] = description;
	}
}
