/*
 * Collects the app's result codes, from ERROR at -1 and SUCCESS at 0 up to WORKERROR at 7. It also
 * turns a Volley failure into a long toast for the user, and a nested class holds the HTTP status
 * numbers 404 and 500.
 */
package com.telrivo.api;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class ResultCode {

	/*
	 * 异常错误 http返回错误
	 */
	public final static int ERROR = -1;

	/*
	 * ok 成功！
	 */
	public final static int SUCCESS = 0;

	/*
	 * 签名错误
	 */
	public final static int SIGNERROR = 1;

	/*
	 * 服务器返回错误 json未解析到内容
	 */
	public final static int SERVERNETERROR = 2;

	/*
	 * 条件不符
	 */
	public final static int STATIFYERROR = 3;

	/*
	 * 服务器异常错误
	 */
	public final static int EXCEPTIONERROR = 4;

	/*
	 * 服务器返回数据错误
	 */
	public final static int DATAERROR = 5;

	/*
	 * 请求参数错误
	 */
	public final static int PARAMERROR = 6;

	/*
	 * 业务处理错误
	 */
	public final static int WORKERROR = 7;

	/**
	 * 将volleyError错误 提示用户
	 * 
	 * @param mContext
	 * @param volleyError
	 */
	public static void toastVolleyError(Context mContext, VolleyError volleyError) {

		// The checks run in this order and stop at the first match, so the earliest matching type
		// picks the message. A VolleyError of none of these types, or a null, shows nothing.
		if (volleyError instanceof AuthFailureError) {
			Toast.makeText(mContext, "身份验证失败,请重试", Toast.LENGTH_LONG).show();
		} else if (volleyError instanceof NetworkError) {
			Toast.makeText(mContext, "网络未连接", Toast.LENGTH_LONG).show();
		} else if (volleyError instanceof NoConnectionError) {
			Toast.makeText(mContext, "网络未连接", Toast.LENGTH_LONG).show();
		} else if (volleyError instanceof ParseError) {
			Toast.makeText(mContext, "数据解析失败,请重试", Toast.LENGTH_LONG).show();
		} else if (volleyError instanceof TimeoutError) {
			Toast.makeText(mContext, "服务器繁忙,请重试", Toast.LENGTH_LONG).show();
		} else if (volleyError instanceof ServerError) {
			Toast.makeText(mContext, "连接服务器失败,请检查网络后重试", Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * HTTP status values, kept apart from the result codes above and sharing no numbers with them.
	 */
	public class HttpStatusCode {

		/*
		 * 请求的接口不存在
		 */
		public final static int REQUESTERROR = 404;


		/*
		 * 服务器错误
		 */
		public final static int SERVERERROR = 500;


	}


}
