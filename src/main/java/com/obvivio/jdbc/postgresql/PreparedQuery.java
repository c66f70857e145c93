/*
 * Runs one SQL statement over the PostgreSQL extended query protocol, or over a simple Query
 * message when it was never set up for parsing. setupParameters names the statement and rewrites
 * its markers to $1, $2 and so on. sendParse sends Parse, Describe and Sync. execute sends Bind,
 * Execute and Sync, and processResult then calls readResponses, which reads backend messages and
 * records progress in state. executeBatch sends one Bind/Execute pair per parameter set, or joins
 * several statements into one Query, and collects the update counts. describeColumns fills in
 * missing parameter descriptions from a procedure-columns metadata query. open must be called
 * before any message is sent, because it creates the message stream.
 */
package com.obvivio.jdbc.postgresql;

import com.obvivio.jdbc.postgresqlbase.ItemList;
import com.obvivio.jdbc.postgresqlbase.BaseValue;
import com.obvivio.jdbc.postgresqlbase.BaseImplConnection;
import com.obvivio.jdbc.postgresqlbase.BaseCursor;
import com.obvivio.jdbc.postgresqlbase.BaseQuery;
import com.obvivio.jdbc.postgresqlbase.SizedInputStream;
import com.obvivio.jdbc.postgresqlbase.BaseParameter;
import com.obvivio.jdbc.postgresqlbase.FieldDescription;
import com.obvivio.jdbc.postgresqlbase.ParameterSet;
import com.obvivio.jdbc.postgresqlbase.ParameterValues;
import com.obvivio.jdbc.postgresqlbase.MessageInfo;

import java.io.InputStream;
import java.sql.BatchUpdateException;
import java.sql.ResultSet;
import java.sql.SQLException;

/*
 * A query that is prepared with a Parse ("P") message and then run
 * with Bind ("B") and Execute ("E") messages.
 */
public class PreparedQuery extends BaseQuery
{
    private static String footprint = "$Revision: #12 $";

    private PostgreSQLImplConnection connection; // Jdbc connection that sent the query
    /**
     * Taken from the connection in the constructor; its pipelined flag changes how BindComplete
     * and batch replies are read, and its encoding is used for text parameters and new
     * descriptors.
     */
    com.obvivio.jdbc.postgresql.wp.Session sessionState;
    /**
     * Stays null until open runs, so every send and read in this class requires open to have been
     * called first.
     */
    com.obvivio.jdbc.postgresql.wp.MessageStream pgStream;
    /**
     * Set by setupParameters to "PS" plus a connection-wide id; the same name is used in Parse,
     * Describe, Bind and DEALLOCATE.
     */
    public String statementName;
    /**
     * True once setupParameters has run; execute then uses Parse/Bind/Execute instead of a simple
     * Query message.
     */
    private boolean parsed = false;
    /**
     * Set only when ParseComplete arrives for a parsed query. It stops Parse from being sent
     * again, makes close deallocate the statement, and makes describeColumns return at once.
     */
    private boolean parseComplete = false;
    /**
     * When true, the first marker is blanked, numbering starts at $1 on the second marker, Parse
     * declares one type fewer, and writeParams never binds index 0.
     */
    public boolean skipFirstParam = false;
    public String sql;
    /**
     * Values set in this class: 1 when idle after ReadyForQuery or an error, 0 once messages are
     * sent, 2 when a result's row description has arrived, and 3 after a CommandComplete.
     */
    public int state;
    private boolean descriptorSent = false;
    /**
     * Set by sendParse when the first parameter is skipped or any parameter is untyped. While it
     * is set, BindComplete does not end the read, and a data row supplies descriptors for the
     * untyped parameters. setParameters clears it.
     */
    private boolean needsDescribe = false;
    private int updateCount;
    /**
     * Column descriptors from the last RowDescription. They supply the result format codes for
     * Bind and the list that copyParams returns.
     */
    public StatementDescriptor[] params;
    /**
     * Result format codes that execute builds once and reuses on every later call: two bytes per
     * column, high byte zero.
     */
    private byte[] paramTypeBytes;
    /**
     * Parameter format codes that writeParams builds on its first call and reuses for every later
     * set and batch entry.
     */
    private byte[] paramCodeBytes;
    /**
     * Non-null only after executeBatch; execute resets it to null so processResult reads replies
     * instead of returning 3.
     */
    private int[] batchCounts;
    /**
     * -1 means not computed yet; writeParams sets it once to the count of bound parameters.
     */
    private int paramCount = -1;
    /**
     * One flag per procedure argument; true marks an argument that already has a descriptor.
     * describeColumns reads its length and requires allocateResolved to have run first.
     */
    boolean[] resolvedColumns;

    PreparedQuery (PostgreSQLImplConnection connection)
    {
        super();
        this.connection = connection;
        sessionState = connection.session;
        // Starting in state 1 makes processResult report that nothing is pending before the first
        // execute.
        state = 1;
    }

    @Override
    public void open (BaseImplConnection connection, MessageInfo messageinfo)
    {
        super.open (connection, messageinfo);
        // Each open creates a new stream bound to the shared session and the given message info.
        pgStream = new com.obvivio.jdbc.postgresql.wp.MessageStream
        (sessionState, messageinfo);
    }

    final boolean[] allocateResolved (int nParams)
    {
        // The caller receives this same array to mark the arguments that already have descriptors,
        // and describeColumns then skips those arguments.
        resolvedColumns = new boolean[nParams];
        return resolvedColumns;
    }

    // Create the "P" msg and directly stream it out.
    private final void sendParse (ParameterSet params) throws
    SQLException
    {
        // Parse carries the statement name, the SQL text with its rewritten markers, a count of
        // parameter types and then one type oid per parameter.
        com.obvivio.jdbc.postgresql.wp.MessageWriter msg = pgStream.startMessage ('P');
        msg.writeString (statementName);
        msg.writeString (super.sqlInfo.getSql ());
        int numParams = super.sqlInfo.getParameterCount ();
        int nskipped = 0;
        // Only kind 3 declares parameter types; every other kind declares none, leaving all types
        // to the server.
        switch (super.sqlInfo.getKind ())
        {
            case 3:
            {
                // The skipped first parameter gets no type, so one fewer type is declared, and
                // needsDescribe is set so its description is taken from the reply.
                if (skipFirstParam)
                {
                    nskipped = 1;
                    msg.writeShort (numParams - 1);
                    needsDescribe = true;
                }
                else
                {
                    msg.writeShort (numParams);
                }
                ParameterSet queryParams =
                super.parameterSets.get (0);
				// Each declared oid comes from the first parameter set. An untyped parameter with
				// no value gets 2278. Otherwise the set's description is used, or, if that is
				// missing and inferParameterTypes is on, an oid mapped from the value's SQL type.
				// Otherwise 0 is sent, which leaves the type to the server.
				for (int i = nskipped; i < numParams; i++)
                {
                    boolean isTyped = false;
                    boolean isUnknown = false;
                    if (queryParams.values[i] != null)
                    {
                        isTyped = true;
                    }
                    if (queryParams.untyped[i] != null)
                    {
                        isUnknown = true;
                        // An untyped entry means the server's description must be read back, even
                        // when a value is also present.
                        needsDescribe = true;
                    }
                    if (isUnknown && !isTyped)
                    {
                        msg.writeInt (2278); // void
                    }
                    else
                    {
                        int pgType = 0;
                        FieldDescription field = queryParams.getDescription (i);
                        if (field != null)
                        {
                            pgType = field.oid;
                        }
                        else
                        {
                            if (connection.inferParameterTypes)
                            {
                                pgType = PostgreSQLImplConnection
                                .oidForSqlType
                                (queryParams.values[i].sqlType);
                            }
                        }
                        msg.writeInt (pgType);
                    }
                }
            }
            break;

            default:
            {
                msg.writeShort (0);
            }
        }
        // Send off a describe message for the statement
        msg.beginMessage ('D');
        // The 'S' byte asks for a description of the named prepared statement rather than of a
        // portal.
        msg.writeByte ((byte) 'S');
        msg.writeString (statementName);
        // Send SYNC
        msg.beginMessage ('S');
        // Nothing reaches the server until this flush. The replies are then read with the
        // ParameterSet argument, so a ParameterDescription fills that set, and reading runs to
        // ReadyForQuery, which leaves state at 1.
        pgStream.flush();
        // Now read the responses
        readResponses (params);
    }

    // Names the statement and numbers its parameter markers; parses it unless the query is replaceable.
    @Override
    public void setupParameters (ParameterSet fixedParams) throws SQLException
    {
        // Marks the query for the extended protocol even when the Parse itself is deferred below.
        parsed = true;
        statementName = "PS" + connection.nextStatementId ();
        int firstParam = 0;
        // p numbers only the bound markers. Example: three markers with skipFirstParam give "",
        // "$1" and "$2".
        int p = 1;
        if (skipFirstParam)
        {
            super.sqlInfo.setParameterMarker (0, "");
            firstParam = 1;
        }
        int numParams = super.sqlInfo.getParameterCount ();
        for (int i = firstParam; i < numParams; i++, p++)
        {
            super.sqlInfo.setParameterMarker (i, "$" + p);
        }
        // For kind 3 the Parse is deferred to execute or executeBatch, where sendParse reads
        // parameter types and values from the first parameter set.
        if (super.sqlInfo.getKind () == 3)
        {
            return;
        }
		// Now send Parse message with default types...
        sendParse (fixedParams);
    }

    // To execute the statement just bind and execute.
    @Override
    public void execute() throws SQLException
    {
        // Clearing state and batchCounts makes the following processResult read the replies to
        // this execution.
        state = 0;
        batchCounts = null;
        if (parsed)
        {
            if (!parseComplete)
            {
                // A deferred Parse is sent here with the first parameter set, and its replies are
                // read before the Bind is written.
                sendParse (super.parameterSets.get (0));
            }
            // sendParse reads its replies through ReadyForQuery, which leaves state 1.
            state = 0;
            // Bind uses the unnamed portal, named by the empty string, and the prepared statement
            // name; parameter formats and values follow.
            com.obvivio.jdbc.postgresql.wp.MessageWriter msg =
            pgStream.startMessage ('B');
            msg.writeEmptyString();
            msg.writeString (statementName);
            writeParams (msg, super.parameterSets.get (0));
            // Without a row description no result format codes are sent, so the server uses its
            // default format for every column.
            if (params == null)
            {
                msg.writeNoResultFormats();
            }
            else
            {
                int columnCount = params.length;
                if (paramTypeBytes == null)
                {
                    // Two bytes per column. Example: 3 columns give 6 bytes, with column i's code
                    // in byte 2i+1 taken from the low byte of its typeMod and byte 2i left at
                    // zero.
                    paramTypeBytes = new byte[columnCount << 1];
                    for (int i = 0; i < columnCount; i++)
                    {
                        paramTypeBytes[ (i << 1) +
                        1] =
                        (byte) params[i]
                        .typeMod;
                    }
                }
                msg.writeShort (columnCount);
                // And now the format types...
                msg.writeBytes (paramTypeBytes, 0,
                paramTypeBytes.length);
            }
            // Execute runs the unnamed portal with maxRows as the row limit; in this protocol 0
            // means no limit.
            msg.beginMessage ('E');
            msg.writeEmptyString();
            msg.writeInt (super.maxRows);
            // Sync closes the exchange, so the server later sends ReadyForQuery, which
            // processResult consumes.
            msg.beginMessage ('S');
        }
        else
        {
            // Without setupParameters the SQL text goes out as a single simple Query message, with
            // no parameters bound.
            pgStream.startMessage ('Q').writeString (super.sqlInfo.getSql ());
        }
        // Allows a data row in this execution's replies to fill the untyped parameter descriptors
        // again.
        descriptorSent = false;
        pgStream.flush();
    }

    /**
    * go back and read the responses
    */

    @Override
    public int processResult() throws SQLException
    {
        // Returns one of the state codes; state 1 means nothing is pending, so nothing is read.
        if (state == 1)
        {
            return 1;
        }
        // After executeBatch all replies have already been read, so 3 is reported without touching
        // the stream.
        if (batchCounts == null)
        {
            ParameterSet params = null;
            if (super.parameterSets != null)
            {
                params = super.parameterSets.get (0);
            }
            // readResponses stops at the first result, command completion or ReadyForQuery and
            // leaves the matching state.
            readResponses (params);
            if (state == 1)
            {
                return 1;
            }
            int result = state;
            // A ReadyForQuery that directly follows is consumed now, so the next call returns 1
            // without blocking. Example: state 3 followed by 'Z' returns 3 and leaves state 1.
            // After state 2 the next message is usually a data row, which is left for the cursor.
            if (pgStream.peekType() == 'Z')
            {
                pgStream.skipType();
                pgStream.readReadyForQuery();
                state = 1;
            }
            return result;
        }
        return 3;
    }

    @Override
    public ItemList copyParams (ItemList warnings) throws SQLException
    {
        // For any resultType other than 0, the warnings passed in are returned unchanged.
        if (super.resultType != 0)
        {
            return warnings;
        }
        // Returns the row descriptors in column order, or null when no RowDescription has been
        // read.
        if (params != null)
        {
            ItemList columns = new ItemList();
            for (int i = 0; i < params.length; i++)
            {
                columns.add (params[i]);
            }
            return columns;
        }
        else
        {
            return null;
        }
    }

    @Override
    public int getUpdateCount() throws SQLException
    {
        return updateCount;
    }

    @Override
    public void close() throws SQLException
    {
        // State 2 or 3 means a result was started but its replies were not read through
        // ReadyForQuery; those are drained before DEALLOCATE is sent on the same connection.
        if (state != 0 &&
        state != 1)
        {
            pgStream.discardResults();
        }
        if (parseComplete)
        {
            // The name is double-quoted so the server does not fold "PS" to lower case, which
            // would make DEALLOCATE miss the statement. Only a statement the server confirmed is
            // deallocated.
            connection.executeInternal ("DEALLOCATE \"" + statementName +
            "\"");
        }
    }

    @Override
    public void cancel() throws SQLException
    {
        // The cancel request goes out on a separate, new session, since the main stream may be
        // busy waiting for the running query.
        com.obvivio.jdbc.postgresql.wp.Session localsession =
        new com.obvivio.jdbc.postgresql.wp.Session
        (connection);
        com.obvivio.jdbc.postgresql.wp.MessageStream localPgStream =
        new com.obvivio.jdbc.postgresql.wp.MessageStream
        (localsession, super.messageInfo);
        com.obvivio.jdbc.postgresql.wp.MessageWriter msg =
        localPgStream.startMessage ('\0');
        msg.writeInt (80877102); // cancel request code
        // The backend process id and the secret key tell the server which session to cancel.
        msg.writeInt (connection.backendPid);
        msg.writeInt (connection.cancelKey);
        localPgStream.flush();
        // Once the flag is set, readResponses discards a later unexpected RowDescription and
        // throws the cancel error 6078 with SQLState HY008.
        pgStream.cancelled = true;
        localsession.close();
    }

    @Override
    public void sync() throws SQLException
    {
        // Drains whatever replies remain on the stream.
        pgStream.discardResults();
    }

    @Override
    public ItemList getWarnings() throws SQLException
    {
        return null;
    }

    @Override
    public boolean supportsBatch()
    {
        return true;
    }

    @Override
    public boolean supportsFetchSize()
    {
        return true;
    }

    @Override
    public void executeBatch() throws SQLException,
    BatchUpdateException
    {
        // The batch sends everything first and then reads all replies here, so state is left at 0
        // and processResult later returns 3 because batchCounts is set.
        state = 0;
        boolean pipelined = sessionState.pipelined;
        int count = 0;
        if (super.parameterSets != null)
        {
            // Queries of kind 1 cannot be batched
            if (super.sqlInfo.getKind() == 1)
            {
                throw new com.obvivio.jdbc.postgresqlbase.BaseBatchUpdateException (connection
                .exceptions.createException (6053),
                new int[0]);
            }
            // Needs the first parameter set to build the Parse, the same as execute.
            if (parsed && !parseComplete)
            {
                // A Parse deferred by setupParameters is sent first, as execute does.
                sendParse (super.parameterSets.get (0));
            }
            // Every set is bound to the same prepared statement, and all of them share the format
            // codes cached by the first writeParams call.
            int nbatches = super.parameterSets.size();
            com.obvivio.jdbc.postgresql.wp.MessageWriter msg =
            pgStream.startMessage ('B');
            // One Bind/Execute pair per parameter set
            for (int i = 0; i < nbatches; i++)
            {
                msg.writeEmptyString();
                msg.writeString (statementName);
                writeParams (msg,
                super.parameterSets.get
                (i));
                // Batch executions ask for no result columns in any particular format, and Execute
                // uses a row limit of 0, which means all rows.
                msg.writeNoResultFormats();
                msg.beginMessage ('E');
                msg.writeEmptyString();
                msg.writeInt (0);
                // Start the next Bind unless this is the last set
                if (i != nbatches - 1)
                {
                    msg.beginMessage ('B');
                }
                count++;
            }
            // A single Sync follows the last Execute, so the server sends one ReadyForQuery for
            // the whole batch, and that ends the read loop below.
            msg.beginMessage ('S');
        }
        else
        {
            // Without parameter sets, each statement in the SQL text is sent in turn, joined by
            // ';' into one Query message. Example: "A" and "B" become "A;B".
            count = super.sqlInfo.getStatementCount();
            StringBuilder allqueries = connection.newBuilder
            ();
            for (int i = 0; i < count; i++)
            {
                // nextStatement must run before getSql so that each iteration reads the next
                // statement.
                super.sqlInfo.nextStatement();
                String query = super.sqlInfo.getSql();
                if (super.sqlInfo.getKind() ==
                1)
                {
                    throw new com.obvivio.jdbc.postgresqlbase.BaseBatchUpdateException (connection
                    .exceptions.createException (6053),
                    new int[0]);
                }
                // Appends query.length() characters from the array returned for the query,
                // starting at the offset returned for it.
                allqueries.append (com.obvivio.postgresqlutil.SqlTextSupport.charsOf
                (query),
                com.obvivio.postgresqlutil.SqlTextSupport.offsetOf
                (query),
                query.length());
                if (i != count - 1)
                {
                    allqueries.append (';');
                }
            }
            // Send this off...
            pgStream.startMessage ('Q').writeString (allqueries.toString());
        }
        pgStream.flush();
        // In a pipelined session the first two message types are read. Only if they are
        // BindComplete and then CommandComplete is that update count read, and it is not stored in
        // updateCounts.
        if (pipelined)
        {
			// Consume a leading BindComplete/CommandComplete pair.
            if (pgStream.readType() == '2' && pgStream.readType() == 'C')
            {
                pgStream.readUpdateCount();
            }
        }
        // Counts are filled in the order the CommandComplete messages arrive, one slot per set or
        // statement.
        int[] updateCounts = new int[count];
        int which = 0;
        byte rc = 0;
        SQLException error = null;
        // The loop ends on ReadyForQuery (rc 1) or on the first error (rc -1).
        while (rc == 0)
        {
            int code = pgStream.readType();
            switch (code)
            {
                case 'C':
                    if (which < count)
                    {
                        updateCounts[which++] = pgStream.readUpdateCount();
                    }
                    else
                    {
						// More update counts than statements; skip it
                        pgStream.skipMessage();
                    }
                    break;
                case 'E':
                    // Only the error is kept; the loop stops without reading further messages.
                    error = pgStream.readError();
                    rc = -1;
                    break;
                case 'Z':
                    pgStream.readReadyForQuery();
                    rc = 1;
                    break;
                case 'N':
                    pgStream.readNotice();
                    break;
            }
        }
        if (error == null)
        {
            batchCounts = updateCounts;
        }
        else
        {
            // On error the array holds the counts of the statements completed before the failure.
            batchCounts = java.util.Arrays.copyOf (updateCounts, which);
            // Example: with 5 sets where the third fails, which is 2, so the exception carries a
            // 2-element count array together with the server's message, SQLState and error code.
            throw new BatchUpdateException (error.getMessage() +
            " The entire batch operation was rolled back.",
            error.getSQLState(),
            error.getErrorCode(),
            batchCounts);
        }
    }

    @Override
    public int[] getUpdateCounts() throws SQLException
    {
        // Returns null after execute and the batch's counts after executeBatch.
        return batchCounts;
    }


    @Override
    public BaseCursor createCursorFor
    (int type) throws SQLException
    {
        FetchCursor retval = null;
        // Type 1 gets a scrollable cursor; any other type gets a forward-only FetchCursor. Both
        // are bound to this query.
        if (type == 1)
        {
            retval = new ScrollableFetchCursor();
        }
        else
        {
            retval = new FetchCursor();
        }
        retval.initialize (this);
        return retval;
    }

    @Override
    public BaseCursor createCursor() throws SQLException
    {
        FetchCursor retval = new FetchCursor();
        retval.initialize (this);
        return retval;
    }

    @Override
    public int isUpdateResult()
    {
        // Returns 0 when resultType is 0 and 1 otherwise.
        if (super.resultType == 0)
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }

    @Override
    public String getCursorName()
    {
        return null;
    }

    // Finds the row where the procedure's parameter rows start; -1 if none qualifies.
    final int findRowIndex (ResultSet rows, int numArgs)
    throws SQLException
    {
        int rowCount = 0;
        // This first pass only counts rows. An empty result returns 0, which the caller passes to
        // absolute and which lands before the first row.
        while (rows.next())
        {
            rowCount++;
        }
        if (rowCount == 0)
        {
            return 0;
        }
        // Rewinding requires a scrollable result set, which describeColumns asks for.
        rows.beforeFirst();
        int foundRow = -1;
        int lastPosition = -1;
        int position = 0;
        int currentRow = 0;
        // Rows are read as groups in which column 7, the position, keeps rising. A position that
        // does not rise, or the end of the rows, closes the group. groupStart is 1-based so it can
        // be passed to absolute.
        int groupStart = 1;
        int argumentsInGroup = 0;
        int typeOid = 0;
        boolean hasMore = true;
        while (hasMore)
        {
            hasMore = rows.next();
            if (hasMore)
            {
                currentRow++;
                position = rows.getInt (7);
                typeOid = rows.getInt (6);
            }
            // refcursor rows count toward the group only at position 0; every other row counts.
            if (position > lastPosition && hasMore)
            {
                if (typeOid == 1790) // refcursor
                {
                    if (position == 0)
                    {
                        argumentsInGroup++;
                    }
                }
                else
                {
                    argumentsInGroup++;
                }
            }
            else
            {
                // A closing group with at least numArgs arguments qualifies. A second qualifying
                // group throws exception 7002 with sql as its argument. Example: positions
                // 1,2,1,2,3 with numArgs 3 close {1,2} with 2 arguments, then close {1,2,3} with
                // 3, so row 3 is returned.
                if (argumentsInGroup >= numArgs)
                {
                    if (foundRow != -1)
                    {
                        String[] errorParams = new String[1];
                        errorParams[0] = sql;
                        throw connection
                        .exceptions.createExceptionWithArgs (7002,
                        errorParams);
                    }
                    foundRow = groupStart;
                }
                // The row that broke the sequence is counted as the first argument of the new
                // group.
                argumentsInGroup = 1;
                groupStart = currentRow;
            }
            lastPosition = position;
        }
        return foundRow;
    }

    @Override
    public void describeColumns (ParameterSet params)
    throws SQLException
    {
        // Once the server has confirmed the Parse, the descriptions came from the server, so no
        // metadata query is run.
        if (parseComplete)
        {
            return;
        }
        if (sql == null)
        {
            return;
        }
        ResultSet rs = null;
        try
        {
            // The sql field is the lookup argument of the procedure-columns query.
            String toExecute =
            MetadataQueries
            .buildProcedureColumnsQuery (this.connection,
            null,
            this.sql,
            null);
            // A scroll-insensitive, read-only result lets findRowIndex rewind and absolute jump to
            // a row.
            rs =
            this.connection
            .baseConnection.createStatement (ResultSet.TYPE_SCROLL_INSENSITIVE,
            ResultSet.CONCUR_READ_ONLY)
            .executeQuery (toExecute);
            // resolvedColumns must already be allocated; its length is the number of arguments
            // that findRowIndex looks for.
            int recordIndex = findRowIndex (rs, resolvedColumns.length);
            if (recordIndex < 0)
            {
                return;
            }
            // absolute(0) gives false, so an empty result leaves valid false and the loop returns
            // at the first unresolved argument.
            boolean valid = rs.absolute (recordIndex);
            int rsIndex = 0;
            for (int i = 0; i < resolvedColumns.length; i++)
            {
                int pgType = valid ? rs.getInt (6) : 0;
                // After the first argument, refcursor rows are stepped over, so each later
                // argument reads the next row with a different type.
                if (i != 0)
                {
                    while (valid && pgType == 1790 && (valid = rs.next()))
                    {
                        pgType = rs.getInt (6);
                    }
                }
                if (!resolvedColumns[i]) // otherwise it already has a descriptor
                {
                    // When the rows run out, the remaining arguments are left without descriptors.
                    if (!valid)
                    {
                        return;
                    }
    				// Now we can fill the descriptor
                    TypeInfo info =
                    connection.getTypeInfo
                    (pgType, -1, -1, -1);
                    FieldDescription field =
                    new FieldDescription();
                    field.oid = pgType;
                    field.sqlType = info.sqlType;
                    field.precision = info.precision;
                    field.scale = info.scale;
                    field.typeName = info.typeName;
                    field.autoIncrement = false;
                    field.encoding = sessionState.getEncoding();
                    field.nullable = java.sql.ResultSetMetaData.columnNullable;
                    // Column 5 of the metadata row supplies the parameter mode.
                    field.parameterMode = rs.getInt (5);
                    field.caseSensitive = BaseValue
                    .isCaseSensitive (field.sqlType);
                    // rsIndex counts only unresolved arguments. Example: with resolved flags
                    // {true,false,false}, arguments 1 and 2 get descriptions 0 and 1.
                    params.setDescription (rsIndex, field);
                    rsIndex++;
                }
                // The row pointer moves on for every argument, resolved ones included, so rows and
                // arguments stay aligned.
                valid = rs.next();
            }
        }
        finally
        {
            if (rs != null)
            {
                // The statement created above is closed along with its result set in every case,
                // including when an exception is thrown.
                rs.getStatement().close();
                rs.close();
            }
        }
    }

    @Override
    public void setParameters (ParameterValues pvs) throws SQLException
    {
        // Clearing needsDescribe before the new values arrive means it stays clear unless the next
        // sendParse sets it again.
        needsDescribe = false;
        super.setParameters (pvs);
    }

    @Override
    public void bind (BaseImplConnection connection)
    {
    }

    @Override
    public void bindCursor (BaseCursor cursor) throws SQLException
    {
        ((FetchCursor) cursor).initialize (this);
    }

    /**
     * The ParameterSet argument is used only for ParameterDescription, while this.params holds the
     * row descriptors. The method returns after setting state to 2, 3 or 1, or throws on an
     * ErrorResponse.
     */
    public void readResponses (ParameterSet params) throws SQLException
    {
        // One type is read before the loop and one at the bottom of each pass, so each message is
        // dispatched exactly once.
        byte rspType = pgStream.readType();
        // Set only by ParseComplete. Once it is set, a RowDescription is stored without ending the
        // read.
        boolean bindCompleted = false;
        // Read messages until a result, an error or ReadyForQuery ends the exchange.
        while (true)
        {
            // Breaking out of the labeled block skips the data-row code and goes straight to
            // reading the next type; only the DataRow case uses a plain break to reach that code.
            handled:
            {
                switch (rspType)
                {
                    case 49: // ParseComplete
                        bindCompleted = true;
                        // parseComplete is recorded only for queries marked by setupParameters,
                        // which are the only ones that DEALLOCATE later.
                        if (parsed)
                        {
                            parseComplete = true;
                        }
                        break handled;
                    case 50: // BindComplete
                        // Pipelined sessions always keep reading past BindComplete.
                        if (!sessionState.pipelined)
                        {
                            if (this.params != null &&
                            !needsDescribe)
                            {
                                // An error right after BindComplete is left for the next read,
                                // which throws it.
                                if (pgStream.peekType() ==
                                'E')
                                {
                                    break handled;
                                }
                                // Returns state 2 unless the only column described has typeOid
                                // 2278 (void).
                                if (this.params.
                                length != 1 ||
                                this.params[0].typeOid !=
                                2278)
                                {
                                    // Example: a single column with typeOid 2278 keeps reading, so
                                    // a call whose only result column is void is not reported as a
                                    // result.
                                    state =
                                    2;
                                    return;
                                }
                            }
                        }
                        break handled;
                    case 67: // CommandComplete
                        updateCount = pgStream.readUpdateCount();
                        // A count of -1 does not end the read; any other count sets state 3 and
                        // returns.
                        if (updateCount == -1)
                        {
                            break handled;
                        }
                        state = 3;
                        return;
                    case 68: // DataRow
                        break;
                    case 69: // ErrorResponse
                        // State 1 is set before throwing, so processResult reports the query as
                        // finished and close does not try to drain it.
                        state = 1;
                        throw pgStream.readError();
                    case 78: // NoticeResponse
                        pgStream.readNotice();
                        break handled;
                    case 83: // ParameterStatus
                        // Only a match result of 2 reads the value here. "on" and "off" set
                        // standardConformingStrings, and any other value leaves it unchanged.
                        if (2 ==
                        pgStream.
                        matchParameter (PostgreSQLImplConnection.trackedParameterNames))
                        {
                            String value = pgStream.readString();
                            if (value.equals
                            ("on"))
                            {
                                connection
                                .standardConformingStrings = true;
                                break handled;
                            }
                            if (value.equals ("off"))
                            {
                                connection.
                                standardConformingStrings = false;
                            }
                            break handled;
                        }
                        // For any other match result, the rest of the message is skipped.
                        pgStream.skipParameterStatus();
                        break handled;
                    case 84: // RowDescription
                        if (bindCompleted)
                        {
                            // A RowDescription that follows ParseComplete is the Describe reply,
                            // so it is stored and reading continues to ReadyForQuery.
                            this.params = pgStream.readRowDescription (connection,
                            super.sqlInfo.getKind() !=
                            3);
                            break handled;
                        }
                        if (pgStream.cancelled)
                        {
                            this.params = pgStream.readRowDescription (connection,
                            super.sqlInfo.getKind() !=
                            3);
                            pgStream.discardResults();
                            throw connection
                            .exceptions.createException (6078, "HY008");
                        }
                        // Any other RowDescription starts the rows of an execution, so state 2
                        // hands control back to the caller with the columns described.
                        this.params = pgStream.readRowDescription (connection, false);
                        state = 2;
                        return;
                    case 90: // ReadyForQuery
                        pgStream.readReadyForQuery();
                        // ReadyForQuery ends every exchange and leaves the query idle.
                        state = 1;
                        return;
                    case 116: // ParameterDescription
                        // Fills the caller's ParameterSet with the server's types, skipping the
                        // first parameter when skipFirstParam is set.
                        pgStream.readParameterDescription (connection, params, skipFirstParam);
                        break handled;
                    default:
                        break handled;
                }
                // Only a data row gets here.
                if (needsDescribe &&
                super.parameterSets != null &&
                !descriptorSent)
                {
                    // The first data row of an execution that needs a describe is decoded, and its
                    // column descriptors go to the untyped parameters in order. Example: untyped
                    // entries at indices 1 and 3 get this.params[0] and this.params[1].
                    // descriptorSent keeps later rows from doing this again.
                    pgStream.readRow (this.params);
                    ParameterSet queryParams =
                    super.parameterSets.get (0);
                    // Hand the described types to the untyped parameters
                    int paramCount = queryParams.getCount();
                    int cDesc = 0;
                    for (int i = 0; i < paramCount; i++)
                    {
                        BaseParameter desc =
                        queryParams.untyped[i];
                        if (desc != null)
                        {
                            desc.setDescriptor (this.params[cDesc++].
                            descriptor);
                        }
                    }
                    descriptorSent = true;
                }
                else
                {
                    // Every other data row is skipped here; the rows are left to the cursors.
                    pgStream.skipMessage();
                }
            }
            rspType = pgStream.readType();
        }
    }

    private final void writeParams (com.obvivio.jdbc.postgresql.wp.MessageWriter msg, ParameterSet params)
    throws SQLException
    {
        int ip = params.getCount();
        int bindOffset = skipFirstParam ? 1 : 0;
        // Format codes are computed from the first set passed in and cached, so every later set
        // must have the same count and descriptor types. Example: 4 parameters with skipFirstParam
        // give paramCount 3 and 6 code bytes.
        if (paramCount == -1)
        {
            paramCount = ip - bindOffset;
            paramCodeBytes = new byte[paramCount << 1];
            int idx = 0;
            for (int i = bindOffset; i < ip; i++)
            {
                FieldDescription descriptor =
                params.getDescription (i);
                // Each parameter needs a description by this point, since its oid picks the format
                // code: high byte zero, low byte the code.
                paramCodeBytes[ (idx << 1) + 1] =
                PostgreSQLImplConnection.
                formatCodeFor (descriptor.oid);
                idx++;
            }
        }
        // Number of parameter format codes...
        msg.writeShort (paramCount);
        // ...and the codes themselves.
        if (paramCount > 0)
        {
            msg.writeBytes (paramCodeBytes, 0, paramCodeBytes.length);
        }
        // Number of parameter values.
        msg.writeShort (paramCount);
		// Now send the values...
        for (int i = bindOffset; i < ip; i++)
        {
            BaseParameter param = params.values[i];
            BaseValue value = null;
            if (param != null)
            {
                value = param.getValue();
            }
            // A missing parameter and a value that reports null both go out as an SQL NULL.
            if (value == null || value.isNull())
            {
                msg.writeNullParam();
                continue;
            }
            // Send the value in the form of the parameter's server type
            int ltype = value.getInternalType();
            // The case is chosen by the declared server type oid. Within a case, the value's
            // internal type ltype decides whether it is sent through a typed writer or falls back
            // to its text.
            switch (params.getDescription (i).oid)
            {
                case 16: // bool
                    if (ltype == 9 || ltype == 1 || ltype == 3 || ltype == 4 ||
                    ltype == 5 || ltype == 6 || ltype == 7 || ltype == 8)
                    {
                        msg.writeBooleanParam (value.getBoolean (connection
                        .exceptions));
                    }
                    else
                    {
                        msg.writeTextParam (value.getString (-1,
                        connection
                        .exceptions));
                    }
                    break;
                case 17: // bytea
                    if (ltype == 14)
                    {
						// A stream of known length is written directly; otherwise all of its bytes are read first.
                        InputStream ins = value.getBinaryStream();
                        // -1 marks an unknown length, which makes the whole stream be read into
                        // bytes instead of streamed.
                        long sizeOfStream = -1;
                        if (ins instanceof SizedInputStream)
                        {
                            sizeOfStream = ((SizedInputStream) ins).getLength();
                        }
                        if (sizeOfStream == -1)
                        {
                            msg.writeBytesParam (value.getBytes (-1,
                            connection
                            .exceptions));
                        }
                        else
                        {
                            msg.writeStreamParam (ins,
                            sizeOfStream);
                        }
                    }
                    else
                    {
                        msg.writeBytesParam (value.getBytes (-1,
                        connection
                        .exceptions));
                    }
                    break;
                case 20: // int8
                    // For integer and float targets the value's own getter does the conversion, so
                    // any error it raises stops the Bind here.
                    msg.writeLongParam (value.getLong (connection.exceptions));
                    break;
                case 21: // int2
                    msg.writeShortParam (value.getShort (connection.exceptions));
                    break;
                case 23: // int4
                    msg.writeIntParam (value.getInt (connection.exceptions));
                    break;
                case 700: // float4
                    msg.writeFloatParam (value.getFloat (connection.exceptions));
                    break;
                case 701: // float8
                    msg.writeDoubleParam (value.getDouble (connection.exceptions));
                    break;
                case 1082: // date
                    if (ltype == 11)
                    {
                        msg.writeDateParam (value.getDate (-9999, connection
                        .exceptions));
                    }
                    else if (ltype == 13)
                    {
                        msg.writeTimestampAsDateParam (value.getTimestamp (-9999, connection
                        .exceptions));
                    }
                    else
                    {
                        msg.writeTextParam (value.getString (-1,
                        connection
                        .exceptions));
                    }
                    break;
                case 1083: // time
                case 1266: // timetz
                    if (ltype == 12)    // time
                    {
                        msg.writeTimeParam (value.getTime (-9999, connection
                        .exceptions));
                    }
                    else if (ltype == 13)    // datetime
                    {
                        msg.writeTimestampAsTimeParam (value.getTimestamp (-9999, connection
                        .exceptions));
                    }
                    else
                    {
                        msg.writeTextParam (value.getString (-1,
                        connection
                        .exceptions));
                    }
                    break;
                case 1114: // timestamp
                case 1184: // timestamptz
                    if (ltype == 12)    // time
                    {
                        msg.writeTimeAsTimestampParam (value.getTime (-9999, connection
                        .exceptions));
                    }
                    else if (ltype == 11)    // date
                    {
                        msg.writeDateAsTimestampParam (value.getDate (-9999, connection
                        .exceptions));
                    }
                    else if (ltype == 13)    // datetime
                    {
                        msg.writeTimestampParam (value.getTimestamp (-9999, connection
                        .exceptions));
                    }
                    else
                    {
                        msg.writeTextParam (value.getString (-1,
                        connection
                        .exceptions));
                    }
                    break;
                case 1560: // bit
                case 1562: // varbit
                    // ltypes 2, 14 and 19 send raw bytes, ltype 9 sends a single bit from a
                    // boolean, and any other ltype is sent as text.
                    if (ltype == 2 || ltype == 14 || ltype == 19)
                    {
                        msg.writeBitsParam (value.getBytes (-1,
                        connection
                        .exceptions));
                    }
                    else if (ltype == 9)
                    {
                        msg.writeBitParam (value.getBoolean (connection
                        .exceptions));
                    }
                    else
                    {
                        msg.writeTextParam (value.getString (-1,
                        connection
                        .exceptions));
                    }
                    break;
                case 1700: // numeric
                    // Only the listed internal types are sent through writeNumericParam as a long;
                    // all others are sent as text.
                    if (ltype == 9 || ltype == 1 || ltype == 3 || ltype == 4 ||
                    ltype == 5)
                    {
                        msg.writeNumericParam (value.getLong (connection
                        .exceptions));
                    }
                    else
                    {
                        msg.writeTextParam (value.getString (-1,
                        connection
                        .exceptions));
                    }
                    break;
                default:
                    // Any other server type is sent as text encoded in the session's character
                    // encoding.
                    msg.writeEncodedParam (value.getString (-1,
                    connection
                    .exceptions),
                    sessionState
                    .getEncoding());
                    break;
            }
        }
    }
}
