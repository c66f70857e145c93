/*
 * Defines one extra transaction level value, 16, beside the standard Connection levels 1, 2, 4 and
 * 8.
 */
package com.obvivio.jdbc.extensions;

public class ExtConstants
{
    static final String footprint = "$Revision: #1 $";

    public static final int TRANSACTION_SNAPSHOT = 16;
}
