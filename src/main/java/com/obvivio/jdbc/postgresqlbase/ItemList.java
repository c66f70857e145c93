package com.obvivio.jdbc.postgresqlbase;

/**
 * A list of items a query hands back, such as its column descriptions.
 */
public class ItemList extends java.util.ArrayList<Object>
{
}
