/*
 * Abstract base for statement-pool monitors. It implements none of the MBean methods and adds five
 * abstract export and import overloads, so a concrete monitor must supply all of them, including
 * exportStatements(String), which this class does not redeclare.
 */
package com.obvivio.jdbc.extensions;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

public abstract class ExtStatementPoolMonitor
    implements ExtStatementPoolMonitorMBean
{
    public static String footprint = "$Revision: #1 $";
    /**
     * Codes for the two statement kinds a pool can hold: 1 for prepared statements and 2 for
     * callable ones.
     */
    public static final int TYPE_PREPARED_STATEMENT = 1;
    public static final int TYPE_CALLABLE_STATEMENT = 2;

    public ExtStatementPoolMonitor()
    {
    }

    public abstract void exportStatements(File file)
        throws SQLException;

    public abstract void exportStatements(OutputStream outputstream)
        throws SQLException;

    public abstract void importStatements(File file)
        throws SQLException;

    public abstract void importStatements(InputStream inputstream)
        throws SQLException;

    public abstract void importStatements(String s)
        throws SQLException;
}
