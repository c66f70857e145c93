/*
 * Creates SQL functions once per class on a shared connection, then calls them through JDBC escape
 * syntax. The tests cover a return value, IN and OUT parameters, a void function, batches,
 * overload choice by argument count, a refcursor argument and an unknown function. Each test
 * checks the values or errors the driver gives back.
 */
package com.obvivio.jdbc;

import static org.junit.Assert.*;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Callable statements.
 */
public class CallableStatementTest
{
	/**
	 * Shared by all tests and closed only after the last one.
	 */
	static Connection c;

	@BeforeClass
	public static void open() throws SQLException
	{
		c = TestDb.connect();
		Statement s = c.createStatement();
		s.execute("CREATE OR REPLACE FUNCTION cs_add(x int) RETURNS int AS 'SELECT x + 1' LANGUAGE sql");
		// OUT parameters b and c follow the IN parameter, so the call has three markers.
		s.execute("CREATE OR REPLACE FUNCTION cs_split(a int, OUT b int, OUT c text) AS 'SELECT a * 2, ''v'' || a' LANGUAGE sql");
		s.execute("CREATE OR REPLACE FUNCTION cs_void(a int) RETURNS void AS 'SELECT NULL' LANGUAGE sql");
		s.execute("CREATE OR REPLACE FUNCTION cs_over(a int) RETURNS text AS 'SELECT ''one''' LANGUAGE sql");
		// cs_over's two overloads differ in argument count, so the marker count picks one.
		s.execute("CREATE OR REPLACE FUNCTION cs_over(a int, b int) RETURNS text AS 'SELECT ''two''' LANGUAGE sql");
		s.execute("CREATE OR REPLACE FUNCTION cs_same(a int) RETURNS text AS 'SELECT ''int''' LANGUAGE sql");
		// cs_same's two overloads take one argument each and differ only in type.
		s.execute("CREATE OR REPLACE FUNCTION cs_same(a text) RETURNS text AS 'SELECT ''text''' LANGUAGE sql");
		s.execute("CREATE OR REPLACE FUNCTION cs_cursor(r refcursor, a int) RETURNS int AS 'SELECT a' LANGUAGE sql");
	}

	@AfterClass
	public static void close() throws SQLException
	{
		c.close();
	}

	@Test
	public void returnValueForm() throws Exception
	{
		CallableStatement cs = c.prepareCall("{? = call cs_add(?)}");
		// The statement must be the reflectively loaded subclass.
		assertEquals("com.obvivio.jdbc.postgresqlbase.dddx", cs.getClass().getName());
		cs.registerOutParameter(1, Types.INTEGER);
		cs.setInt(2, 41);
		cs.execute();
		assertEquals(42, cs.getInt(1));
		// The expected value is an Integer, so getObject must return Integer for an INTEGER out
		// parameter.
		assertEquals(42, cs.getObject(1));
		assertFalse(cs.wasNull());
		// Re-running with a new input keeps the registered out parameter: 9 + 1 gives 10.
		cs.setInt(2, 9);
		cs.execute();
		assertEquals(10, cs.getInt(1));
	}

	@Test
	public void inAndOutParameters() throws Exception
	{
		CallableStatement cs = c.prepareCall("{call cs_split(?, ?, ?)}");
		cs.setInt(1, 5);
		cs.registerOutParameter(2, Types.INTEGER);
		cs.registerOutParameter(3, Types.VARCHAR);
		cs.execute();
		assertEquals(10, cs.getInt(2));
		assertEquals("v5", cs.getString(3));
		CallableStatement none = c.prepareCall("{call cs_void(?)}");
		none.setInt(1, 1);
		// false means the call produced no result set.
		assertFalse(none.execute());
		CallableStatement batch = c.prepareCall("{call cs_add(?)}");
		batch.setInt(1, 1);
		batch.addBatch();
		batch.setInt(1, 2);
		batch.addBatch();
		// Each batched call reports one.
		assertArrayEquals(new int[] { 1, 1 }, batch.executeBatch());
	}

	@Test
	public void overloadsAreGroupedByTheirArguments() throws Exception
	{
		// Two argument markers select the two-argument cs_over.
		CallableStatement cs = c.prepareCall("{? = call cs_over(?, ?)}");
		cs.registerOutParameter(1, Types.VARCHAR);
		cs.setInt(2, 1);
		cs.setInt(3, 2);
		cs.execute();
		assertEquals("two", cs.getString(1));
		CallableStatement same = c.prepareCall("{? = call cs_same(?)}");
		same.registerOutParameter(1, Types.VARCHAR);
		same.setInt(2, 1);
		// Setting an int is not enough to choose between two one-argument overloads, and execute
		// is expected to fail with error code 7002.
		assertEquals(7002, assertThrows(SQLException.class, () -> same.execute()).getErrorCode());
		CallableStatement cursor = c.prepareCall("{? = call cs_cursor(?, ?)}");
		cursor.registerOutParameter(1, Types.INTEGER);
		// The refcursor argument is given as a string.
		cursor.setString(2, "c1");
		cursor.setInt(3, 7);
		cursor.execute();
		assertEquals(7, cursor.getInt(1));
	}

	@Test
	public void unknownFunctionGivesTheServersError() throws Exception
	{
		CallableStatement cs = c.prepareCall("{? = call cs_no_such(?)}");
		cs.registerOutParameter(1, Types.INTEGER);
		cs.setInt(2, 1);
		// The server's SQLSTATE reaches the caller unchanged.
		assertEquals("42883", assertThrows(SQLException.class, () -> cs.execute()).getSQLState());
		// The connection must still work after the failed call.
		assertTrue(c.createStatement().executeQuery("SELECT 1").next());
	}
}
