/*
 * Holds the table name, column names and CREATE TABLE statement for stored @-me JSON, kept per
 * user id.
 */
package com.telrivo.data.table;

public class AtMeInfoTable {
	public static final String TABLENAME="atmeinfo";//就table名
	public static final String ATMEJSON="atmejson";
	public static final String USERID="userid";
	public static final String CREATE_TABLE_ATMEINFO="CREATE TABLE IF NOT EXISTS "+
	TABLENAME+" (_id INTEGER PRIMARY KEY, "+ //个人id  必须填写主键_id
	ATMEJSON+" TEXT, "+
	USERID+" TEXT)";			
}
