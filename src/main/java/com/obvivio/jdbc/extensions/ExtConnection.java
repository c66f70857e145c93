package com.obvivio.jdbc.extensions;

import java.sql.Array;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.Properties;

import javax.security.auth.Subject;

public interface ExtConnection
{
    void setClientApplicationName(String s)
        throws SQLException;

    String getClientApplicationName()
        throws SQLException;

    void setApplicationName(String s)
        throws SQLException;

    String getApplicationName()
        throws SQLException;

    void setClientHostName(String s)
        throws SQLException;

    String getClientHostName()
        throws SQLException;

    void setClientUser(String s)
        throws SQLException;

    String getClientUser()
        throws SQLException;

    void setClientAccountingInfo(String s)
        throws SQLException;

    String getClientAccountingInfo()
        throws SQLException;

    void setAccountingInfo(String s)
        throws SQLException;

    String getAccountingInfo()
        throws SQLException;

    void setClientProgramID(String s)
        throws SQLException;

    String getClientProgramID()
        throws SQLException;

    void setProgramID(String s)
        throws SQLException;

    String getProgramID()
        throws SQLException;

    void abortConnection()
        throws SQLException;

    String getCurrentUser()
        throws SQLException;

    void setCurrentUser(String s)
        throws SQLException;

    void setCurrentUser(String s, Properties properties)
        throws SQLException;

    void setCurrentUser(Subject subject)
        throws SQLException;

    void setCurrentUser(Subject subject, Properties properties)
        throws SQLException;

    void resetUser()
        throws SQLException;

    boolean supportsReauthentication()
        throws SQLException;

    ExtStatementPoolMonitor getStatementPoolMonitor()
        throws SQLException;

    void setAttribute(String s, Object obj)
        throws SQLException;

    Object getAttribute(String s)
        throws SQLException;

    Struct createStruct(String s, Object aobj[])
        throws SQLException;

    Array createArray(String s, Object aobj[])
        throws SQLException;

    String getCommunicationCharset()
        throws SQLException;

    String getUnicodeCommunicationCharset()
        throws SQLException;

    int getNetworkTimeout()
        throws SQLException;

    void setNetworkTimeout(int i)
        throws SQLException;
}
