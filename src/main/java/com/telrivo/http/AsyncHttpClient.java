package com.telrivo.http;

/**
 * The app's name for android-async-http's {@link com.loopj.android.http.AsyncHttpClient}.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
