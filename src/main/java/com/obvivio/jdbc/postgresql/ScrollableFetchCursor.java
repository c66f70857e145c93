package com.obvivio.jdbc.postgresql;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable cursor: it reads the whole result at once, keeps each row as its values
 * serialize themselves, and moves to a row by having the values deserialize it.
 */
public class ScrollableFetchCursor extends FetchCursor
{
    private final List<byte[]> rows = new ArrayList<>();
    private int row;

    @Override
    void initialize (PreparedQuery query) throws SQLException
    {
        super.initialize (query);
        rows.clear();
        while (super.next())
        {
            rows.add (saveRow());
        }
        row = 0;
    }

    @Override
    public boolean next() throws SQLException
    {
        return absolute (row + 1);
    }

    @Override
    public void close()
    {
    }

    // The rows are all in memory already.
    @Override
    public void detach()
    {
    }

    @Override
    public int size()
    {
        return rows.size();
    }

    @Override
    public boolean absolute (int target) throws SQLException
    {
        row = Math.max (0, Math.min (target, rows.size() + 1));
        if (row < 1 || row > rows.size())
        {
            return false;
        }
        return loadRow (rows.get (row - 1));
    }
}
