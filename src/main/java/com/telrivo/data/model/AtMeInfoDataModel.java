/*
 * Stores ReplyAtmeBean records as two-column rows in the "atmeinfo" table through the shared
 * DataProvider singleton. createValues and createModel are the only mapping between bean and row,
 * and the query and delete methods build on them. Each query opens a cursor, walks it, and closes
 * it in a finally block. Read errors are printed rather than thrown, so callers get null or a
 * shorter list instead of an exception.
 */
package com.telrivo.data.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telrivo.bean.ReplyAtmeBean;
import com.telrivo.data.DataModel;
import com.telrivo.data.DataProvider;

import java.util.ArrayList;

public class AtMeInfoDataModel extends DataModel<ReplyAtmeBean> {

    public AtMeInfoDataModel(Context mContext, String mTableName) {
        super(mContext, mTableName);
    }

    public AtMeInfoDataModel(Context mContext) {
        // Every query and delete below names "atmeinfo" directly rather than the table passed to
        // the other constructor, so both constructors read and delete the same table.
        super(mContext, "atmeinfo");
    }

    /**
     * Matches on the userid column. When several rows share the userid, the
     * loop keeps overwriting, so the last row the cursor returns wins; null means no row or a read
     * failure.
     */
    public ReplyAtmeBean queryByUserId(String userid) {
        Cursor cursor = DataProvider.getInstance(mContext).getRecordByString(
                "atmeinfo", "userid", userid);
        ReplyAtmeBean info = null;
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

    public ArrayList<ReplyAtmeBean> queryByAtmeAll() {
        Cursor cursor = DataProvider.getInstance(mContext).getAllRecord("atmeinfo");
        // Created before the cursor check, so the caller always receives a list, empty when there
        // are no rows or the cursor is null. If createModel throws partway through, the rows read
        // so far are kept.
        ArrayList<ReplyAtmeBean> atmeInfos = new ArrayList<ReplyAtmeBean>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst())
                    do {
                        ReplyAtmeBean model = createModel(cursor);
                        if (model != null){
                            atmeInfos.add(model);
                        }
                    } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return atmeInfos;
    }

    public void deleteModelAll() {
        DataProvider.getInstance(mContext).delRecord("atmeinfo","");

    }

    @Override
    protected ContentValues createValues(ReplyAtmeBean replyBean) {
        ContentValues contentValue = new ContentValues();
        // These two column names must match the ones createModel reads back, or a saved bean would
        // come back with null fields.
        contentValue.put("userid", replyBean.getUserid());
        contentValue.put("atmejson", replyBean.getJson());
        return contentValue;
    }

    @Override
    protected ReplyAtmeBean createModel(Cursor cursor) {
        ReplyAtmeBean atmeBean = new ReplyAtmeBean();
        // getColumnIndex returns -1 for a missing column, and getString then throws; the query
        // methods catch and print that.
        atmeBean.setJson(cursor.getString(cursor
                .getColumnIndex("atmejson")));
        atmeBean.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
        return atmeBean;
    }

    @Override
    public void updateModel(ReplyAtmeBean t) {

    }

    @Override
    public void deleteModel(ReplyAtmeBean t) {
        // Doubling each single quote keeps the value inside the SQL string literal; for example,
        // ab'c becomes 'ab''c'. A null userid becomes the text "null" through String.valueOf.
        String deleteStr = "userid = '" + String.valueOf(t.getUserid()).replace("'", "''") + "'";
        DataProvider.getInstance(mContext).delRecord("atmeinfo",deleteStr);

    }

}
