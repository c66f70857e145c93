package com.obvivio.jdbc.postgresql;

import com.obvivio.jdbc.postgresqlbase.BaseConnection;
import com.obvivio.jdbc.postgresqlbase.BaseByteValue;
import com.obvivio.jdbc.postgresqlbase.ConversionSettings;

import java.sql.SQLException;

/**
 * Holds a value as the raw bytes read from the wire; getValue returns its text form.
 */
public abstract class NumericValue extends BaseByteValue
implements ReadableValue
{
    
    /**
    * Cleared whenever the value is read or reset.
    **/
    boolean dirty;
    
    /** Constructor. */
    public NumericValue (BaseConnection connection, int type, int len)
    {
        super (connection, type, len);
    }
    
    /** Reads the value's length and bytes from the packet. */
    public void readMessage (com.obvivio.jdbc.postgresql.wp.PacketReader reader)
    throws SQLException
    {
        // A negative length marks SQL NULL and reads no bytes. The buffer only grows, so bytes
        // past length are stale.
        length = reader.readInt();
        if (length > 0)
        {
            if (length > buffer.length)
            {
                buffer = new byte[length];
            }
            reader.readFully (buffer, 0, length);
        }
        nullFlag = length < 0;
        dirty = false;
    }
    
    /**
    * Resets the value and clears the dirty flag.
    **/
    @Override
    public void reset (ConversionSettings timezone)
    throws SQLException
    {
        super.reset (timezone);
        dirty = false;
    }
    
    // Public interface.
    @Override
    public Object getValue()
    throws SQLException
    {
        return getString (-1, null);
    }
}
