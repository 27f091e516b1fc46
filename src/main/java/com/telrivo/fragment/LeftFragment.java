/*
 * Drives the side menu of the main screen. It sends menu rows to profile, edit, screen, contact,
 * settings and topic activities, and refreshes the avatar and nickname when some of them return.
 * It also shares through a dialog to WeChat, Weibo, QQ zone, SMS or email. A Weibo share goes
 * through these steps in order: onShareClick starts authorization, the result comes back through
 * onActivityResult to weiboApi, the token arrives in onComplete(Bundle), and the post's outcome
 * reaches the handler through WeiboRequestListener. onActivityCreated sets up the user fields,
 * views and weiboApi, and the later callbacks depend on them.
 */
package com.telrivo.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.activity.ContactusActivity;
import com.telrivo.activity.GZTopicLaunchActivity;
import com.telrivo.activity.PersonInfoEdtActivity;
import com.telrivo.activity.PersonInfoShowMeActivity;
import com.telrivo.activity.ScreenActivity;
import com.telrivo.activity.SettingActivity;
import com.telrivo.activity.WWMainActivity2;
import com.telrivo.imageload.ImageLoaderClient;
import com.telrivo.shareapi.QQApi;
import com.telrivo.shareapi.ShareSDKApi;
import com.telrivo.shareapi.WeiboApi;
import com.telrivo.shareapi.WeixinApi;
import com.telrivo.uc.CircleImageView;
import com.telrivo.uc.ShareDialog;
import com.telrivo.util.ActivityUtility;
import com.telrivo.util.UserPrefUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.AccessTokenKeeper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class LeftFragment extends Fragment implements View.OnClickListener,
		ShareDialog.OnShareClickListener,IWXAPIEventHandler, WeiboAuthListener {
	private CircleImageView user_icon;
	private UserPrefUtils userPrefUtils;
	private ImageLoaderClient imageLoaderClient;
	private TextView nick;
	private ShareDialog dialog;
	private WeiboApi weiboApi;
	public final int BEGINSHAREWEIBO = 16;
	public final int WEIBOSHARE = 17;
	public final int WEIBOSHAREERROR = 18;
	/**
	 * The message codes 16 to 18 are used only by this handler, which drives the Weibo share
	 * progress dialog and result toasts. Every case casts the host to WWMainActivity2; a message
	 * that arrives once the fragment has left its activity is dropped.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case BEGINSHAREWEIBO:
				((WWMainActivity2) getActivity()).showDialog("正在分享", false);
				break;
			case WEIBOSHARE:
				((WWMainActivity2) getActivity()).dismissDialog();
				Toast.makeText(getActivity(), "发送微博成功", Toast.LENGTH_LONG).show();
				break;
			case WEIBOSHAREERROR:
				((WWMainActivity2) getActivity()).dismissDialog();
				Toast.makeText(getActivity(), "网络超时,请稍后再试",
						Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragemnt_left, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// weiboApi is built here with this fragment as its auth listener, so the token reaches
		// onComplete(Bundle). A Weibo share chosen before this point would find weiboApi null.
		weiboApi = new WeiboApi(getActivity());
		weiboApi.setmWeiboAuthListener(this);
		// The five rows in each of the four groups go to the same place in onClick, so all twenty
		// ids share this one listener.
		getView().findViewById(R.id.left_sxlayout1).setOnClickListener(this);
		getView().findViewById(R.id.left_sxlayout2).setOnClickListener(this);
		getView().findViewById(R.id.left_sxlayout3).setOnClickListener(this);
		getView().findViewById(R.id.left_sxlayout4).setOnClickListener(this);
		getView().findViewById(R.id.left_sxlayout5).setOnClickListener(this);

		getView().findViewById(R.id.left_lxlayout1).setOnClickListener(this);
		getView().findViewById(R.id.left_lxlayout2).setOnClickListener(this);
		getView().findViewById(R.id.left_lxlayout3).setOnClickListener(this);
		getView().findViewById(R.id.left_lxlayout4).setOnClickListener(this);
		getView().findViewById(R.id.left_lxlayout5).setOnClickListener(this);

		getView().findViewById(R.id.left_fxlayout1).setOnClickListener(this);
		getView().findViewById(R.id.left_fxlayout2).setOnClickListener(this);
		getView().findViewById(R.id.left_fxlayout3).setOnClickListener(this);
		getView().findViewById(R.id.left_fxlayout4).setOnClickListener(this);
		getView().findViewById(R.id.left_fxlayout5).setOnClickListener(this);

		getView().findViewById(R.id.left_szlayout1).setOnClickListener(this);
		getView().findViewById(R.id.left_szlayout2).setOnClickListener(this);
		getView().findViewById(R.id.left_szlayout3).setOnClickListener(this);
		getView().findViewById(R.id.left_szlayout4).setOnClickListener(this);
		getView().findViewById(R.id.left_szlayout5).setOnClickListener(this);

		getView().findViewById(R.id.left_share).setOnClickListener(this);
		getView().findViewById(R.id.left_edit).setOnClickListener(this);
		getView().findViewById(R.id.right_btn).setOnClickListener(this);

		userPrefUtils = new UserPrefUtils(getActivity());
		imageLoaderClient = new ImageLoaderClient(getActivity());
		user_icon = (CircleImageView) getView().findViewById(R.id.user_icon);
		nick = (TextView) getView().findViewById(R.id.nick);

		// The avatar and nickname load here only when both the application's isMyDataUpdate flag
		// and isLogo are true. Otherwise they keep the layout's defaults until easemobSuccess or
		// an activity result refreshes them.
		if (WangApplicaiton.getInstance().isMyDataUpdate()) {
			if (userPrefUtils.isLogo()) {
				imageLoaderClient.loadBitmapFromUrl(userPrefUtils.getUser()
						.getLogo(), user_icon);
				nick.setText(userPrefUtils.getUser().getNick());
			}
		}

		user_icon.setOnClickListener(this);
		super.onActivityCreated(savedInstanceState);
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Repeats the refresh from onActivityCreated but also needs isEmsemob. The null check on
	 * userPrefUtils skips the work if this runs before onActivityCreated. Any exception is printed
	 * and swallowed.
	 */
	public void easemobSuccess() {
		try {
			if (userPrefUtils != null && userPrefUtils.isEmsemob()) {
				if (WangApplicaiton.getInstance().isMyDataUpdate()) {
					if (userPrefUtils.isLogo()) {
						imageLoaderClient.loadBitmapFromUrl(userPrefUtils
								.getUser().getLogo(), user_icon);
						nick.setText(userPrefUtils.getUser().getNick());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_icon:
			Intent intent4 = new Intent(getActivity(),
					PersonInfoShowMeActivity.class);
			// Request code 30011 is matched in onActivityResult, which refreshes the header only
			// if the application's isupdate flag was set meanwhile.
			startActivityForResult(intent4, 30011);
			break;
		case R.id.right_btn:
			((WWMainActivity2) getActivity()).setCurrentItem(1);
			break;
		case R.id.left_edit:
			Intent intent = new Intent(getActivity(),
					PersonInfoEdtActivity.class);
			// Passes the stored user object as the "user" extra. Its result, 30010, refreshes the
			// header without any condition.
			intent.putExtra("user", userPrefUtils.getUser());
			startActivityForResult(intent, 30010);
			break;
		case R.id.left_sxlayout1:
		case R.id.left_sxlayout2:
		case R.id.left_sxlayout5:
		case R.id.left_sxlayout3:
		case R.id.left_sxlayout4:
			Intent intent2 = new Intent(getActivity(), ScreenActivity.class);
			startActivityForResult(intent2, 30001);
			break;
		case R.id.left_lxlayout1:
		case R.id.left_lxlayout2:
		case R.id.left_lxlayout5:
		case R.id.left_lxlayout3:
		case R.id.left_lxlayout4:
			startActivity(new Intent(getActivity(), ContactusActivity.class));
			break;
		case R.id.left_fxlayout1:
		case R.id.left_fxlayout2:
		case R.id.left_fxlayout5:
		case R.id.left_fxlayout3:
		case R.id.left_fxlayout4:
			// Passing this as the listener sends the chosen target back to onShareClick below.
			boolean isMyPost = true;
			showShare(this, isMyPost);
			break;
		case R.id.left_szlayout1:
		case R.id.left_szlayout2:
		case R.id.left_szlayout5:
		case R.id.left_szlayout3:
		case R.id.left_szlayout4:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.left_share:
			startActivity(new Intent(getActivity(),
					GZTopicLaunchActivity.class));
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not read for 30001, 30010 or 30011, so a cancelled edit still reloads the
		// avatar and switches the host to page 2.
		switch (requestCode) {
		case 30001:
			 ((WWMainActivity2) getActivity()).setMianSwich(1);
			break;
		case 30010:
			imageLoaderClient.loadBitmapFromUrl(userPrefUtils.getUser()
					.getLogo(), user_icon);
			nick.setText(userPrefUtils.getUser().getNick());
			 ((WWMainActivity2) getActivity()).setMianSwich(2);
			// Clears the shared flag so a later 30011 result does not reload again unless another
			// screen sets it anew.
			WangApplicaiton.getInstance().isupdate=false;
			break;
		case 30011:
			if (WangApplicaiton.getInstance().isupdate) {
				imageLoaderClient.loadBitmapFromUrl(userPrefUtils.getUser()
						.getLogo(), user_icon);
				nick.setText(userPrefUtils.getUser().getNick());
				 ((WWMainActivity2) getActivity()).setMianSwich(2);
				WangApplicaiton.getInstance().isupdate=false;
			}
			break;
		default:
			// Any other request code goes to weiboApi, which is how the Weibo authorization result
			// reaches it. The null check covers results arriving before onActivityCreated has
			// built weiboApi.
			if (weiboApi != null) {
				weiboApi.authorizeCallBack(requestCode, resultCode, data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void showShare(ShareDialog.OnShareClickListener onShareClickListener,
			boolean isMyPost) {
		// The field holds at most one dialog. A dialog still showing is dismissed before the new
		// one replaces it.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new ShareDialog(getActivity());
		dialog.setMyPost(isMyPost);
		dialog.setOnShareClickListener(onShareClickListener);
		dialog.show();
	}

	@Override
	public void onShareClick(int type) {
		switch (type) {
		case ShareDialog.SHAREWXCIRCLE:
			// WeChat sharing needs the WeChat package installed; otherwise only a toast is shown.
			// The last argument to shareImg is true here for moments and false in the SHAREWX case
			// below for a chat.
			if (ActivityUtility.checkPackage(getActivity(), "com.tencent.mm")) {
				Bitmap bp = BitmapFactory.decodeResource(getActivity()
						.getResources(), R.drawable.liker2);
				String title = "Be my liker";
				String des = "Be my liker ！我在全宇宙最酷的大学生社交平台等你！http://share.example";
				String webpageUrl = "http://share.example";
				WeixinApi.getInstance(this.getActivity()).shareImg(bp,title,des,
						webpageUrl, true);
			} else {
				Toast.makeText(getActivity(), "请先安装微信客户端",
						Toast.LENGTH_LONG).show();
			}
			break;
		case ShareDialog.SHAREWX:
			if (ActivityUtility.checkPackage(getActivity(), "com.tencent.mm")) {
				Bitmap bp = BitmapFactory.decodeResource(getActivity()
						.getResources(), R.drawable.liker2);
				String title = "Be my liker";
				String des = "Be my liker，教你一分钟极速拓宽社交圈，不是大学生点不开哦！http://share.example";
				String webpageUrl = "http://share.example";
				WeixinApi.getInstance(this.getActivity()).shareImg(bp,title, des,
						webpageUrl, false);
			} else {
				Toast.makeText(getActivity(), "请先安装微信客户端",
						Toast.LENGTH_LONG).show();
			}
			break;
		case ShareDialog.SHARESINA:
			// Only starts authorization; the share itself happens later in onComplete(Bundle) once
			// a token comes back.
			weiboApi.beginAuth();
			break;
		case ShareDialog.SHAREQZONE:
			// Either of the two QQ client packages is enough to allow the QQ zone share.
			if (ActivityUtility.checkPackage(getActivity(),
					"com.tencent.mobileqq")
					|| ActivityUtility.checkPackage(getActivity(),
							"com.tencent.qqlite")) {
				QQApi qqZoneApi = new QQApi(this.getActivity());
				String title = "Be my liker";
				String description = "liker是一个只有大学生的社交软件，不信，你来！http://share.example";
				String targetUrl = "http://share.example";
				ArrayList<String> array = new ArrayList<String>();
				// The image list passed to share2Qzone holds the single ShareSDKApi.SHAREIMAGE
				// entry.
				array.add(ShareSDKApi.SHAREIMAGE);
				// The outcome is only printed to standard output; the user gets no toast or dialog
				// for success, error or cancel.
				IUiListener listen = new IUiListener() {

					@Override
					public void onError(UiError error) {
						System.out.println("error:" + error);
					}

					@Override
					public void onComplete(Object obj) {
						System.out.println("onComplete:" + obj.toString());
					}

					@Override
					public void onCancel() {
						System.out.println("onCancel");
					}
				};
				qqZoneApi.share2Qzone(title, description, targetUrl, array,
						listen);
			} else {
				Toast.makeText(this.getActivity(), "请先安装QQ客户端",
						Toast.LENGTH_LONG).show();
			}
			break;
		case ShareDialog.MESSAGE:// 发送短信
			sendSMS("http://www.google.com.hk/");
			break;
		case ShareDialog.EMAIL:// 发送邮件
			sendMail("http://www.google.com.hk/");
			break;
		}
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Bundle values) {
		// With a valid session the token is saved first, and BEGINSHAREWEIBO is queued before
		// shareWeibo, so the progress dialog is requested before any result message can arrive.
		Oauth2AccessToken mAccessToken = Oauth2AccessToken
				.parseAccessToken(values);
		if (mAccessToken.isSessionValid()) {
			AccessTokenKeeper.writeAccessToken(getActivity(), mAccessToken);
			handler.sendEmptyMessage(BEGINSHAREWEIBO);
			weiboApi.shareWeibo(
					mAccessToken.getToken(),
					"只有大学生能用的社交软件@liker ，我在liker等你哦！#Be my liker# http://share.example ",
					"", new WeiboRequestListener());
		} else {
			String code = values.getString("code");
			String message = "授权失败";
			// For an invalid session the toast keeps the base failure text and adds the returned
			// "code" value only when it is non-empty.
			if (!TextUtils.isEmpty(code)) {
				message = message + "\nObtained the code: " + code;
			}
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onWeiboException(WeiboException arg0) {
	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(BaseResp arg0) {
	}

	/**
	 * Routes each outcome of the Weibo post through handler, so the dialog and toast changes run
	 * on the handler's looper thread. Both error callbacks post the same WEIBOSHAREERROR message,
	 * and binary responses post nothing, which leaves the progress dialog open.
	 */
	class WeiboRequestListener implements RequestListener {

		@Override
		public void onComplete(String response) {
			handler.sendEmptyMessage(WEIBOSHARE);
		}

		@Override
		public void onComplete4binary(ByteArrayOutputStream responseOS) {

		}

		@Override
		public void onIOException(IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(WEIBOSHAREERROR);
		}

		@Override
		public void onError(WeiboException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(WEIBOSHAREERROR);
		}

	}

	/**
	 * 打开系统邮箱
	 */
	private void sendMail(String emailUrl) {
		// An ACTION_SEND intent of type text/plain with subject and body extras, wrapped in a
		// chooser so the user picks the app. Its request code 1001 falls into the default branch
		// of onActivityResult.
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("text/plain");

		String emailBody = "我在大学的故事，只分享给喜欢的人听！Be my liker，我在liker等你哦！http://share.example";
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, "Be my liker");
		email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
		this.startActivityForResult(
				Intent.createChooser(email, "请选择邮件发送内容"), 1001);
	}

	private void sendSMS(String webUrl) {
		String smsBody = "世界上最幸福的事就是你喜欢的人，正好也喜欢着你！Be my liker，我在liker等你哦！http://share.example";
		// Opens an intent on a "smsto:" URI with the text in the "sms_body" extra. Its request
		// code 1002 also falls into the default branch of onActivityResult.
		Uri smsToUri = Uri.parse("smsto:");
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
		sendIntent.putExtra("sms_body", smsBody);
		sendIntent.setType("vnd.android-dir/mms-sms");
		this.startActivityForResult(sendIntent, 1002);
	}
}
