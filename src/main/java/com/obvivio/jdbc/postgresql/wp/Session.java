package com.obvivio.jdbc.postgresql.wp;

import com.obvivio.jdbc.postgresql.PostgreSQLImplConnection;
import com.obvivio.postgresqlutil.CharsetConverter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

/**
 * One socket to the server and the state that goes with it.
 */
public class Session
{
    /** Whether replies may be pipelined ahead of their requests; this driver waits for each. */
    public boolean pipelined = false;
    final PostgreSQLImplConnection connection;
    final InputStream in;
    final OutputStream out;
    private final Socket socket;
    // The startup message asks for UTF8 as client_encoding.
    private final CharsetConverter encoding = new CharsetConverter (StandardCharsets.UTF_8);

    public Session (PostgreSQLImplConnection connection) throws SQLException
    {
        this.connection = connection;
        try
        {
            socket = new Socket (connection.host, connection.port);
            socket.setTcpNoDelay (true);
            in = new BufferedInputStream (socket.getInputStream(), 16384);
            out = new BufferedOutputStream (socket.getOutputStream(), 16384);
        }
        catch (IOException e)
        {
            throw new SQLException ("Could not connect to " + connection.host + ":" + connection.port + ": " + e, "08001");
        }
    }

    public CharsetConverter getEncoding()
    {
        return encoding;
    }

    public void close() throws SQLException
    {
        try
        {
            socket.close();
        }
        catch (IOException e)
        {
            throw new SQLException (e.toString(), "08006");
        }
    }
}
