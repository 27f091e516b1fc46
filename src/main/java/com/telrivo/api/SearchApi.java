/*
 * Groups three requests. searchNear goes through post with an extra false argument, while
 * BlockedContacts and ShowPic go through postOnce. Each pairs its APITAG and APIURL constants and
 * hands the caller's listener on unchanged.
 */
package com.telrivo.api;

import android.content.Context;

import com.telrivo.api.ApiConfig.APITAG;
import com.telrivo.api.ApiConfig.APIURL;
import com.telrivo.api.param.user.ContactParam;
import com.telrivo.api.param.user.SearchParam;
import com.telrivo.api.param.user.ShowPicParam;
import com.telrivo.http.VolleyListener;

public class SearchApi extends WangApi {

    public SearchApi(Context mContext) {
        super(mContext);
    }

    /**
     * 查找附近好友
     *
     * @param params
     * @param listener
     */
    public void searchNear(SearchParam params, VolleyListener listener) {
        // The only call in this class that uses the five-argument form of post.
        post(APITAG.TAG_SEARCH, APIURL.URL_SEARCH, params, listener, false);
    }

    /**
     * 屏蔽的联系人
     *
     * @param params
     * @param listener
     */
    public void BlockedContacts(ContactParam params, VolleyListener listener) {
        postOnce(APITAG.TAG_CONTACT, APIURL.URL_CONTACT, params, listener);

    }

    public void ShowPic(ShowPicParam params, VolleyListener listener) {
        postOnce(APITAG.TAG_SHOWPIC, APIURL.URL_SHOWPIC, params, listener);

    }
}
