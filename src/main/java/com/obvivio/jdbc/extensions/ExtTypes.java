/*
 * Driver-specific int codes for the national character types, plus two codes, 998 and 999, named
 * for bytes per character and bytes per national character.
 */
package com.obvivio.jdbc.extensions;

public class ExtTypes
{
    static final String footprint = "$Revision: #1 $";
    public static final int NCHAR = -8;
    public static final int NVARCHAR = -9;
    public static final int NCLOB = -10;
    public static final int BYTESFORCHAR = 998;
    public static final int BYTESFORNCHAR = 999;
}
