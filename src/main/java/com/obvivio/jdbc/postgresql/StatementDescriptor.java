/*
 * Describes one column of a statement result. loadFrom resolves the four wire identifiers (table
 * OID, column number, type OID and type modifier) through the connection into SQL type, sizes and
 * names. The resolved ColumnValue is kept twice: once as descriptor, which
 * StreamedResultReader.getColumnInfo returns, and once cast to ReadableValue.
 */
package com.obvivio.jdbc.postgresql;

import com.obvivio.jdbc.postgresqlbase.BaseColumnDescriptor;
import com.obvivio.jdbc.postgresqlbase.ColumnValue;

public class StatementDescriptor extends BaseColumnDescriptor
//--------------------------------------------------------------------------
{
  private static String footprint = "$Revision: #4 $";

  public int maxLength;
  public short format;
  public int tableOid;
  public int columnNumber;
  public int typeOid;
  public short typeMod;
  public ColumnValue descriptor;
  public ReadableValue typedColumn;
  public String statementName;


  // Copies the type information that the connection looks up for this column.
  public void loadFrom(PostgreSQLImplConnection impl)
  {
    // The lookup is keyed by tableOid, columnNumber, typeOid and typeMod, so these must be set
    // before loadFrom is called.
    ColumnTypeInfo info = impl.getColumnTypeInfo(tableOid, columnNumber, typeOid, typeMod);

    sqlType = info.sqlType;
    precision = info.precision;
    scale = info.scale;
    displaySize = info.displaySize;
    typeName = info.typeName;
    columnName = info.columnName;
    tableName = info.tableName;
    schemaName = info.schemaName;
    catalogName = info.catalogName;
    descriptor = info.value;

    // A null value casts to null; any value that is not a ReadableValue throws ClassCastException
    // here.
    typedColumn = (ReadableValue)descriptor;
    // The name is copied at load time, so getStatementName keeps reporting it even if the
    // connection's statementName changes later.
    statementName = impl.statementName;
  }


  @Override
  public String getStatementName()
  {
    return statementName;
  }

}
