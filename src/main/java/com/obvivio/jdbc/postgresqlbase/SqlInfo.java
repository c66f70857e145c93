package com.obvivio.jdbc.postgresqlbase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The SQL of a statement, split at its parameter markers, with its kind: 1 a query that returns
 * rows, 2 any other statement, 3 a procedure call written {call f(...)} or {? = call f(...)},
 * which runs as SELECT * FROM f(...). For a batch of plain statements it holds each in turn.
 */
public class SqlInfo
{
	private final List<String> statements;
	private int current;
	private List<String> parts;
	private String[] markers;
	private int kind;
	private String procedureName;
	private boolean returnsValue;

	public SqlInfo(String sql)
	{
		statements = List.of(sql);
		parse(sql);
	}

	// A batch: nextStatement moves to the first one.
	public SqlInfo(List<String> batch)
	{
		statements = batch;
		current = -1;
	}

	public int getStatementCount()
	{
		return statements.size();
	}

	public void nextStatement()
	{
		parse(statements.get(++current));
	}

	public int getKind()
	{
		return kind;
	}

	public int getParameterCount()
	{
		return markers.length;
	}

	public void setParameterMarker(int index, String text)
	{
		markers[index] = text;
	}

	// The name (without its schema) of the function a call runs, and whether its first marker stands for the return value.
	public String getProcedureName()
	{
		return procedureName;
	}

	public boolean returnsValue()
	{
		return returnsValue;
	}

	public String getSql()
	{
		StringBuilder sb = new StringBuilder(parts.get(0));
		for (int i = 0; i < markers.length; i++)
			sb.append(markers[i]).append(parts.get(i + 1));
		return sb.toString();
	}

	private void parse(String sql)
	{
		String text = sql.trim();
		kind = 2;
		if (text.startsWith("{") && text.endsWith("}"))
			text = translateCall(text.substring(1, text.length() - 1).trim());
		else
		{
			String first = text.split("[\\s(;]", 2)[0].toUpperCase(Locale.ROOT);
			if (List.of("SELECT", "WITH", "VALUES", "SHOW", "TABLE", "EXPLAIN").contains(first))
				kind = 1;
		}
		parts = new ArrayList<>();
		int start = 0;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '\'' || c == '"')
				i = find(text, String.valueOf(c), i + 1);
			else if (c == '-' && text.startsWith("--", i))
				i = find(text, "\n", i);
			else if (c == '/' && text.startsWith("/*", i))
				i = find(text, "*/", i) + 1;
			else if (c == '?')
			{
				parts.add(text.substring(start, i));
				start = i + 1;
			}
		}
		parts.add(text.substring(start));
		markers = new String[parts.size() - 1];
		java.util.Arrays.fill(markers, "?");
	}

	// Where end first stands in text from index from on; the text's length where it does not.
	private static int find(String text, String end, int from)
	{
		int at = text.indexOf(end, from);
		return at < 0 ? text.length() : at;
	}

	// "? = call f(a, b)" or "call f(a, b)" to a SELECT of the function's row.
	private String translateCall(String escape)
	{
		returnsValue = escape.startsWith("?");
		String call = returnsValue ? escape.substring(escape.indexOf('=') + 1).trim() : escape;
		if (!call.toLowerCase(Locale.ROOT).startsWith("call"))
			return escape;
		kind = 3;
		call = call.substring(4).trim();
		int paren = call.indexOf('(');
		procedureName = (paren < 0 ? call : call.substring(0, paren)).trim();
		procedureName = procedureName.substring(procedureName.lastIndexOf('.') + 1);
		return (returnsValue ? "SELECT ? * FROM " : "SELECT * FROM ") + (paren < 0 ? call + "()" : call);
	}
}
