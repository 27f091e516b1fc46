/*
 * Signs a user in with an account and an MD5-hashed password, then prepares local chat data and
 * opens the next screen. One loading dialog spans a chain of three calls: userApi.login, then
 * friendApi.friendList with the returned user id, then easemobLogin with the user's imid and pwd.
 * Each call starts from the success callback of the one before it. Every failure branch dismisses
 * the dialog. The final callback saves the user, posts "login" on the common event bus and picks
 * the next activity from profile completeness, guide state and auth level.
 */
package com.telrivo.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.telrivo.util.UserSetPrefUtils;
import com.squareup.otto.ThreadEnforcer;

import java.util.ArrayList;

public class LoginActivity extends WWBaseActivity implements View.OnClickListener{

	private EditText username;
	private EditText password;
	private UserApi userApi;
	private FriendApi friendApi;
	private UserPrefUtils userPrefUtil;
	/**
	 * Set by LoginListener and read by the two later callbacks.
	 */
	private User user;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		initData();
	}
	
	/*
	 * 初始化数据
	 */
	private void initData() {
		userApi = new UserApi(this);
		userPrefUtil = new UserPrefUtils(this);
		friendApi = new FriendApi(this);
	}
	
	/*
	 * 初始化view
	 */
	private void initView() {
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.regist).setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.forgetpass).setOnClickListener(this);
		username = (EditText) findViewById(R.id.username);
		password = (EditText)findViewById(R.id.password);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.regist:
			startActivity(new Intent(LoginActivity.this, WWPhoneRegistActivity.class));
			break;
		case R.id.back_btn:
				finish();
			break;
			
		// Reuses the phone registration screen in "forget" mode; unlike the register button, this
		// also closes the login screen.
		case R.id.forgetpass:
			Intent intent = new Intent(LoginActivity.this, WWPhoneRegistActivity.class);
			intent.putExtra("type", "forget");
			startActivity(intent);
			finish();
			break;
		case R.id.login:
			login();
			break;
		
		}
	}
	
	/**
	 * The no-argument overload shows the register prompt used for result code 2000; confirming
	 * opens phone registration and closes login, cancelling only dismisses the prompt.
	 */
	private void showDialog() {
		final RegisterDialog dialog = RegisterDialog.create(this, true);
		dialog.setSubmitListener(new RegisterDialog.SubmitClickListener() {
			
			@Override
			public void submitClick() {
				Intent intent = new Intent(LoginActivity.this, WWPhoneRegistActivity.class);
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
	public void login() {
		if(TextUtils.isEmpty(username.getText().toString().trim())){
			Toast.makeText(LoginActivity.this, "帐号不能为空", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(password.getText().toString().trim())){
			Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
		}else{
			LoginParam params = new LoginParam();
			params.setUsername(username.getText().toString().trim());
			// Only the MD5 digest of the trimmed password is sent.
			params.setPassword(CryptUtil.md5(password.getText().toString().trim()));
			userApi.login(params, new LoginListener());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).unregister(this);
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancels the request tagged "login" when the user cancels the loading dialog.
		userApi.cancel("login");
		super.onCancel(dialog);
	}
	private class LoginListener implements VolleyListener{

		@Override
		public void onStart() {
			showDialog("正在登录", false);
		}

		@Override
		public void onSuccess(String content) {
			// The result code is read before the success check because the failure branch maps it
			// to a message: 2000 shows the register prompt, 2001 to 2004 show specific toasts, and
			// any other code shows a generic one.
			final int code = JSONHelper.getResultCode(content);
			if(JSONHelper.isSuccess(content)){
				UserData userData = (UserData) JsonUtil.getMode(content, UserData.class);
				if(null != userData){
					user = userData.getData();
					// The user is saved here and again after the chat login succeeds.
					WangApplicaiton.getInstance().sex = user.getSex();
					userPrefUtil.saveUser(user);
					FriendListParam param=new FriendListParam();
					param.setUserId(String.valueOf(user.getUserId()));
					friendApi.friendList(param , new FriendListListener());
				}
			}else{
				dismissDialog();
				if(code == 2000){
					showDialog();
				}else if(code == 2001){
					Toast.makeText(LoginActivity.this, "您输入的帐号或密码有误", Toast.LENGTH_LONG).show();
				}else if(code == 2004){
					Toast.makeText(LoginActivity.this, "这个账号被禁止登陆", Toast.LENGTH_LONG).show();
				}else if (code == 2002) {
					Toast.makeText(LoginActivity.this, "账号不合法", Toast.LENGTH_LONG).show();
				}else if (code == 2003) {
					Toast.makeText(LoginActivity.this, "密码不合法", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(LoginActivity.this, "登录失败: 帐号或密码错误", Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onFaile(VolleyError error) {
			dismissDialog();
			ResultCode.toastVolleyError(LoginActivity.this, error);
		}
		
	}
	
	class FriendListListener implements VolleyListener{

		@Override
		public void onStart() {
			
		}

		@Override
		public void onSuccess(String content) {
			if(JSONHelper.isSuccess(content)){
				Log.i("test", "onSuccess");
				// Syncs local chat history with the friend list. For example, with friends A and B
				// and history rows for A and C, a row for B is added with state "2" and unread
				// "0", C is set to state "1", and A is left as is.
				if(JSONHelper.isSuccess(content)){
					HistoryMessageDataModel hmdm=new HistoryMessageDataModel(LoginActivity.this);
					ArrayList<HistoryMessageInfo> infos=hmdm.getAllModel();
					ArrayList<String> imids=new ArrayList<String>();
					
					FriendUserData friendUserData=(FriendUserData) JsonUtil.getMode(content, FriendUserData.class);
					ArrayList<FriendUser> friendUsers=friendUserData.getData();
					for (FriendUser friendUser:friendUsers) {
						User fuser=friendUser.getFriend();
						 if(fuser!=null){
							 imids.add(fuser.getImid());
							 HistoryMessageInfo hmi=hmdm.queryByImid(fuser.getImid());
							 if(hmi==null){
								 HistoryMessageInfo historyMessageInfo=new HistoryMessageInfo();
								 historyMessageInfo.userid="" + fuser.getUserId();
								 historyMessageInfo.icon=fuser.getLogo();
								 historyMessageInfo.imid=fuser.getImid();
								 historyMessageInfo.unreadcount="0";
								 historyMessageInfo.name=fuser.getNick();
								 historyMessageInfo.state="2";
								 historyMessageInfo.msgtime=friendUser.getUpdateAt();
								 hmdm.addModel(historyMessageInfo);
							 }
						 }
					}
					for (HistoryMessageInfo uinfo:infos) {
						if(!imids.contains(uinfo.getImid())){
							 uinfo.state="1";
							 hmdm.updateModel(uinfo);
						}
					}
				}
				// The chat login needs both imid and pwd; if either is missing, the flow falls
				// through to the "登录失败" toast below.
				if(user.getImid()!=null&&user.getPwd()!=null){
					easemobLogin(user.getImid(), user.getPwd(), new EmLoginCallBack());
					return;
				}
			}
			dismissDialog();
			Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onFaile(VolleyError error) {
			dismissDialog();
		}
		
	};


	

	private class EmLoginCallBack implements EMCallBack{

		@Override
		public void onError(int errorCode, String msg) {
			dismissDialog();
		}

		@Override
		public void onProgress(int progress, String msg) {
			
		}

		@Override
		public void onSuccess() {
			dismissDialog();
			userPrefUtil.saveUser(user);
			userPrefUtil.setEmsemob(true);
			// Tells subscribers on the common event bus that the login finished.
			EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).post("login");
			WangApplicaiton.getInstance().registerMyReceiver();
				
			if (WangApplicaiton.getInstance().isMyDataUpdate()) {// 判断用户数据是否已经完善；如果已经完善则直接跳入主页面
				// 已经完善
				UserSetPrefUtils userSetPrefUtils = new UserSetPrefUtils(LoginActivity.this);
				if (userSetPrefUtils.isGuide()) {// 判断用户是否设置过默认的用户设置
					// 没有设置过
					Intent intent = new Intent(LoginActivity.this,
							GzGuideActivity.class);
					// The login activity stays open on this path; the other branches finish it,
					// and the auth == 1 branch finishes every activity tracked by ActivityManager.
					intent.putExtra("first", true);
					startActivity(intent);
				} else {
					// Only users with auth 1 go to the main screen; any other value goes to
					// certification first.
					if(user.getAuth()==1){
						startActivity(new Intent(LoginActivity.this, WWMainActivity2.class));
						ActivityManager.getInstance().finishAll();
					}else{
						startActivity(new Intent(LoginActivity.this,
								CertificationActivity.class));
						finish();
					}
							
				}
			} else {// 没有完善
				startActivity(new Intent(LoginActivity.this, PersoninfoFirstActivity.class));
				finish();
			}
		}
	}
}
