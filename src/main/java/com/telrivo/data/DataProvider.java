/*
 * Keeps one database access object for the current user, backed by a DatabaseHelper on a file
 * named from the user id plus "_gj.db". getInstance rebuilds the singleton whenever the current
 * user id no longer matches the stored name. Each record method also replaces the singleton when
 * its helper is missing. The methods wrap the helper's insert, update, delete, query and
 * transaction calls; they log DatabaseException and return false, -1 or null instead of throwing.
 * When the user id is -1 no helper is created, so reads return null and writes return false or -1.
 */
package com.telrivo.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telrivo.WangApplicaiton;

public class DataProvider {

	private Context mContext;
	private DatabaseHelper mDBOpenHelper;
	/**
	 * Static so getInstance can compare it with the current user's file name; it is set only when
	 * a helper is built.
	 */
	private static String mDBName;
	private int mCurDBVersion;
	private static DataProvider sDataProviderSelf = null;

	public final static synchronized DataProvider getInstance(Context mContext) {
		String uId = String.valueOf(WangApplicaiton.getInstance().getCurrentUserId());
		// For example, user 42 needs "42_gj.db". After a switch to user 7 the stored name no
		// longer matches, so a new provider is created.
		if (sDataProviderSelf == null
				|| !(uId + "_gj.db").equals(mDBName)) {
			sDataProviderSelf = new DataProvider(mContext);
		}
		return sDataProviderSelf;
	}

	private DataProvider(Context context) {
		this.mContext = context;
		String uId = String.valueOf(WangApplicaiton.getInstance().getCurrentUserId());
		// For user -1, mDBOpenHelper stays null and mDBName is left unchanged. The name then never
		// equals "-1_gj.db", so each getInstance call builds a fresh provider.
		if ("-1".equals(uId)) {
			return;
		}
		mDBName = uId + "_gj.db";
		mCurDBVersion = DatabaseHelper.getDbCurrVersion();
		mDBOpenHelper = new DatabaseHelper(mContext, mDBName, mCurDBVersion);
	}

	public boolean addRecord(String tableName, ContentValues values) {
		boolean ret = false;
		if (mDBOpenHelper == null) {
			// Replaces the shared instance, but this call still uses its own null helper and
			// returns false; the new provider only serves later getInstance callers.
			sDataProviderSelf = new DataProvider(mContext);
		}
		try {
			if (mDBOpenHelper != null) {
				mDBOpenHelper.insert(tableName, values);
				ret = true;
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public long insertRecord(String tableName, ContentValues values) {
		long ret = -1;
		if (mDBOpenHelper == null) {
			sDataProviderSelf = new DataProvider(mContext);
		}
		try {
			if (mDBOpenHelper != null) {
				ret = mDBOpenHelper.insert(tableName, values);
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean updateRecord(String tableName, ContentValues values,
			String whereClause) {
		boolean ret = false;
		if (mDBOpenHelper == null) {
			sDataProviderSelf = new DataProvider(mContext);
		}
		try {
			if (mDBOpenHelper != null) {
				mDBOpenHelper.update(tableName, values, whereClause, null);
				ret = true;
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean delRecord(String tableName, String whereClause) {
		boolean ret = false;
		if (mDBOpenHelper == null) {
			sDataProviderSelf = new DataProvider(mContext);
		}
		try {
			if (mDBOpenHelper != null) {
				mDBOpenHelper.delete(tableName, whereClause, null);
				ret = true;
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public Cursor getAllRecord(String tableName) {
		Cursor cursor = null;
		if (mDBOpenHelper == null) {
			sDataProviderSelf = new DataProvider(mContext);
		}
		if (mDBOpenHelper != null) {
			cursor = mDBOpenHelper.query(tableName, null, null, null, null);
		}
		return cursor;
	}

	public Cursor getRecordById(String tableName, String id, int start) {
		Cursor cursor = null;
		if (mDBOpenHelper == null) {
			sDataProviderSelf = new DataProvider(mContext);
		}
		if (mDBOpenHelper != null) {
			// The value is written into the SQL as text; for example, id "uid" and start 5 give
			// the selection "uid = 5".
			String selection = id + " = " + start;
			cursor = mDBOpenHelper
					.query(tableName, null, selection, null, null);
		}
		return cursor;
	}

	public Cursor getRecordByString(String tableName, String id, String k) {
		Cursor cursor = null;
		if (mDBOpenHelper == null) {
			sDataProviderSelf = new DataProvider(mContext);
		}
		if (mDBOpenHelper != null) {
			// The value goes in as a parameter; a null k matches the text "null" as before.
			String selection = id + " = ?";
			cursor = mDBOpenHelper
					.query(tableName, null, selection, new String[] { String.valueOf(k) }, null);
		}
		return cursor;
	}

	public Cursor getAllRecord(String tableName, String[] columns,
			String selection, String[] selectionArgs, String orderBy) {
		Cursor cursor = null;
		if (mDBOpenHelper == null) {
			sDataProviderSelf = new DataProvider(mContext);
		}
		if (mDBOpenHelper != null)
			cursor = mDBOpenHelper.query(tableName, columns, selection,
					selectionArgs, orderBy);
		return cursor;
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		Cursor cursor = null;
		if (mDBOpenHelper == null) {
			sDataProviderSelf = new DataProvider(mContext);
		}
		if (mDBOpenHelper != null) {
			try {
				cursor = mDBOpenHelper.rawQuery(sql, selectionArgs);
			} catch (DatabaseException e) {
				e.printStackTrace();
			}
		}
		return cursor;
	}

	/**
	 * Declares DatabaseException but catches and logs it itself. With no helper, the statement is
	 * skipped without any error.
	 */
	public void exec(String sql) throws DatabaseException {
		try {
			if (mDBOpenHelper != null) {
				mDBOpenHelper.exec(sql);
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the record methods, the transaction calls do not rebuild the provider; they act
	 * directly on this instance's helper.
	 */
	public void beginTransaction() {
		mDBOpenHelper.beginTransaction();
	}

	public void setTransactionSuccessful() {
		mDBOpenHelper.setTransactionSuccessful();
	}

	public void endTransaction() {
		mDBOpenHelper.endTransaction();
	}

	public void close() {
		if (mDBOpenHelper != null) {
			try {
				mDBOpenHelper.close();
				// Clearing the singleton makes the next getInstance build a new provider with a
				// new helper.
				sDataProviderSelf = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean openWithWorldReadable() {
		boolean ret = false;
		if (mDBOpenHelper != null) {
			try {
				ret = mDBOpenHelper.openDBWithWorldReadable();
			} catch (Exception e) {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Only closes the helper and clears the singleton, so a later getInstance creates a new
	 * provider.
	 */
	public void openWithDefaultMode() {
		if (mDBOpenHelper != null) {
			try {
				close();
			} catch (Exception e) {

			}
		}
	}

	public static void destroy() {
		if (sDataProviderSelf != null) {
			sDataProviderSelf.close();
		}
		// Clears the singleton even when there was no instance to close.
		sDataProviderSelf = null;
	}

	public String getmDBName() {
		return mDBName;
	}

	public DatabaseHelper getmDBOpenHelper() {
		return mDBOpenHelper;
	}

	public void setmDBOpenHelper(DatabaseHelper mDBOpenHelper) {
		this.mDBOpenHelper = mDBOpenHelper;
	}
}
