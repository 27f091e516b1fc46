/*
 * Screen where the user types a new password twice and then either registers the phone number or
 * resets its password, depending on the title chosen from the "type" intent extra. Both paths trim
 * the input, require the two entries to match and be 8 to 24 characters long, and send only an MD5
 * hash together with the phone number and verification code taken from the intent. A successful
 * registration stores the returned user and opens the first profile screen. A successful reset
 * logs in with the new hash, which chains a friend-list request, a sync of the local
 * history-message table and an Easemob login whose callback picks the next screen.
 */
package com.telrivo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.api.FriendApi;
import com.telrivo.api.LoginParam;
import com.telrivo.api.ResultCode;
import com.telrivo.api.UserApi;
import com.telrivo.api.param.user.FriendListParam;
import com.telrivo.api.param.user.RegisterParam;
import com.telrivo.api.param.user.UpdatePswparam;
import com.telrivo.bean.FriendUser;
import com.telrivo.bean.User;
import com.telrivo.data.bean.HistoryMessageInfo;
import com.telrivo.data.model.HistoryMessageDataModel;
import com.telrivo.event.EventBus;
import com.telrivo.http.VolleyListener;
import com.telrivo.model.result.FriendUserData;
import com.telrivo.model.result.UserData;
import com.telrivo.uc.RegisterDialog;
import com.telrivo.util.ActivityManager;
import com.telrivo.util.CryptUtil;
import com.telrivo.util.JSONHelper;
import com.telrivo.util.JsonUtil;
import com.telrivo.util.UserPrefUtils;
import com.squareup.otto.ThreadEnforcer;

import java.util.ArrayList;

/**
 * 设置密码界面
 */
public class WWSetPassWordActivity extends WWBaseActivity implements
		View.OnClickListener {

	private TextView title;
	private Button next;
	private EditText psw1, psw2;

	/**
	 * Both values come from intent extras; concatenating with "" turns a missing extra into the
	 * text "null" instead of a null reference.
	 */
	private String phonenum, authcode;
	private UserApi userApi;

	/**
	 * Holds the saved User that later callbacks (friend-list sync, Easemob login) read back, so
	 * each step sees what the previous one stored.
	 */
	private UserPrefUtils userPrefUtil;
	private FriendApi friendApi;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ww_setpassword);
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(this);
		psw1 = (EditText) findViewById(R.id.psw1);
		psw2 = (EditText) findViewById(R.id.psw2);
	}

	private void initData() {
		friendApi = new FriendApi(this);
		// Only "forget" selects reset mode; any other value, including a missing extra, selects
		// set-password (registration) mode.
		String type = getIntent().getStringExtra("type") + "";
		if ("forget".equals(type)) {
			title.setText("重置密码");
		} else {
			title.setText("设置密码");
		}
		userApi = new UserApi(this);
		phonenum = getIntent().getStringExtra("phonenum") + "";
		authcode = getIntent().getStringExtra("authcode") + "";
		userPrefUtil = new UserPrefUtils(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			// The mode is recovered by comparing the displayed title with the reset title set in
			// initData, so the two strings must stay identical.
			if ("重置密码".equals(title.getText() + "")) {
				updatePsw();
			} else {
				register();
			}
			break;
		}
	}

	private void register() {
		String pswText1 = psw1.getText().toString().trim();
		String pswText2 = psw2.getText().toString().trim();
		// Equality is checked before length, so "abc" typed in both fields passes the first test
		// and then fails the length test (3 < 8); trimming means surrounding spaces never count.
		if (!pswText1.equals(pswText2)) {
			Toast.makeText(WWSetPassWordActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		} else if (pswText1.length() < 8 || pswText1.length() > 24) {
			Toast.makeText(WWSetPassWordActivity.this, "请输入8-24位的密码", Toast.LENGTH_SHORT).show();
		} else {
			RegisterParam param = new RegisterParam();
			param.setVerifyCode(authcode);
			// Only the MD5 hash leaves the device; the same hash is recomputed from the field and
			// stored locally once registration succeeds.
			param.setPwd(CryptUtil.md5(pswText1));
			param.setPhone(phonenum);
			PackageManager mPackageManager = WangApplicaiton.getInstance()
					.getPackageManager();
			// channel from the UMENG_CHANNEL manifest meta-data, "guanwang" by default
			String umeng_channel = "guanwang";
			try {
				PackageInfo packageInfo = mPackageManager.getPackageInfo(
						getPackageName(),
						PackageManager.GET_CONFIGURATIONS
								| PackageManager.GET_META_DATA);
				Object channel = packageInfo.applicationInfo.metaData
						.get("UMENG_CHANNEL");
				// Integer and String meta-data values are both turned into text; a value of any
				// other type, or none, leaves the default channel.
				if (channel != null && channel instanceof Integer) {
					umeng_channel = channel + "";
				} else if (channel != null && channel instanceof String) {
					umeng_channel = channel + "";
				}
				param.setChannel(umeng_channel);
			} catch (Exception e) {
				e.printStackTrace();
			}
			param.setChannel(umeng_channel);

			userApi.register(param, new RegisterListener());
		}
	}

	/**
	 * Maps the register response to one outcome: success stores the user, code 1003 reports a
	 * wrong verification code, 1010 opens the already-registered dialog, and any other code is
	 * shown in a toast.
	 */
	class RegisterListener implements VolleyListener {

		@Override
		public void onStart() {
			showDialog("注册中", false);
		}

		@Override
		public void onSuccess(String result) {
			dismissDialog();
			if (JSONHelper.isSuccess(result)) {
				Toast.makeText(WWSetPassWordActivity.this, "注册成功", Toast.LENGTH_LONG).show();
				UserData userData = (UserData) JsonUtil.getMode(result, UserData.class);
				User user = userData.getData();
				user.setPhone(phonenum);
				// The password field is read again at response time and hashed; province and city
				// are stored as -1.
				user.setPwd(CryptUtil.md5(psw1.getText().toString().trim()));
				user.setImid(user.getImid());
				user.setProvince(-1);
				user.setCity(-1);
				userPrefUtil.saveUser(user);
				startActivity(new Intent(WWSetPassWordActivity.this,
						PersoninfoFirstActivity.class));
				finish();
			} else if (JSONHelper.getResultCode(result) == 1003) {
				showToast("验证码错误");
			} else if (JSONHelper.getResultCode(result) == 1010) {
				showDialog();
			} else {
				Toast.makeText(WWSetPassWordActivity.this,
						"注册失败(" + JSONHelper.getResultCode(result) + ")", Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void onFaile(VolleyError error) {
			dismissDialog();
			ResultCode.toastVolleyError(WWSetPassWordActivity.this, error);
		}

	}

	/**
	 * Prompt for a phone number that is already registered: submitting opens the login screen and
	 * closes this one, while cancelling only dismisses the dialog.
	 */
	private void showDialog() {
		final RegisterDialog dialog = RegisterDialog
				.create(WWSetPassWordActivity.this, true);
		dialog.setContent("该手机已经注册，请点击登录");
		dialog.setSubmittext("登录");
		dialog.setSubmitListener(new RegisterDialog.SubmitClickListener() {
			@Override
			public void submitClick() {
				Intent intent = new Intent(WWSetPassWordActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
		dialog.setCancelListener(new RegisterDialog.CancelClickListener() {
			@Override
			public void cancelClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Runs the same validation as register but fills UpdatePswparam, whose password setter is
	 * named setPassword rather than setPwd.
	 */
	public void updatePsw() {
		String pswText1 = psw1.getText().toString().trim();
		String pswText2 = psw2.getText().toString().trim();
		if (!pswText1.equals(pswText2)) {
			Toast.makeText(WWSetPassWordActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		} else if (pswText1.length() < 8 || pswText1.length() > 24) {
			Toast.makeText(WWSetPassWordActivity.this, "请输入8-24位的密码", Toast.LENGTH_SHORT).show();
		} else {
			UpdatePswparam param = new UpdatePswparam();
			param.setVerifyCode(authcode);
			param.setPassword(CryptUtil.md5(pswText1));
			param.setPhone(phonenum);
			userApi.updatePsw(param, new UpdatePswListener());
		}
	}

	class UpdatePswListener implements VolleyListener {

		@Override
		public void onStart() {
			showDialog("修改密码", false);
		}

		@Override
		public void onSuccess(String result) {
			dismissDialog();
			if (JSONHelper.isSuccess(result)) {
				Toast.makeText(WWSetPassWordActivity.this, "修改密码成功", Toast.LENGTH_LONG).show();
				// RESULT_OK with the original intent is set before the automatic login starts, so
				// the caller receives it however the login ends.
				setResult(RESULT_OK, getIntent());
				login(CryptUtil.md5(psw1.getText().toString().trim()));
			} else {
				Toast.makeText(WWSetPassWordActivity.this,
						"修改密码失败:code(" + JSONHelper.getResultCode(result) + ")", Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void onFaile(VolleyError error) {
			dismissDialog();
			ResultCode.toastVolleyError(WWSetPassWordActivity.this, error);
		}

	}

	/**
	 * The phone number doubles as the username, and pwd must already be hashed.
	 */
	public void login(String pwd) {
		LoginParam params = new LoginParam();
		params.setUsername(phonenum);
		params.setPassword(pwd);
		userApi.login(params, new LoginListener());
	}

	/**
	 * On success it stores the returned user and requests that user's friend list, leaving the
	 * "正在登录" progress dialog open until the friend-list callback dismisses it.
	 */
	private class LoginListener implements VolleyListener {

		@Override
		public void onStart() {
			showDialog("正在登录", false);
		}

		@Override
		public void onSuccess(String result) {

			int code = JSONHelper.getResultCode(result);

			if (JSONHelper.isSuccess(result)) {
				UserData userData = (UserData) JsonUtil
						.getMode(result, UserData.class);
				if (userData != null) {
					User user = userData.getData();
					userPrefUtil.saveUser(user);
					FriendListParam param = new FriendListParam();
					param.setUserId(String.valueOf(user.getUserId()));
					friendApi.friendList(param, new FriendListListener());
				}
			} else {
				dismissDialog();

				// Code 2004 opens the already-registered dialog, and the toast check below runs
				// independently of it, so a toast is shown as well.
				if (code == 2004) {
					showDialog();
				}
				if (code == 2001) {// 密码错误
					Toast.makeText(WWSetPassWordActivity.this, "您输入的账号或密码有误",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(WWSetPassWordActivity.this, "登录失败:code(" + code
							+ ")", Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onFaile(VolleyError error) {
			dismissDialog();
			ResultCode.toastVolleyError(WWSetPassWordActivity.this, error);
		}
	}

	/**
	 * Brings the local history-message table in line with the server friend list, then starts the
	 * Easemob login with the stored credentials.
	 */
	class FriendListListener implements VolleyListener {
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String result) {
			dismissDialog();
			if (JSONHelper.isSuccess(result)) {
				User user = userPrefUtil.getUser();
				Log.i("test", "onSuccess");
				if (JSONHelper.isSuccess(result)) {
					HistoryMessageDataModel dbHelper = new HistoryMessageDataModel(
							WWSetPassWordActivity.this);
					ArrayList<HistoryMessageInfo> models = dbHelper
							.getAllModel();
					ArrayList<String> ids = new ArrayList<String>();
					FriendUserData friendUserData = (FriendUserData) JsonUtil.getMode(result,
							FriendUserData.class);
					ArrayList<FriendUser> friendUsers = friendUserData
							.getData();
					// Each friend's imid is collected, and a friend with no local record gets a
					// new one with unread count "0", state "2" and the friendship's update time as
					// its message time.
					for (FriendUser friendUser : friendUsers) {
						User fuser = friendUser.getFriend();
						ids.add(fuser.getImid());
						HistoryMessageInfo info = dbHelper.queryByImid(fuser
								.getImid());
						if (info == null) {
							HistoryMessageInfo newInfo = new HistoryMessageInfo();
							newInfo.userid = fuser.getUserId() + "";
							newInfo.icon = fuser.getLogo();
							newInfo.imid = fuser.getImid();
							newInfo.unreadcount = "0";
							newInfo.name = fuser.getNick();
							newInfo.state = "2";
							newInfo.msgtime = friendUser.getUpdateAt();
							dbHelper.addModel(newInfo);
						}
					}
					// Local records whose imid is missing from the server list are marked state
					// "1"; for example, with local A and B and server B and C, C is added, A is
					// set to "1" and B is left unchanged.
					for (HistoryMessageInfo inf : models) {
						if (!ids.contains(inf.getImid())) {
							inf.state = "1";
							dbHelper.updateModel(inf);
						}
					}
					// The Easemob login is skipped when the stored user lacks an imid or password,
					// and in that case no further screen is opened.
					if (user.getImid() != null && user.getPwd() != null) {
						easemobLogin(user.getImid(), user.getPwd(),
								new EmLoginCallBack());
					}
				}
			}
		}

		@Override
		public void onFaile(VolleyError errorMsg) {
			dismissDialog();
		}

	}

	/**
	 * After the Easemob login it marks the session, posts "login" on the common event bus on the
	 * main thread, registers the application receiver and then routes the user. If the profile
	 * data is up to date, auth 1 goes to the main screen and any other value goes to
	 * certification. If the data is not up to date, the user goes to the first profile screen.
	 */
	private class EmLoginCallBack implements EMCallBack {

		@Override
		public void onSuccess() {
			dismissDialog();
			User user = userPrefUtil.getUser();
			userPrefUtil.setEmsemob(true);
			EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN)
					.post("login");
			WangApplicaiton.getInstance().registerMyReceiver();
			if (WangApplicaiton.getInstance().isMyDataUpdate()) {
				if (user.getAuth() == 1) {
					startActivity(new Intent(WWSetPassWordActivity.this,
							WWMainActivity2.class));
					// The main screen is started before the tracked activities are finished.
					ActivityManager.getInstance().finishAll();
				} else {
					startActivity(new Intent(WWSetPassWordActivity.this,
							CertificationActivity.class));
					finish();
				}
			} else {
				startActivity(new Intent(WWSetPassWordActivity.this,
						PersoninfoFirstActivity.class));
				finish();
			}
		}

		@Override
		public void onError(int code, String message) {
			dismissDialog();
		}

		@Override
		public void onProgress(int progress, String status) {
		}

	}

}
