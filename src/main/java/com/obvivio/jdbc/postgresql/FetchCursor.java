package com.obvivio.jdbc.postgresql;

import com.obvivio.jdbc.postgresqlbase.BaseColumnDescriptor;
import com.obvivio.jdbc.postgresqlbase.BaseCursor;
import com.obvivio.jdbc.postgresqlbase.BaseValue;
import com.obvivio.jdbc.postgresqlbase.ValueDeserializer;
import com.obvivio.jdbc.postgresqlbase.ValueSerializer;

import java.sql.SQLException;
import java.util.ArrayDeque;

/**
 * A forward cursor over the result a PreparedQuery is reading: each row is read from the server
 * into the columns' values when the cursor moves to it. Once detached, it serves the rest of the
 * rows from memory, as the values serialized them.
 */
public class FetchCursor extends BaseCursor
{
    PreparedQuery query;
    StatementDescriptor[] columns;
    private StreamedResultReader reader;
    private boolean done;
    private ArrayDeque<byte[]> detached;

    void initialize (PreparedQuery query) throws SQLException
    {
        this.query = query;
        columns = query.params;
        reader = new StreamedResultReader();
        reader.initialize (query);
        done = false;
    }

    @Override
    public BaseColumnDescriptor[] getColumns()
    {
        return columns;
    }

    @Override
    public BaseValue getValue (int index)
    {
        return (BaseValue) columns[index - 1].descriptor;
    }

    // State 1 means the exchange has ended, the rows of this result with it.
    @Override
    public boolean next() throws SQLException
    {
        if (detached != null)
        {
            return !detached.isEmpty() && loadRow (detached.poll());
        }
        if (done || query.state == 1)
        {
            return false;
        }
        done = !reader.readMessage (0);
        return !done;
    }

    @Override
    public void close() throws SQLException
    {
        if (!done && query.state != 1)
        {
            reader.drain();
        }
        done = true;
    }

    @Override
    public void detach() throws SQLException
    {
        ArrayDeque<byte[]> rows = new ArrayDeque<>();
        while (next())
        {
            rows.add (saveRow());
        }
        detached = rows;
    }

    byte[] saveRow() throws SQLException
    {
        ValueSerializer out = new ValueSerializer();
        for (StatementDescriptor column : columns)
        {
            ((BaseValue) column.descriptor).serialize (out);
        }
        return out.toByteArray();
    }

    boolean loadRow (byte[] row) throws SQLException
    {
        ValueDeserializer in = new ValueDeserializer (row);
        for (StatementDescriptor column : columns)
        {
            ((BaseValue) column.descriptor).deserialize (in);
        }
        return true;
    }
}
