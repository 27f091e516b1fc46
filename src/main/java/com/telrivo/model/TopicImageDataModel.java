/*
 * Maps TopicImageInfo objects to rows of the "tpoicimage" table through DataProvider: a topic id
 * plus nine picture slots, each with a status column, all read as strings. createValues and
 * createModel are the two directions of that column mapping and must list the same columns.
 * updateModel and deleteModel select rows by topicid; the two queries return a reversed list of
 * all rows, or one row for a topic.
 */
package com.telrivo.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.telrivo.bean.TopicImageInfo;
import com.telrivo.data.DataModel;
import com.telrivo.data.DataProvider;

import java.util.ArrayList;

public class TopicImageDataModel extends DataModel<TopicImageInfo> {

	/**
	 * The query, update and delete methods address "tpoicimage" directly, not the table name given
	 * here.
	 */
	public TopicImageDataModel(Context mContext, String mTableName) {
		super(mContext, mTableName);

	}

	public TopicImageDataModel(Context mContext) {
		super(mContext ,  "tpoicimage");
	}

	public ArrayList<TopicImageInfo> quertAll() {
		Cursor cursor = DataProvider.getInstance(mContext).getAllRecord("tpoicimage");
		ArrayList<TopicImageInfo> infos = new ArrayList<TopicImageInfo>();
		// A null cursor yields an empty list, never null.
		if (cursor == null) {
			return infos;
		} else {
			try {
				// Walking from the last row back to the first reverses the provider's order: rows
				// A, B, C come back as C, B, A. If reading fails midway, the rows read so far are
				// returned and the cursor is still closed.
				if (cursor.moveToLast()) {
					do {
						TopicImageInfo info = createModel(cursor);
						infos.add(info);
					} while (cursor.moveToPrevious());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return infos;
	}

	public TopicImageInfo quertByTopicId(String id) {
		Cursor cursor = DataProvider.getInstance(mContext).getRecordByString("tpoicimage",
				"topicid", id);
		TopicImageInfo info = null;
		// Returns null when there is no cursor or no matching row.
		if (cursor == null) {
			return info;
		} else {
			try {
				if (cursor.moveToFirst()) {
					// Each pass overwrites info, so with several rows for one topic id the last
					// row read is returned.
					do {
						info = createModel(cursor);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return info;
	}


	@Override
	public void updateModel(TopicImageInfo info) {
		ContentValues contentValues = createValues(info);
		// sqlEscapeString wraps the id in single quotes and doubles any inner quote, so 12 becomes
		// '12'; a null topicId becomes the text "null".
		String whereClause = "topicid"
				+ " = " + DatabaseUtils.sqlEscapeString(String.valueOf(info.topicId));
		DataProvider.getInstance(mContext).updateRecord("tpoicimage",
				contentValues, whereClause);
		contentValues.clear();
	}

	@Override
	protected ContentValues createValues(TopicImageInfo info) {
		ContentValues contentValues = new ContentValues();
		// These keys must match the column names createModel reads, or a field is written but
		// never read back.
		contentValues.put("topicid", info.topicId);
		contentValues.put("pic0", info.pic0);
		contentValues.put("pic0status", info.pic0status);
		contentValues.put("pic1", info.pic1);
		contentValues.put("pic1status", info.pic1status);
		contentValues.put("pic2", info.pic2);
		contentValues.put("pic2status", info.pic2status);
		contentValues.put("pic3", info.pic3);
		contentValues.put("pic3status", info.pic3status);
		contentValues.put("pic4", info.pic4);
		contentValues.put("pic4status", info.pic4status);
		contentValues.put("pic5", info.pic5);
		contentValues.put("pic5status", info.pic5status);
		contentValues.put("pic6", info.pic6);
		contentValues.put("pic6status", info.pic6status);
		contentValues.put("pic7", info.pic7);
		contentValues.put("pic7status", info.pic7status);
		contentValues.put("pic8", info.pic8);
		contentValues.put("pic8status", info.pic8status);
		return contentValues;
	}

	@Override
	protected TopicImageInfo createModel(Cursor cursor) {
		TopicImageInfo info = new TopicImageInfo();
		info.topicId = cursor.getString(cursor.getColumnIndex("topicid"));
		info.pic0 = cursor.getString(cursor.getColumnIndex("pic0"));
		info.pic0status = cursor.getString(cursor.getColumnIndex("pic0status"));
		info.pic1 = cursor.getString(cursor.getColumnIndex("pic1"));
		info.pic1status = cursor.getString(cursor.getColumnIndex("pic1status"));
		info.pic2 = cursor.getString(cursor.getColumnIndex("pic2"));
		info.pic2status = cursor.getString(cursor.getColumnIndex("pic2status"));
		info.pic3 = cursor.getString(cursor.getColumnIndex("pic3"));
		info.pic3status = cursor.getString(cursor.getColumnIndex("pic3status"));
		info.pic4 = cursor.getString(cursor.getColumnIndex("pic4"));
		info.pic4status = cursor.getString(cursor.getColumnIndex("pic4status"));
		info.pic5 = cursor.getString(cursor.getColumnIndex("pic5"));
		info.pic5status = cursor.getString(cursor.getColumnIndex("pic5status"));
		info.pic6 = cursor.getString(cursor.getColumnIndex("pic6"));
		info.pic6status = cursor.getString(cursor.getColumnIndex("pic6status"));
		info.pic7 = cursor.getString(cursor.getColumnIndex("pic7"));
		info.pic7status = cursor.getString(cursor.getColumnIndex("pic7status"));
		info.pic8 = cursor.getString(cursor.getColumnIndex("pic8"));
		info.pic8status = cursor.getString(cursor.getColumnIndex("pic8status"));
		return info;
	}

	@Override
	public void deleteModel(TopicImageInfo info) {
		String whereClause = "topicid"
				+ " = " + DatabaseUtils.sqlEscapeString(String.valueOf(info.getTopicId()));
		DataProvider.getInstance(mContext).delRecord("tpoicimage",
				whereClause);
	}

}
