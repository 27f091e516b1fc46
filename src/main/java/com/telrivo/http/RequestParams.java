package com.telrivo.http;

/**
 * The app's name for android-async-http's {@link com.loopj.android.http.RequestParams}.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
