/*
 * Reports an int length for each client information value. The first five correspond to the client
 * setters of ExtConnection, while action, ID and module have no setter there.
 */
package com.obvivio.jdbc.extensions;

import java.sql.SQLException;

public interface ExtDatabaseMetaData
{
    int getClientApplicationNameLength()
        throws SQLException;

    int getClientHostNameLength()
        throws SQLException;

    int getClientUserLength()
        throws SQLException;

    int getClientAccountingInfoLength()
        throws SQLException;

    int getClientProgramIDLength()
        throws SQLException;

    int getClientActionLength()
        throws SQLException;

    int getClientIDLength()
        throws SQLException;

    int getClientModuleLength()
        throws SQLException;
}
