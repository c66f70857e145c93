/*
 * Answers JDBC DatabaseMetaData calls for one BaseConnection in three ways: fixed values, values
 * read from the connection and its server version text, and catalog queries that query runs with
 * the SQL implConnection.getCatalogQuery gives for the method's name, the arguments placed by
 * position in a MetadataRequest. The rest, apart from a few checks on their arguments, throw
 * exceptions.notSupported(). The no-argument constructor leaves connection and exceptions null, so
 * init must run first; the two-argument constructor calls init at once.
 */
package com.obvivio.jdbc.postgresqlbase;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

/**
 * The driver's DatabaseMetaData.
 */
public class BaseDatabaseMetaData implements DatabaseMetaData
{
	/**
	 * Set only by init; read by getURL, getUserName, getConnection and every catalog query.
	 */
	protected BaseConnection connection;
	/**
	 * The connection's own factory, taken in init; each notSupported answer comes from it, so
	 * before init those methods throw NullPointerException instead.
	 */
	protected ExceptionFactory exceptions;

	/**
	 * Leaves both fields null; init must be called before any method that uses the connection or
	 * exceptions.
	 */
	public BaseDatabaseMetaData()
	{
	}

	public BaseDatabaseMetaData(BaseConnection connection, MetaDataFlags flags) throws SQLException
	{
		init(connection, flags);
	}

	/**
	 * Replaces both fields, so calling init again points this object at another connection.
	 */
	public void init(BaseConnection connection, MetaDataFlags flags)
	{
		this.connection = connection;
		this.exceptions = connection.getExceptions();
	}

	// Runs the catalog SQL of the named method, its arguments in request, and returns its rows as they come.
	private ResultSet query(String method, MetadataRequest request) throws SQLException
	{
		// Each call opens a new Statement through connection.createStatement() with no arguments,
		// so the result has the default type and concurrency; the SQL text depends only on method
		// and request.
		return connection.createStatement().executeQuery(connection.implConnection.getCatalogQuery(method, request));
	}

	// Part i of server_version's leading number ("15.4 (Debian ...)" gives 15 and 4), 0 where it has none.
	private int serverVersionPart(int i)
	{
		// split("[^0-9.]", 2)[0] keeps the text before the first character that is neither digit
		// nor dot, then splits it on dots; "16beta1" gives just "16", so part 1 is 0.
		String[] parts = connection.implConnection.getServerVersion().split("[^0-9.]", 2)[0].split("\\.");
		// Text that begins with a letter gives one empty part, which the isEmpty check turns into
		// 0; a part too long for an int makes parseInt throw NumberFormatException.
		return i < parts.length && !parts[i].isEmpty() ? Integer.parseInt(parts[i]) : 0;
	}

	public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * Always false; the connection's read-only setting is not consulted.
	 */
	public boolean isReadOnly() throws SQLException { return false; }

	/**
	 * Returned as stored on the connection, with no call to the server.
	 */
	public String getURL() throws SQLException { return connection.url; }

	/**
	 * Both this and allTablesAreSelectable answer false without checking privileges, so some
	 * listed procedures or tables may not be usable by this user.
	 */
	public boolean allProceduresAreCallable() throws SQLException { return false; }

	public boolean allTablesAreSelectable() throws SQLException { return false; }

	/**
	 * Also a connection field, the user the connection was opened with, not a name asked of the
	 * server.
	 */
	public String getUserName() throws SQLException { return connection.user; }

	/**
	 * The four null-ordering questions all throw, so none of them reports where NULL sorts.
	 */
	public boolean nullsAreSortedHigh() throws SQLException { throw exceptions.notSupported(); }

	public boolean nullsAreSortedLow() throws SQLException { throw exceptions.notSupported(); }

	public boolean nullsAreSortedAtStart() throws SQLException { throw exceptions.notSupported(); }

	public boolean nullsAreSortedAtEnd() throws SQLException { throw exceptions.notSupported(); }

	public String getDatabaseProductName() throws SQLException { return "PostgreSQL"; }

	/**
	 * Returns the server's version text whole, suffix included; getDatabaseMajorVersion and
	 * getDatabaseMinorVersion parse the same text into numbers.
	 */
	public String getDatabaseProductVersion() throws SQLException { return connection.implConnection.getServerVersion(); }

	/**
	 * The four driver answers come from BaseDriver constants and read no field, so they work even
	 * before init.
	 */
	public String getDriverName() throws SQLException { return BaseDriver.DRIVER_NAME; }

	public String getDriverVersion() throws SQLException { return BaseDriver.VERSION; }

	public int getDriverMajorVersion() { return BaseDriver.MAJOR_VERSION; }

	public int getDriverMinorVersion() { return BaseDriver.MINOR_VERSION; }

	public boolean usesLocalFiles() throws SQLException { return false; }

	public boolean usesLocalFilePerTable() throws SQLException { throw exceptions.notSupported(); }

	/**
	 * All eight case-folding questions, for quoted and unquoted names alike, throw rather than
	 * answer.
	 */
	public boolean supportsMixedCaseIdentifiers() throws SQLException { throw exceptions.notSupported(); }

	public boolean storesUpperCaseIdentifiers() throws SQLException { throw exceptions.notSupported(); }

	public boolean storesLowerCaseIdentifiers() throws SQLException { throw exceptions.notSupported(); }

	public boolean storesMixedCaseIdentifiers() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { throw exceptions.notSupported(); }

	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { throw exceptions.notSupported(); }

	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { throw exceptions.notSupported(); }

	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { throw exceptions.notSupported(); }

	/**
	 * The double quote, the same character BaseBulkLoad.quote wraps column names in, doubling any
	 * inside.
	 */
	public String getIdentifierQuoteString() throws SQLException { return "\""; }

	/**
	 * From getSQLKeywords through getExtraNameCharacters every list and escape string throws, so a
	 * caller building LIKE patterns gets no escape string from here.
	 */
	public String getSQLKeywords() throws SQLException { throw exceptions.notSupported(); }

	public String getNumericFunctions() throws SQLException { throw exceptions.notSupported(); }

	public String getStringFunctions() throws SQLException { throw exceptions.notSupported(); }

	public String getSystemFunctions() throws SQLException { throw exceptions.notSupported(); }

	public String getTimeDateFunctions() throws SQLException { throw exceptions.notSupported(); }

	public String getSearchStringEscape() throws SQLException { throw exceptions.notSupported(); }

	public String getExtraNameCharacters() throws SQLException { throw exceptions.notSupported(); }

	/**
	 * Each SQL-feature question from here to supportsLimitedOuterJoins throws; none returns true
	 * or false.
	 */
	public boolean supportsAlterTableWithAddColumn() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsAlterTableWithDropColumn() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsColumnAliasing() throws SQLException { throw exceptions.notSupported(); }

	public boolean nullPlusNonNullIsNull() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsConvert() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsConvert(int fromType, int toType) throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsTableCorrelationNames() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsDifferentTableCorrelationNames() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsExpressionsInOrderBy() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsOrderByUnrelated() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsGroupBy() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsGroupByUnrelated() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsGroupByBeyondSelect() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsLikeEscapeClause() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsMultipleResultSets() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsMultipleTransactions() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsNonNullableColumns() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsMinimumSQLGrammar() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsCoreSQLGrammar() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsExtendedSQLGrammar() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsANSI92EntryLevelSQL() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsANSI92IntermediateSQL() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsANSI92FullSQL() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsIntegrityEnhancementFacility() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsOuterJoins() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsFullOuterJoins() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsLimitedOuterJoins() throws SQLException { throw exceptions.notSupported(); }

	/**
	 * In PostgreSQL a schema lives inside a database, so "schema" and "database" name the two
	 * levels above a table.
	 */
	public String getSchemaTerm() throws SQLException { return "schema"; }

	public String getProcedureTerm() throws SQLException { throw exceptions.notSupported(); }

	public String getCatalogTerm() throws SQLException { return "database"; }

	public boolean isCatalogAtStart() throws SQLException { throw exceptions.notSupported(); }

	/**
	 * Empty because no catalog name is put in front of a table name; of the catalog queries only
	 * getImportedKeys and getCrossReference send a catalog argument.
	 */
	public String getCatalogSeparator() throws SQLException { return ""; }

	/**
	 * The schema and catalog usage questions all throw, although getCatalogs and getSchemas return
	 * rows.
	 */
	public boolean supportsSchemasInDataManipulation() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsSchemasInProcedureCalls() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsSchemasInTableDefinitions() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsSchemasInIndexDefinitions() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsCatalogsInDataManipulation() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsCatalogsInProcedureCalls() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsCatalogsInTableDefinitions() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsCatalogsInIndexDefinitions() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsPositionedDelete() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsPositionedUpdate() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsSelectForUpdate() throws SQLException { throw exceptions.notSupported(); }

	/**
	 * True, and getProcedures and getProcedureColumns answer through catalog queries.
	 */
	public boolean supportsStoredProcedures() throws SQLException { return true; }

	public boolean supportsSubqueriesInComparisons() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsSubqueriesInExists() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsSubqueriesInIns() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsSubqueriesInQuantifieds() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsCorrelatedSubqueries() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsUnion() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsUnionAll() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsOpenCursorsAcrossCommit() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsOpenCursorsAcrossRollback() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsOpenStatementsAcrossCommit() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsOpenStatementsAcrossRollback() throws SQLException { throw exceptions.notSupported(); }

	/**
	 * Every limit from here to getMaxUserNameLength throws; none returns a number.
	 */
	public int getMaxBinaryLiteralLength() throws SQLException { throw exceptions.notSupported(); }

	public int getMaxCharLiteralLength() throws SQLException { throw exceptions.notSupported(); }

	public int getMaxColumnNameLength() throws SQLException { throw exceptions.notSupported(); }

	public int getMaxColumnsInGroupBy() throws SQLException { throw exceptions.notSupported(); }

	public int getMaxColumnsInIndex() throws SQLException { throw exceptions.notSupported(); }

	public int getMaxColumnsInOrderBy() throws SQLException { throw exceptions.notSupported(); }

	public int getMaxColumnsInSelect() throws SQLException { throw exceptions.notSupported(); }

	public int getMaxColumnsInTable() throws SQLException { throw exceptions.notSupported(); }

	public int getMaxConnections() throws SQLException { throw exceptions.notSupported(); }

	public int getMaxCursorNameLength() throws SQLException { throw exceptions.notSupported(); }

	public int getMaxIndexLength() throws SQLException { throw exceptions.notSupported(); }

	public int getMaxSchemaNameLength() throws SQLException { throw exceptions.notSupported(); }

	public int getMaxProcedureNameLength() throws SQLException { throw exceptions.notSupported(); }

	public int getMaxCatalogNameLength() throws SQLException { throw exceptions.notSupported(); }

	public int getMaxRowSize() throws SQLException { throw exceptions.notSupported(); }

	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { throw exceptions.notSupported(); }

	public int getMaxStatementLength() throws SQLException { throw exceptions.notSupported(); }

	public int getMaxStatements() throws SQLException { throw exceptions.notSupported(); }

	public int getMaxTableNameLength() throws SQLException { throw exceptions.notSupported(); }

	public int getMaxTablesInSelect() throws SQLException { throw exceptions.notSupported(); }

	public int getMaxUserNameLength() throws SQLException { throw exceptions.notSupported(); }

	/**
	 * The default isolation level and supportsTransactionIsolationLevel both throw, while
	 * supportsTransactions answers true.
	 */
	public int getDefaultTransactionIsolation() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsTransactions() throws SQLException { return true; }

	public boolean supportsTransactionIsolationLevel(int level) throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsDataManipulationTransactionsOnly() throws SQLException { throw exceptions.notSupported(); }

	public boolean dataDefinitionCausesTransactionCommit() throws SQLException { throw exceptions.notSupported(); }

	public boolean dataDefinitionIgnoredInTransactions() throws SQLException { throw exceptions.notSupported(); }

	/**
	 * The positions are the ones the SQL from getCatalogQuery for "getProcedures" reads; catalog
	 * is not placed, so any catalog value gives the same rows.
	 */
	public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException { return query("getProcedures", new MetadataRequest().set(2, schemaPattern).set(3, procedureNamePattern)); }

	/**
	 * Positions 2 to 4 carry the schema, procedure and column patterns; getTables, getColumns and
	 * getColumnPrivileges use the same 2, 3, 4 layout.
	 */
	public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException { return query("getProcedureColumns", new MetadataRequest().set(2, schemaPattern).set(3, procedureNamePattern).set(4, columnNamePattern)); }

	/**
	 * types goes to position 4 as a whole String[] through the array form of MetadataRequest.set.
	 */
	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException { return query("getTables", new MetadataRequest().set(2, schemaPattern).set(3, tableNamePattern).set(4, types)); }

	/**
	 * Only the no-argument getSchemas is answered; this overload with a catalog and a pattern
	 * throws.
	 */
	public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * An empty request: the catalog SQL for schemas, like that for catalogs, takes no arguments.
	 */
	public ResultSet getSchemas() throws SQLException { return query("getSchemas", new MetadataRequest()); }

	public ResultSet getCatalogs() throws SQLException { return query("getCatalogs", new MetadataRequest()); }

	/**
	 * Throws, although getTables accepts a types filter.
	 */
	public ResultSet getTableTypes() throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { return query("getColumns", new MetadataRequest().set(2, schemaPattern).set(3, tableNamePattern).set(4, columnNamePattern)); }

	/**
	 * JDBC gives exact schema and table names here, yet they go to the same positions 2 and 3 that
	 * carry patterns in getColumns.
	 */
	public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException { return query("getColumnPrivileges", new MetadataRequest().set(2, schema).set(3, table).set(4, columnNamePattern)); }

	public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { return query("getTablePrivileges", new MetadataRequest().set(2, schemaPattern).set(3, tableNamePattern)); }

	/**
	 * Uses positions 10 and 11, not 2 and 3 as most per-table calls do; scope and nullable are not
	 * passed, so every scope gives the same rows.
	 */
	public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException { return query("getBestRowIdentifier", new MetadataRequest().set(10, schema).set(11, table)); }

	/**
	 * Same 10 and 11 layout as getBestRowIdentifier.
	 */
	public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException { return query("getVersionColumns", new MetadataRequest().set(10, schema).set(11, table)); }

	/**
	 * Schema and table at 2 and 3, the layout getExportedKeys also uses.
	 */
	public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException { return query("getPrimaryKeys", new MetadataRequest().set(2, schema).set(3, table)); }

	/**
	 * Uses positions 5 to 7, catalog included, where getExportedKeys uses 2 and 3 and sends no
	 * catalog.
	 */
	public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException { return query("getImportedKeys", new MetadataRequest().set(5, catalog).set(6, schema).set(7, table)); }

	public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException { return query("getExportedKeys", new MetadataRequest().set(2, schema).set(3, table)); }

	/**
	 * The parent table goes to 2 and 3 and the foreign one to 5 to 7, the layouts of
	 * getExportedKeys and getImportedKeys; parentCatalog is not placed.
	 */
	public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException { return query("getCrossReference", new MetadataRequest().set(2, parentSchema).set(3, parentTable).set(5, foreignCatalog).set(6, foreignSchema).set(7, foreignTable)); }

	/**
	 * Throws; BaseBulkLoad instead learns column types from result metadata, matching the type
	 * name bytea.
	 */
	public ResultSet getTypeInfo() throws SQLException { throw exceptions.notSupported(); }

	/**
	 * unique and approximate are not passed, so the rows are the same whichever values the caller
	 * gives.
	 */
	public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException { return query("getIndexInfo", new MetadataRequest().set(2, schema).set(3, table)); }

	/**
	 * TYPE_SCROLL_SENSITIVE is the one standard type answered false, and so is any other int;
	 * TYPE_FORWARD_ONLY gives true.
	 */
	public boolean supportsResultSetType(int type) throws SQLException { return type == ResultSet.TYPE_FORWARD_ONLY || type == ResultSet.TYPE_SCROLL_INSENSITIVE; }

	/**
	 * Only read-only on a supported type: (TYPE_SCROLL_INSENSITIVE, CONCUR_READ_ONLY) gives true,
	 * (TYPE_FORWARD_ONLY, CONCUR_UPDATABLE) false, and an unsupported type is false for any
	 * concurrency.
	 */
	public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException { return supportsResultSetType(type) && concurrency == ResultSet.CONCUR_READ_ONLY; }

	/**
	 * The nine visibility and detection questions all throw, whatever the type.
	 */
	public boolean ownUpdatesAreVisible(int type) throws SQLException { throw exceptions.notSupported(); }

	public boolean ownDeletesAreVisible(int type) throws SQLException { throw exceptions.notSupported(); }

	public boolean ownInsertsAreVisible(int type) throws SQLException { throw exceptions.notSupported(); }

	public boolean othersUpdatesAreVisible(int type) throws SQLException { throw exceptions.notSupported(); }

	public boolean othersDeletesAreVisible(int type) throws SQLException { throw exceptions.notSupported(); }

	public boolean othersInsertsAreVisible(int type) throws SQLException { throw exceptions.notSupported(); }

	public boolean updatesAreDetected(int type) throws SQLException { throw exceptions.notSupported(); }

	public boolean deletesAreDetected(int type) throws SQLException { throw exceptions.notSupported(); }

	public boolean insertsAreDetected(int type) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * True; BaseBulkLoad relies on addBatch and executeBatch of this connection's prepared
	 * statements.
	 */
	public boolean supportsBatchUpdates() throws SQLException { return true; }

	public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * Returns the BaseConnection given to init.
	 */
	public Connection getConnection() throws SQLException { return connection; }

	public boolean supportsSavepoints() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsNamedParameters() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsMultipleOpenResults() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsGetGeneratedKeys() throws SQLException { return false; }

	public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsResultSetHoldability(int holdability) throws SQLException { throw exceptions.notSupported(); }

	public int getResultSetHoldability() throws SQLException { throw exceptions.notSupported(); }

	/**
	 * "15.4" gives 15 here and 4 from getDatabaseMinorVersion; "16" gives 16 and 0.
	 */
	public int getDatabaseMajorVersion() throws SQLException { return serverVersionPart(0); }

	public int getDatabaseMinorVersion() throws SQLException { return serverVersionPart(1); }

	/**
	 * From here to generatedKeyAlwaysReturned, and in unwrap, every answer throws.
	 */
	public int getJDBCMajorVersion() throws SQLException { throw exceptions.notSupported(); }

	public int getJDBCMinorVersion() throws SQLException { throw exceptions.notSupported(); }

	public int getSQLStateType() throws SQLException { throw exceptions.notSupported(); }

	public boolean locatorsUpdateCopy() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsStatementPooling() throws SQLException { throw exceptions.notSupported(); }

	public RowIdLifetime getRowIdLifetime() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { throw exceptions.notSupported(); }

	public boolean autoCommitFailureClosesAllResultSets() throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getClientInfoProperties() throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { throw exceptions.notSupported(); }

	public boolean generatedKeyAlwaysReturned() throws SQLException { throw exceptions.notSupported(); }

	public <T> T unwrap(Class<T> iface) throws SQLException { throw exceptions.notSupported(); }

	/**
	 * True when this object is an instance of iface, for example DatabaseMetaData.class; a null
	 * iface throws NullPointerException.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }
}
