/*
 * Turns metadata requests into PostgreSQL catalog queries: each entry point starts from a fixed
 * SELECT over pg_catalog tables, adds optional schema, table, column or foreign-key filters read
 * by position from the MetadataRequest, adds an ORDER BY where it has one, and returns the
 * finished SQL text without running it. Every filter value goes through appendFilter, which picks
 * = or LIKE and quotes the value according to the connection's standardConformingStrings flag.
 * Methods that take a request read all their arguments first, then call request.release() and
 * sink.complete() just before returning. getCatalog and getSchemas take no request and only
 * complete the sink. The class has no fields, so each call depends only on its arguments and the
 * connection's builder and flag.
 */
package com.obvivio.jdbc.postgresql;

import com.obvivio.jdbc.postgresqlbase.MetadataRequest;
import com.obvivio.jdbc.postgresqlbase.MetadataSink;
import com.obvivio.postgresqlutil.SqlTextSupport;

public class MetadataQueries {

	// Appends the comparison and the filter as a quoted SQL literal; LIKE is used when wildcards are allowed and present.
	private static void appendFilter(StringBuilder sb, String filter,
			boolean standardConformingStrings, boolean canWildcard) {
		// Characters are read from the array and start offset that SqlTextSupport returns for the
		// filter, walking flength positions; the loops below advance i and fpos together, so i
		// only counts while fpos indexes the array.
		int flength = filter.length();
		char[] fchars = SqlTextSupport.charsOf(filter);
		int fpos = SqlTextSupport.offsetOf(filter);
		// LIKE is chosen only when canWildcard is true and the filter holds _ or %: "my_tab" gives
		// " LIKE 'my_tab'" when wildcards are allowed and " = 'my_tab'" when they are not, so
		// exact-match callers treat _ and % as ordinary characters. An empty filter has no
		// wildcard and yields " = ''".
		boolean wildcard = canWildcard && ((filter.indexOf('_') != -1) || (filter.indexOf('%') != -1));
		if (wildcard)
			sb.append(" LIKE ");
		else
			sb.append(" = ");
		// With standard-conforming strings the server reads backslashes literally, so only quotes
		// need doubling: a'b becomes 'a''b'.
		if (standardConformingStrings) {
			sb.append('\'');
			for (int i = 0; i < flength; i++, fpos++) {
				char ch = fchars[fpos];
				// Quotes are doubled so the filter stays inside the literal.
				if (ch == '\'')
					sb.append('\'');
				sb.append(ch);
			}
			sb.append('\'');
		} else {
			// Otherwise an escape string with the E prefix is written, so a'b becomes E'a''b'.
			sb.append('E');
			sb.append('\'');
			for (int i = 0; i < flength; i++, fpos++) {
				char ch = fchars[fpos];
				// Inside an escape string a backslash would start an escape sequence, so each one
				// is written twice to keep it literal.
				if (ch == '\\')
					sb.append('\\');
				else if (ch == '\'')
					sb.append('\'');
				sb.append(ch);
			}
			sb.append('\'');
		}
	}

	/**
	 * Builds the table listing query: rows are relations in schemas the user may use and on which
	 * the user holds at least one of seven table privileges. Schema and name patterns (arguments 2
	 * and 3) may use LIKE wildcards, and argument 4 is a String array of type names.
	 */
	static String getTables(PostgreSQLImplConnection conn,
			MetadataRequest request, MetadataSink sink) {
		// The type CASE checks pg_catalog first, so a plain table in pg_catalog reports 'S', not
		// 'T'; other relation kinds outside pg_catalog get a NULL type.
		final String GET_TABLE_SELECT_CORE = "SELECT null as cat,n.nspname as schema,c.relname as name,(CASE when(n.nspname='pg_catalog') then 'S' when(c.relkind='r') then 'T' when(c.relkind='v') then 'V'END) as type,d.description FROM pg_namespace n, pg_class c LEFT JOIN pg_description d ON (c.oid=d.objoid AND d.objsubid=0) WHERE n.oid=c.relnamespace AND(has_table_privilege(c.oid, 'SELECT') OR has_table_privilege(c.oid,'INSERT') OR has_table_privilege(c.oid,'UPDATE') OR has_table_privilege(c.oid,'DELETE') OR has_table_privilege(c.oid,'RULE') OR has_table_privilege(c.oid,'REFERENCES') OR has_table_privilege(c.oid,'TRIGGER')) AND has_schema_privilege(n.oid, 'USAGE'::text)";
		StringBuilder sb = conn.newBuilder();
		sb.append(SqlTextSupport.charsOf(GET_TABLE_SELECT_CORE), SqlTextSupport.offsetOf(GET_TABLE_SELECT_CORE), GET_TABLE_SELECT_CORE.length());
		// A null pattern skips its filter entirely, while an empty string still adds " = ''" and
		// so matches only an empty name.
		String schemaPattern = (String)request.getArgument(2);
		if (schemaPattern != null) {
			final String ANDN_NSPNAME_LIKE = " AND n.nspname ";
			sb.append(SqlTextSupport.charsOf(ANDN_NSPNAME_LIKE), SqlTextSupport.offsetOf(ANDN_NSPNAME_LIKE), ANDN_NSPNAME_LIKE.length());
			appendFilter(sb, schemaPattern, conn.standardConformingStrings, true);
		}
		String namePattern = (String)request.getArgument(3);
		if (namePattern != null) {
			final String ANDC_RELNAME_LIKE = " AND c.relname ";
			sb.append(SqlTextSupport.charsOf(ANDC_RELNAME_LIKE), SqlTextSupport.offsetOf(ANDC_RELNAME_LIKE), ANDC_RELNAME_LIKE.length());
			appendFilter(sb, namePattern, conn.standardConformingStrings, true);
		}
		String[] types = (String[])request.getArgument(4);
		// A null type array restricts to tables and views; an empty array appends nothing, leaving
		// every relation kind that passes the privilege checks.
		if (types == null) {
			final String ANDC_RELKIND = " AND c.relkind IN ('r','v')";
			sb.append(ANDC_RELKIND);
		} else {
			// first turns true once " AND (" has been written; later conditions are joined with
			// OR, and the closing parenthesis is added only if it was opened. For {"TABLE","VIEW"}
			// the result is " AND (c.relkind='r' OR c.relkind='v')".
			boolean first = false;
			for (int i = 0; i < types.length; i++) {
				// Both SYSTEM and SYSTEM TABLE select ordinary tables in pg_catalog. Names are
				// compared case-sensitively with equals, so "table" falls through to the last
				// branch.
				if (types[i].equals("SYSTEM") || types[i].equals("SYSTEM TABLE")) {
					if (first) {
						final String OR = " OR ";
						sb.append(OR);
					} else {
						final String AND_OPEN = " AND (";
						sb.append(AND_OPEN);
						first = true;
					}
					final String TYPE_CONDITION = "(n.nspname='pg_catalog' AND c.relkind='r')";
					sb.append(TYPE_CONDITION);
				} else {
					if (types[i].equals("TABLE")) {
						if (first) {
							final String OR = " OR ";
							sb.append(OR);
						} else {
							final String AND_OPEN = " AND (";
							sb.append(AND_OPEN);
							first = true;
						}
						final String TYPE_CONDITION = "c.relkind='r'";
						sb.append(TYPE_CONDITION);
					} else {
						if (types[i].equals("VIEW")) {
							if (first) {
								final String OR = " OR ";
								sb.append(OR);
							} else {
								final String AND_OPEN = " AND (";
								sb.append(AND_OPEN);
								first = true;
							}
							final String TYPE_CONDITION = "c.relkind='v'";
							sb.append(TYPE_CONDITION);
						} else {
							if (first) {
								final String OR = " OR ";
								sb.append(OR);
							} else {
								final String AND_OPEN = " AND (";
								sb.append(AND_OPEN);
								first = true;
							}
							// Any other type name adds 0=1, which never holds: inside an OR group
							// it adds nothing, and alone, as in {"FOO"}, it makes the query return
							// no rows.
							final String TYPE_CONDITION = "0=1";
							sb.append(TYPE_CONDITION);
						}
					}
				}
			}
			if (first)
				sb.append(')');
		}
		// Sorting by column 4 groups rows by the type letter before catalog, schema and name.
		final String ORDER_BY = " ORDER BY 4, 1, 2, 3";
		sb.append(SqlTextSupport.charsOf(ORDER_BY), SqlTextSupport.offsetOf(ORDER_BY), ORDER_BY.length());
		// The request is released only after arguments 2 to 4 have been read, and the sink is
		// completed before the SQL text is returned.
		request.release();
		sink.complete();
		return sb.toString();
	}

	/**
	 * Lists columns of tables and views in usable schemas, with type OID, attlen, atttypmod,
	 * description and default text. The two LEFT JOINs keep columns that have no comment or no
	 * default, giving NULL there.
	 */
	static String getColumns(PostgreSQLImplConnection conn,
			MetadataRequest request, MetadataSink sink) {
		// a.attnum>0 leaves out system columns, whose attribute numbers are zero or negative, and
		// the join to pg_type on atttypid drops any column whose type row is missing.
		final String GET_COLUMNS_SELECT_CORE = "SELECT null as cat,n.nspname as schema,c.relname as name,a.attname as colname,a.atttypid as datatype,a.attlen as datatypesize,a.atttypmod as digits,d.description,f.adsrc as default,a.attnum as ordinal FROM pg_catalog.pg_type q,pg_catalog.pg_namespace n,pg_catalog.pg_class c,pg_catalog.pg_attribute a LEFT JOIN pg_catalog.pg_description d ON (a.attrelid=d.objoid AND a.attnum=d.objsubid) LEFT JOIN pg_catalog.pg_attrdef f ON (a.attrelid=f.adrelid AND a.attnum=f.adnum) WHERE a.attnum>0 AND c.oid=a.attrelid AND n.oid=c.relnamespace AND a.atttypid=q.oid AND c.relkind in ('r','v') AND has_schema_privilege(n.oid, 'USAGE')";
		StringBuilder sb = conn.newBuilder();
		sb.append(SqlTextSupport.charsOf(GET_COLUMNS_SELECT_CORE), SqlTextSupport.offsetOf(GET_COLUMNS_SELECT_CORE), GET_COLUMNS_SELECT_CORE.length());
		String schemaPattern = (String)request.getArgument(2);
		if (schemaPattern != null) {
			final String ANDN_NSPNAME_LIKE = " AND n.nspname ";
			sb.append(SqlTextSupport.charsOf(ANDN_NSPNAME_LIKE), SqlTextSupport.offsetOf(ANDN_NSPNAME_LIKE), ANDN_NSPNAME_LIKE.length());
			appendFilter(sb, schemaPattern, conn.standardConformingStrings, true);
		}
		String namePattern = (String)request.getArgument(3);
		if (namePattern != null) {
			final String ANDC_RELNAME_LIKE = " AND c.relname ";
			sb.append(SqlTextSupport.charsOf(ANDC_RELNAME_LIKE), SqlTextSupport.offsetOf(ANDC_RELNAME_LIKE), ANDC_RELNAME_LIKE.length());
			appendFilter(sb, namePattern, conn.standardConformingStrings, true);
		}
		// Argument 4 here is the column-name pattern, matched against attname with LIKE when it
		// holds wildcards.
		String columnPattern = (String)request.getArgument(4);
		if (columnPattern != null) {
			final String ANDA_ATTNAME_LIKE = " AND a.attname ";
			sb.append(SqlTextSupport.charsOf(ANDA_ATTNAME_LIKE), SqlTextSupport.offsetOf(ANDA_ATTNAME_LIKE), ANDA_ATTNAME_LIKE.length());
			appendFilter(sb, columnPattern, conn.standardConformingStrings, true);
		}
		// Column 10 is attnum, so the columns of one table come back in their declared order
		// rather than by name.
		final String ORDER_BY = " ORDER BY 1, 2, 3, 10";
		sb.append(SqlTextSupport.charsOf(ORDER_BY), SqlTextSupport.offsetOf(ORDER_BY), ORDER_BY.length());
		request.release();
		sink.complete();
		return sb.toString();
	}

	/**
	 * Lists functions from pg_proc with schema, name, comment and return type OID. Unlike the
	 * table and column queries it has no schema-privilege check, so functions in any schema are
	 * listed. Schema and name patterns may use wildcards.
	 */
	static String getProcedures(PostgreSQLImplConnection conn,
			MetadataRequest request, MetadataSink sink) {
		final String GET_PROCEDURES_QUERY = "SELECT null as cat,nspname as schema,proname as name,d.description as remarks,prorettype as type FROM pg_catalog.pg_namespace n,pg_catalog.pg_proc p left join pg_catalog.pg_description d on (p.oid=d.objoid and d.objsubid=0) WHERE p.pronamespace=n.oid";
		StringBuilder sb = conn.newBuilder();
		sb.append(SqlTextSupport.charsOf(GET_PROCEDURES_QUERY), SqlTextSupport.offsetOf(GET_PROCEDURES_QUERY), GET_PROCEDURES_QUERY.length());
		String schemaPattern = (String)request.getArgument(2);
		if (schemaPattern != null) {
			final String ANDN_NSPNAME_LIKE = " AND n.nspname ";
			sb.append(SqlTextSupport.charsOf(ANDN_NSPNAME_LIKE), SqlTextSupport.offsetOf(ANDN_NSPNAME_LIKE), ANDN_NSPNAME_LIKE.length());
			appendFilter(sb, schemaPattern, conn.standardConformingStrings, true);
		}
		String namePattern = (String)request.getArgument(3);
		if (namePattern != null) {
			final String ANDP_PRONAME_LIKE = " AND p.proname ";
			sb.append(SqlTextSupport.charsOf(ANDP_PRONAME_LIKE), SqlTextSupport.offsetOf(ANDP_PRONAME_LIKE), ANDP_PRONAME_LIKE.length());
			appendFilter(sb, namePattern, conn.standardConformingStrings, true);
		}
		final String ORDER_BY = " ORDER BY 1, 2, 3";
		sb.append(SqlTextSupport.charsOf(ORDER_BY), SqlTextSupport.offsetOf(ORDER_BY), ORDER_BY.length());
		request.release();
		sink.complete();
		return sb.toString();
	}

	/**
	 * Builds the procedure-column query from plain pattern strings, without touching a request or
	 * sink, so getProcedureColumns can read its arguments and delegate here. Any pattern may be
	 * null to skip that filter.
	 */
	static String buildProcedureColumnsQuery(PostgreSQLImplConnection conn,
			String schemaPattern,
			String namePattern,
			String columnPattern) {
		// The derived table s(n) holds 0 plus 1 to max_index_keys: row 0 stands for the return
		// value (coltype 5, type prorettype, empty name) and row n for the n-th argument. With no
		// proargmodes every argument gets coltype 1 and its type from proargtypes[n-1], since that
		// vector is zero-based, while proallargtypes is indexed from 1; otherwise i, o and b map
		// to 1, 4 and 2. The last condition stops at the argument count, so a function with two
		// arguments and no modes yields rows for n = 0, 1 and 2.
		final String GET_PROCEDURE_COLUMNS_SELECT_CORE = "SELECT null as cat,n.nspname as schema,p.proname as name,(CASE WHEN s.n=0 THEN ''::text WHEN p.proargnames[s.n] IS NULL THEN ''::text ELSE p.proargnames[s.n] END) as colname,(CASE WHEN s.n=0 THEN 5 WHEN p.proargmodes is null THEN 1 ELSE CASE p.proargmodes[s.n] WHEN 'i' THEN 1 WHEN 'o' THEN 4 WHEN 'b' THEN 2 ELSE 0 END END)::int2 as coltype,(case when s.n=0 then p.prorettype when p.proargmodes is null then p.proargtypes[s.n-1] else p.proallargtypes[s.n] end) as datatype,s.n as position, p.oid FROM pg_catalog.pg_type q,pg_catalog.pg_proc p,pg_catalog.pg_namespace n,(SELECT 0 UNION select x.s from generate_series(1,current_setting('max_index_keys')::int,1) as x(s))s(n)WHERE q.oid=(CASE WHEN s.n=0 THEN p.prorettype WHEN p.proargmodes is null THEN p.proargtypes[s.n-1] ELSE p.proallargtypes[s.n] END) AND n.oid=p.pronamespace AND has_schema_privilege(n.oid,'USAGE') AND (CASE WHEN p.proargmodes is null THEN p.pronargs ELSE array_upper(p.proargmodes,1) END)>=s.n";
		StringBuilder sb = conn.newBuilder();
		sb.append(SqlTextSupport.charsOf(GET_PROCEDURE_COLUMNS_SELECT_CORE), SqlTextSupport.offsetOf(GET_PROCEDURE_COLUMNS_SELECT_CORE), GET_PROCEDURE_COLUMNS_SELECT_CORE.length());
		if (schemaPattern != null) {
			final String ANDN_NSPNAME_LIKE = " AND n.nspname ";
			sb.append(SqlTextSupport.charsOf(ANDN_NSPNAME_LIKE), SqlTextSupport.offsetOf(ANDN_NSPNAME_LIKE), ANDN_NSPNAME_LIKE.length());
			appendFilter(sb, schemaPattern, conn.standardConformingStrings, true);
		}
		if (namePattern != null) {
			final String ANDP_PRONAME_LIKE = " AND p.proname ";
			sb.append(SqlTextSupport.charsOf(ANDP_PRONAME_LIKE), SqlTextSupport.offsetOf(ANDP_PRONAME_LIKE), ANDP_PRONAME_LIKE.length());
			appendFilter(sb, namePattern, conn.standardConformingStrings, true);
		}
		if (columnPattern != null) {
			// The column filter repeats the colname CASE because WHERE cannot refer to a
			// select-list alias. The return-value row has an empty name, so a pattern of % still
			// matches it while a specific name does not.
			final String ANDCOLNAME_LIKE = " AND (CASE WHEN s.n=0 THEN ''::text WHEN p.proargnames[s.n] IS NULL THEN ''::text ELSE p.proargnames[s.n] END) ";
			sb.append(SqlTextSupport.charsOf(ANDCOLNAME_LIKE), SqlTextSupport.offsetOf(ANDCOLNAME_LIKE), ANDCOLNAME_LIKE.length());
			appendFilter(sb, columnPattern, conn.standardConformingStrings, true);
		}
		// Sorting by column 8, the function OID, before position 7 keeps the rows of each
		// overloaded function together and in argument order, with the return row first.
		final String ORDER = " order by 1,2,3,8,7";
		sb.append(SqlTextSupport.charsOf(ORDER), SqlTextSupport.offsetOf(ORDER), ORDER.length());
		return sb.toString();
	}

	/**
	 * All three patterns are read before the request is released; the builder then works only on
	 * these strings.
	 */
	static String getProcedureColumns(PostgreSQLImplConnection conn,
			MetadataRequest request, MetadataSink sink) {
		String schemaPattern = (String)request.getArgument(2);
		String namePattern = (String)request.getArgument(3);
		String columnPattern = (String)request.getArgument(4);
		String query = buildProcedureColumnsQuery(conn, schemaPattern, namePattern, columnPattern);
		request.release();
		sink.complete();
		return query;
	}

	/**
	 * Rows cross each column with users, the seven privilege names and a grantee set built from
	 * pg_user left-joined to its groups; aclcontains with makeaclitem decides whether each
	 * grantor, grantee and privilege appear in the table ACL. The grantor shows as _SYSTEM when
	 * grantor and grantee are the same user, and the last column is YES when the item carries the
	 * grant option. DISTINCT collapses rows that differ only in the group joined into o, which is
	 * not selected.
	 */
	static String getColumnPrivileges(PostgreSQLImplConnection conn,
			MetadataRequest request, MetadataSink sink) {
		final String GET_COLUMN_PRIVILEGES_SELECT_CORE = "SELECT DISTINCT null,n.nspname,c.relname,a.attname,CASE WHEN u.usename=o.usename THEN '_SYSTEM'::text ELSE u.usename END,o.usename,p.type,CASE WHEN aclcontains(c.relacl,makeaclitem(o.usesysid,u.usesysid,p.type,TRUE))THEN'YES'::text ELSE'NO'::text END FROM pg_catalog.pg_class c,pg_catalog.pg_namespace n,pg_catalog.pg_user u,(SELECT z.usename,z.usesysid,x.grosysid FROM pg_catalog.pg_user z LEFT JOIN pg_catalog.pg_group x ON z.usesysid=ANY(x.grolist)) o,(VALUES ('SELECT'),('DELETE'),('INSERT'),('UPDATE'),('REFERENCES'),('RULE'),('TRIGGER'))p(type),pg_catalog.pg_attribute a WHERE a.attnum>0 and NOT a.attisdropped and a.attrelid = c.oid and c.relnamespace=n.oid and (c.relkind in('r','v') and (c.relowner=o.usesysid and u.usesysid=c.relowner) or (aclcontains(c.relacl,makeaclitem(0,u.usesysid,p.type,FALSE)) or aclcontains(c.relacl,makeaclitem(o.usesysid,u.usesysid,p.type,FALSE)) or aclcontains(c.relacl,makeaclitem(o.grosysid,u.usesysid,p.type,FALSE))))";
		StringBuilder sb = conn.newBuilder();
		sb.append(SqlTextSupport.charsOf(GET_COLUMN_PRIVILEGES_SELECT_CORE), SqlTextSupport.offsetOf(GET_COLUMN_PRIVILEGES_SELECT_CORE), GET_COLUMN_PRIVILEGES_SELECT_CORE.length());
		// Schema and table are matched exactly (canWildcard false), so _ and % in them are
		// literal, while the column pattern at argument 4 may use LIKE.
		String schemaPattern = (String)request.getArgument(2);
		if (schemaPattern != null) {
			final String ANDN_NSPNAME_EQUALS = " AND n.nspname ";
			sb.append(SqlTextSupport.charsOf(ANDN_NSPNAME_EQUALS), SqlTextSupport.offsetOf(ANDN_NSPNAME_EQUALS), ANDN_NSPNAME_EQUALS.length());
			appendFilter(sb, schemaPattern, conn.standardConformingStrings, false);
		}
		String namePattern = (String)request.getArgument(3);
		if (namePattern != null) {
			final String ANDC_RELNAME_EQUALS = " AND c.relname ";
			sb.append(SqlTextSupport.charsOf(ANDC_RELNAME_EQUALS), SqlTextSupport.offsetOf(ANDC_RELNAME_EQUALS), ANDC_RELNAME_EQUALS.length());
			appendFilter(sb, namePattern, conn.standardConformingStrings, false);
		}
		String columnPattern = (String)request.getArgument(4);
		if (columnPattern != null) {
			final String ANDA_ATTNAME_LIKE = " AND a.attname ";
			sb.append(SqlTextSupport.charsOf(ANDA_ATTNAME_LIKE), SqlTextSupport.offsetOf(ANDA_ATTNAME_LIKE), ANDA_ATTNAME_LIKE.length());
			appendFilter(sb, columnPattern, conn.standardConformingStrings, true);
		}
		// Output is ordered by column name, then privilege type.
		final String ORDER = " order by 4,7";
		sb.append(SqlTextSupport.charsOf(ORDER), SqlTextSupport.offsetOf(ORDER), ORDER.length());
		request.release();
		sink.complete();
		return sb.toString();
	}

	/**
	 * Uses the same grantor, grantee and privilege construction as the column query, but per table
	 * and without DISTINCT; both schema and table patterns here allow wildcards.
	 */
	static String getTablePrivileges(PostgreSQLImplConnection conn,
			MetadataRequest request, MetadataSink sink) {
		final String GET_TABLE_PRIVILEGES = "SELECT null as Cat,n.nspname as Schema,c.relname as Name,CASE WHEN u.usename=o.usename THEN'_SYSTEM'::text ELSE u.usename END as GRANTOR,o.usename as GRANTEE,p.type as Privi,CASE WHEN aclcontains(c.relacl,makeaclitem(o.usesysid,u.usesysid,p.type,TRUE))THEN'YES'::text ELSE'NO'::text END as Grantable FROM pg_catalog.pg_class c,pg_catalog.pg_namespace n,pg_catalog.pg_user u,(SELECT z.usename,z.usesysid,x.grosysid FROM pg_catalog.pg_user z LEFT JOIN pg_catalog.pg_group x ON z.usesysid=ANY(x.grolist))o,(VALUES ('SELECT'),('DELETE'),('INSERT'),('UPDATE'),('REFERENCES'),('RULE'),('TRIGGER'))p(type)WHERE c.relnamespace=n.oid AND(c.relkind in('r','v')AND(c.relowner=o.usesysid AND u.usesysid=c.relowner) OR (aclcontains(c.relacl,makeaclitem(0,u.usesysid,p.type,FALSE))OR aclcontains(c.relacl,makeaclitem(o.usesysid,u.usesysid,p.type,FALSE))OR aclcontains(c.relacl,makeaclitem(o.grosysid,u.usesysid,p.type,FALSE))))";
		StringBuilder sb = conn.newBuilder();
		sb.append(SqlTextSupport.charsOf(GET_TABLE_PRIVILEGES), SqlTextSupport.offsetOf(GET_TABLE_PRIVILEGES), GET_TABLE_PRIVILEGES.length());
		String schemaPattern = (String)request.getArgument(2);
		if (schemaPattern != null) {
			final String ANDN_NSPNAME_LIKE = " AND n.nspname ";
			sb.append(SqlTextSupport.charsOf(ANDN_NSPNAME_LIKE), SqlTextSupport.offsetOf(ANDN_NSPNAME_LIKE), ANDN_NSPNAME_LIKE.length());
			appendFilter(sb, schemaPattern, conn.standardConformingStrings, true);
		}
		String namePattern = (String)request.getArgument(3);
		if (namePattern != null) {
			final String ANDC_RELNAME_LIKE = " AND c.relname ";
			sb.append(SqlTextSupport.charsOf(ANDC_RELNAME_LIKE), SqlTextSupport.offsetOf(ANDC_RELNAME_LIKE), ANDC_RELNAME_LIKE.length());
			appendFilter(sb, namePattern, conn.standardConformingStrings, true);
		}
		// Column 6 is the privilege name, so rows sort by table, then privilege.
		final String ORDER = " order by 1,2,3,6";
		sb.append(SqlTextSupport.charsOf(ORDER), SqlTextSupport.offsetOf(ORDER), ORDER.length());
		request.release();
		sink.complete();
		return sb.toString();
	}

	/**
	 * Lists primary-key columns: s(n) runs from 1 to max_index_keys, and a.attnum=i.conkey[s.n]
	 * keeps only positions that exist in the constraint's key array, so a two-column key yields
	 * kseq 1 and 2. Dropped columns are skipped.
	 */
	static String getPrimaryKeys(PostgreSQLImplConnection conn,
			MetadataRequest request, MetadataSink sink) {
		final String GET_PK_QUERY = "SELECT null as cat,n.nspname as schema,c.relname as name,a.attname as colnam,s.n as kseq,i.conname as kname FROM pg_catalog.pg_namespace n,pg_catalog.pg_class c,pg_catalog.pg_attribute a,pg_catalog.pg_constraint i,(SELECT * FROM generate_series(1,current_setting('max_index_keys')::int,1))s(n) WHERE c.oid=i.conrelid AND n.oid=c.relnamespace AND i.contype='p' AND a.attrelid=i.conrelid AND a.attnum=i.conkey[s.n] AND (NOT a.attisdropped) AND has_schema_privilege(n.oid,'USAGE')";
		StringBuilder sb = conn.newBuilder();
		sb.append(SqlTextSupport.charsOf(GET_PK_QUERY), SqlTextSupport.offsetOf(GET_PK_QUERY), GET_PK_QUERY.length());
		// Unlike the listing queries, schema and table here are exact matches.
		String schemaPattern = (String)request.getArgument(2);
		if (schemaPattern != null) {
			final String ANDN_NSPNAME_EQUALS = " AND n.nspname ";
			sb.append(SqlTextSupport.charsOf(ANDN_NSPNAME_EQUALS), SqlTextSupport.offsetOf(ANDN_NSPNAME_EQUALS), ANDN_NSPNAME_EQUALS.length());
			appendFilter(sb, schemaPattern, conn.standardConformingStrings, false);
		}
		String namePattern = (String)request.getArgument(3);
		if (namePattern != null) {
			final String ANDC_RELNAME_EQUALS = " AND c.relname ";
			sb.append(SqlTextSupport.charsOf(ANDC_RELNAME_EQUALS), SqlTextSupport.offsetOf(ANDC_RELNAME_EQUALS), ANDC_RELNAME_EQUALS.length());
			appendFilter(sb, namePattern, conn.standardConformingStrings, false);
		}
		// Rows are ordered by column name (column 4), not by key sequence.
		final String ORDER_BY_4 = " ORDER BY 4";
		sb.append(SqlTextSupport.charsOf(ORDER_BY_4), SqlTextSupport.offsetOf(ORDER_BY_4), ORDER_BY_4.length());
		request.release();
		sink.complete();
		return sb.toString();
	}

	/**
	 * Needs no request; it completes the sink and returns the fixed query for the current database
	 * name.
	 */
	static String getCatalog(PostgreSQLImplConnection conn, MetadataSink sink) {
		final String GET_CATALOG = "SELECT current_database()";
		StringBuilder sb = conn.newBuilder();
		sb.append(SqlTextSupport.charsOf(GET_CATALOG), SqlTextSupport.offsetOf(GET_CATALOG), GET_CATALOG.length());
		sink.complete();
		return sb.toString();
	}

	/**
	 * Lists schema names once each, skipping those that match pg_toast or pg_temp as regular
	 * expressions, which also covers names such as pg_toast_temp_1 and pg_temp_3; the second
	 * column is always NULL.
	 */
	static String getSchemas(PostgreSQLImplConnection conn, MetadataSink sink) {
		final String GET_SCHEMAS_0 = "SELECT distinct nspname, null FROM pg_namespace WHERE nspname !~ 'pg_toast' AND nspname !~ 'pg_temp'";
		StringBuilder sb = conn.newBuilder();
		sb.append(SqlTextSupport.charsOf(GET_SCHEMAS_0), SqlTextSupport.offsetOf(GET_SCHEMAS_0), GET_SCHEMAS_0.length());
		final String GET_SCHEMAS_1 = "ORDER BY 1, 2";
		sb.append(SqlTextSupport.charsOf(GET_SCHEMAS_1), SqlTextSupport.offsetOf(GET_SCHEMAS_1), GET_SCHEMAS_1.length());
		sink.complete();
		return sb.toString();
	}

	/**
	 * Lists foreign keys that refer to a given table: n, c and a describe the referenced side
	 * through f.confrelid, and fn, fc and fa the referencing side through f.conrelid, paired
	 * position by position through confkey and conkey at the same s.n. The left join to pr
	 * supplies the referenced table's primary-key name, or NULL when it has none.
	 */
	static String getExportedKeys(PostgreSQLImplConnection conn,
			MetadataRequest request, MetadataSink sink) {
		// The PostgreSQL action letters c, r, n, a and d (cascade, restrict, set null, no action,
		// set default) map to 0, 1, 2, 3 and 4; deferrability gives 7 when not deferrable, 5 when
		// initially deferred and 6 otherwise.
		final String GET_EXPORTKEYS_QUERY = "SELECT distinct null as pkcat,n.nspname as pkschema,c.relname as pkname,a.attname as pkcolname,null as fkcat,fn.nspname as fkschema,fc.relname as fkname,fa.attname as fkcolname,s.n as kseq,CASE f.confupdtype WHEN 'c' THEN 0 WHEN 'n' THEN 2 WHEN 'd' THEN 4 WHEN 'r' THEN 1 WHEN 'a' THEN 3 ELSE NULL END AS UPDATE_RULE, CASE f.confdeltype WHEN 'c' THEN 0 WHEN 'n' THEN 2 WHEN 'd' THEN 4 WHEN 'r' THEN 1 WHEN 'a' THEN 3 ELSE NULL END AS DELETE_RULE,f.conname as fkkname,pr.conname as pkkname,(CASE WHEN NOT f.condeferrable THEN 7 WHEN f.condeferred THEN 5 ELSE 6 END) as defer FROM pg_catalog.pg_attribute a,pg_catalog.pg_attribute fa,pg_catalog.pg_class c,pg_catalog.pg_class fc,pg_catalog.pg_namespace n,pg_catalog.pg_namespace fn,pg_catalog.pg_constraint f left join pg_catalog.pg_constraint pr on(f.confrelid=pr.conrelid and pr.contype='p'),(SELECT * FROM generate_series(1,current_setting('max_index_keys')::int,1))s(n)WHERE fn.oid=fc.relnamespace AND n.oid=c.relnamespace AND c.oid=f.confrelid AND fc.oid=f.conrelid AND a.attrelid=f.confrelid AND fa.attrelid=f.conrelid AND a.attnum=f.confkey[s.n] AND fa.attnum=f.conkey[s.n] AND f.contype='f' AND f.conkey[s.n]<>0 AND has_schema_privilege(n.oid,'USAGE')";
		StringBuilder sb = conn.newBuilder();
		sb.append(SqlTextSupport.charsOf(GET_EXPORTKEYS_QUERY), SqlTextSupport.offsetOf(GET_EXPORTKEYS_QUERY), GET_EXPORTKEYS_QUERY.length());
		// Schema and table filter the referenced side, n and c.
		String schemaPattern = (String)request.getArgument(2);
		if (schemaPattern != null) {
			final String ANDN_NSPNAME_EQUALS = " AND n.nspname ";
			sb.append(SqlTextSupport.charsOf(ANDN_NSPNAME_EQUALS), SqlTextSupport.offsetOf(ANDN_NSPNAME_EQUALS), ANDN_NSPNAME_EQUALS.length());
			appendFilter(sb, schemaPattern, conn.standardConformingStrings, false);
		}
		String namePattern = (String)request.getArgument(3);
		if (namePattern != null) {
			final String ANDC_RELNAME_EQUALS = " AND c.relname ";
			sb.append(SqlTextSupport.charsOf(ANDC_RELNAME_EQUALS), SqlTextSupport.offsetOf(ANDC_RELNAME_EQUALS), ANDC_RELNAME_EQUALS.length());
			appendFilter(sb, namePattern, conn.standardConformingStrings, false);
		}
		// Sorted by the referencing schema, table and key sequence; column 5 is a constant NULL.
		final String ORDER = " order by 5,6,7,9";
		sb.append(SqlTextSupport.charsOf(ORDER), SqlTextSupport.offsetOf(ORDER), ORDER.length());
		request.release();
		sink.complete();
		return sb.toString();
	}

	/**
	 * Runs the same key query as getExportedKeys but filters the referencing side instead, taking
	 * its patterns from arguments 5 to 7; arguments 2 and 3 are not read here.
	 */
	static String getImportedKeys(PostgreSQLImplConnection conn,
			MetadataRequest request, MetadataSink sink) {
		final String GET_IMPORTKEYS_QUERY = "SELECT distinct null as pkcat,n.nspname as pkschema,c.relname as pkname,a.attname as pkcolname,null as fkcat,fn.nspname as fkschema,fc.relname as fkname,fa.attname as fkcolname,s.n as kseq,CASE f.confupdtype WHEN 'c' THEN 0 WHEN 'n' THEN 2 WHEN 'd' THEN 4 WHEN 'r' THEN 1 WHEN 'a' THEN 3 ELSE NULL END AS UPDATE_RULE, CASE f.confdeltype WHEN 'c' THEN 0 WHEN 'n' THEN 2 WHEN 'd' THEN 4 WHEN 'r' THEN 1 WHEN 'a' THEN 3 ELSE NULL END AS DELETE_RULE,f.conname as fkkname,pr.conname as pkkname,(CASE WHEN NOT f.condeferrable THEN 7 WHEN f.condeferred THEN 5 ELSE 6 END) as defer FROM pg_catalog.pg_attribute a,pg_catalog.pg_attribute fa,pg_catalog.pg_class c,pg_catalog.pg_class fc,pg_catalog.pg_namespace n,pg_catalog.pg_namespace fn,pg_catalog.pg_constraint f left join pg_catalog.pg_constraint pr on(f.confrelid=pr.conrelid and pr.contype='p'),(SELECT * FROM generate_series(1,current_setting('max_index_keys')::int,1))s(n)WHERE fn.oid=fc.relnamespace AND n.oid=c.relnamespace AND c.oid=f.confrelid AND fc.oid=f.conrelid AND a.attrelid=f.confrelid AND fa.attrelid=f.conrelid AND a.attnum=f.confkey[s.n] AND fa.attnum=f.conkey[s.n] AND f.contype='f' AND f.conkey[s.n]<>0 AND has_schema_privilege(n.oid,'USAGE')";
		StringBuilder sb = conn.newBuilder();
		sb.append(SqlTextSupport.charsOf(GET_IMPORTKEYS_QUERY), SqlTextSupport.offsetOf(GET_IMPORTKEYS_QUERY), GET_IMPORTKEYS_QUERY.length());
		// Argument 5 is compared with current_database(), so naming a catalog other than the
		// connected database makes the query return nothing.
		String fkCatalogPattern = (String)request.getArgument(5);
		if (fkCatalogPattern != null) {
			final String ANDCURRENT_DATABASE_EQUALS = " AND current_database() ";
			sb.append(SqlTextSupport.charsOf(ANDCURRENT_DATABASE_EQUALS), SqlTextSupport.offsetOf(ANDCURRENT_DATABASE_EQUALS), ANDCURRENT_DATABASE_EQUALS.length());
			appendFilter(sb, fkCatalogPattern, conn.standardConformingStrings, false);
		}
		String fkSchemaPattern = (String)request.getArgument(6);
		if (fkSchemaPattern != null) {
			final String ANDFN_NSPNAME_EQUALS = " AND fn.nspname ";
			sb.append(SqlTextSupport.charsOf(ANDFN_NSPNAME_EQUALS), SqlTextSupport.offsetOf(ANDFN_NSPNAME_EQUALS), ANDFN_NSPNAME_EQUALS.length());
			appendFilter(sb, fkSchemaPattern, conn.standardConformingStrings, false);
		}
		String fkTablePattern = (String)request.getArgument(7);
		if (fkTablePattern != null) {
			final String ANDFC_RELNAME_EQUALS = " AND fc.relname ";
			sb.append(SqlTextSupport.charsOf(ANDFC_RELNAME_EQUALS), SqlTextSupport.offsetOf(ANDFC_RELNAME_EQUALS), ANDFC_RELNAME_EQUALS.length());
			appendFilter(sb, fkTablePattern, conn.standardConformingStrings, false);
		}
		// Sorts by the referenced schema and table, then key sequence; column 1 is a constant
		// NULL.
		final String ORDER = " order by 1,2,3,9";
		sb.append(SqlTextSupport.charsOf(ORDER), SqlTextSupport.offsetOf(ORDER), ORDER.length());
		request.release();
		sink.complete();
		return sb.toString();
	}

	/**
	 * Reports version columns as constant rows: xmin for matching tables, and oid for matching
	 * tables that have OIDs. Schema and table come from arguments 10 and 11 and are exact matches.
	 */
	static String getVersionColumns(PostgreSQLImplConnection conn,
			MetadataRequest request, MetadataSink sink) {
		final String GET_VERSION_COLUMNS_SELECT_CORE = "SELECT null as scope,'xmin' as name,4::int2 as type,'integer' as typname,10 as size,4 as length,0::int2 as digits,2::int2 as pseudo FROM pg_catalog.pg_class c,pg_catalog.pg_namespace n WHERE c.relnamespace = n.oid AND has_schema_privilege(n.oid, 'USAGE'::text) ";
		StringBuilder sb = conn.newBuilder();
		sb.append(SqlTextSupport.charsOf(GET_VERSION_COLUMNS_SELECT_CORE), SqlTextSupport.offsetOf(GET_VERSION_COLUMNS_SELECT_CORE), GET_VERSION_COLUMNS_SELECT_CORE.length());
		String schema = (String)request.getArgument(10);
		String table = (String)request.getArgument(11);
		// The filters are appended to both halves of the UNION because each SELECT has its own
		// WHERE; writing them once would restrict only the half they follow.
		if (schema != null) {
			final String ANDN_NSPNAME_EQUALS = " AND n.nspname ";
			sb.append(SqlTextSupport.charsOf(ANDN_NSPNAME_EQUALS), SqlTextSupport.offsetOf(ANDN_NSPNAME_EQUALS), ANDN_NSPNAME_EQUALS.length());
			appendFilter(sb, schema, conn.standardConformingStrings, false);
		}
		if (table != null) {
			final String ANDC_RELNAME_EQUALS = " AND c.relname ";
			sb.append(SqlTextSupport.charsOf(ANDC_RELNAME_EQUALS), SqlTextSupport.offsetOf(ANDC_RELNAME_EQUALS), ANDC_RELNAME_EQUALS.length());
			appendFilter(sb, table, conn.standardConformingStrings, false);
		}
		// UNION removes duplicate rows, and every row of one half is the same constants, so the
		// result has at most one xmin row and one oid row however many tables match; with no match
		// in either half it is empty.
		final String UNION = " UNION ";
		sb.append(SqlTextSupport.charsOf(UNION), SqlTextSupport.offsetOf(UNION), UNION.length());
		final String GET_VERSION_COLUMNS_SELECT_CORE1 = "SELECT null,'oid',4::int2,'oid',10,4,0::int2,2::int2 FROM pg_catalog.pg_class c,pg_catalog.pg_namespace n WHERE c.relnamespace = n.oid AND c.relhasoids AND has_schema_privilege(n.oid, 'USAGE'::text)";
		sb.append(SqlTextSupport.charsOf(GET_VERSION_COLUMNS_SELECT_CORE1), SqlTextSupport.offsetOf(GET_VERSION_COLUMNS_SELECT_CORE1), GET_VERSION_COLUMNS_SELECT_CORE1.length());
		if (schema != null) {
			final String ANDN_NSPNAME_EQUALS = " AND n.nspname ";
			sb.append(SqlTextSupport.charsOf(ANDN_NSPNAME_EQUALS), SqlTextSupport.offsetOf(ANDN_NSPNAME_EQUALS), ANDN_NSPNAME_EQUALS.length());
			appendFilter(sb, schema, conn.standardConformingStrings, false);
		}
		if (table != null) {
			final String ANDC_RELNAME_EQUALS = " AND c.relname ";
			sb.append(SqlTextSupport.charsOf(ANDC_RELNAME_EQUALS), SqlTextSupport.offsetOf(ANDC_RELNAME_EQUALS), ANDC_RELNAME_EQUALS.length());
			appendFilter(sb, table, conn.standardConformingStrings, false);
		}
		request.release();
		sink.complete();
		return sb.toString();
	}

	/**
	 * Returns the columns of primary-key indexes: _pg_expandarray turns each index's indkey into
	 * rows whose x field is an attribute number, joined back to the indexed table's pg_attribute.
	 * Each row carries column name, type OID, attlen and atttypmod.
	 */
	static String getBestRowIdentifier(PostgreSQLImplConnection conn,
			MetadataRequest request, MetadataSink sink) {
		final String GET_BEST_ROW_IDENTIFIER_SELECT_CORE = "SELECT null as cat, attr.attname, attr.atttypid, attr.attlen,attr.atttypmod FROM pg_catalog.pg_class reltable JOIN pg_catalog.pg_attribute attr ON (reltable.oid = attr.attrelid) JOIN pg_catalog.pg_namespace namespace ON (reltable.relnamespace = namespace.oid)    JOIN (SELECT index.indexrelid, index.indrelid, index.indisprimary,  information_schema._pg_expandarray(index.indkey) AS keys FROM pg_catalog.pg_index index) i ON (attr.attnum = (i.keys).x AND attr.attrelid = i.indrelid) WHERE i.indisprimary  ";
		StringBuilder sb = conn.newBuilder();
		sb.append(SqlTextSupport.charsOf(GET_BEST_ROW_IDENTIFIER_SELECT_CORE), SqlTextSupport.offsetOf(GET_BEST_ROW_IDENTIFIER_SELECT_CORE), GET_BEST_ROW_IDENTIFIER_SELECT_CORE.length());
		// Schema and table are read from arguments 10 and 11, as in getVersionColumns, and matched
		// exactly; with both null every primary-key column visible in the catalogs is returned.
		String schema = (String)request.getArgument(10);
		String table = (String)request.getArgument(11);
		if (schema != null) {
			final String ANDNAMESPACE_NSPNAMEEQUALS = " AND namespace.nspname ";
			sb.append(SqlTextSupport.charsOf(ANDNAMESPACE_NSPNAMEEQUALS), SqlTextSupport.offsetOf(ANDNAMESPACE_NSPNAMEEQUALS), ANDNAMESPACE_NSPNAMEEQUALS.length());
			appendFilter(sb, schema, conn.standardConformingStrings, false);
		}
		if (table != null) {
			final String ANDRELTABLERELNAMEEQUALS = " AND reltable.relname ";
			sb.append(SqlTextSupport.charsOf(ANDRELTABLERELNAMEEQUALS), SqlTextSupport.offsetOf(ANDRELTABLERELNAMEEQUALS), ANDRELTABLERELNAMEEQUALS.length());
			appendFilter(sb, table, conn.standardConformingStrings, false);
		}
		final String ORDERBY1 = "ORDER BY 1";
		sb.append(SqlTextSupport.charsOf(ORDERBY1), SqlTextSupport.offsetOf(ORDERBY1), ORDERBY1.length());
		request.release();
		sink.complete();
		return sb.toString();
	}

	/**
	 * Uses the key query shared with getExportedKeys and getImportedKeys but can filter both sides
	 * at once: arguments 2 and 3 restrict the referenced table and 5 to 7 the referencing one, all
	 * as exact matches.
	 */
	static String getCrossReference(PostgreSQLImplConnection conn,
			MetadataRequest request, MetadataSink sink) {
		final String GET_CROSS_REFERENCE_QUERY_CORE = "SELECT distinct null as pkcat,n.nspname as pkschema,c.relname as pkname,a.attname as pkcolname,null as fkcat,fn.nspname as fkschema,fc.relname as fkname,fa.attname as fkcolname,s.n as kseq,CASE f.confupdtype WHEN 'c' THEN 0 WHEN 'n' THEN 2 WHEN 'd' THEN 4 WHEN 'r' THEN 1 WHEN 'a' THEN 3 ELSE NULL END AS UPDATE_RULE, CASE f.confdeltype WHEN 'c' THEN 0 WHEN 'n' THEN 2 WHEN 'd' THEN 4 WHEN 'r' THEN 1 WHEN 'a' THEN 3 ELSE NULL END AS DELETE_RULE,f.conname as fkkname,pr.conname as pkkname,(CASE WHEN NOT f.condeferrable THEN 7 WHEN f.condeferred THEN 5 ELSE 6 END) as defer FROM pg_catalog.pg_attribute a,pg_catalog.pg_attribute fa,pg_catalog.pg_class c,pg_catalog.pg_class fc,pg_catalog.pg_namespace n,pg_catalog.pg_namespace fn,pg_catalog.pg_constraint f left join pg_catalog.pg_constraint pr on(f.confrelid=pr.conrelid and pr.contype='p'),(SELECT * FROM generate_series(1,current_setting('max_index_keys')::int,1))s(n)WHERE fn.oid=fc.relnamespace AND n.oid=c.relnamespace AND c.oid=f.confrelid AND fc.oid=f.conrelid AND a.attrelid=f.confrelid AND fa.attrelid=f.conrelid AND a.attnum=f.confkey[s.n] AND fa.attnum=f.conkey[s.n] AND f.contype='f' AND f.conkey[s.n]<>0 AND has_schema_privilege(n.oid,'USAGE')";
		StringBuilder sb = conn.newBuilder();
		sb.append(SqlTextSupport.charsOf(GET_CROSS_REFERENCE_QUERY_CORE), SqlTextSupport.offsetOf(GET_CROSS_REFERENCE_QUERY_CORE), GET_CROSS_REFERENCE_QUERY_CORE.length());
		String parentSchemaPattern = (String)request.getArgument(2);
		String parentTablePattern = (String)request.getArgument(3);
		String foreignCatalogPattern = (String)request.getArgument(5);
		String foreignSchemaPattern = (String)request.getArgument(6);
		String foreignTablePattern = (String)request.getArgument(7);
		if (parentSchemaPattern != null) {
			final String ANDN_NSPNAME_EQUALS = " AND n.nspname ";
			sb.append(SqlTextSupport.charsOf(ANDN_NSPNAME_EQUALS), SqlTextSupport.offsetOf(ANDN_NSPNAME_EQUALS), ANDN_NSPNAME_EQUALS.length());
			appendFilter(sb, parentSchemaPattern, conn.standardConformingStrings, false);
		}
		if (parentTablePattern != null) {
			final String ANDC_RELNAME_EQUALS = " AND c.relname ";
			sb.append(SqlTextSupport.charsOf(ANDC_RELNAME_EQUALS), SqlTextSupport.offsetOf(ANDC_RELNAME_EQUALS), ANDC_RELNAME_EQUALS.length());
			appendFilter(sb, parentTablePattern, conn.standardConformingStrings, false);
		}
		// As in getImportedKeys, the foreign catalog is compared with current_database().
		if (foreignCatalogPattern != null) {
			final String ANDCURRENT_DATABASE_EQUALS = " AND current_database() ";
			sb.append(SqlTextSupport.charsOf(ANDCURRENT_DATABASE_EQUALS), SqlTextSupport.offsetOf(ANDCURRENT_DATABASE_EQUALS), ANDCURRENT_DATABASE_EQUALS.length());
			appendFilter(sb, foreignCatalogPattern, conn.standardConformingStrings, false);
		}
		if (foreignSchemaPattern != null) {
			final String ANDFN_NSPNAME_EQUALS = " AND fn.nspname ";
			sb.append(SqlTextSupport.charsOf(ANDFN_NSPNAME_EQUALS), SqlTextSupport.offsetOf(ANDFN_NSPNAME_EQUALS), ANDFN_NSPNAME_EQUALS.length());
			appendFilter(sb, foreignSchemaPattern, conn.standardConformingStrings, false);
		}
		if (foreignTablePattern != null) {
			final String ANDFC_RELNAME_EQUALS = " AND fc.relname ";
			sb.append(SqlTextSupport.charsOf(ANDFC_RELNAME_EQUALS), SqlTextSupport.offsetOf(ANDFC_RELNAME_EQUALS), ANDFC_RELNAME_EQUALS.length());
			appendFilter(sb, foreignTablePattern, conn.standardConformingStrings, false);
		}
		final String CROSS_REFERENCE_ORDER = " order by 5,6,7,9";
		sb.append(SqlTextSupport.charsOf(CROSS_REFERENCE_ORDER), SqlTextSupport.offsetOf(CROSS_REFERENCE_ORDER), CROSS_REFERENCE_ORDER.length());
		request.release();
		sink.complete();
		return sb.toString();
	}

	/**
	 * Builds one query in three appended pieces: a subquery w of matching tables, joined to a
	 * union of check constraints and indexes and expanded per key position, then a UNION that adds
	 * one placeholder row per matching table.
	 */
	static String getIndexInfo(PostgreSQLImplConnection conn,
			MetadataRequest request, MetadataSink sink) {
		// This text ends inside the open subquery w, so the schema and table filters must be
		// appended before JOIN_INDEXES closes it with )w; the aliases n and c exist only inside w.
		final String GET_INDEX_INFO_QUERY_CORE = "SELECT null as cat,w.nspname as schem,w.relname as TabName,i.unique as non_unique,w.nspname as iqualifier,i.conname as iname,i.type,s.n as ordinalPos,a.attname as colname,'A'::char as ascdesc,NULL as cardinalityCol,COALESCE(i.pages,w.relpages) as pagesCol,i.consrc as FilterCondition FROM (SELECT c.oid,c.relpages,null,n.nspname,c.relname FROM pg_catalog.pg_namespace n,pg_catalog.pg_class c WHERE c.relnamespace=n.oid ";
		StringBuilder sb = conn.newBuilder();
		sb.append(SqlTextSupport.charsOf(GET_INDEX_INFO_QUERY_CORE), SqlTextSupport.offsetOf(GET_INDEX_INFO_QUERY_CORE), GET_INDEX_INFO_QUERY_CORE.length());
		String schema = (String)request.getArgument(2);
		String table = (String)request.getArgument(3);
		if (schema != null) {
			final String ANDN_NSPNAME_EQUALS = " AND n.nspname ";
			sb.append(SqlTextSupport.charsOf(ANDN_NSPNAME_EQUALS), SqlTextSupport.offsetOf(ANDN_NSPNAME_EQUALS), ANDN_NSPNAME_EQUALS.length());
			appendFilter(sb, schema, conn.standardConformingStrings, false);
		}
		if (table != null) {
			final String ANDC_RELNAME_EQUALS = " AND c.relname ";
			sb.append(SqlTextSupport.charsOf(ANDC_RELNAME_EQUALS), SqlTextSupport.offsetOf(ANDC_RELNAME_EQUALS), ANDC_RELNAME_EQUALS.length());
			appendFilter(sb, table, conn.standardConformingStrings, false);
		}
		// Check constraints appear with type 3, no page count and non_unique 1; indexes get type 1
		// when clustered, 2 for hash and 3 otherwise, non_unique 0 when unique, and the index
		// relpages. Key arrays become text arrays on both sides so the UNION types agree and are
		// cast back with ::int2 against attnum; s.n walks the positions, so a two-column index
		// yields ordinalPos 1 and 2.
		final String JOIN_INDEXES = ")w LEFT JOIN(SELECT 3 AS type,NULL AS pages,1 AS unique,conrelid,conname,string_to_array(array_to_string(conkey,' '),' ')AS conkey,consrc FROM pg_catalog.pg_constraint WHERE contype='c' UNION SELECT CASE WHEN i.indisclustered THEN 1 WHEN m.amname='hash'THEN 2 ELSE 3 END,c.relpages,CASE WHEN i.indisunique THEN 0 ELSE 1 END,i.indrelid,c.relname,string_to_array(array_to_string(ARRAY[i.indkey],' '),' '),NULL FROM pg_catalog.pg_index i LEFT JOIN pg_catalog.pg_class c ON c.oid=i.indexrelid,pg_catalog.pg_am m WHERE m.oid=c.relam)i ON(i.conrelid=w.oid),(SELECT * FROM generate_series(1,current_setting('max_index_keys')::int,1))s(n),pg_catalog.pg_attribute a WHERE a.attrelid=w.oid AND a.attnum=i.conkey[s.n]::int2 ";
		sb.append(SqlTextSupport.charsOf(JOIN_INDEXES), SqlTextSupport.offsetOf(JOIN_INDEXES), JOIN_INDEXES.length());
		// The placeholder SELECT has zeros and nulls for every index column and repeats the
		// filters, since it has its own WHERE; it lists a table even when it has no index or
		// constraint.
		final String UNION_SELECT_NULLAS = "UNION SELECT null,n.nspname,c.relname,0,null,null,0,0,null,null,null,null,null FROM pg_catalog.pg_namespace n,pg_catalog.pg_class c WHERE c.relnamespace=n.oid ";
		sb.append(SqlTextSupport.charsOf(UNION_SELECT_NULLAS), SqlTextSupport.offsetOf(UNION_SELECT_NULLAS), UNION_SELECT_NULLAS.length());
		if (schema != null) {
			final String ANDN_NSPNAME_EQUALS = " AND n.nspname ";
			sb.append(SqlTextSupport.charsOf(ANDN_NSPNAME_EQUALS), SqlTextSupport.offsetOf(ANDN_NSPNAME_EQUALS), ANDN_NSPNAME_EQUALS.length());
			appendFilter(sb, schema, conn.standardConformingStrings, false);
		}
		if (table != null) {
			final String ANDC_RELNAME_EQUALS = " AND c.relname ";
			sb.append(SqlTextSupport.charsOf(ANDC_RELNAME_EQUALS), SqlTextSupport.offsetOf(ANDC_RELNAME_EQUALS), ANDC_RELNAME_EQUALS.length());
			appendFilter(sb, table, conn.standardConformingStrings, false);
		}
		// Ordered by non_unique, type, index name and position: placeholder rows, with 0 in both
		// of the first two, come first, unique indexes precede non-unique ones, and each index's
		// columns stay in key order.
		final String ORDER_BY_4756 = " ORDER BY 4,7,6,8";
		sb.append(SqlTextSupport.charsOf(ORDER_BY_4756), SqlTextSupport.offsetOf(ORDER_BY_4756), ORDER_BY_4756.length());
		request.release();
		sink.complete();
		return sb.toString();
	}
}
