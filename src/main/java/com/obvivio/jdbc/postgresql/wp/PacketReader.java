package com.obvivio.jdbc.postgresql.wp;

import java.io.InputStream;
import java.sql.SQLException;

/**
 * Reads the fields of the backend message being read; the values read themselves from it.
 */
public interface PacketReader
{
    int readInt() throws SQLException;

    byte readByte() throws SQLException;

    void readFully (byte[] buffer, int offset, int length) throws SQLException;

    /** The next length bytes as a stream. */
    InputStream getStream (int length) throws SQLException;

    /** The next length characters of hex digits as a stream of the bytes they spell. */
    InputStream getHexStream (int length) throws SQLException;

    /** The next length bytes of bytea escape text (backslash and octal) as the bytes they stand for. */
    InputStream getEscapedStream (int length) throws SQLException;

    /** As getEscapedStream, for escape text whose first characters, prefix, were read already. */
    InputStream getEscapedStream (byte[] prefix, int length) throws SQLException;
}
