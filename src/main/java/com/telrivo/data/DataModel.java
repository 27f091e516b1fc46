/*
 * Base class for table-backed models. Subclasses turn a cursor row into T and a T into
 * ContentValues, and this class runs the shared reads, inserts and batch operations against the
 * table named at construction, through DataProvider.getInstance. Batch add and batch delete each
 * run inside one transaction, which is committed only when the loop over all items finishes
 * without failure.
 */
package com.telrivo.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public abstract class DataModel<T> {

	protected Context mContext;
	protected String mDBName;
	protected String mTableName;

	protected abstract T createModel(Cursor cursor);

	protected abstract ContentValues createValues(T t);

	public abstract void updateModel(T t);

	public abstract void deleteModel(T t);

	public DataModel(Context context, String TableName) {
		this.mContext = context;
		this.mTableName = TableName;
	}

	public ArrayList<T> getAllModel() {
		Cursor cursor = DataProvider.getInstance(mContext).getAllRecord(mTableName, null, null, null,
				null);
		ArrayList<T> list = new ArrayList<T>();
		if (null != cursor) {
			try {
				// Walks from the last row back to the first, so the list comes out in the reverse
				// of the query's row order.
				if (cursor.moveToLast()) {
					do {
						list.add(createModel(cursor));
					} while (cursor.moveToPrevious());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return list;
	}

	public int addModel(T t) {
		int insertIndex = -1;
		if (null != t) {
			ContentValues values = createValues(t);
			long insertId = DataProvider.getInstance(mContext).insertRecord(mTableName, values);
			// The row id is narrowed to int. A result of -1 means nothing was inserted, either
			// because t was null or because insertRecord returned its failure value.
			insertIndex = (int) insertId;
			values.clear();
		}
		return insertIndex;
	}

	public boolean addModelList(ArrayList<T> list) {
		boolean secsuss = false;
		DataProvider.getInstance(mContext).beginTransaction();
		try {
			for (T t : list) {
				// Null items are skipped. The first failed insert returns false before
				// setTransactionSuccessful, so endTransaction ends the transaction without
				// committing it.
				if (null != t && addModel(t) == -1) {
					return secsuss;
				}
			}
			DataProvider.getInstance(mContext).setTransactionSuccessful();
			secsuss = true;
		} catch (Exception e) {
		} finally {
			// Runs on every path, including the early return inside the loop.
			DataProvider.getInstance(mContext).endTransaction();
		}

		return secsuss;
	}

	public boolean deleteModelList(ArrayList<T> list) {
		boolean secsuss = false;
		if (null == list) {
			return secsuss;
		}
		DataProvider.getInstance(mContext).beginTransaction();
		try {
			for (T t : list) {
				deleteModel(t);
			}
			DataProvider.getInstance(mContext).setTransactionSuccessful();
			secsuss = true;
		} catch (Exception e) {
		} finally {
			DataProvider.getInstance(mContext).endTransaction();
		}
		return secsuss;
	}

	/**
	 * True when the table has at least one row; the cursor is closed in both branches.
	 */
	public boolean hasData() {
		Cursor cursor = DataProvider.getInstance(mContext).getAllRecord(mTableName);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				cursor.close();
				return true;
			} else {
				cursor.close();
			}
		}
		return false;
	}

}
