/*
 * Connects through DriverManager and checks the class, user and database of the connection, and
 * that it can be closed. Further tests check commit and rollback with auto-commit off, and that
 * connect errors carry the server's SQLSTATE and message. They also check that the driver accepts
 * only its own URLs, and that the driver's main prints its name and version.
 */
package com.obvivio.jdbc;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.junit.Test;

/**
 * Connecting, and the driver's main.
 */
public class DriverTest
{
	@Test
	public void connectsThroughDriverManagerAndTheReflectiveCreator() throws Exception
	{
		// Extra properties go on the URL after ';' separators.
		try (Connection c = DriverManager.getConnection(TestDb.URL + ";User=" + TestDb.USER + ";Password=" + TestDb.PASSWORD))
		{
			// The connection must be the reflectively loaded subclass.
			assertEquals("com.obvivio.jdbc.postgresqlbase.ddah", c.getClass().getName());
			assertFalse(c.isClosed());
			ResultSet rs = c.createStatement().executeQuery("SELECT current_user, current_database()");
			assertTrue(rs.next());
			// On the test server, both the user and the database are named "backend".
			assertEquals("backend", rs.getString(1));
			assertEquals("backend", rs.getString(2));
			// Closing here and again when the try block ends means a second close must be
			// accepted.
			c.close();
			assertTrue(c.isClosed());
		}
	}

	@Test
	public void autoCommitOffKeepsOrDropsRows() throws Exception
	{
		try (Connection c = TestDb.connect())
		{
			Statement s = c.createStatement();
			s.execute("CREATE TEMP TABLE tx (a int)");
			c.setAutoCommit(false);
			s.executeUpdate("INSERT INTO tx VALUES (1)");
			// The rollback drops row 1, and only row 2 is committed, so the aggregate reads "2".
			c.rollback();
			s.executeUpdate("INSERT INTO tx VALUES (2)");
			c.commit();
			c.setAutoCommit(true);
			ResultSet rs = s.executeQuery("SELECT string_agg(a::text, ',') FROM tx");
			rs.next();
			assertEquals("2", rs.getString(1));
		}
	}

	@Test
	public void connectErrorsCarryTheServersMessageAndState() throws Exception
	{
		SQLException wrongPassword = assertThrows(SQLException.class, () -> DriverManager.getConnection(TestDb.URL, TestDb.USER, "wrong"));
		// The server's SQLSTATE comes through as the exception's state.
		assertEquals("28P01", wrongPassword.getSQLState());
		assertTrue(wrongPassword.getMessage().contains("password authentication failed"));
		// Only the DatabaseName property is changed, to a database that doesn't exist.
		SQLException noDatabase = assertThrows(SQLException.class, () -> DriverManager.getConnection(TestDb.URL.replaceAll("DatabaseName=[^;]*", "DatabaseName=no_such_db"), TestDb.USER, TestDb.PASSWORD));
		assertEquals("3D000", noDatabase.getSQLState());
		assertTrue(noDatabase.getMessage().contains("no_such_db"));
		java.sql.Driver d = DriverManager.getDriver(TestDb.URL);
		assertTrue(d.acceptsURL(TestDb.URL));
		assertFalse(d.acceptsURL("jdbc:other://127.0.0.1:5433"));
		// A URL the driver doesn't accept gives null from connect, not an exception.
		assertNull(d.connect("jdbc:other://127.0.0.1:5433", new Properties()));
	}

	@Test
	public void mainPrintsNameAndVersion() throws Exception
	{
		// System.out is swapped to capture main's output and restored in finally, even when main
		// throws.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try
		{
			com.obvivio.jdbc.postgresql.PostgreSQLDriver.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		// The captured output is also the failure message, so a mismatch shows what was printed.
		assertTrue(buffer.toString(), buffer.toString().matches("Back end JDBC driver for PostgreSQL, version 1\\.0.*\\s*"));
	}
}
