/*
 * Holds the table name, column names and CREATE TABLE statement for the message history list, one
 * row per conversation with its display data, counters and flags.
 */
package com.telrivo.data.table;

public class HistoryMessageTable {
	public static final String TABLENAME="historymessage";//就table名
	public static final String IMID="imid";//好友id
	public static final String ICON="icon";//头像字段
	public static final String NAME="name";//好友名字
	public static final String TOPTIME="toptime";
	public static final String STATE="state";
	public static final String UNREADCOUNT="unreadcount";
	public static final String USERID="userid";//自己的id
	public static final String MSGTIME="msgtime";//最后一条消息的时间
	public static final String SHIELD="shield";//是否屏蔽
	public static final String TOP="top";
	public static final String ISGROUP="isgroup";
	/**
	 * Every column, including unreadcount, msgtime and the flag-like ones, is declared TEXT, so
	 * code writing or reading them deals in strings and must convert numbers itself.
	 */
	public static final String CREATE_TABLE_HISTORYMESSAGE="CREATE TABLE IF NOT EXISTS "+
	TABLENAME+" (_id INTEGER PRIMARY KEY, "+ //个人id  必须填写主键_id
	ICON+" TEXT, "+
	STATE+" TEXT, "+
	NAME+" TEXT, "+
	IMID+" TEXT, "+
	TOPTIME+" TEXT, "+
	MSGTIME+" TEXT, "+
	TOP+" TEXT, "+
	UNREADCOUNT+" TEXT, "+
	USERID+" TEXT, "+
	SHIELD+" TEXT, "+
	ISGROUP+" TEXT)";			
}
