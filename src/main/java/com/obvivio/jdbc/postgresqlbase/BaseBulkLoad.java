package com.obvivio.jdbc.postgresqlbase;

import com.obvivio.jdbc.extensions.DDBulkLoad;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The connection's bulk loader: loads delimited text files or result sets into a table through
 * the driver's batched PreparedStatement, and exports a table or result in the same text format.
 * A field holding a delimiter, a quote or a line break, or an empty text, is written in double
 * quotes with quotes doubled; an empty unquoted field is NULL; bytea is written in hex.
 * Records are numbered from 1; a negative numRows or errorTolerance means no limit.
 */
public class BaseBulkLoad implements DDBulkLoad
{
	private final BaseConnection connection;
	private final ExceptionFactory exceptions;
	private String tableName;
	private String codePage = "UTF-8";
	private String fieldDelimiter = ",";
	private String recordDelimiter = "\n";
	private String logFile;
	private String discardFile;
	private String configFile;
	private long timeout;
	private long characterThreshold;
	private long binaryThreshold;
	private long errorTolerance = -1;
	private long warningTolerance = -1;
	private long readBufferSize = 8192;
	private long batchSize = 2048;
	private long startPosition = 1;
	private long numRows = -1;
	private Properties properties = new Properties();
	private SQLWarning warnings;
	// During a load: the rows failed and the discard file.
	private long failed;
	private Writer discard;

	public BaseBulkLoad(BaseConnection connection)
	{
		this.connection = connection;
		this.exceptions = connection.getExceptions();
	}

	// Holds nothing but its warnings between operations.
	public void close()
	{
		warnings = null;
	}

	public long load(String dataFileName) throws SQLException
	{
		return load(new File(dataFileName));
	}

	public long load(File dataFile) throws SQLException
	{
		try (BufferedReader in = new BufferedReader(Files.newBufferedReader(dataFile.toPath(), charset()), (int) Math.max(readBufferSize, 1)))
		{
			long first = Math.max(startPosition, 1);
			for (long r = 1; r < first; r++)
			{
				if (record(in) == null)
					return 0;
			}
			return insert(in, null, first, dataFile.getPath());
		}
		catch (IOException e)
		{
			throw failure(e);
		}
	}

	public long load(ResultSet rs) throws SQLException
	{
		return insert(null, rs, 1, "a result set");
	}

	// Inserts the records of in or the rows of rs, batchSize at a time; returns the rows loaded.
	// Values go as text for the server to convert to the column type, bytea as bytes.
	private long insert(BufferedReader in, ResultSet rs, long first, String source) throws SQLException
	{
		String[][] cols = tableColumns();
		StringBuilder sql = new StringBuilder("INSERT INTO " + table() + " (");
		StringBuilder values = new StringBuilder(") VALUES (");
		for (int i = 0; i < cols[0].length; i++)
		{
			String sep = i == 0 ? "" : ", ";
			sql.append(sep).append(quote(cols[0][i]));
			values.append(sep).append("?");
		}
		log("Loading " + source + " into " + tableName + " from record " + first + ".");
		failed = 0;
		long read = 0, loaded = 0;
		List<Object[]> batch = new ArrayList<>();
		try (Writer d = open(discardFile, true); PreparedStatement ps = connection.prepareStatement(sql.append(values).append(")").toString()); Statement st = connection.createStatement())
		{
			discard = d;
			ps.setQueryTimeout((int) timeout);
			Object[] row;
			while ((numRows < 0 || read < numRows) && (row = in != null ? record(in) : next(rs)) != null)
			{
				read++;
				batch.add(row);
				if (batch.size() >= batchSize)
					loaded += flush(ps, st, batch, cols, first + read - batch.size());
			}
			loaded += flush(ps, st, batch, cols, first + read - batch.size());
			addWarning(ps.getWarnings());
		}
		catch (IOException e)
		{
			throw failure(e);
		}
		finally
		{
			discard = null;
		}
		log("Loaded " + loaded + " of " + read + " rows; " + failed + " failed.");
		return loaded;
	}

	// Runs the rows as one batch; when it fails, runs them one at a time so that the good ones load.
	private long flush(PreparedStatement ps, Statement st, List<Object[]> batch, String[][] cols, long first) throws SQLException, IOException
	{
		long loaded = 0;
		if (!batch.isEmpty() && run(ps, st, batch, cols, true) == null)
			loaded = batch.size();
		else
		{
			for (int i = 0; i < batch.size(); i++)
			{
				SQLException e = run(ps, st, batch.subList(i, i + 1), cols, false);
				if (e == null)
					loaded++;
				else
					fail(batch.get(i), first + i, e);
			}
		}
		batch.clear();
		return loaded;
	}

	// Inserts the rows, as a batch or one by one; returns the failure or null. In a transaction a
	// savepoint keeps a failure from aborting it.
	private SQLException run(PreparedStatement ps, Statement st, List<Object[]> rows, String[][] cols, boolean asBatch) throws SQLException
	{
		boolean inTransaction = !connection.getAutoCommit();
		if (inTransaction)
			st.execute("SAVEPOINT bulk_load");
		try
		{
			for (Object[] row : rows)
			{
				if (row.length != cols[0].length)
					throw exceptions.createExceptionWithArgs(6168, new String[] { Integer.toString(row.length), Integer.toString(cols[0].length) });
				for (int i = 0; i < row.length; i++)
				{
					if (row[i] instanceof String && isBytea(cols, i))
						ps.setBytes(i + 1, unhex((String) row[i]));
					else
						ps.setObject(i + 1, row[i]);
				}
				if (asBatch)
					ps.addBatch();
				else
					ps.executeUpdate();
			}
			if (asBatch)
				ps.executeBatch();
			if (inTransaction)
				st.execute("RELEASE SAVEPOINT bulk_load");
			return null;
		}
		catch (SQLException e)
		{
			ps.clearBatch();
			if (inTransaction)
			{
				st.execute("ROLLBACK TO SAVEPOINT bulk_load");
				st.execute("RELEASE SAVEPOINT bulk_load");
			}
			return e;
		}
	}

	// A failed row gives a warning, a log line and its text in the discard file; too many stop the load.
	private void fail(Object[] row, long record, SQLException e) throws SQLException, IOException
	{
		failed++;
		String text = "Record " + record + " failed: " + e.getMessage();
		addWarning(new SQLWarning(text, e.getSQLState(), e.getErrorCode()));
		log(text);
		if (discard != null)
			discard.write(format(row));
		if (errorTolerance >= 0 && failed > errorTolerance)
		{
			log("Load stopped: " + failed + " rows failed.");
			throw exceptions.createExceptionWithArgs(6169, new String[] { Long.toString(failed), Long.toString(errorTolerance) });
		}
	}

	private static Object[] next(ResultSet rs) throws SQLException
	{
		if (!rs.next())
			return null;
		Object[] row = new Object[rs.getMetaData().getColumnCount()];
		for (int i = 0; i < row.length; i++)
			row[i] = rs.getObject(i + 1);
		return row;
	}

	// Reads one record's fields, null at the end of the file; an empty unquoted field is null.
	private Object[] record(BufferedReader in) throws IOException
	{
		List<Object> fields = new ArrayList<>();
		StringBuilder f = new StringBuilder();
		boolean quoted = false, any = false;
		// The length of the quoted part, which a delimiter cannot end.
		int lock = 0;
		int c;
		while ((c = in.read()) != -1)
		{
			any = true;
			if (c == '"' && f.length() == 0 && !quoted)
			{
				quoted = true;
				while ((c = in.read()) != -1 && (c != '"' || doubled(in)))
					f.append((char) c);
				lock = f.length();
				continue;
			}
			f.append((char) c);
			if (ends(f, lock, recordDelimiter))
				break;
			if (ends(f, lock, fieldDelimiter))
			{
				fields.add(f.length() > 0 || quoted ? f.toString() : null);
				f.setLength(0);
				quoted = false;
				lock = 0;
			}
		}
		if (!any)
			return null;
		fields.add(f.length() > 0 || quoted ? f.toString() : null);
		return fields.toArray();
	}

	// After a quote inside quotes: true (and the second one read) when it is doubled.
	private static boolean doubled(BufferedReader in) throws IOException
	{
		in.mark(1);
		if (in.read() == '"')
			return true;
		in.reset();
		return false;
	}

	// True, with the delimiter cut off, when f ends with it after its quoted part.
	private static boolean ends(StringBuilder f, int lock, String delimiter)
	{
		int at = f.length() - delimiter.length();
		if (delimiter.isEmpty() || at < lock || f.indexOf(delimiter, at) != at)
			return false;
		f.setLength(at);
		return true;
	}

	public long export(String outputDataFileName) throws SQLException
	{
		return export(new File(outputDataFileName));
	}

	public long export(File dataFile) throws SQLException
	{
		try (Statement st = connection.createStatement())
		{
			st.setQueryTimeout((int) timeout);
			try (ResultSet rs = st.executeQuery("SELECT * FROM " + table()))
			{
				return export(rs, dataFile);
			}
		}
	}

	public long export(ResultSet rs, File outputDataFile) throws SQLException
	{
		String[][] cols = columns(rs.getMetaData());
		long rows = 0;
		try (Writer out = open(outputDataFile.getPath(), false))
		{
			if (configFile != null)
			{
				try (Writer w = open(configFile, false))
				{
					describe(cols).store(w, "column=position type");
				}
			}
			Object[] row = new Object[cols[0].length];
			while (rs.next())
			{
				for (int i = 0; i < row.length; i++)
					row[i] = isBytea(cols, i) ? rs.getBytes(i + 1) : rs.getString(i + 1);
				out.write(format(row));
				rows++;
			}
			log("Exported " + rows + " rows to " + outputDataFile.getPath() + ".");
		}
		catch (IOException e)
		{
			throw failure(e);
		}
		return rows;
	}

	// One record in the load format, ending with the record delimiter.
	private String format(Object[] row)
	{
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < row.length; i++)
		{
			if (i > 0)
				b.append(fieldDelimiter);
			Object v = row[i];
			String s = v instanceof byte[] ? HexFormat.of().formatHex((byte[]) v) : v == null ? null : v.toString();
			if (s != null && (s.isEmpty() || s.contains(fieldDelimiter) || s.contains(recordDelimiter) || s.matches("(?s).*[\"\r\n].*")))
				b.append('"').append(s.replace("\"", "\"\"")).append('"');
			else if (s != null)
				b.append(s);
		}
		return b.append(recordDelimiter).toString();
	}

	// Compares the columns written to configFile by an export with the table's now; returns each
	// column that differs with "file: ..., table: ...", empty when they agree.
	public Properties validateTableFromFile() throws SQLException
	{
		if (configFile == null)
			throw exceptions.createExceptionWithArgs(6167, new String[] { "configFile" });
		Properties file = new Properties();
		try (Reader r = Files.newBufferedReader(Paths.get(configFile), charset()))
		{
			file.load(r);
		}
		catch (IOException e)
		{
			throw failure(e);
		}
		Properties table = describe(tableColumns());
		Properties diff = new Properties();
		TreeSet<String> names = new TreeSet<>(file.stringPropertyNames());
		names.addAll(table.stringPropertyNames());
		for (String name : names)
		{
			if (!Objects.equals(file.getProperty(name), table.getProperty(name)))
				diff.setProperty(name, "file: " + file.getProperty(name) + ", table: " + table.getProperty(name));
		}
		return diff;
	}

	// Each column's name with its position and type name.
	private static Properties describe(String[][] cols)
	{
		Properties p = new Properties();
		for (int i = 0; i < cols[0].length; i++)
			p.setProperty(cols[0][i], (i + 1) + " " + cols[1][i]);
		return p;
	}

	// The table's column names and type names, from a query that returns no rows.
	private String[][] tableColumns() throws SQLException
	{
		try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM " + table() + " WHERE 1=0"))
		{
			return columns(rs.getMetaData());
		}
	}

	private static String[][] columns(ResultSetMetaData md) throws SQLException
	{
		String[][] cols = new String[2][md.getColumnCount()];
		for (int i = 0; i < cols[0].length; i++)
		{
			cols[0][i] = md.getColumnName(i + 1);
			cols[1][i] = md.getColumnTypeName(i + 1);
		}
		return cols;
	}

	private static boolean isBytea(String[][] cols, int i)
	{
		return "bytea".equals(cols[1][i]);
	}

	private String table() throws SQLException
	{
		if (tableName == null)
			throw exceptions.createExceptionWithArgs(6167, new String[] { "tableName" });
		return tableName;
	}

	private static String quote(String name)
	{
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	private byte[] unhex(String s) throws SQLException
	{
		try
		{
			return HexFormat.of().parseHex(s);
		}
		catch (IllegalArgumentException e)
		{
			throw exceptions.createException(6024, "22018");
		}
	}

	private Charset charset() throws SQLException
	{
		try
		{
			return Charset.forName(codePage);
		}
		catch (IllegalArgumentException e)
		{
			throw failure(e);
		}
	}

	private SQLException failure(Exception e)
	{
		SQLException s = exceptions.createExceptionWithArgs(6170, new String[] { e.toString() });
		s.initCause(e);
		return s;
	}

	// A writer on the named file, or null when no name is set.
	private Writer open(String name, boolean append) throws SQLException, IOException
	{
		OpenOption[] options = append ? new OpenOption[] { StandardOpenOption.CREATE, StandardOpenOption.APPEND } : new OpenOption[0];
		return name == null ? null : Files.newBufferedWriter(Paths.get(name), charset(), options);
	}

	// Appends a line to the log file, when one is set.
	private void log(String line) throws SQLException
	{
		try (Writer w = open(logFile, true))
		{
			if (w != null)
				w.write(line + System.lineSeparator());
		}
		catch (IOException e)
		{
			throw failure(e);
		}
	}

	private void addWarning(SQLWarning w)
	{
		warnings = BaseImplConnection.chain(warnings, w);
	}

	// ------------------------------ Settings ------------------------------

	public SQLWarning getWarnings() { return warnings; }

	public void clearWarnings() { warnings = null; }

	public long getTimeout() { return timeout; }

	public void setTimeout(long timeout) { this.timeout = timeout; }

	public String getTableName() { return tableName; }

	public void setTableName(String tableName) { this.tableName = tableName; }

	public long getCharacterThreshold() { return characterThreshold; }

	public void setCharacterThreshold(long threshold) { characterThreshold = threshold; }

	public long getBinaryThreshold() { return binaryThreshold; }

	public void setBinaryThreshold(long threshold) { binaryThreshold = threshold; }

	public long getErrorTolerance() { return errorTolerance; }

	public void setErrorTolerance(long errorTolerance) { this.errorTolerance = errorTolerance; }

	public long getWarningTolerance() { return warningTolerance; }

	public void setWarningTolerance(long warningTolerance) { this.warningTolerance = warningTolerance; }

	public String getCodePage() { return codePage; }

	public void setCodePage(String codePage) { this.codePage = codePage; }

	public long getReadBufferSize() { return readBufferSize; }

	public void setReadBufferSize(long bufferSize) { readBufferSize = bufferSize; }

	public long getBatchSize() { return batchSize; }

	public void setBatchSize(long batchSize) { this.batchSize = batchSize; }

	public long getStartPosition() { return startPosition; }

	public void setStartPosition(long lineNumber) { startPosition = lineNumber; }

	public long getNumRows() { return numRows; }

	public void setNumRows(long numRows) { this.numRows = numRows; }

	public String getLogFile() { return logFile; }

	public void setLogFile(String logFileName) { logFile = logFileName; }

	public String getDiscardFile() { return discardFile; }

	public void setDiscardFile(String fileName) { discardFile = fileName; }

	public String getConfigFile() { return configFile; }

	public void setConfigFile(String configFileName) { configFile = configFileName; }

	public Properties getProperties() { return properties; }

	public void setProperties(Properties props) { properties = props; }

	public String getBulkLoadFieldDelimiter() { return fieldDelimiter; }

	public void setBulkLoadFieldDelimiter(String fieldDelim) { fieldDelimiter = fieldDelim; }

	public String getBulkLoadRecordDelimiter() { return recordDelimiter; }

	public void setBulkLoadRecordDelimiter(String recDelim) { recordDelimiter = recDelim; }
}
