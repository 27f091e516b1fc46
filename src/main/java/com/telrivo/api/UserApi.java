package com.telrivo.api;

import android.content.Context;
import android.text.TextUtils;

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
	 * Separate from UploadApi's client, so cancelAsyncHttp cancels only uploads started through
	 * this instance.
	 */
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	/**
	 * 用户注册
	 *
	 * @param registerParam
	 * @param listener
	 */
	public void register(RegisterParam registerParam, VolleyListener listener) {
		// The first argument is the Volley tag used by cancel(tag); the second is the path
		// appended to BASE_URL. Several methods here pass the same string for both.
		post("user/register.do", "v1/user/register.do", registerParam, listener);
	}

	/**
	 * 上传手机联系人
	 *
	 * @param param
	 * @param listener
	 */
	public void uploadPhoneContact(PhoneContacttParam param,
			VolleyListener listener) {
		// A leading slash here goes straight after BASE_URL, so the final URL depends on whether
		// BASE_URL ends with a slash.
		post("/v1/contact/upload.do", "/v1/contact/upload.do", param, listener);
	}

	/**
	 * 隐身功能
	 *
	 * @param param
	 * @param listener
	 */
	public void hidme(HidemeParam param, VolleyListener listener) {
		post("v1/like/hideme.do", "v1/like/hideme.do", param, listener);
	}

	/**
	 * 喜欢
	 *
	 * @param param
	 * @param listener
	 */
	public void like(LikeParam param, VolleyListener listener) {
		post("v1/like/yes.do", "v1/like/yes.do", param, listener);
	}

	/**
	 * 不喜欢
	 *
	 * @param param
	 * @param listener
	 */
	public void unLike(UnLikeParam param, VolleyListener listener) {
		post("v1/like/no.do", "v1/like/no.do", param, listener);
	}

	/**
	 * 后悔
	 *
	 * @param param
	 * @param listener
	 */
	public void regret(UnLikeParam param, VolleyListener listener) {
		post("v1/like/regret.do", "v1/like/regret.do", param, listener);
	}

	/**
	 * 登陆
	 *
	 * @param param
	 * @param listener
	 */
	public void login(LoginParam param, VolleyListener listener) {
		post("login", "v1/user/login.do", param, listener);
	}

	/**
	 * 获得用户信息
	 *
	 * @param param
	 * @param listener
	 */
	public void getUserInfo(UserInfoParam param, VolleyListener listener) {
		post("userinfo", "v1/user/get.do", param, listener);
	}

	/**
	 * 编辑用户
	 *
	 * @param param
	 * @param listener
	 */
	public void editUserInfo(EditUserparam param, VolleyListener listener) {
		post("edituserinfo", "v1/user/set.do", param, listener);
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
		// A null stream is left out of the request but does not stop the upload.
		if (inputStream != null){
			params.put("inputStream", inputStream);
		}			
		params.put("content", content);
		// TextUtils.isEmpty already returns true for null, so the isEmpty test alone decides this.
		if(address != null && !TextUtils.isEmpty(address)){
			params.put("address", address);
		}
		String time = System.currentTimeMillis() + "";
		params.put("t", time);
		// Must use the same test as the address put above: address is signed only when it is sent,
		// and it comes first alphabetically, ahead of content.
		if(address != null && !TextUtils.isEmpty(address)){
			params.put("sign", CryptUtil.md5("address=" + address + "&content=" + content
					+ "&t=" + time + "&userId="
					+ userId + "&key=" + ApiConfig.key));
		}else{
			params.put("sign", CryptUtil.md5("content=" + content
					+ "&t=" + time + "&userId="
					+ userId + "&key=" + ApiConfig.key));
		}
		asyncHttpClient.post(ApiConfig.BASE_URL + "v1/intro/add.do",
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
		try {
			// Because of the catch, a missing hdLogo does not cancel the upload; the request goes
			// out without it.
			params.put("hdLogo", hdLogo);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Puts an empty value under "logo", not "hdLogo". The logo put below then replaces it.
			params.put("logo", "");
		}
		try {
			params.put("logo", logo);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A missing logo is sent as an empty string, so the server still receives the field.
			params.put("logo", "");
		}
		String time = System.currentTimeMillis() + "";
		params.put("t", time);
		// Only t and key are signed; neither file is included.
		params.put("sign",
				CryptUtil.md5("t=" + time + "&key="
						+ ApiConfig.key));
		asyncHttpClient.post(ApiConfig.BASE_URL + "v1/user/upload.do",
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
		// Field order in the signed text is crc, t, userId, alphabetical, then key.
		params.put("sign", CryptUtil.md5("crc=" + crc + "&t="
				+ time + "&userId=" + userId + "&key="
				+ ApiConfig.key));
		asyncHttpClient.post(ApiConfig.BASE_URL + "v1/album/update.do",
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
		post("album/delete.do", "v1/album/delete.do", param, listener);
	}

	/**
	 * 更改用户相册图片(改变序号)
	 *
	 * @param param
	 * @param listener
	 */
	public void changeUserImage(ChangeUserImageParam param,
			VolleyListener listener) {
		post("changeSeq.do", "v1/user/changeSeq.do", param, listener);
	}

	/***
	 * 密码验证
	 */
	public void verifyPhone(VerifyPhoneParam param, VolleyListener listener) {
		post("sms/forgetPwd.do", "v1/sms/forgetPwd.do", param, listener);
	}

	/***
	 * 短信验证
	 */
	public void registerSms(VerifyPhoneParam param, VolleyListener listener) {
		post("sms/register.do", "v1/sms/register.do", param, listener);
	}

	/***
	 * 第三方短信验证
	 */
	public void registerSmsByThird(VerifyPhoneParam param,
			VolleyListener listener) {
		post("v1/sms/bound.do", "v1/sms/bound.do", param, listener);
	}

	/***
	 * 密码修改
	 */
	public void updatePsw(UpdatePswparam param, VolleyListener listener) {
		post("forget/password.do", "v1/forget/password.do", param, listener);
	}

	/***
	 * 修改新密码
	 *
	 * @param param
	 * @param listener
	 */
	public void updatePsw2(ResetpawdParam param, VolleyListener listener) {
		// The trailing "?" is part of both the tag and the path, so a cancel for this request must
		// use the same string.
		post("v1/user/resetPwd.do?", "v1/user/resetPwd.do?", param, listener);
	}

	/**
	 * 举报
	 *
	 * @param param
	 * @param listener
	 */
	public void reportUser(ReportUserParam param, VolleyListener listener) {
		post("report/user.do", "v1/report/user.do", param, listener);
	}

	/**
	 * 意见反馈
	 *
	 * @param param
	 * @param listener
	 */
	public void feedback(FeedBackParam param, VolleyListener listener) {
		post("feedBack.do", "v1/feedBack.do", param, listener);
	}

	/**
	 * 是否展示个人信息
	 *
	 * @param param
	 * @param listener
	 */
	public void auth(Authparam param, VolleyListener listener) {
		post("v1/user/auth.do", "v1/user/auth.do", param, listener);
	}

	/**
	 * 手机震动与否
	 *
	 * @param param
	 * @param listener
	 */
	public void vibrate(VSparam param, VolleyListener listener) {
		post("v1/user/vibrate.do", "v1/user/vibrate.do", param, listener);
	}

	/**
	 * 是否使用手机声音提示
	 *
	 * @param param
	 * @param listener
	 */
	public void sound(VSparam param, VolleyListener listener) {
		// Tag and path differ by a leading slash, so cancel needs the tag without it.
		post("v1/user/sound.do", "/v1/user/sound.do", param, listener);
	}

	public void beginUploadUserAlbum(String userId,File file,String seq, AsyncHttpResponseHandler fileHandler)
			throws FileNotFoundException {
		// A missing file is skipped silently and no request is sent, unlike in UploadApi, which
		// throws.
		if (!file.exists()) return ;
		RequestParams params = new RequestParams();
		String time = String.valueOf(System.currentTimeMillis());
		params.put("userId", userId);
		params.put("t", time);
		params.put("seq", seq);
		params.put("logo", file);
		// Same rule as the other album uploads: seq, t, userId in alphabetical order, then key.
		params.put("sign", CryptUtil.md5("seq=" + seq + "&t=" + time + "&userId=" + userId + "&key=" + ApiConfig.key));
		asyncHttpClient.post(ApiConfig.BASE_URL + "v1/user/addAlbum.do", params, fileHandler);
	}

	/**
	 * 取消通讯或者正在进行的图片上传
	 */
	public void cancelAsyncHttp(Context context) {
		// The true argument lets a request already in progress be interrupted, not only the queued
		// ones.
		asyncHttpClient.cancelRequests(context, true);
	}
}
