/*
 * Persists TopicImageInfo rows in the "tpoicimage" table, spelled as written here, through the
 * DataProvider singleton. Each row holds a topicid plus nine picture slots, pic0 to pic8, each
 * paired with a status column. createValues and createModel map every one of these columns both
 * ways. Rows are looked up, updated and deleted by topicid, and read errors are printed, never
 * thrown.
 */
package com.telrivo.data.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telrivo.bean.TopicImageInfo;
import com.telrivo.data.DataModel;
import com.telrivo.data.DataProvider;

import java.util.ArrayList;

public class TopicImageDataModel extends DataModel<TopicImageInfo> {
    public TopicImageDataModel(Context mContext, String mTableName) {
        super(mContext, mTableName);
    }

    public TopicImageDataModel(Context mContext) {
        super(mContext, "tpoicimage");
    }

    /**
     * The loop walks the cursor backwards with moveToLast and moveToPrevious, so the list order is
     * the reverse of the cursor's order.
     */
    public ArrayList<TopicImageInfo> quertAll() {
        Cursor cursor = DataProvider.getInstance(mContext).getAllRecord("tpoicimage");
        ArrayList<TopicImageInfo> infos = new ArrayList<TopicImageInfo>();
        if (cursor != null) {
            try {
                // newest rows first
                if (cursor.moveToLast())
                    do {
                        TopicImageInfo info = createModel(cursor);
                        // If createModel throws on a row, the entries already added stay. For
                        // example, with five rows and a failure on the third row read, the list
                        // holds two.
                        infos.add(info);
                    } while (cursor.moveToPrevious());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return infos;
    }

    /**
     * When topicid repeats, the last row the cursor yields is returned; null means no match or a
     * failed read.
     */
    public TopicImageInfo quertByTopicId(String topicId) {
        Cursor cursor = DataProvider.getInstance(mContext).getRecordByString(
                "tpoicimage", "topicid", topicId);
        TopicImageInfo info = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst())
                    do {
                        info = createModel(cursor);
                    } while (cursor.moveToNext());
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
        // All nineteen columns are written, topicid included, so a null slot in the bean clears
        // the stored value.
        ContentValues contentvalues = createValues(info);
        String updateStr = "topicid = '"
                + String.valueOf(info.topicId).replace("'", "''") + "'";
        DataProvider.getInstance(mContext).updateRecord("tpoicimage",
                contentvalues, updateStr);
        contentvalues.clear();
    }

    @Override
    protected ContentValues createValues(TopicImageInfo info) {
        ContentValues contentValue = new ContentValues();
        contentValue
                .put("topicid", info.topicId);
        // Each picN put is followed by its picNstatus put; createModel reads the same pairs back
        // under the same names.
        contentValue.put("pic0", info.pic0);
        contentValue.put("pic0status",
                info.pic0status);
        contentValue.put("pic1", info.pic1);
        contentValue.put("pic1status",
                info.pic1status);
        contentValue.put("pic2", info.pic2);
        contentValue.put("pic2status",
                info.pic2status);
        contentValue.put("pic3", info.pic3);
        contentValue.put("pic3status",
                info.pic3status);
        contentValue.put("pic4", info.pic4);
        contentValue.put("pic4status",
                info.pic4status);
        contentValue.put("pic5", info.pic5);
        contentValue.put("pic5status",
                info.pic5status);
        contentValue.put("pic6", info.pic6);
        contentValue.put("pic6status",
                info.pic6status);
        contentValue.put("pic7", info.pic7);
        contentValue.put("pic7status",
                info.pic7status);
        contentValue.put("pic8", info.pic8);
        contentValue.put("pic8status",
                info.pic8status);
        return contentValue;
    }

    @Override
    protected TopicImageInfo createModel(Cursor cursor) {
        TopicImageInfo info = new TopicImageInfo();
        info.topicId = cursor.getString(cursor
                .getColumnIndex("topicid"));
        info.pic0 = cursor.getString(cursor
                .getColumnIndex("pic0"));
        info.pic0status = cursor.getString(cursor
                .getColumnIndex("pic0status"));
        info.pic1 = cursor.getString(cursor
                .getColumnIndex("pic1"));
        info.pic1status = cursor.getString(cursor
                .getColumnIndex("pic1status"));
        info.pic2 = cursor.getString(cursor
                .getColumnIndex("pic2"));
        info.pic2status = cursor.getString(cursor
                .getColumnIndex("pic2status"));
        info.pic3 = cursor.getString(cursor
                .getColumnIndex("pic3"));
        info.pic3status = cursor.getString(cursor
                .getColumnIndex("pic3status"));
        info.pic4 = cursor.getString(cursor
                .getColumnIndex("pic4"));
        info.pic4status = cursor.getString(cursor
                .getColumnIndex("pic4status"));
        info.pic5 = cursor.getString(cursor
                .getColumnIndex("pic5"));
        info.pic5status = cursor.getString(cursor
                .getColumnIndex("pic5status"));
        info.pic6 = cursor.getString(cursor
                .getColumnIndex("pic6"));
        info.pic6status = cursor.getString(cursor
                .getColumnIndex("pic6status"));
        info.pic7 = cursor.getString(cursor
                .getColumnIndex("pic7"));
        info.pic7status = cursor.getString(cursor
                .getColumnIndex("pic7status"));
        info.pic8 = cursor.getString(cursor
                .getColumnIndex("pic8"));
        info.pic8status = cursor.getString(cursor
                .getColumnIndex("pic8status"));
        return info;
    }

    @Override
    public void deleteModel(TopicImageInfo info) {
        // The key comes from getTopicId() here, while updateModel reads the topicId field
        // directly. Single quotes are doubled in both to keep the value inside the SQL literal.
        String deleteStr = "topicid = '"
                + String.valueOf(info.getTopicId()).replace("'", "''") + "'";
        DataProvider.getInstance(mContext).delRecord("tpoicimage",
                deleteStr);
    }
}
