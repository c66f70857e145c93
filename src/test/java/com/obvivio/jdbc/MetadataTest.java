/*
 * Builds schema md_test once with a parent table, a child table whose quoted name holds an
 * apostrophe and whose foreign key references the parent, a table with a two-column key, an index
 * and a function. It then checks the DatabaseMetaData results for them column by column.
 * serverNum, read from the server, lets tests skip on newer majors and checks the reported
 * versions. The column helper reads a ResultSet to its end, from the current row on.
 */
package com.obvivio.jdbc;

import static org.junit.Assert.*;

import com.obvivio.jdbc.postgresqlbase.BaseDriver;
import java.sql.*;
import java.util.*;
import org.junit.*;

/**
 * DatabaseMetaData over the catalog SQL, against tables, keys, an index and a function in schema md_test.
 */
public class MetadataTest
{
	static Connection conn;
	static DatabaseMetaData md;
	/**
	 * In server_version_num form, for example 120005 for 12.5.
	 */
	static int serverNum;

	@BeforeClass
	public static void setUp() throws SQLException
	{
		conn = TestDb.connect();
		Statement s = conn.createStatement();
		// Dropping the schema with CASCADE first lets a rerun start from nothing.
		for (String sql : new String[] { "DROP SCHEMA IF EXISTS md_test CASCADE", "CREATE SCHEMA md_test",
			"CREATE TABLE md_test.parent (id int PRIMARY KEY, name text)",
			"CREATE TABLE md_test.\"o'brien\" (k int PRIMARY KEY, p int REFERENCES md_test.parent (id) DEFERRABLE)",
			"CREATE TABLE md_test.pair (a int, b int, PRIMARY KEY (b, a))",
			"CREATE INDEX ob_p ON md_test.\"o'brien\" (p)",
			"CREATE FUNCTION md_test.plus(a int, b int) RETURNS int AS 'SELECT a + b' LANGUAGE sql" })
			s.execute(sql);
		// SHOW returns one text row, which is parsed as an int.
		serverNum = Integer.parseInt(column(s.executeQuery("SHOW server_version_num"), 1).get(0));
		md = conn.getMetaData();
	}

	@AfterClass
	public static void tearDown() throws SQLException
	{
		conn.close();
	}

	// The values of one column, read to the end.
	static List<String> column(ResultSet rs, int index) throws SQLException
	{
		List<String> values = new ArrayList<>();
		while (rs.next())
			values.add(rs.getString(index));
		return values;
	}

	// Skips a test on servers of the given major version and later.
	static void assumeServerBefore(int major)
	{
		// 110009 / 10000 = 11 runs the test for major 12, while 150002 gives 15 and skips it.
		Assume.assumeTrue(serverNum / 10000 < major);
	}

	// One foreign key row: parent.id is referenced by o'brien.p.
	static void assertForeignKey(ResultSet rs) throws SQLException
	{
		assertTrue(rs.next());
		// Columns 2, 3 and 4 are the primary key's schema, table and column. Columns 7 and 8 are
		// the foreign key's table and column, and 14 is the deferrability.
		assertEquals("md_test", rs.getString(2));
		assertEquals("parent", rs.getString(3));
		assertEquals("id", rs.getString(4));
		assertEquals("o'brien", rs.getString(7));
		assertEquals("p", rs.getString(8));
		assertEquals(DatabaseMetaData.importedKeyInitiallyImmediate, rs.getInt(14));
		// There must be exactly one key row.
		assertFalse(rs.next());
	}

	@Test
	public void tables() throws SQLException
	{
		// The name's apostrophe must survive into the catalog query.
		assertEquals(List.of("o'brien"), column(md.getTables(null, "md_test", "o'brien", null), 3));
		List<String> names = column(md.getTables(null, "md%", "%", new String[] { "TABLE" }), 3);
		assertTrue(names.contains("parent") && names.contains("o'brien"));
		// A VIEW-only filter must drop the table.
		assertEquals(List.of(), column(md.getTables(null, "md_test", "o'brien", new String[] { "VIEW" }), 3));
	}

	@Test
	public void columns() throws SQLException
	{
		assumeServerBefore(12);
		assertEquals(List.of("id", "name"), column(md.getColumns(null, "md_test", "parent", null), 4));
		// "p%" matches only column p.
		assertEquals(List.of("p"), column(md.getColumns(null, "md_test", "o'brien", "p%"), 4));
	}

	@Test
	public void procedures() throws SQLException
	{
		assertEquals(List.of("plus"), column(md.getProcedures(null, "md_test", "pl%"), 3));
		// Column 4 holds the parameter names.
		List<String> params = column(md.getProcedureColumns(null, "md_test", "plus", null), 4);
		assertTrue(params.toString(), params.contains("a") && params.contains("b"));
	}

	@Test
	public void privileges() throws SQLException
	{
		ResultSet rs = md.getTablePrivileges(null, "md_test", "o'brien");
		assertTrue(rs.next());
		assertEquals("o'brien", rs.getString(3));
		// column goes on from the second row, since the first was read above, so SELECT must
		// appear among the later rows.
		List<String> kinds = column(rs, 6);
		assertTrue(kinds.toString(), kinds.contains("SELECT"));
		List<String> cols = column(md.getColumnPrivileges(null, "md_test", "o'brien", "%"), 4);
		assertTrue(cols.toString(), cols.contains("k") && cols.contains("p"));
	}

	@Test
	public void primaryKeys() throws SQLException
	{
		assertEquals(List.of("k"), column(md.getPrimaryKeys(null, "md_test", "o'brien"), 4));
		ResultSet rs = md.getPrimaryKeys(null, "md_test", "pair");
		assertTrue(rs.next());
		// Rows come by column name, a then b, and each carries its place in the declared key: a is
		// 2, b is 1.
		assertEquals("a 2", rs.getString(4) + " " + rs.getInt(5));
		assertTrue(rs.next());
		assertEquals("b 1", rs.getString(4) + " " + rs.getInt(5));
		// Column 2 holds the column name. The parent's primary key is its best row identifier.
		assertEquals(List.of("id"), column(md.getBestRowIdentifier(null, "md_test", "parent", DatabaseMetaData.bestRowSession, false), 2));
	}

	@Test
	public void catalogsAndSchemas() throws SQLException
	{
		String database = column(conn.createStatement().executeQuery("SELECT current_database()"), 1).get(0);
		// Only the current database is listed as a catalog.
		assertEquals(List.of(database), column(md.getCatalogs(), 1));
		assertTrue(column(md.getSchemas(), 1).contains("md_test"));
	}

	@Test
	public void foreignKeys() throws SQLException
	{
		String database = column(md.getCatalogs(), 1).get(0);
		// The catalog can be given as the current database or as null, and the same key row must
		// come back either way.
		assertForeignKey(md.getImportedKeys(database, "md_test", "o'brien"));
		assertForeignKey(md.getExportedKeys(null, "md_test", "parent"));
		assertForeignKey(md.getCrossReference(null, "md_test", "parent", database, "md_test", "o'brien"));
	}

	@Test
	public void versionColumns() throws SQLException
	{
		assumeServerBefore(12);
		assertTrue(column(md.getVersionColumns(null, "md_test", "parent"), 2).contains("xmin"));
	}

	@Test
	public void indexInfo() throws SQLException
	{
		assumeServerBefore(12);
		ResultSet rs = md.getIndexInfo(null, "md_test", "o'brien", false, false);
		Set<String> indexColumns = new HashSet<>();
		while (rs.next())
			indexColumns.add(rs.getString(6) + "." + rs.getString(9) + "." + rs.getInt(8));
		// The primary key's index takes the server's default name, the table name plus "_pkey".
		assertTrue(indexColumns.toString(), indexColumns.contains("ob_p.p.1") && indexColumns.contains("o'brien_pkey.k.1"));
	}

	@Test
	public void facts() throws SQLException
	{
		String version = column(conn.createStatement().executeQuery("SHOW server_version"), 1).get(0);
		assertEquals("PostgreSQL", md.getDatabaseProductName());
		assertEquals(version, md.getDatabaseProductVersion());
		assertEquals(serverNum / 10000, md.getDatabaseMajorVersion());
		// For 120005, the major is 12 and the minor is 5.
		assertEquals(serverNum % 100, md.getDatabaseMinorVersion());
		assertEquals(BaseDriver.DRIVER_NAME, md.getDriverName());
		assertEquals(BaseDriver.VERSION, md.getDriverVersion());
		assertEquals(BaseDriver.MAJOR_VERSION, md.getDriverMajorVersion());
		assertEquals(BaseDriver.MINOR_VERSION, md.getDriverMinorVersion());
		// The URL must come back exactly as it was used to connect.
		assertEquals(TestDb.URL, md.getURL());
		assertEquals(TestDb.USER, md.getUserName());
		assertSame(conn, md.getConnection());
	}
}
