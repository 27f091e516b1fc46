package com.telrivo.http;

import com.android.volley.VolleyError;

/**
 * Callbacks for one HTTP request: onStart first, then either onSuccess or onFaile.
 */
public interface VolleyListener {

    /**
     * http start
     */
    void onStart();

    /**
     * http success
     */
    void onSuccess(String result);

    /**
     * http failed
     */
    void onFaile(VolleyError error);
}
