/*
 * Exercises prepared statements against a shared connection: binding every parameter type into one
 * temporary table, re-running a statement with new values, batches, cancelling from another
 * thread, and parameter type inference on a second connection. Rows are inserted through a
 * prepared statement and read back as text by row(), so each assert compares the server's own text
 * form of all 16 columns.
 */
package com.obvivio.jdbc;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Prepared statements, batches and cancel.
 */
public class PreparedStatementTest
{
	/**
	 * Shared by every test, so temporary tables made here or in a test last until close() ends the
	 * session.
	 */
	static Connection c;
	static Statement s;

	@BeforeClass
	public static void open() throws SQLException
	{
		c = TestDb.connect();
		s = c.createStatement();
		// One column per type, in the order row() reads them, so the 16 placeholders of the insert
		// map to columns by position.
		s.execute("CREATE TEMP TABLE p (b bool, y bytea, i8 int8, i2 int2, i4 int4, f4 float4, f8 float8, d date, t time, tz timetz, "
			+ "ts timestamp, tstz timestamptz, bt bit(8), vb varbit, n numeric, tx text)");
	}

	@AfterClass
	public static void close() throws SQLException
	{
		c.close();
	}

	/**
	 * Joins the first matching row's 16 columns as text, each followed by '|'; SQL NULL reads as a
	 * null String, which StringBuilder appends as "null".
	 */
	private static String row(String where) throws SQLException
	{
		ResultSet rs = s.executeQuery("SELECT * FROM p WHERE " + where);
		assertTrue(rs.next());
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= 16; i++)
			sb.append(rs.getString(i)).append('|');
		return sb.toString();
	}

	@Test
	public void everyParameterTypeRoundTrips() throws Exception
	{
		PreparedStatement ps = c.prepareStatement("INSERT INTO p VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		assertEquals("com.obvivio.jdbc.postgresqlbase.ddl", ps.getClass().getName());
		ps.setBoolean(1, true);
		ps.setBytes(2, new byte[] { 1, (byte) 255 });
		// Shows as 1099511627776 in the expected row.
		ps.setLong(3, 1L << 40);
		ps.setShort(4, (short) -7);
		ps.setInt(5, 1);
		ps.setFloat(6, 1.5f);
		ps.setDouble(7, -2.25);
		ps.setDate(8, Date.valueOf("2024-02-03"));
		ps.setTime(9, Time.valueOf("04:05:06"));
		// A timestamp bound to the timetz column keeps only its time, shown with a +00 offset.
		ps.setTimestamp(10, Timestamp.valueOf("2024-02-03 07:08:09"));
		ps.setTimestamp(11, Timestamp.valueOf("2024-02-03 04:05:06.789"));
		ps.setDate(12, Date.valueOf("2024-02-04"));
		// 0xA5 is binary 10100101, the bit(8) text expected below.
		ps.setBytes(13, new byte[] { (byte) 0xA5 });
		ps.setBoolean(14, true);
		ps.setBigDecimal(15, new BigDecimal("123.456"));
		ps.setString(16, "h\u00e9llo");
		assertEquals(1, ps.executeUpdate());
		assertEquals("t|\\x01ff|1099511627776|-7|1|1.5|-2.25|2024-02-03|04:05:06|07:08:09+00|2024-02-03 04:05:06.789|2024-02-04 00:00:00+00|10100101|1|123.456|h\u00e9llo|", row("i4 = 1"));
		// Parameters not set again (4, 7, 8, 10, 12, 14, 16) are expected to insert NULL.
		ps.clearParameters();
		ps.setNull(1, Types.BOOLEAN);
		ps.setBinaryStream(2, new ByteArrayInputStream(new byte[] { 9, 8 }), 2);
		ps.setObject(3, 5);
		ps.setObject(5, 2);
		ps.setString(6, "0.5");
		// Crossed on purpose: a Time into the timestamp column gets the date 1970-01-01, and a
		// Timestamp into the time column keeps only 10:20:30.
		ps.setTime(11, Time.valueOf("01:02:03"));
		ps.setTimestamp(9, Timestamp.valueOf("2024-02-03 10:20:30"));
		ps.setString(13, "11110000");
		ps.setLong(15, 42);
		assertEquals(1, ps.executeUpdate());
		assertEquals("null|\\x0908|5|null|2|0.5|null|null|10:20:30|null|1970-01-01 01:02:03|null|11110000|null|42|null|", row("i4 = 2"));
		// No length is given, so the stream is read to its end; all other parameters keep their
		// values from the second insert, so only i4 tells this row apart.
		ps.setBinaryStream(2, new ByteArrayInputStream(new byte[] { 7 }));
		ps.setInt(5, 3);
		ps.executeUpdate();
		assertEquals("\\x07", row("i4 = 3").split("\\|")[1]);
	}

	@Test
	public void reExecutesWithNewValuesAndTypesFromTheServer() throws Exception
	{
		// Parameter types come from how the SQL uses them, so setInt feeds a text concatenation
		// and setString feeds an addition.
		PreparedStatement ps = c.prepareStatement("SELECT ? || 'x', ? + 1, ?::int4");
		for (int i = 0; i < 3; i++)
		{
			ps.setInt(1, i);
			ps.setString(2, "4" + i);
			ps.setNull(3, Types.INTEGER);
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals(i + "x", rs.getString(1));
			// For i = 1, "41" + 1 gives 42.
			assertEquals(41 + i, rs.getInt(2));
			rs.getInt(3);
			assertTrue(rs.wasNull());
		}
		ps.setString(2, "not a number");
		// The statement must stay reusable after this failure, which the next execute checks.
		assertEquals(6024, assertThrows(SQLException.class, () -> ps.executeQuery()).getErrorCode());
		ps.setString(2, "1");
		ps.setString(1, "true");
		ResultSet again = ps.executeQuery();
		again.next();
		assertEquals("truex", again.getString(1));
		// With g = 1, binding 1 divides by zero (SQLSTATE 22012); binding 6 gives 10 / -5 = -2.
		PreparedStatement div = c.prepareStatement("SELECT 10 / (g - ?) FROM generate_series(1, 1) g");
		div.setInt(1, 1);
		assertEquals("22012", assertThrows(SQLException.class, () -> div.executeQuery()).getSQLState());
		div.setInt(1, 6);
		ResultSet rs = div.executeQuery();
		rs.next();
		assertEquals(-2, rs.getInt(1));
	}

	@Test
	public void batchesReturnCountsAndStopOnError() throws Exception
	{
		s.execute("CREATE TEMP TABLE bt (a int PRIMARY KEY)");
		PreparedStatement ps = c.prepareStatement("INSERT INTO bt VALUES (?)");
		for (int i = 1; i <= 3; i++)
		{
			ps.setInt(1, i);
			ps.addBatch();
		}
		assertArrayEquals(new int[] { 1, 1, 1 }, ps.executeBatch());
		s.addBatch("INSERT INTO bt VALUES (10)");
		s.addBatch("UPDATE bt SET a = a + 100 WHERE a < 10");
		// One row inserted, then the update moves rows 1, 2 and 3 to 101 to 103.
		assertArrayEquals(new int[] { 1, 3 }, s.executeBatch());
		s.addBatch("INSERT INTO bt VALUES (20)");
		s.addBatch("INSERT INTO bt VALUES (20)");
		// The second 20 breaks the primary key (23505); counts stop at the one statement before
		// it.
		BatchUpdateException e = assertThrows(BatchUpdateException.class, () -> s.executeBatch());
		assertEquals("23505", e.getSQLState());
		assertArrayEquals(new int[] { 1 }, e.getUpdateCounts());
		ps.setInt(1, 30);
		ps.addBatch();
		ps.setInt(1, 101);
		ps.addBatch();
		assertArrayEquals(new int[] { 1 }, assertThrows(BatchUpdateException.class, () -> ps.executeBatch()).getUpdateCounts());
		ResultSet rs = s.executeQuery("SELECT count(*) FROM bt");
		rs.next();
		// Only 10, 101, 102 and 103 remain: the 20 and 30 whose counts were reported before each
		// failure are not kept.
		assertEquals(4, rs.getInt(1));
		s.addBatch("SELECT 1");
		// A query that returns rows is rejected inside a batch.
		assertEquals(6053, assertThrows(BatchUpdateException.class, () -> s.executeBatch()).getErrorCode());
	}

	@Test
	public void cancelStopsARunningStatement() throws Exception
	{
		Statement sleeper = c.createStatement();
		// Cancels the statement from another thread while the main thread is blocked in the query.
		Thread canceller = new Thread(() ->
		{
			try
			{
				Thread.sleep(500);
				sleeper.cancel();
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		canceller.start();
		long start = System.currentTimeMillis();
		assertThrows(SQLException.class, () -> sleeper.executeQuery("SELECT pg_sleep(30)"));
		// Well under the 30 second sleep, so the query was cut short, not finished.
		assertTrue(System.currentTimeMillis() - start < 10000);
		canceller.join();
		// The cancelled statement must still run new queries.
		ResultSet rs = sleeper.executeQuery("SELECT 8");
		rs.next();
		assertEquals(8, rs.getInt(1));
	}

	@Test
	public void inferredParameterTypesNameTheCallsTypes() throws Exception
	{
		// A second connection, so the URL option is tested without affecting the shared one.
		try (Connection inferring = DriverManager.getConnection(TestDb.URL + ";InferParameterTypes=true", TestDb.USER, TestDb.PASSWORD))
		{
			// The function returns its argument's type name, revealing what type the driver sent
			// for the parameter.
			inferring.createStatement().execute("CREATE OR REPLACE FUNCTION infer_kind(x anyelement) RETURNS text AS 'SELECT pg_typeof(x)::text' LANGUAGE sql");
			java.sql.CallableStatement call = inferring.prepareCall("{? = call infer_kind(?)}");
			call.registerOutParameter(1, Types.VARCHAR);
			call.setLong(2, 5);
			call.execute();
			// setLong must reach the server as bigint.
			assertEquals("bigint", call.getString(1));
		}
	}
}
