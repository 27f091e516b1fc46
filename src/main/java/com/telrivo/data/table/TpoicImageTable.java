/*
 * Holds the table name, column names and CREATE TABLE statement for topic pictures: each row keys
 * on a topic id and has nine picture slots, pic0 to pic8, each paired with its own status column.
 */
package com.telrivo.data.table;

public class TpoicImageTable {
	public static final String TABLENAME="tpoicimage";//就table名
	public static final String TOPICID="topicid";//话题id
	public static final String PIC0="pic0";
	public static final String PIC0STATUS="pic0status";
	public static final String PIC1="pic1";
	public static final String PIC1STATUS = "pic1status";
	public static final String PIC2="pic2";
	public static final String PIC2STATUS="pic2status";
	public static final String PIC3="pic3";
	public static final String PIC3STATUS="pic3status";
	public static final String PIC4="pic4";
	public static final String PIC4STATUS="pic4status";
	public static final String PIC5="pic5";
	public static final String PIC5STATUS="pic5status";
	public static final String PIC6="pic6";
	public static final String PIC6STATUS="pic6status";
	public static final String PIC7="pic7";
	public static final String PIC7STATUS="pic7status";
	public static final String PIC8="pic8";
	public static final String PIC8STATUS="pic8status";
	/**
	 * Adding a slot needs both a new constant and a new clause here. Because the statement uses IF
	 * NOT EXISTS, it leaves an already created table as it is, so new columns never reach it
	 * through this statement.
	 */
	public static final String CREATE_TABLE_TPOICIMAGE="CREATE TABLE IF NOT EXISTS "+
	TABLENAME+" (_id INTEGER PRIMARY KEY, "+ //个人id  必须填写主键_id
	TOPICID+" TEXT, "+
	PIC0+" TEXT, "+
	PIC0STATUS+" TEXT, "+
	PIC1 +" TEXT, "+
	PIC1STATUS+" TEXT, "+
	PIC2+" TEXT, "+
	PIC2STATUS+" TEXT, "+
	PIC3+" TEXT, "+
	PIC3STATUS+" TEXT, "+
	PIC4+" TEXT, "+
	PIC4STATUS+" TEXT, "+
	PIC5+" TEXT, "+
	PIC5STATUS+" TEXT, "+
	PIC6+" TEXT, "+
	PIC6STATUS+" TEXT, "+
	PIC7+" TEXT, "+
	PIC7STATUS+" TEXT, "+
	PIC8+" TEXT, "+
	PIC8STATUS+" TEXT)";			
}
