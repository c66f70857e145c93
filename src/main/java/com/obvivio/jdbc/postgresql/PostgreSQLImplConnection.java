/*
 * Opens and closes a PostgreSQL session and answers the server-specific questions of the shared
 * driver layer. open writes the startup message, and startup reads authentication requests,
 * ParameterStatus facts, the backend key and the first ReadyForQuery, keeping the server version,
 * string mode, process id and cancel key in public fields. Queries are PreparedQuery objects made
 * by createQuery, numbered through nextStatementId. The types table feeds fill, which getTypeInfo,
 * describeType and getColumnTypeInfo use to map a server oid to a JDBC type, precision and name,
 * and for a result column also to the value object that reads it.
 */
package com.obvivio.jdbc.postgresql;

import com.obvivio.jdbc.postgresql.wp.MessageStream;
import com.obvivio.jdbc.postgresql.wp.MessageWriter;
import com.obvivio.jdbc.postgresql.wp.Session;
import com.obvivio.jdbc.postgresqlbase.BaseImplConnection;
import com.obvivio.jdbc.postgresqlbase.BaseQuery;
import com.obvivio.jdbc.postgresqlbase.BaseValue;
import com.obvivio.jdbc.postgresqlbase.FieldDescription;
import com.obvivio.jdbc.postgresqlbase.MetadataRequest;
import com.obvivio.jdbc.postgresqlbase.MetadataSink;
import com.obvivio.jdbc.postgresqlbase.ParameterSet;
import com.obvivio.jdbc.postgresqlbase.SqlInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HexFormat;
import java.util.Properties;

/**
 * The PostgreSQL half of a connection: the session with the server, the server's facts, the
 * type mapping and the catalog SQL. The driver loads it by this name.
 */
public class PostgreSQLImplConnection extends BaseImplConnection
{
    /** The ParameterStatus names the driver follows; a match gives the index. */
    public static final String[] trackedParameterNames = {"server_version", "client_encoding", "standard_conforming_strings"};

    // oid, JDBC type, precision, name
    private static final Object[][] types = {
        {16, Types.BIT, 1, "bool"}, {17, Types.BINARY, Integer.MAX_VALUE, "bytea"},
        {18, Types.CHAR, 1, "char"}, {19, Types.VARCHAR, 63, "name"}, {20, Types.BIGINT, 19, "int8"},
        {21, Types.SMALLINT, 5, "int2"}, {23, Types.INTEGER, 10, "int4"}, {25, Types.VARCHAR, Integer.MAX_VALUE, "text"},
        {26, Types.BIGINT, 10, "oid"}, {700, Types.REAL, 8, "float4"}, {701, Types.DOUBLE, 17, "float8"},
        {1042, Types.CHAR, Integer.MAX_VALUE, "bpchar"}, {1043, Types.VARCHAR, Integer.MAX_VALUE, "varchar"},
        {1082, Types.DATE, 13, "date"}, {1083, Types.TIME, 15, "time"}, {1114, Types.TIMESTAMP, 29, "timestamp"},
        {1184, Types.TIMESTAMP, 35, "timestamptz"}, {1266, Types.TIME, 21, "timetz"}, {1560, Types.BIT, 1, "bit"},
        {1562, Types.OTHER, Integer.MAX_VALUE, "varbit"}, {1700, Types.NUMERIC, 1000, "numeric"},
        {1790, Types.OTHER, 0, "refcursor"}, {2278, Types.OTHER, 0, "void"},
    };

    public String host;
    public int port;
    public Session session;
    public String statementName;
    /**
     * Stays empty until the server sends server_version during startup.
     */
    public String serverVersion = "";
    /**
     * The leading digits of serverVersion, set in startup together with it.
     */
    public int serverMajorVersion;
    public boolean standardConformingStrings;
    /**
     * From the "inferparametertypes" property; when the property is absent or anything other than
     * a case-insensitive "true", it is false.
     */
    public boolean inferParameterTypes;
    /**
     * This and cancelKey come from the BackendKeyData ('K') message read during startup.
     */
    public int backendPid;
    public int cancelKey;
    /**
     * The last id given out by nextStatementId; it starts at 0, so the first id is 1.
     */
    private int statementId;

    @Override
    public void open (Properties p) throws SQLException
    {
        // Property keys are lower-case; the host defaults to localhost and the port to 5432, and a
        // port that is not a number throws NumberFormatException.
        host = p.getProperty ("servername", "localhost");
        port = Integer.parseInt (p.getProperty ("portnumber", "5432"));
        inferParameterTypes = Boolean.parseBoolean (p.getProperty ("inferparametertypes"));
        String user = p.getProperty ("user", "");
        String password = p.getProperty ("password", "");
        session = new Session (this);
        MessageStream stream = new MessageStream (session, null);
        // The startup message has no type byte, so '\0' makes beginMessage write only the length
        // word before the protocol number.
        MessageWriter msg = stream.startMessage ('\0');
        msg.writeInt (196608); // protocol 3.0
        msg.writeString ("user");
        msg.writeString (user);
        msg.writeString ("database");
        // The database defaults to the user name; name and value pairs follow one another, and the
        // empty string after them ends the list.
        msg.writeString (p.getProperty ("databasename", user));
        msg.writeString ("client_encoding");
        msg.writeString ("UTF8");
        msg.writeEmptyString();
        stream.flush();
        // If authentication or startup fails, the session is closed before the error reaches the
        // caller.
        try
        {
            startup (stream, user, password);
        }
        catch (SQLException e)
        {
            session.close();
            throw e;
        }
    }

    // Authenticates and reads the server's facts up to the first ReadyForQuery.
    private void startup (MessageStream stream, String user, String password) throws SQLException
    {
        // Any part of a message not read in a case below is skipped by the next readType, so each
        // case reads only the fields it needs.
        while (true)
        {
            switch (stream.readType())
            {
                // Authentication request: 0 means success and needs no answer, 3 asks for the
                // password in clear, and 5 asks for an MD5 hash with a four-byte salt that follows
                // the method code.
                case 'R':
                    int method = stream.readInt();
                    if (method == 3 || method == 5)
                    {
                        String answer = password;
                        if (method == 5)
                        {
                            byte[] salt = new byte[4];
                            stream.readFully (salt, 0, 4);
                            // The answer is "md5" followed by the hex MD5 of the UTF-8 bytes of
                            // the hex MD5 of password+user, with the salt appended to those bytes
                            // before hashing.
                            answer = "md5" + md5Hex (md5Hex (password + user).getBytes (StandardCharsets.UTF_8), salt);
                        }
                        // 'p' is the PasswordMessage; it is flushed at once because the server
                        // waits for it before sending anything more.
                        stream.startMessage ('p').writeString (answer);
                        stream.flush();
                    }
                    else if (method != 0)
                    {
                        throw new SQLException ("The server asks for an authentication method (" + method + ") that the driver does not support.", "28000");
                    }
                    break;
                case 'E':
                    // An ErrorResponse during startup ends open with that error; no further
                    // message is read.
                    throw stream.readErrorResponse();
                case 'N':
                    stream.readNotice();
                    break;
                case 'S':
                    // Index 0 is server_version and 2 is standard_conforming_strings; for
                    // client_encoding (1) and unlisted names (-1) the value is still read but
                    // nothing is kept.
                    int which = stream.matchParameter (trackedParameterNames);
                    String value = stream.readString();
                    if (which == 0)
                    {
                        serverVersion = value;
                        // The regex keeps the run of digits before the first other character; a
                        // value that does not start with a digit is left whole, and parseInt then
                        // throws NumberFormatException.
                        serverMajorVersion = Integer.parseInt (value.replaceAll ("^(\\d+).*", "$1"));
                    }
                    else if (which == 2)
                    {
                        // Only the exact text "on" sets it; any other value clears it.
                        standardConformingStrings = value.equals ("on");
                    }
                    break;
                case 'K':
                    backendPid = stream.readInt();
                    cancelKey = stream.readInt();
                    break;
                case 'Z':
                    // ReadyForQuery ends startup once its transaction-status byte is read.
                    stream.readReadyForQuery();
                    return;
                default:
                    // Messages of any other type are dropped whole.
                    stream.skipMessage();
            }
        }
    }

    /**
     * MD5 over the parts in the order given, as lower-case hex; the varargs let the salted step
     * hash the inner hex bytes and the salt without joining the arrays.
     */
    private static String md5Hex (byte[]... parts) throws SQLException
    {
        try
        {
            MessageDigest md5 = MessageDigest.getInstance ("MD5");
            for (byte[] part : parts)
            {
                md5.update (part);
            }
            return HexFormat.of().formatHex (md5.digest());
        }
        catch (NoSuchAlgorithmException e)
        {
            // Reported with SQLState 28000, the same class as the unsupported-method error in
            // startup.
            throw new SQLException (e.toString(), "28000");
        }
    }

    private static String md5Hex (String s) throws SQLException
    {
        return md5Hex (s.getBytes (StandardCharsets.UTF_8));
    }

    @Override
    public void close() throws SQLException
    {
        // Status 1 marks the connection closed, so a second close sends nothing; it is set before
        // the send, so a send that fails is not retried by a later close.
        if (status != 1)
        {
            status = 1;
            MessageStream stream = new MessageStream (session, null);
            // 'X' is Terminate, a message made of only its type and length.
            stream.startMessage ('X');
            stream.flush();
            session.close();
        }
    }

    @Override
    public void executeInternal (String sql) throws SQLException
    {
        claim (null);
        BaseQuery query = createQuery (new SqlInfo (sql));
        query.execute();
        // The loop body is empty: each processResult call reads the next result, and the loop ends
        // when it returns 1.
        while (query.processResult() != 1)
        {
        }
    }

    @Override
    public BaseQuery createQuery (SqlInfo sql) throws SQLException
    {
        PreparedQuery query = new PreparedQuery (this);
        query.sqlInfo = sql;
        query.open (this, null);
        // For kind 3 the text sent is the procedure name from SqlInfo rather than the SQL, and
        // skipFirstParam records whether the call returns a value.
        if (sql.getKind() == 3)
        {
            query.sql = sql.getProcedureName();
            query.skipFirstParam = sql.returnsValue();
        }
        return query;
    }

    @Override
    public void describeCall (BaseQuery query, ParameterSet params, boolean[] typed) throws SQLException
    {
        PreparedQuery call = (PreparedQuery) query;
        // The catalog's rows start with the return value; a {call} has no marker for it, so
        // its slot is marked typed.
        int shift = call.skipFirstParam ? 0 : 1;
        // For three markers typed {true, false, false} with shift 1, resolved becomes {true, true,
        // false, false} and untyped is 2; with shift 0, resolved[0] is set false and then
        // overwritten by typed[0].
        boolean[] resolved = call.allocateResolved (typed.length + shift);
        resolved[0] = shift == 1;
        int untyped = 0;
        for (int i = 0; i < typed.length; i++)
        {
            resolved[i + shift] = typed[i];
            untyped += typed[i] ? 0 : 1;
        }
        // When every marker has a type, describeColumns is not called.
        if (untyped == 0)
        {
            return;
        }
        // describeColumns gives the untyped ones consecutive descriptions.
        ParameterSet described = new ParameterSet (new FieldDescription[untyped]);
        call.describeColumns (described);
        for (int i = 0, d = 0; i < typed.length; i++)
        {
            if (!typed[i])
            {
                // d counts only the untyped markers, so in the example markers 1 and 2 take
                // descriptions 0 and 1.
                params.setDescription (i, described.getDescription (d++));
            }
        }
    }

    @Override
    public String getServerVersion()
    {
        return serverVersion;
    }

    @Override
    public String getCatalogQuery (String method, MetadataRequest r) throws SQLException
    {
        // Maps a DatabaseMetaData method name to the SQL built by MetadataQueries; "getCatalogs"
        // goes to getCatalog, and any unlisted name throws the not-supported exception.
        MetadataSink sink = new MetadataSink();
        switch (method)
        {
            case "getTables": return MetadataQueries.getTables (this, r, sink);
            case "getColumns": return MetadataQueries.getColumns (this, r, sink);
            case "getProcedures": return MetadataQueries.getProcedures (this, r, sink);
            case "getProcedureColumns": return MetadataQueries.getProcedureColumns (this, r, sink);
            case "getColumnPrivileges": return MetadataQueries.getColumnPrivileges (this, r, sink);
            case "getTablePrivileges": return MetadataQueries.getTablePrivileges (this, r, sink);
            case "getPrimaryKeys": return MetadataQueries.getPrimaryKeys (this, r, sink);
            case "getCatalogs": return MetadataQueries.getCatalog (this, sink);
            case "getSchemas": return MetadataQueries.getSchemas (this, sink);
            case "getExportedKeys": return MetadataQueries.getExportedKeys (this, r, sink);
            case "getImportedKeys": return MetadataQueries.getImportedKeys (this, r, sink);
            case "getVersionColumns": return MetadataQueries.getVersionColumns (this, r, sink);
            case "getBestRowIdentifier": return MetadataQueries.getBestRowIdentifier (this, r, sink);
            case "getCrossReference": return MetadataQueries.getCrossReference (this, r, sink);
            case "getIndexInfo": return MetadataQueries.getIndexInfo (this, r, sink);
            default: throw exceptions.notSupported();
        }
    }

    int nextStatementId()
    {
        // Pre-increment, so the ids of one connection run 1, 2, 3 and are never reused.
        return ++statementId;
    }

    public StringBuilder newBuilder()
    {
        return new StringBuilder (512);
    }

    // ------------------------------ Types ------------------------------

    public TypeInfo getTypeInfo (int oid, int precision, int scale, int typeMod)
    {
        // The result depends only on oid; the other arguments do not change it.
        return fill (new TypeInfo(), oid);
    }

    private static <T extends TypeInfo> T fill (T info, int oid)
    {
        // The defaults for an oid not in the table: OTHER, the oid's decimal text as the name, and
        // precision and scale left at 0, so oid 9999 gives the name "9999".
        info.sqlType = Types.OTHER;
        info.typeName = Integer.toString (oid);
        // The whole table is scanned; its oids are unique, so at most one row matches.
        for (Object[] t : types)
        {
            if ((Integer) t[0] == oid)
            {
                info.sqlType = (Integer) t[1];
                info.precision = (Integer) t[2];
                info.typeName = (String) t[3];
            }
        }
        return info;
    }

    /** A parameter's description from its server type. */
    public FieldDescription describeType (int oid)
    {
        // Oid 23, for example, gives INTEGER, precision 10, the name "int4" and scale 0, since
        // fill never sets scale.
        TypeInfo info = getTypeInfo (oid, -1, -1, -1);
        FieldDescription field = new FieldDescription();
        field.oid = oid;
        field.sqlType = info.sqlType;
        field.precision = info.precision;
        field.scale = info.scale;
        field.typeName = info.typeName;
        field.encoding = session.getEncoding();
        // Every parameter described here has unknown nullability and mode IN.
        field.nullable = java.sql.ResultSetMetaData.columnNullableUnknown;
        field.parameterMode = java.sql.ParameterMetaData.parameterModeIn;
        field.caseSensitive = BaseValue.isCaseSensitive (field.sqlType);
        return field;
    }

    /**
     * The type of a result column and the value object its rows are read into. A typeMod of 1
     * marks the binary form, read by StatusValue (int4) and BinaryValue (bytea); int2 and int4
     * text is read by IntegerValue, int8 by NumericTextValue, bytea by ByteaValue, and every
     * other type's text by LobValue.
     */
    public ColumnTypeInfo getColumnTypeInfo (int tableOid, int columnNumber, int typeOid, short typeMod)
    {
        ColumnTypeInfo info = fill (new ColumnTypeInfo(), typeOid);
        // Caps the display size at 65536: text, with precision Integer.MAX_VALUE, shows 65536,
        // int4 shows 10, and an oid not in the table shows 0.
        info.displaySize = Math.min (info.precision, 1 << 16);
        switch (typeOid)
        {
            case 21:
            case 23:
                // readRowDescription sets typeMod 1 only for int4 (23) and bytea (17), and only
                // when binary is asked for, so an int2 column from that path gets an IntegerValue.
                info.value = typeMod == 1 ? new StatusValue (this) : new IntegerValue (this, 12);
                break;
            case 20:
                info.value = new NumericTextValue (this, 21);
                break;
            case 17:
                info.value = typeMod == 1 ? new BinaryValue (this) : new ByteaValue (this, 0xA6);
                break;
            default:
                // Every other oid, including one not in the table, gets a LobValue.
                info.value = new LobValue (this, 164);
        }
        return info;
    }

    /** The server type a parameter of the JDBC type is declared as; 0 leaves it to the server. */
    public static int oidForSqlType (int sqlType)
    {
        // TINYINT, for example, is declared as int2 (21), CHAR and LONGVARCHAR as varchar (1043),
        // and both BIT and BOOLEAN as bool (16).
        switch (sqlType)
        {
            case Types.BIT: case Types.BOOLEAN: return 16;
            case Types.TINYINT: case Types.SMALLINT: return 21;
            case Types.INTEGER: return 23;
            case Types.BIGINT: return 20;
            case Types.REAL: return 700;
            case Types.FLOAT: case Types.DOUBLE: return 701;
            case Types.NUMERIC: case Types.DECIMAL: return 1700;
            case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: return 1043;
            case Types.DATE: return 1082;
            case Types.TIME: return 1083;
            case Types.TIMESTAMP: return 1114;
            case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: return 17;
            // Types such as NULL, OTHER or CLOB give 0.
            default: return 0;
        }
    }

    /** 1 where MessageWriter sends a parameter of the server type in binary: bytea, integers, floats. */
    public static byte formatCodeFor (int oid)
    {
        switch (oid)
        {
            // These are the oids whose binary forms MessageWriter writes: 21 by writeShortParam,
            // 23 by writeIntParam, 20 by writeLongParam, 700 by writeFloatParam, 701 by
            // writeDoubleParam; Types.FLOAT, for example, maps to 701 and so to format 1.
            case 17: case 20: case 21: case 23: case 700: case 701: return 1;
            default: return 0;
        }
    }
}
