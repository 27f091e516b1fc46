/*
 * Opens a SQLite database under the given name and version and runs the create statements of
 * AtMeInfoTable, HistoryMessageTable and TpoicImageTable when it is created. Inserts, updates,
 * deletes, raw queries and statements go through the writable or readable handle with any
 * exception wrapped in DatabaseException; query alone lets errors through unwrapped.
 */
package com.telrivo.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telrivo.data.table.AtMeInfoTable;
import com.telrivo.data.table.HistoryMessageTable;
import com.telrivo.data.table.TpoicImageTable;

/**
 * The per-user database that DataProvider opens: creates the three tables of data/table and
 * wraps SQL errors in DatabaseException.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Only what getDbCurrVersion reports; SQLiteOpenHelper compares the constructor's version
	 * argument instead.
	 */
	private static final int DB_VERSION = 1;

	public DatabaseHelper(Context context, String dbName, int version) {
		super(context, dbName, null, version);
	}

	public static int getDbCurrVersion() {
		return DB_VERSION;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(AtMeInfoTable.CREATE_TABLE_ATMEINFO);
		db.execSQL(HistoryMessageTable.CREATE_TABLE_HISTORYMESSAGE);
		db.execSQL(TpoicImageTable.CREATE_TABLE_TPOICIMAGE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade reruns the create statements against the existing database and drops nothing
		// first.
		onCreate(db);
	}

	public long insert(String table, ContentValues values) throws DatabaseException {
		try {
			// insertOrThrow throws rather than returning -1, so a failed insert surfaces as
			// DatabaseException.
			return getWritableDatabase().insertOrThrow(table, null, values);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	public int update(String table, ContentValues values, String where, String[] args) throws DatabaseException {
		try {
			return getWritableDatabase().update(table, values, where, args);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	public int delete(String table, String where, String[] args) throws DatabaseException {
		try {
			// An empty where clause becomes null, and a null clause deletes every row of the
			// table.
			return getWritableDatabase().delete(table, "".equals(where) ? null : where, args);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	public Cursor query(String table, String[] columns, String selection, String[] args, String orderBy) {
		return getReadableDatabase().query(table, columns, selection, args, null, null, orderBy);
	}

	public Cursor rawQuery(String sql, String[] args) throws DatabaseException {
		try {
			return getReadableDatabase().rawQuery(sql, args);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	public void exec(String sql) throws DatabaseException {
		try {
			getWritableDatabase().execSQL(sql);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Runs on the writable handle; callers pair begin with end, calling setTransactionSuccessful
	 * in between, or SQLite rolls the work back.
	 */
	public void beginTransaction() {
		getWritableDatabase().beginTransaction();
	}

	public void setTransactionSuccessful() {
		getWritableDatabase().setTransactionSuccessful();
	}

	public void endTransaction() {
		getWritableDatabase().endTransaction();
	}

	/**
	 * Opens or reuses the readable database and reports whether it is open; a failure to open
	 * propagates as an exception.
	 */
	public boolean openDBWithWorldReadable() {
		return getReadableDatabase().isOpen();
	}
}
