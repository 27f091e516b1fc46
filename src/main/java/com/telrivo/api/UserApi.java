/*
 * Groups user-account requests. Most methods just pass a typed param object to the inherited post
 * with a fixed tag and endpoint, so the request goes through WangApi's Volley client and the
 * answer reaches the VolleyListener. The methods that send files or streams (addUserSign,
 * userLoad, updateUserImages, beginUploadUserAlbum) build signed multipart RequestParams
 * themselves. They post through this class's own AsyncHttpClient and answer through an
 * AsyncHttpResponseHandler. Those signatures follow the UploadApi scheme: the text fields in
 * alphabetical order, then "&key=" and ApiConfig.key, all MD5-hashed.
 */
package com.telrivo.api;

import android.content.Context;
import android.text.TextUtils;

import com.telrivo.api.ApiConfig.APITAG;
import com.telrivo.api.ApiConfig.APIURL;
import com.telrivo.api.param.user.Authparam;
import com.telrivo.api.param.user.ChangeUserImageParam;
import com.telrivo.api.param.user.EditUserImageParam;
import com.telrivo.api.param.user.EditUserparam;
import com.telrivo.api.param.user.FeedBackParam;
import com.telrivo.api.param.user.HidemeParam;
import com.telrivo.api.param.user.LikeParam;
import com.telrivo.api.param.user.PhoneContacttParam;
import com.telrivo.api.param.user.RegisterParam;
import com.telrivo.api.param.user.ReportUserParam;
import com.telrivo.api.param.user.ResetpawdParam;
import com.telrivo.api.param.user.UnLikeParam;
import com.telrivo.api.param.user.UpdatePswparam;
import com.telrivo.api.param.user.UserInfoParam;
import com.telrivo.api.param.user.VSparam;
import com.telrivo.api.param.user.VerifyPhoneParam;
import com.telrivo.http.AsyncHttpClient;
import com.telrivo.http.AsyncHttpResponseHandler;
import com.telrivo.http.RequestParams;
import com.telrivo.http.VolleyListener;
import com.telrivo.util.CryptUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class UserApi extends WangApi {

	public UserApi(Context mContext) {
		super(mContext);
	}

	/**
	 * Created with the instance and used only by the multipart methods and cancelAsyncHttp below.
	 */
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	/**
	 * 用户注册
	 *
	 * @param registerParam
	 * @param listener
	 */
	public void register(RegisterParam registerParam, VolleyListener listener) {
		// The tag names the request so WangApi.cancel(tag) can drop it later, and the URL constant
		// is appended to ApiConfig.BASE_URL in the base class.
		post(APITAG.TAG_REGISTER, APIURL.URL_REGISTER, registerParam, listener);
	}

	/**
	 * 上传手机联系人
	 *
	 * @param param
	 * @param listener
	 */
	public void uploadPhoneContact(PhoneContacttParam param,
			VolleyListener listener) {
		post(APITAG.TAG_PHONECONTACT, APIURL.URL_PHONECONTACT, param, listener);
	}

	/**
	 * 隐身功能
	 *
	 * @param param
	 * @param listener
	 */
	public void hidme(HidemeParam param, VolleyListener listener) {
		post(APITAG.TAG_HIDME, APIURL.URL_HIDME, param, listener);
	}

	/**
	 * 喜欢
	 *
	 * @param param
	 * @param listener
	 */
	public void like(LikeParam param, VolleyListener listener) {
		post(APITAG.TAG_FRIEND_LIKE, APIURL.URL_FRIEND_LIKE, param, listener);
	}

	/**
	 * 不喜欢
	 *
	 * @param param
	 * @param listener
	 */
	public void unLike(UnLikeParam param, VolleyListener listener) {
		post(APITAG.TAG_FRIEND_UNLIKE, APIURL.URL_FRIEND_UNLIKE, param, listener);
	}

	/**
	 * 后悔
	 *
	 * @param param
	 * @param listener
	 */
	public void regret(UnLikeParam param, VolleyListener listener) {
		// Takes the same UnLikeParam type as unLike; only the tag and the endpoint differ.
		post(APITAG.TAG_FRIEND_REGRET, APIURL.URL_FRIEND_REGRET, param, listener);
	}

	/**
	 * 登陆
	 *
	 * @param param
	 * @param listener
	 */
	public void login(LoginParam param, VolleyListener listener) {
		post(APITAG.TAG_LOGIN, APIURL.URL_LOGIN, param, listener);
	}

	/**
	 * 获得用户信息
	 *
	 * @param param
	 * @param listener
	 */
	public void getUserInfo(UserInfoParam param, VolleyListener listener) {
		post(APITAG.TAG_USERINFO, APIURL.URL_GETUSERINFO, param, listener);
	}

	/**
	 * 编辑用户
	 *
	 * @param param
	 * @param listener
	 */
	public void editUserInfo(EditUserparam param, VolleyListener listener) {
		post(APITAG.TAG_EDITUSERINFO, APIURL.URL_EDITUSERINFO, param, listener);
	}

	/**
	 * 添加用户签名
	 *
	 * @param inputStream
	 * @param address
	 * @param content
	 * @param userId
	 * @param fileHandler
	 */
	public void addUserSign(InputStream inputStream, String address,
			String content, String userId, AsyncHttpResponseHandler fileHandler) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);		
		// A null stream is simply left out, so the request can carry text alone. The stream never
		// enters the signature.
		if (inputStream != null){
			params.put("inputStream", inputStream);
		}			
		params.put("content", content);
		// Address is sent only when it is non-empty. The signature below must make the same
		// choice, which is why the test is repeated there.
		if(address != null && !TextUtils.isEmpty(address)){
			params.put("address", address);
		}
		String time = System.currentTimeMillis() + "";
		params.put("t", time);
		if(address != null && !TextUtils.isEmpty(address)){
			// Example: address "A", content "hi", t "5" and userId "7" give
			// "address=A&content=hi&t=5&userId=7&key=" plus ApiConfig.key before hashing. A null
			// content or userId is joined into the text as "null".
			params.put("sign", CryptUtil.md5("address=" + address + "&content=" + content
					+ "&t=" + time + "&userId="
					+ userId + "&key=" + ApiConfig.key));
		}else{
			// Without an address, that field drops out of both the params and the hashed text,
			// leaving content, t and userId.
			params.put("sign", CryptUtil.md5("content=" + content
					+ "&t=" + time + "&userId="
					+ userId + "&key=" + ApiConfig.key));
		}
		asyncHttpClient.post(ApiConfig.BASE_URL + APIURL.URL_ADDUSERSIGN,
				params, fileHandler);
	}

	/**
	 * 用户上传头像
	 *
	 * @param hdLogo
	 * @param logo
	 * @param handler
	 */
	public void userLoad(File hdLogo, File logo, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// Each file is put in its own try, so a missing one is logged and the request still goes
		// out.
		try {
			params.put("hdLogo", hdLogo);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			params.put("logo", "");
		}
		try {
			params.put("logo", logo);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			params.put("logo", "");
		}
		String time = System.currentTimeMillis() + "";
		params.put("t", time);
		// Only t and the key are hashed, so neither file nor any user id is covered: t "5" gives
		// "t=5&key=" plus the key.
		params.put("sign",
				CryptUtil.md5("t=" + time + "&key="
						+ ApiConfig.key));
		asyncHttpClient.post(ApiConfig.BASE_URL + APIURL.URL_USERIPLOAD,
				params, handler);
	}

	/**
	 * 更新用户相册图片
	 *
	 * @param userId
	 * @param crc
	 * @param inputStream
	 * @param handler
	 */
	public void updateUserImages(String userId, String crc,
			FileInputStream inputStream, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("crc", crc);
		params.put("inputStream", inputStream);
		String time = System.currentTimeMillis() + "";
		params.put("t", time);
		// Hashes crc, t and userId in alphabetical order. The stream is excluded.
		params.put("sign", CryptUtil.md5("crc=" + crc + "&t="
				+ time + "&userId=" + userId + "&key="
				+ ApiConfig.key));
		asyncHttpClient.post(ApiConfig.BASE_URL + APIURL.URL_UPDATEUSERIMAGE,
				params, handler);
	}

	/**
	 * 删除用户相册图片
	 *
	 * @param param
	 * @param listener
	 */
	public void deleteUserImage(EditUserImageParam param,
			VolleyListener listener) {
		post(APITAG.TAG_DELETEUSERIMAGE, APIURL.URL_DELETEUSERIMAGE, param, listener);
	}

	/**
	 * 更改用户相册图片(改变序号)
	 *
	 * @param param
	 * @param listener
	 */
	public void changeUserImage(ChangeUserImageParam param,
			VolleyListener listener) {
		post(APITAG.TAG_CHANGEUSERIMAGE, APIURL.URL_CHANGEUSERIMAGE, param, listener);
	}

	/***
	 * 密码验证
	 */
	public void verifyPhone(VerifyPhoneParam param, VolleyListener listener) {
		post(APITAG.TAG_VERIFYPHONE, APIURL.URL_VERIFYPHONE, param, listener);
	}

	/***
	 * 短信验证
	 */
	public void registerSms(VerifyPhoneParam param, VolleyListener listener) {
		post(APITAG.TAG_REGISTERSMS, APIURL.URL_REGISTERSMS, param, listener);
	}

	/***
	 * 第三方短信验证
	 */
	public void registerSmsByThird(VerifyPhoneParam param,
			VolleyListener listener) {
		// Pairs TAG_GET_CODE with URl_GET_CODE rather than the REGISTERSMS pair, so its response
		// can be told apart from registerSms by tag.
		post(APITAG.TAG_GET_CODE, APIURL.URl_GET_CODE, param, listener);
	}

	/***
	 * 密码修改
	 */
	public void updatePsw(UpdatePswparam param, VolleyListener listener) {
		post(APITAG.TAG_UPDATEPSW, APIURL.URL_UPDATEPSW, param, listener);
	}

	/***
	 * 修改新密码
	 *
	 * @param param
	 * @param listener
	 */
	public void updatePsw2(ResetpawdParam param, VolleyListener listener) {
		post(APITAG.TAG_UPDATEPSW2, APIURL.URL_UPDATEPSW2, param, listener);
	}

	/**
	 * 举报
	 *
	 * @param param
	 * @param listener
	 */
	public void reportUser(ReportUserParam param, VolleyListener listener) {
		post(APITAG.TAG_USERREPORT, APIURL.URL_USERREPORT, param, listener);
	}

	/**
	 * 意见反馈
	 *
	 * @param param
	 * @param listener
	 */
	public void feedback(FeedBackParam param, VolleyListener listener) {
		post(APITAG.TAG_FEEDBACK, APIURL.URL_FEEDBACK, param, listener);
	}

	/**
	 * 是否展示个人信息
	 *
	 * @param param
	 * @param listener
	 */
	public void auth(Authparam param, VolleyListener listener) {
		post(APITAG.TAG_USER_AUTH, APIURL.URl_USER_AUTH, param, listener);
	}

	/**
	 * 手机震动与否
	 *
	 * @param param
	 * @param listener
	 */
	public void vibrate(VSparam param, VolleyListener listener) {
		// Shares VSparam with sound; only the tag and the endpoint differ.
		post(APITAG.TAG_VIBRATE, APIURL.URL_VIBRATE, param, listener);
	}

	/**
	 * 是否使用手机声音提示
	 *
	 * @param param
	 * @param listener
	 */
	public void sound(VSparam param, VolleyListener listener) {
		post(APITAG.TAG_SOUND, APIURL.URL_SOUND, param, listener);
	}

	/**
	 * Unlike the UploadApi methods, a missing file makes this return without sending anything. The
	 * handler then gets no callback at all, so callers cannot rely on one.
	 */
	public void beginUploadUserAlbum(String userId,File file,String seq, AsyncHttpResponseHandler fileHandler)
			throws FileNotFoundException {
		if (!file.exists()) return ;
		RequestParams params = new RequestParams();
		String time = String.valueOf(System.currentTimeMillis());
		params.put("userId", userId);
		params.put("t", time);
		params.put("seq", seq);
		params.put("logo", file);
		// Same fields and order as UploadApi.beginUploadUserImage (seq, t, userId), but posted to
		// the user-album endpoint.
		params.put("sign", CryptUtil.md5("seq=" + seq + "&t=" + time + "&userId=" + userId + "&key=" + ApiConfig.key));
		asyncHttpClient.post(ApiConfig.BASE_URL + APIURL.URL_UPLOADUSERALBUM, params, fileHandler);
	}

	/**
	 * 取消通讯或者正在进行的图片上传
	 */
	public void cancelAsyncHttp(Context context) {
		// Cancels only what this instance's AsyncHttpClient holds for the given context. Volley
		// requests sent through post need WangApi.cancel with their tag, and UploadApi uploads run
		// on a different client.
		asyncHttpClient.cancelRequests(context, true);
	}
}
