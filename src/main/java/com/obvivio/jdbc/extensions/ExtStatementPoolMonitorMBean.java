/*
 * Management view of a statement pool: its size and settable maximum, hit and miss counters with a
 * reset, emptying and freezing the pool, listing entries, and exporting or importing statements
 * through a string argument.
 */
package com.obvivio.jdbc.extensions;

import java.sql.SQLException;
import java.util.ArrayList;

public interface ExtStatementPoolMonitorMBean
{
    String getName();

    int getCurrentSize();

    long getHitCount();

    long getMissCount();

    int getMaxSize();

    void setMaxSize(int maxSize);

    void emptyPool();

    void resetCounts();

    ArrayList poolEntries(int i, int j, int k)
        throws SQLException;

    void exportStatements(String s)
        throws SQLException;

    void importStatements(String s)
        throws SQLException;

    boolean isFrozen();

    void setFrozen(boolean frozen);
}
