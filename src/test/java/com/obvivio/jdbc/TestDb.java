package com.obvivio.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Connects the tests to the test server; -Dtest.url, -Dtest.user and -Dtest.password override it.
 */
public class TestDb
{
	public static final String URL = System.getProperty("test.url", "jdbc:obvivio:postgresql://127.0.0.1:5433;DatabaseName=backend");
	public static final String USER = System.getProperty("test.user", "backend");
	public static final String PASSWORD = System.getProperty("test.password", "backend");

	public static Connection connect() throws SQLException
	{
		return DriverManager.getConnection(URL, USER, PASSWORD);
	}
}
