package com.telrivo.http;

/**
 * The app's name for android-async-http's {@link com.loopj.android.http.AsyncHttpResponseHandler}.
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
