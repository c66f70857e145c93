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
	protected BaseConnection connection;
	protected ExceptionFactory exceptions;

	public BaseDatabaseMetaData()
	{
	}

	public BaseDatabaseMetaData(BaseConnection connection, MetaDataFlags flags) throws SQLException
	{
		init(connection, flags);
	}

	public void init(BaseConnection connection, MetaDataFlags flags)
	{
		this.connection = connection;
		this.exceptions = connection.getExceptions();
	}

	public ResultSet getAttributes(String p0, String p1, String p2, String p3) throws SQLException { throw exceptions.notSupported(); }

	public boolean isReadOnly() throws SQLException { throw exceptions.notSupported(); }

	public String getURL() throws SQLException { throw exceptions.notSupported(); }

	public boolean allProceduresAreCallable() throws SQLException { throw exceptions.notSupported(); }

	public boolean allTablesAreSelectable() throws SQLException { throw exceptions.notSupported(); }

	public String getUserName() throws SQLException { throw exceptions.notSupported(); }

	public boolean nullsAreSortedHigh() throws SQLException { throw exceptions.notSupported(); }

	public boolean nullsAreSortedLow() throws SQLException { throw exceptions.notSupported(); }

	public boolean nullsAreSortedAtStart() throws SQLException { throw exceptions.notSupported(); }

	public boolean nullsAreSortedAtEnd() throws SQLException { throw exceptions.notSupported(); }

	public String getDatabaseProductName() throws SQLException { throw exceptions.notSupported(); }

	public String getDatabaseProductVersion() throws SQLException { throw exceptions.notSupported(); }

	public String getDriverName() throws SQLException { throw exceptions.notSupported(); }

	public String getDriverVersion() throws SQLException { throw exceptions.notSupported(); }

	public int getDriverMajorVersion() { return BaseDriver.MAJOR_VERSION; }

	public int getDriverMinorVersion() { return BaseDriver.MINOR_VERSION; }

	public boolean usesLocalFiles() throws SQLException { throw exceptions.notSupported(); }

	public boolean usesLocalFilePerTable() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsMixedCaseIdentifiers() throws SQLException { throw exceptions.notSupported(); }

	public boolean storesUpperCaseIdentifiers() throws SQLException { throw exceptions.notSupported(); }

	public boolean storesLowerCaseIdentifiers() throws SQLException { throw exceptions.notSupported(); }

	public boolean storesMixedCaseIdentifiers() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { throw exceptions.notSupported(); }

	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { throw exceptions.notSupported(); }

	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { throw exceptions.notSupported(); }

	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { throw exceptions.notSupported(); }

	public String getIdentifierQuoteString() throws SQLException { throw exceptions.notSupported(); }

	public String getSQLKeywords() throws SQLException { throw exceptions.notSupported(); }

	public String getNumericFunctions() throws SQLException { throw exceptions.notSupported(); }

	public String getStringFunctions() throws SQLException { throw exceptions.notSupported(); }

	public String getSystemFunctions() throws SQLException { throw exceptions.notSupported(); }

	public String getTimeDateFunctions() throws SQLException { throw exceptions.notSupported(); }

	public String getSearchStringEscape() throws SQLException { throw exceptions.notSupported(); }

	public String getExtraNameCharacters() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsAlterTableWithAddColumn() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsAlterTableWithDropColumn() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsColumnAliasing() throws SQLException { throw exceptions.notSupported(); }

	public boolean nullPlusNonNullIsNull() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsConvert() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsConvert(int p0, int p1) throws SQLException { throw exceptions.notSupported(); }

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

	public String getSchemaTerm() throws SQLException { throw exceptions.notSupported(); }

	public String getProcedureTerm() throws SQLException { throw exceptions.notSupported(); }

	public String getCatalogTerm() throws SQLException { throw exceptions.notSupported(); }

	public boolean isCatalogAtStart() throws SQLException { throw exceptions.notSupported(); }

	public String getCatalogSeparator() throws SQLException { throw exceptions.notSupported(); }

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

	public boolean supportsStoredProcedures() throws SQLException { throw exceptions.notSupported(); }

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

	public int getDefaultTransactionIsolation() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsTransactions() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsTransactionIsolationLevel(int p0) throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsDataManipulationTransactionsOnly() throws SQLException { throw exceptions.notSupported(); }

	public boolean dataDefinitionCausesTransactionCommit() throws SQLException { throw exceptions.notSupported(); }

	public boolean dataDefinitionIgnoredInTransactions() throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getProcedures(String p0, String p1, String p2) throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getProcedureColumns(String p0, String p1, String p2, String p3) throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getTables(String p0, String p1, String p2, String[] p3) throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getSchemas(String p0, String p1) throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getSchemas() throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getCatalogs() throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getTableTypes() throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getColumns(String p0, String p1, String p2, String p3) throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getColumnPrivileges(String p0, String p1, String p2, String p3) throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getTablePrivileges(String p0, String p1, String p2) throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getBestRowIdentifier(String p0, String p1, String p2, int p3, boolean p4) throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getVersionColumns(String p0, String p1, String p2) throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getPrimaryKeys(String p0, String p1, String p2) throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getImportedKeys(String p0, String p1, String p2) throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getExportedKeys(String p0, String p1, String p2) throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getCrossReference(String p0, String p1, String p2, String p3, String p4, String p5) throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getTypeInfo() throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getIndexInfo(String p0, String p1, String p2, boolean p3, boolean p4) throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsResultSetType(int p0) throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsResultSetConcurrency(int p0, int p1) throws SQLException { throw exceptions.notSupported(); }

	public boolean ownUpdatesAreVisible(int p0) throws SQLException { throw exceptions.notSupported(); }

	public boolean ownDeletesAreVisible(int p0) throws SQLException { throw exceptions.notSupported(); }

	public boolean ownInsertsAreVisible(int p0) throws SQLException { throw exceptions.notSupported(); }

	public boolean othersUpdatesAreVisible(int p0) throws SQLException { throw exceptions.notSupported(); }

	public boolean othersDeletesAreVisible(int p0) throws SQLException { throw exceptions.notSupported(); }

	public boolean othersInsertsAreVisible(int p0) throws SQLException { throw exceptions.notSupported(); }

	public boolean updatesAreDetected(int p0) throws SQLException { throw exceptions.notSupported(); }

	public boolean deletesAreDetected(int p0) throws SQLException { throw exceptions.notSupported(); }

	public boolean insertsAreDetected(int p0) throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsBatchUpdates() throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getUDTs(String p0, String p1, String p2, int[] p3) throws SQLException { throw exceptions.notSupported(); }

	public Connection getConnection() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsSavepoints() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsNamedParameters() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsMultipleOpenResults() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsGetGeneratedKeys() throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getSuperTypes(String p0, String p1, String p2) throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getSuperTables(String p0, String p1, String p2) throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsResultSetHoldability(int p0) throws SQLException { throw exceptions.notSupported(); }

	public int getResultSetHoldability() throws SQLException { throw exceptions.notSupported(); }

	public int getDatabaseMajorVersion() throws SQLException { throw exceptions.notSupported(); }

	public int getDatabaseMinorVersion() throws SQLException { throw exceptions.notSupported(); }

	public int getJDBCMajorVersion() throws SQLException { throw exceptions.notSupported(); }

	public int getJDBCMinorVersion() throws SQLException { throw exceptions.notSupported(); }

	public int getSQLStateType() throws SQLException { throw exceptions.notSupported(); }

	public boolean locatorsUpdateCopy() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsStatementPooling() throws SQLException { throw exceptions.notSupported(); }

	public RowIdLifetime getRowIdLifetime() throws SQLException { throw exceptions.notSupported(); }

	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { throw exceptions.notSupported(); }

	public boolean autoCommitFailureClosesAllResultSets() throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getClientInfoProperties() throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getFunctions(String p0, String p1, String p2) throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getFunctionColumns(String p0, String p1, String p2, String p3) throws SQLException { throw exceptions.notSupported(); }

	public ResultSet getPseudoColumns(String p0, String p1, String p2, String p3) throws SQLException { throw exceptions.notSupported(); }

	public boolean generatedKeyAlwaysReturned() throws SQLException { throw exceptions.notSupported(); }

	public <T> T unwrap(Class<T> iface) throws SQLException { throw exceptions.notSupported(); }

	public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }
}
