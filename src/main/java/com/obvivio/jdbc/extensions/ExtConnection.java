/*
 * Declares extra connection operations as a set of signatures, each able to throw SQLException:
 * client identification strings, changing and resetting the current user, a statement-pool
 * monitor, named attributes, building structs and arrays, charset queries and a network timeout.
 * Implementations decide the behaviour.
 */
package com.obvivio.jdbc.extensions;

import java.sql.Array;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.Properties;

import javax.security.auth.Subject;

public interface ExtConnection
{
    /**
     * Application name, accounting info and program ID each come twice, with and without the
     * Client prefix, each as a setter and getter pair.
     */
    void setClientApplicationName(String applicationName)
        throws SQLException;

    String getClientApplicationName()
        throws SQLException;

    void setApplicationName(String applicationName)
        throws SQLException;

    String getApplicationName()
        throws SQLException;

    void setClientHostName(String hostName)
        throws SQLException;

    String getClientHostName()
        throws SQLException;

    void setClientUser(String user)
        throws SQLException;

    String getClientUser()
        throws SQLException;

    void setClientAccountingInfo(String accountingInfo)
        throws SQLException;

    String getClientAccountingInfo()
        throws SQLException;

    void setAccountingInfo(String accountingInfo)
        throws SQLException;

    String getAccountingInfo()
        throws SQLException;

    void setClientProgramID(String programID)
        throws SQLException;

    String getClientProgramID()
        throws SQLException;

    void setProgramID(String programID)
        throws SQLException;

    String getProgramID()
        throws SQLException;

    void abortConnection()
        throws SQLException;

    /**
     * The setCurrentUser overloads take either a user name or a javax.security.auth.Subject, each
     * with an optional Properties argument; resetUser takes no arguments.
     */
    String getCurrentUser()
        throws SQLException;

    void setCurrentUser(String user)
        throws SQLException;

    void setCurrentUser(String user, Properties properties)
        throws SQLException;

    void setCurrentUser(Subject subject)
        throws SQLException;

    void setCurrentUser(Subject subject, Properties properties)
        throws SQLException;

    void resetUser()
        throws SQLException;

    boolean supportsReauthentication()
        throws SQLException;

    /**
     * Returns the abstract ExtStatementPoolMonitor type, which gives access to pool size, hit and
     * miss counts, and export and import of statements.
     */
    ExtStatementPoolMonitor getStatementPoolMonitor()
        throws SQLException;

    void setAttribute(String name, Object value)
        throws SQLException;

    Object getAttribute(String name)
        throws SQLException;

    /**
     * Attributes and elements are passed as plain Object arrays, with the SQL type given by name.
     */
    Struct createStruct(String typeName, Object attributes[])
        throws SQLException;

    Array createArray(String typeName, Object elements[])
        throws SQLException;

    String getCommunicationCharset()
        throws SQLException;

    String getUnicodeCommunicationCharset()
        throws SQLException;

    /**
     * This timeout is an int, unlike the long timeout of DDBulkLoad.
     */
    int getNetworkTimeout()
        throws SQLException;

    void setNetworkTimeout(int timeout)
        throws SQLException;
}
