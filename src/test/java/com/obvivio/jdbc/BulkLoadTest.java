/*
 * Exercises the bulk load object from DDBulkLoadFactory against the test server. Each test starts
 * with a fresh connection and a temp source table, bl_src, of three awkward rows. The tests then
 * export it and load it back under different delimiters, load with error tolerance, discard and
 * log files, start position and row count, load from a ResultSet, and check the table against a
 * saved config file. A last test checks the factory's errors. Rows are compared as pipe-joined
 * strings ordered by id.
 */
package com.obvivio.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obvivio.jdbc.extensions.DDBulkLoad;
import com.obvivio.jdbc.extensions.DDBulkLoadFactory;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Bulk load and export through DDBulkLoadFactory, against the test server.
 */
public class BulkLoadTest
{
	/**
	 * JUnit deletes the folder and its files after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Connection conn;
	private Statement st;
	private DDBulkLoad bulk;

	@Before
	public void setUp() throws Exception
	{
		// The source table must exist before the factory call, since every test reads it.
		conn = TestDb.connect();
		st = conn.createStatement();
		createSource(st);
		bulk = DDBulkLoadFactory.getInstance(conn);
	}

	@After
	public void tearDown() throws Exception
	{
		// The bulk object is closed before the connection it was made from.
		bulk.close();
		conn.close();
	}

	// A temp table with text holding the delimiter, quotes and a line end, numbers, dates, NULL and bytea.
	private static void createSource(Statement s) throws SQLException
	{
		// The temp table lasts only for this connection, so each test gets its own copy.
		s.execute("CREATE TEMP TABLE bl_src (id int, t text, n numeric(10,2), f float8, d date, ts timestamp, ok boolean, b bytea)");
		// Row 1 puts a comma, double quotes and a line feed inside text, and its bytea holds a
		// comma and line-feed byte, which tests quoting under the "," and "\n" delimiters. Row 2
		// is all NULL apart from id. Row 3 has an empty string and an empty bytea.
		s.execute("INSERT INTO bl_src VALUES (1, 'a,b \"q\" ' || chr(10) || 'next', 12.50, 1.5, '2024-02-29', '2024-02-29 10:11:12.5', false, '\\x00ff0a2c'),"
			+ " (2, NULL, NULL, NULL, NULL, NULL, NULL, NULL), (3, '', -3, 0, '1999-12-31', '2000-01-01 00:00:00', true, '\\x')");
	}

	private List<String> rows(String table) throws SQLException
	{
		List<String> rows = new ArrayList<>();
		// ORDER BY id makes two tables comparable whatever order the rows were stored in.
		try (ResultSet rs = st.executeQuery("SELECT * FROM " + table + " ORDER BY id"))
		{
			int n = rs.getMetaData().getColumnCount();
			while (rs.next())
			{
				StringBuilder b = new StringBuilder();
				for (int i = 1; i <= n; i++)
					b.append(rs.getString(i)).append('|');
				rows.add(b.toString());
			}
		}
		return rows;
	}

	private File file(String text) throws Exception
	{
		File f = folder.newFile();
		Files.writeString(f.toPath(), text);
		return f;
	}

	@Test
	public void exportAndLoadRoundTrip() throws Exception
	{
		// The second pair uses a two-char field delimiter and CRLF records.
		String[][] delimiters = { { ",", "\n" }, { "|;", "\r\n" } };
		for (String[] d : delimiters)
		{
			// Dropping the table first lets each pass start from an empty bl_dst.
			st.execute("DROP TABLE IF EXISTS bl_dst");
			st.execute("CREATE TEMP TABLE bl_dst (LIKE bl_src)");
			bulk.setBulkLoadFieldDelimiter(d[0]);
			bulk.setBulkLoadRecordDelimiter(d[1]);
			bulk.setTableName("bl_src");
			// The name takes the field delimiter's length, "out1" or "out2", so each pass writes
			// its own file.
			File out = new File(folder.getRoot(), "out" + d[0].length());
			assertEquals(3, bulk.export(out));
			bulk.setTableName("bl_dst");
			assertEquals(3, bulk.load(out));
			assertEquals(rows("bl_src"), rows("bl_dst"));
		}
		// bl_dst now holds the second pass, and row 2's NULLs still read as null, not as empty
		// strings.
		assertTrue(rows("bl_dst").get(1).startsWith("2|null|null|"));
	}

	@Test
	public void errorToleranceDiscardAndPositions() throws Exception
	{
		st.execute("CREATE TEMP TABLE bl_num (id int, d date)");
		// The second record has "x" where an int belongs, so exactly one of the four records
		// fails.
		File data = file("1,2024-01-01\nx,2024-01-02\n3,2024-01-03\n4,2024-01-04\n");
		File discard = folder.newFile();
		File log = folder.newFile();
		bulk.setTableName("bl_num");
		bulk.setDiscardFile(discard.getPath());
		bulk.setLogFile(log.getPath());
		bulk.setErrorTolerance(0);
		// With zero tolerance the bad record makes the load throw, and the test expects error code
		// 6169.
		assertEquals(6169, assertThrows("a bad row with no tolerance", SQLException.class, () -> bulk.load(data)).getErrorCode());
		// Emptying the table makes the later size check count only the tolerant load.
		st.execute("TRUNCATE bl_num");
		bulk.clearWarnings();
		bulk.setErrorTolerance(1);
		conn.setAutoCommit(false);
		// Three of the four records load, since one bad record is allowed.
		assertEquals(3, bulk.load(data));
		conn.commit();
		conn.setAutoCommit(true);
		assertEquals(3, rows("bl_num").size());
		// The rejected record is copied as it was read, line end included.
		assertTrue(Files.readString(discard.toPath()).endsWith("x,2024-01-02\n"));
		// Records are counted from 1, so the bad second line is "Record 2".
		assertTrue(Files.readString(log.toPath()).contains("Record 2 failed"));
		assertNotNull(bulk.getWarnings());

		st.execute("TRUNCATE bl_num");
		// Only the third record, "3,2024-01-03", loads. The tolerance, discard and log settings
		// carry over from above.
		bulk.setStartPosition(3);
		bulk.setNumRows(1);
		assertEquals(1, bulk.load(data));
		// Each column is followed by '|', so the string ends with one.
		assertEquals("[3|2024-01-03|]", rows("bl_num").toString());
	}

	@Test
	public void loadFromResultSet() throws Exception
	{
		st.execute("CREATE TEMP TABLE bl_copy (LIKE bl_src)");
		bulk.setTableName("bl_copy");
		// The ResultSet comes from a separate statement, so the rows helper's statement is left
		// free.
		assertEquals(3, bulk.load(conn.createStatement().executeQuery("SELECT * FROM bl_src")));
		assertEquals(rows("bl_src"), rows("bl_copy"));
	}

	@Test
	public void validateTableFromFile() throws Exception
	{
		bulk.setTableName("bl_src");
		// Export writes the column description to this file, and validateTableFromFile later
		// compares the current table with it.
		bulk.setConfigFile(new File(folder.getRoot(), "bl_src.properties").getPath());
		bulk.export(folder.newFile());
		assertTrue(bulk.validateTableFromFile().isEmpty());
		// Changing n's type and adding a column should give exactly two differences.
		st.execute("ALTER TABLE bl_src ALTER COLUMN n TYPE int8, ADD COLUMN extra text");
		Properties diff = bulk.validateTableFromFile();
		assertEquals(2, diff.size());
		// The number is the column's position: n is third, and the new column is ninth after the
		// eight original ones. "file: null" means the file has no such column.
		assertEquals("file: 3 numeric, table: 3 int8", diff.getProperty("n"));
		assertEquals("file: null, table: 9 text", diff.getProperty("extra"));
	}

	@Test
	public void factoryErrors() throws Exception
	{
		// A Connection this driver didn't create: isClosed answers false and every other method
		// returns null.
		Connection foreign = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
			(proxy, method, args) -> method.getName().equals("isClosed") ? Boolean.FALSE : null);
		Connection closed = TestDb.connect();
		closed.close();
		Connection[] given = { null, closed, foreign };
		// The error codes pair with the connections by index.
		int[] errors = { 6164, 6166, 6165 };
		for (int i = 0; i < given.length; i++)
		{
			Connection connection = given[i];
			SQLException e = assertThrows("error " + errors[i], SQLException.class, () -> DDBulkLoadFactory.getInstance(connection));
			// The factory's message must equal BaseMessages' text for the same code.
			assertEquals(new com.obvivio.jdbc.postgresqlbase.BaseMessages().formatMessage(errors[i], null, false), e.getMessage());
		}
	}
}
