/*
 * The driver's local message class; it inherits all behaviour from BaseLocalMessages and adds only
 * a revision string.
 */
package com.obvivio.jdbc.postgresql;

import com.obvivio.jdbc.postgresqlbase.BaseLocalMessages;

public class PostgreSQLLocalMessages extends BaseLocalMessages
//--------------------------------------------------------------------------
{
  private static String footprint = "$Revision: #4 $";
}
