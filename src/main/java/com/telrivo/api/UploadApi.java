/*
 * Sends image files to the server as signed multipart POSTs through this instance's
 * AsyncHttpClient, each method aiming at a different upload endpoint in ApiConfig. Every method
 * checks that the file exists and stamps the request with the current time in milliseconds as "t".
 * It then adds a "sign" that is the MD5 of the non-file fields in alphabetical order, followed by
 * "&key=" and ApiConfig.key. Results reach the caller only through the handler passed in.
 */
package com.telrivo.api;

import android.content.Context;

import com.telrivo.api.ApiConfig.APIURL;
import com.telrivo.http.AsyncHttpClient;
import com.telrivo.http.AsyncHttpResponseHandler;
import com.telrivo.http.RequestParams;
import com.telrivo.util.CryptUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadApi extends WangApi {
	/**
	 * Separate from the Volley client built by WangApi and from UserApi's own client, so
	 * UserApi.cancelAsyncHttp does not reach uploads started here.
	 */
	private AsyncHttpClient client = new AsyncHttpClient();

	public UploadApi(Context mContext) {
		super(mContext);
	}
/**
 * 动态上传图片
 *
 */
	public void beginUpload(File file, AsyncHttpResponseHandler fileHandler)
			throws FileNotFoundException {
		// Gives a readable message before RequestParams.put(File), which can itself throw
		// FileNotFoundException.
		if (!file.exists()) {
			throw new FileNotFoundException("file:" + file.getName()
					+ " not exists...");
		}
		String time = String.valueOf(System.currentTimeMillis());
		RequestParams params = new RequestParams();
		params.put("t", time);
		params.put("partFile", file);
		// The file is not part of the hashed text: with t=123 it is "t=123&key=" followed by
		// ApiConfig.key.
		params.put("sign", CryptUtil.md5("t=" + time + "&key=" + ApiConfig.key));
		client.post(ApiConfig.BASE_URL + APIURL.URL_UPLOADFILE, params, fileHandler);
	}
/**
 * 新建专辑 上传头像
 */
	public void beginUploadTopicImage(File file,
			AsyncHttpResponseHandler fileHandler) throws FileNotFoundException {
		if (!file.exists()) {
			throw new FileNotFoundException("file:" + file.getName()
					+ " not exists...");
		}
		RequestParams params = new RequestParams();
		String time = String.valueOf(System.currentTimeMillis());
		params.put("t", time);
		params.put("logo", file);
		params.put("sign", CryptUtil.md5("t=" + time + "&key=" + ApiConfig.key));
		client.post(ApiConfig.BASE_URL + APIURL.URL_UPLOADTOPICIMAGE, params,
				fileHandler);
	}
	/**
	 * 专辑添加图片
	 */
	public void beginUploadTopicAlbum(File file, String topicId, String seq,
			AsyncHttpResponseHandler fileHandler) throws FileNotFoundException {
		if (!file.exists()) {
			throw new FileNotFoundException("file:" + file.getName()
					+ " not exists...");
		}
		RequestParams params = new RequestParams();
		String time = String.valueOf(System.currentTimeMillis());
		params.put("t", time);
		params.put("postsId", topicId);
		params.put("seq", seq);
		params.put("logo", file);
		// The hashed keys run alphabetically (postsId, seq, t), and topicId is sent under the name
		// "postsId", so the signed text must use the same values that are put above.
		params.put("sign", CryptUtil.md5("postsId=" + topicId + "&seq=" + seq
				+ "&t=" + time + "&key=" + ApiConfig.key));
		client.post(ApiConfig.BASE_URL + APIURL.URL_UPLOADTOPICALBUM, params,
				fileHandler);
	}
	/**
	 * 用户上传图片。
	 */
	public void beginUploadUserImage(String userId, String seq,File file,
			AsyncHttpResponseHandler fileHandler) throws FileNotFoundException {
		if (!file.exists()) {
			throw new FileNotFoundException("file:" + file.getName()
					+ " not exists...");
		}
		RequestParams params = new RequestParams();
		String time = String.valueOf(System.currentTimeMillis());
		params.put("userId", userId);
		params.put("logo", file);
		params.put("t", time);
		params.put("seq", seq);
		// Alphabetical order again (seq, t, userId), with the file left out.
		params.put(
				"sign",
				CryptUtil.md5("seq=" + seq + "&t=" + time + "&userId="
						+ userId + "&key=" + ApiConfig.key));
		System.out.println("---"+params.toString());
		client.post(ApiConfig.BASE_URL + APIURL.URL_UPLOADIMAGE, params,
				fileHandler);
	}

}
