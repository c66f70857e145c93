/*
 * Exercises plain statements and their result sets on one shared connection: reading each type by
 * index and label, multiple results from one call, errors and notices, two open statements at
 * once, range checks, long text, bytea in hex and escape output, a reader with a length limit, and
 * a scrollable result. Tests that change session settings restore them so later tests see the
 * defaults.
 */
package com.obvivio.jdbc;

import static org.junit.Assert.*;

import com.obvivio.jdbc.postgresqlbase.BoundedReader;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Statements and result sets, large values, scrollable results.
 */
public class StatementTest
{
	static Connection c;
	static Statement s;

	@BeforeClass
	public static void open() throws SQLException
	{
		c = TestDb.connect();
		s = c.createStatement();
	}

	@AfterClass
	public static void close() throws SQLException
	{
		c.close();
	}

	@Test
	public void readsEveryTypeByIndexAndLabel() throws Exception
	{
		// Fifteen columns, one per type, the last an int that is NULL.
		ResultSet rs = s.executeQuery("SELECT 1::int2 a, 2::int4 b, 9000000000::int8 c, 4.25::numeric d, 1.5::float4 e, 2.5::float8 f, true g, "
			+ "'txt'::text h, 'vc'::varchar i, 'c'::char(2) j, date '2024-01-02' k, time '10:11:12' l, timestamp '2024-01-02 03:04:05.5' m, "
			+ "'\\x01ff'::bytea n, NULL::int o");
		assertEquals("com.obvivio.jdbc.postgresqlbase.dddt", rs.getClass().getName());
		assertTrue(rs.next());
		assertEquals(1, rs.getShort(1));
		assertEquals(2, rs.getInt("b"));
		// Label lookup ignores case: "C" finds column c.
		assertEquals(9000000000L, rs.getLong("C"));
		assertEquals(new BigDecimal("4.25"), rs.getBigDecimal(4));
		assertEquals(1.5, rs.getFloat(5), 0);
		assertEquals(2.5, rs.getDouble(6), 0);
		assertTrue(rs.getBoolean(7));
		assertEquals("txt", rs.getString(8));
		assertEquals("vc", rs.getString("i"));
		// char(2) pads 'c' to two characters.
		assertEquals("c ", rs.getString(10));
		assertEquals(java.sql.Date.valueOf("2024-01-02"), rs.getDate(11));
		assertEquals(java.sql.Time.valueOf("10:11:12"), rs.getTime(12));
		assertEquals(java.sql.Timestamp.valueOf("2024-01-02 03:04:05.5"), rs.getTimestamp("m"));
		assertArrayEquals(new byte[] { 1, (byte) 255 }, rs.getBytes(14));
		assertEquals(2, rs.getObject(2));
		assertEquals(true, rs.getObject(7));
		// wasNull reports on the last column read, here column 7.
		assertFalse(rs.wasNull());
		// SQL NULL reads as 0 from getInt, so wasNull is the only way to tell.
		assertEquals(0, rs.getInt(15));
		assertTrue(rs.wasNull());
		assertNull(rs.getObject(15));
		assertFalse(rs.next());
		// Metadata stays readable after the rows are used up.
		ResultSetMetaData md = rs.getMetaData();
		assertEquals(15, md.getColumnCount());
		assertEquals("m", md.getColumnName(13));
		assertEquals(Types.BIGINT, md.getColumnType(3));
		assertEquals("numeric", md.getColumnTypeName(4));
	}

	@Test
	public void executeReportsUpdateCountsAndMoreResults() throws Exception
	{
		s.execute("CREATE TEMP TABLE mr (a int)");
		assertEquals(2, s.executeUpdate("INSERT INTO mr VALUES (1), (2)"));
		// Returns true because the first of the three results is a row set.
		assertTrue(s.execute("SELECT 1; UPDATE mr SET a = a + 1; SELECT 2"));
		assertTrue(s.getResultSet().next());
		// false here means the next result is an update count: both rows of mr.
		assertFalse(s.getMoreResults());
		assertEquals(2, s.getUpdateCount());
		assertTrue(s.getMoreResults());
		ResultSet rs = s.getResultSet();
		assertTrue(rs.next());
		assertEquals(2, rs.getInt(1));
		assertFalse(s.getMoreResults());
		// false with -1 is the JDBC sign that no results remain.
		assertEquals(-1, s.getUpdateCount());
	}

	@Test
	public void serverErrorsLeaveTheConnectionUsable() throws Exception
	{
		SQLException e = assertThrows(SQLException.class, () -> s.executeQuery("SELECT * FROM no_such_table"));
		assertEquals("42P01", e.getSQLState());
		assertTrue(e.getMessage().contains("no_such_table"));
		// For g = 1 and 2 the quotient is 0 and 1; g = 3 divides by zero, so the error comes at
		// the third next(), not at executeQuery.
		ResultSet failing = s.executeQuery("SELECT 1 / (3 - g) FROM generate_series(1, 5) g");
		assertTrue(failing.next());
		assertTrue(failing.next());
		assertEquals("22012", assertThrows(SQLException.class, () -> failing.next()).getSQLState());
		// The same statement must still work after both failures.
		ResultSet rs = s.executeQuery("SELECT 5");
		assertTrue(rs.next());
		assertEquals(5, rs.getInt(1));
		s.execute("DO $$ BEGIN RAISE NOTICE 'note this'; END $$");
		// The server notice arrives as a warning on the statement.
		assertTrue(s.getWarnings().getMessage().contains("note this"));
	}

	@Test
	public void anotherStatementKeepsAnOpenResultReadable() throws Exception
	{
		// Rows carry strings of 10000, 20000 and 30000 characters while a second statement runs
		// queries between reads; the inner results sum to 10 + 20 + 30 = 60.
		ResultSet rs = s.executeQuery("SELECT g, repeat('z', g * 10000) FROM generate_series(1, 3) g");
		Statement other = c.createStatement();
		int sum = 0;
		while (rs.next())
		{
			ResultSet inner = other.executeQuery("SELECT " + rs.getInt(1) + " * 10");
			inner.next();
			sum += inner.getInt(1);
			assertEquals(rs.getInt(1) * 10000, rs.getString(2).length());
		}
		assertEquals(60, sum);
	}

	@Test
	public void numbersOutOfRangeGiveError6104() throws Exception
	{
		ResultSet rs = s.executeQuery("SELECT 40000::int4, 9000000000::int8, 300::numeric");
		rs.next();
		assertEquals(40000, rs.getInt(1));
		// Column 1 (40000) overflows short and column 2 (9000000000) overflows int, both with
		// 6104; column 3 (300) fits short, so only it may pass without fail().
		for (int column = 1; column <= 3; column++)
		{
			try
			{
				if (column == 2)
					rs.getInt(column);
				else
					rs.getShort(column);
				if (column != 3)
					fail();
			}
			catch (SQLException e)
			{
				assertEquals(6104, e.getErrorCode());
			}
		}
		assertEquals(300, rs.getShort(3));
		// 300 does not fit a byte, but this overflow gives 6024, not 6104.
		assertEquals(6024, assertThrows(SQLException.class, () -> rs.getByte(3)).getErrorCode());
	}

	@Test
	public void longTextGoesToClobData() throws Exception
	{
		// Lengths are 16382, 16384 and 60000 characters, on both sides of 16384.
		ResultSet rs = s.executeQuery("SELECT repeat('ab', 8191), repeat('ab', 8192), repeat('xy', 30000)");
		rs.next();
		assertEquals(16382, rs.getString(1).length());
		assertEquals(16384, rs.getClob(2).length());
		Clob clob = rs.getClob(3);
		assertEquals(60000, clob.length());
		// Clob positions start at 1.
		assertEquals("xyxy", clob.getSubString(1, 4));
		assertEquals(60000, rs.getString(3).length());
		Reader r = rs.getCharacterStream(3);
		int n = 0;
		while (r.read() >= 0)
			n++;
		assertEquals(60000, n);
		// One read gives 'x', leaving 59999 bytes.
		InputStream in = rs.getAsciiStream(3);
		assertEquals('x', in.read());
		assertEquals(59999, in.readAllBytes().length);
	}

	@Test
	public void byteaReadsInTextAndBinaryForm() throws Exception
	{
		byte[] expected = { 0, 1, (byte) 0x80, (byte) 0xff };
		ResultSet rs = s.executeQuery("SELECT '\\x000180ff'::bytea");
		rs.next();
		assertArrayEquals(expected, rs.getBytes(1));
		assertArrayEquals(expected, rs.getBinaryStream(1).readAllBytes());
		// Same four bytes, including 0, 0x80 and 0xff, read through a prepared statement alongside
		// an int parameter.
		java.sql.PreparedStatement ps = c.prepareStatement("SELECT '\\x000180ff'::bytea, ?::int4");
		ps.setInt(1, 7);
		rs = ps.executeQuery();
		rs.next();
		assertArrayEquals(expected, rs.getBytes(1));
		assertArrayEquals(expected, rs.getBinaryStream(1).readAllBytes());
		assertEquals(7, rs.getInt(2));
	}

	@Test
	public void byteaReadsInEscapeForm() throws Exception
	{
		// This changes the shared session, so finally must restore it for the other tests.
		s.execute("SET bytea_output = escape");
		try
		{
			// ORDER BY keeps row 1 (with the NULL and \x5c00ff41) before row 2 (with the empty
			// value).
			ResultSet rs = s.executeQuery("SELECT * FROM (VALUES (1, NULL::bytea, 'a'::bytea, '\\x5c00ff41'::bytea), (2, '', 'b', 'ab')) v ORDER BY 1");
			rs.next();
			assertArrayEquals(new byte[] { 'a' }, rs.getBytes(3));
			assertArrayEquals(new byte[] { '\\', 0, (byte) 0xff, 'A' }, rs.getBytes(4));
			rs.next();
			// An empty bytea reads as a zero-length array, not as NULL.
			assertArrayEquals(new byte[0], rs.getBytes(2));
			assertFalse(rs.wasNull());
			assertArrayEquals(new byte[] { 'b' }, rs.getBytes(3));
		}
		finally
		{
			s.execute("RESET bytea_output");
		}
	}

	@Test
	public void boundedReaderCountsWithoutALimit() throws Exception
	{
		BoundedReader r = new BoundedReader(new java.io.StringReader("abcdef"), -1, null, null);
		// Set after construction; with a limit of 3, one read of 'a' leaves 2 characters, so a
		// request for 5 returns 2 and then the reader ends.
		r.maxLength = 3;
		assertEquals('a', r.read());
		char[] rest = new char[5];
		assertEquals(2, r.read(rest, 0, 5));
		assertEquals(-1, r.read());
	}

	@Test
	public void scrollableResultMovesBothWays() throws Exception
	{
		Statement scroll = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		// Column 2 holds g * 5000 characters, column 4 is true for even g, and column 5 is NULL
		// only at g = 3.
		ResultSet rs = scroll.executeQuery("SELECT g, repeat('x', g * 5000), g::int8, g % 2 = 0, CASE WHEN g = 3 THEN NULL ELSE g END FROM generate_series(1, 5) g");
		assertTrue(rs.last());
		assertEquals(5, rs.getRow());
		assertEquals(25000, rs.getString(2).length());
		assertTrue(rs.absolute(2));
		assertEquals(2, rs.getInt(1));
		assertEquals(10000, rs.getString(2).length());
		assertTrue(rs.getBoolean(4));
		assertTrue(rs.previous());
		assertEquals(1L, rs.getLong(3));
		// Moving back from row 1 leaves the cursor before the first row and returns false.
		assertFalse(rs.previous());
		rs.beforeFirst();
		assertTrue(rs.next());
		assertEquals(1, rs.getInt(1));
		// From row 1, two forward reaches row 3, where column 5 is NULL.
		assertTrue(rs.relative(2));
		assertEquals(3, rs.getInt(1));
		assertEquals(0, rs.getInt(5));
		assertTrue(rs.wasNull());
		// A negative position counts from the end: -1 is row 5.
		assertTrue(rs.absolute(-1));
		assertEquals(5, rs.getInt(1));
		assertFalse(rs.next());
		assertTrue(rs.isAfterLast());
	}
}
