package com.obvivio.jdbc.postgresqlbase;

import java.sql.SQLException;
import java.util.List;

/**
 * One statement's exchange with the server, as a statement object drives it: open, then for a
 * statement with parameters setupParameters once and setParameters for each execution, execute,
 * and processResult until it returns 1 (2: a result set is ready, 3: an update count).
 */
public abstract class BaseQuery
{
	public SqlInfo sqlInfo;
	public List<ParameterSet> parameterSets;
	public int maxRows;
	public int resultType;
	public MessageInfo messageInfo;
	/** 0: an error in a result's rows is thrown; otherwise the rows just end. */
	public int errorMode;

	public void open(BaseImplConnection connection, MessageInfo messageInfo)
	{
		this.messageInfo = messageInfo;
	}

	public void setParameters(ParameterValues values) throws SQLException
	{
		parameterSets = values;
	}

	public abstract void setupParameters(ParameterSet fixedParams) throws SQLException;

	public abstract void execute() throws SQLException;

	public abstract int processResult() throws SQLException;

	public abstract ItemList copyParams(ItemList warnings) throws SQLException;

	public abstract int getUpdateCount() throws SQLException;

	public abstract void close() throws SQLException;

	public abstract void cancel() throws SQLException;

	public abstract void sync() throws SQLException;

	public abstract ItemList getWarnings() throws SQLException;

	public abstract boolean supportsBatch();

	public abstract boolean supportsFetchSize();

	public abstract void executeBatch() throws SQLException;

	public abstract int[] getUpdateCounts() throws SQLException;

	public abstract BaseCursor createCursorFor(int type) throws SQLException;

	public abstract BaseCursor createCursor() throws SQLException;

	public abstract int isUpdateResult();

	public abstract String getCursorName();

	public abstract void describeColumns(ParameterSet params) throws SQLException;

	public abstract void bind(BaseImplConnection connection);

	public abstract void bindCursor(BaseCursor cursor) throws SQLException;
}
