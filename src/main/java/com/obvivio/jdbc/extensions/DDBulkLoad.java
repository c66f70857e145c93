package com.obvivio.jdbc.extensions;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Properties;

//--------------------------------------------------------------------------
/**
 * 
 * DDBulkLoad
 * 
 *
 * Bulk load and export operations for a connection.
 * Instances are obtained from DDBulkLoadFactory.
 *    
 *
 */
public interface DDBulkLoad
//--------------------------------------------------------------------------
{

	/** Method : void close()
	 *  Description: Closes DDBulkLoad instance
	 */
	void close();
	
	/** Method : long getTimeout()
	 *  Description: returns the timeout for bulk load operations.
	 */

	long getTimeout() throws SQLException;

	/** Method : void setTimeout( long timeout)
	 *  Description: sets the timeout for bulk load operations.
	 */
	void setTimeout(long timeout) throws SQLException;
	
	
	/** Method : String getTableName()
	 *  Description: returns target table name for bulk load operation. 
	 */
	String getTableName() throws SQLException;
	
	/** Method : void setTableName(String tableName)
	 *  Description: sets target table name for bulk load operation. 
	 */
	void setTableName(String tableName) throws SQLException;
	
	
	/** Method : long getCharacterThreshold()
	 *  Description: returns the threshold used for character data.
	 */
	long getCharacterThreshold() throws SQLException;
	
	/** Method : void setCharacterThreshold( long numberOfCharactersOfMinimwalPattern)
	 *  Description: sets the threshold used for character data.
	 */
	void setCharacterThreshold(long numberOfCharactersOfMinimwalPattern) throws SQLException;
	

	/** Method : long getBinaryThreshold()
	 *  Description: returns the threshold used for binary data.
	 */
	long getBinaryThreshold() throws SQLException;

	
	/** Method : void setBinaryThreshold( long numberOfCharactersOfMinimwalPattern)
	 *  Description: sets the threshold used for binary data.
	 */
	void setBinaryThreshold(long numberOfCharactersOfMinimwalPattern) throws SQLException;
	

	/** Method : long getErrorTolerance()
	 *  Description: returns the number of errors to tolerate during bulk load operation.
	 */
	long getErrorTolerance() throws SQLException;
	
	
	/** Method : void setErrorTolerance( long errorTolerance)
	 *  Description: sets the number of errors to tolerate during bulk load operation.
	 */
	void setErrorTolerance(long errorTolerance) throws SQLException;

	
	/** Method : long getWarningTolerance()
	 *  Description: returns the number of warnings to tolerate during bulk load operation.
	 */
	long getWarningTolerance() throws SQLException;
	
	
	/** Method : void setWarningTolerance( long warningTolerance)
	 *  Description: sets the number of warnings to tolerate during bulk load operation.
	 */
	void setWarningTolerance(long warningTolerance) throws SQLException;

	
	/** Method : String getCodePage()
	 *  Description: returns the code page of the data used in bulk load operation.
	 */
	String getCodePage() throws SQLException;
	
	
	/** Method : void setCodePage( String codePage)
	 *  Description: sets the code page of the data used in bulk load operation.
	 */
	void setCodePage(String codePage) throws SQLException;

	
	/** Method : long getReadBufferSize()
	 *  Description: returns the size of the read buffer.
	 */
	long getReadBufferSize() throws SQLException;

	
	/** Method : void setReadBufferSize( long bufferSize)
	 *  Description: sets the size of the read buffer.
	 */
	void setReadBufferSize(long bufferSize) throws SQLException;
	
	
	/** Method : long getBatchSize()
	 *  Description: returns the batch size used for inserting data.
	 */
	long getBatchSize() throws SQLException;

	
	/** Method : void setBatchSize( long batchSize)
	 *  Description: sets the batch size used for inserting data.
	 */
	void setBatchSize(long batchSize) throws SQLException;
	
	
	/** Method : long getStartPosition()
	 * Description: returns the starting position in the file to begin loading.
	 */
	long getStartPosition() throws SQLException;

	
	/** Method : void setStartPosition( long lineNumber)
	 *  Description: sets the starting position in the file to begin loading.
	 */
	void setStartPosition(long lineNumber) throws SQLException;
	
	/** Method : long getNumRows()
	 * Description: returns the number of rows to read during load operation
	 */
	long getNumRows() throws SQLException;

	
	/** Method : void setNumRows( long numRows)
	 *  Description: sets the number of rows to read during load operation
	 */
	void setNumRows(long numRows) throws SQLException;


	/** Method : String getLogFile()
	 *  Description: returns the name of the log file used for writing load log information.
	 */
	String getLogFile() throws SQLException;
	
	
	/** Method : void setLogFile( String logFileName)
	 *  Description: sets the name of the log file used for writing load log information.
	 */
	void setLogFile(String logFileName) throws SQLException;

	
	/** Method : String getDiscardFile()
	 *  Description: returns the name of the file that receives rows which cannot be loaded.
	 */
	String getDiscardFile() throws SQLException;
	
	
	/** Method : void setDiscardFile( String fileName)
	 *  Description: sets the name of the file that receives rows which cannot be loaded.
	 */
	void setDiscardFile(String fileName) throws SQLException;

	
	/** Method : String getConfigFile()
	 * Description: returns the name of the configuration file for bulk load operation.
	 */
	String getConfigFile() throws SQLException;

	
	/** Method : void setConfigFile( String configFileName)
	 *  Description: sets the name of the configuration file for bulk load operation.
	 */
	void setConfigFile(String configFileName) throws SQLException;
	
	
	/** Method : Properties getProperties()
	 * Description: returns the java.util.Properties used by the DDBulkLoad object.
	 */
	Properties getProperties() throws SQLException;

	
	/** Method : void setProperties( Properties props)
	 * Description: sets the java.util.Properties used by the DDBulkLoad object.
	 */
	void setProperties(Properties props) throws SQLException;
	

	
	/** Method : long load( String dataFileName )
	 * Description: loads the data from the named file into the database.
	 */
	long load( String dataFileName ) throws  SQLException;

	
	/** Method : long load( File dataFile )
	 * Description: loads the data from this File into the database.
	 */
	long load( File dataFile) throws  SQLException;
	

	/** Method : long load( ResultSet rs  )
	 * Description: loads the data from the ResultSet into the database.
	 */
	long load( ResultSet rs  ) throws  SQLException;
	

	/** Method : long export(String outputDataFileName)
	 * Description: exports the data of the table into the named file.
	 */
	long export(String outputDataFileName) throws  SQLException;

	
	/** Method : long export( ResultSet rs, File outputDataFile )
	 * Description: exports the data from this ResultSet into the file.
	 */
	long export( ResultSet rs, File outputDataFile) throws  SQLException;

	/** Method : long export( File dataFile )
	 * Description: exports the data of the table into the file.
	 */
	long export( File dataFile) throws  SQLException;

	

	/** Method : Properties validateTableFromFile()
	 * Description: validates the table against the file properties.
	 */
	Properties validateTableFromFile()	 throws SQLException;
	

	/** Method : SQLWarning getWarnings()
	 * Description: returns the SQLWarnings generated during Bulk load operation.
	 */
	SQLWarning getWarnings() throws SQLException;

	
	/** Method : void clearWarnings()
	 * Description: clears the information in getWarnings().
	 */
	void clearWarnings() throws SQLException;
		

	/** Method : void setBulkLoadFieldDelimiter(String fieldDelim)
	 * Description: sets the field delimiter used in bulk load.
	 */
	void setBulkLoadFieldDelimiter(String fieldDelim) throws SQLException;
	
	/** Method : String getBulkLoadFieldDelimiter()
	 * Description: returns the field delimiter used in bulk load.
	 */
	String getBulkLoadFieldDelimiter() throws SQLException;

	
	/** Method : void setBulkLoadRecordDelimiter(String recDelim)
	 * Description: sets the record delimiter used in bulk load.
	 */
	void setBulkLoadRecordDelimiter(String recDelim) throws SQLException;
	
	
	/** Method : String getBulkLoadRecordDelimiter()
	 * Description: returns the record delimiter used in bulk load.
	 */
	String getBulkLoadRecordDelimiter() throws SQLException;

}
