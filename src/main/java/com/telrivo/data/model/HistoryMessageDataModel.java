/*
 * Maps HistoryMessageInfo to the "historymessage" table, one column per field, through the
 * DataProvider singleton. createValues and createModel define that mapping, and the query, update
 * and unread-count methods reuse it. Rows are keyed by imid for update and delete, and looked up
 * by either userid or imid. Cursors are closed in finally blocks and read errors are printed, so
 * the methods return null, zero or a partial sum instead of throwing.
 */
package com.telrivo.data.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telrivo.data.DataModel;
import com.telrivo.data.DataProvider;
import com.telrivo.data.DatabaseException;
import com.telrivo.data.bean.HistoryMessageInfo;

public class HistoryMessageDataModel extends DataModel<HistoryMessageInfo> {

    public HistoryMessageDataModel(Context mContext, String mTableName) {
        super(mContext, mTableName);
    }

    public HistoryMessageDataModel(Context mContext) {
        super(mContext, "historymessage");
    }

    /**
     * If several rows share the userid, the loop keeps overwriting, so the last row from the
     * cursor is returned. It returns null when nothing matches or the read fails.
     */
    public HistoryMessageInfo queryByUserId(String userid) {
        Cursor cursor = DataProvider.getInstance(mContext).getRecordByString(
                "historymessage", "userid", userid);
        HistoryMessageInfo info = null;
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

    /**
     * Same last-row-wins loop as queryByUserId, matched on the imid column instead.
     */
    public HistoryMessageInfo queryByImid(String imid) {
        Cursor cursor = DataProvider.getInstance(mContext).getRecordByString(
                "historymessage", "imid", imid);
        HistoryMessageInfo info = null;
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
    public void updateModel(HistoryMessageInfo t) {
        // Writes every column, imid included, onto the rows whose imid matches. A field left null
        // in the bean is written as null.
        ContentValues contentvalues = createValues(t);
        String updateStr = "imid = '"
                + String.valueOf(t.imid).replace("'", "''") + "'";

        DataProvider.getInstance(mContext).updateRecord("historymessage",
                contentvalues, updateStr);
        contentvalues.clear();
    }

    /**
     * Only the shield column changes.
     */
    public void updateModel(String imid, String shield) {
        // This method differs from the other updateModel in that it puts only the shield column,
        // so all other columns keep their stored values.
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("shield", shield);
        String updateStr = "imid = '"
                + String.valueOf(imid).replace("'", "''") + "'";
        DataProvider.getInstance(mContext).updateRecord("historymessage",
                contentvalues, updateStr);
        contentvalues.clear();
    }

    @Override
    public void deleteModel(HistoryMessageInfo t) {
        String deleteStr = "imid = '"
                + String.valueOf(t.imid).replace("'", "''") + "'";
        DataProvider.getInstance(mContext).delRecord(
                "historymessage", deleteStr);
    }

    /**
     * Adds up unreadcount across every row. Because the parse sits inside the try, an unparsable
     * value ends the loop and the sum so far is returned. For example, rows "2", "3", "x", "4"
     * give 5.
     */
    public int getAllUnReadCount() {
        Cursor cursor = DataProvider.getInstance(mContext)
                .getAllRecord("historymessage");
        int count = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst())
                    do {
                        // Integer.valueOf on a null column value throws NumberFormatException,
                        // which is caught below like any other parse failure.
                        int nCount = Integer.valueOf(cursor.getString(cursor
                                .getColumnIndex("unreadcount")));
                        count = count + nCount;
                    } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return count;
    }

    @Override
    protected ContentValues createValues(HistoryMessageInfo historyMessageInfo) {
        ContentValues contentValue = new ContentValues();
        contentValue
                .put("icon", historyMessageInfo.icon);
        contentValue
                .put("name", historyMessageInfo.name);
        contentValue
                .put("imid", historyMessageInfo.imid);
        contentValue.put("msgtime",
                historyMessageInfo.msgtime);
        contentValue.put("toptime",
                historyMessageInfo.toptime);
        contentValue
                .put("top", historyMessageInfo.top);
        contentValue.put("unreadcount",
                historyMessageInfo.unreadcount);
        contentValue.put("isgroup",
                historyMessageInfo.isgroup);
        contentValue.put("state",
                historyMessageInfo.state);
        contentValue.put("userid",
                historyMessageInfo.userid);
        contentValue.put("shield", historyMessageInfo.shield);
        return contentValue;
    }

    @Override
    protected HistoryMessageInfo createModel(Cursor cursor) {
        HistoryMessageInfo info = new HistoryMessageInfo();
        info.icon = cursor.getString(cursor
                .getColumnIndex("icon"));
        info.name = cursor.getString(cursor
                .getColumnIndex("name"));
        info.imid = cursor.getString(cursor
                .getColumnIndex("imid"));
        info.msgtime = cursor.getString(cursor
                .getColumnIndex("msgtime"));
        info.toptime = cursor.getString(cursor
                .getColumnIndex("toptime"));
        info.top = cursor.getString(cursor
                .getColumnIndex("top"));
        info.unreadcount = cursor.getString(cursor
                .getColumnIndex("unreadcount"));
        info.isgroup = cursor.getString(cursor
                .getColumnIndex("isgroup"));
        info.state = cursor.getString(cursor
                .getColumnIndex("state"));
        info.userid = cursor.getString(cursor
                .getColumnIndex("userid"));
        // May replace the bean's empty-string default with null when the column holds null.
        info.shield = cursor.getString(cursor.getColumnIndex("shield"));
        return info;
    }

    /**
     * Same running sum as getAllUnReadCount, but only over rows whose state text equals '0', '1',
     * '2', '7' or '8'. The state values are compared as strings, not numbers. Getting the raw
     * database helper is the step that can throw DatabaseException to the caller.
     */
    public int getStrangerCount() throws DatabaseException {
        Cursor cursor = DataProvider.getInstance(mContext).getmDBOpenHelper().rawQuery(
                "select * from historymessage"
                        + " where state='0' or  state='1' or  state='2' or  state='7' or  state ='8'",
                null);
        int count = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst())
                    do {
                        int nCount = Integer.valueOf(cursor.getString(cursor
                                .getColumnIndex("unreadcount")));
                        count = count + nCount;
                    } while (cursor.moveToNext());
            } catch (Exception e) {
                // The same partial-sum rule applies: rows before a failing parse are counted, and
                // rows after it are not.
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return count;
    }
}
