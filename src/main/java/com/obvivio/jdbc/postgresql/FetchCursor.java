package com.obvivio.jdbc.postgresql;

import com.obvivio.jdbc.postgresqlbase.BaseColumnDescriptor;
import com.obvivio.jdbc.postgresqlbase.BaseCursor;
import com.obvivio.jdbc.postgresqlbase.BaseValue;

import java.sql.SQLException;

/**
 * A forward cursor over the result a PreparedQuery is reading: each row is read from the server
 * into the columns' values when the cursor moves to it.
 */
public class FetchCursor extends BaseCursor
{
    PreparedQuery query;
    StatementDescriptor[] columns;
    private StreamedResultReader reader;
    private boolean done;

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
}
