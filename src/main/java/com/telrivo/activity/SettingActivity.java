/*
 * Settings screen for the signed-in user. Four switches edit an in-memory UseSetBean loaded from
 * per-user preferences. Nothing is stored until right_btn is tapped: that saves the bean locally,
 * sends the sound and vibrate states to the server through UserApi, copies them into the cached
 * User, and closes the screen. The other rows open the password or agreement screens, open the app
 * store, or log out. onCreate must load the bean before initView and initData, because the switch
 * listeners write into it and initData reads from it.
 */
package com.telrivo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.api.ResultCode;
import com.telrivo.api.UserApi;
import com.telrivo.api.param.user.VSparam;
import com.telrivo.bean.UseSetBean;
import com.telrivo.bean.User;
import com.telrivo.http.VolleyListener;
import com.telrivo.uc.ShSwitchView;
import com.telrivo.util.ActivityUtility;
import com.telrivo.util.UserPrefUtils;
import com.telrivo.util.UserSetPrefUtils;

public class SettingActivity extends WWBaseActivity implements View.OnClickListener {

	private RelativeLayout agreement;
	private RelativeLayout market;
	private RelativeLayout yinsi;
	private RelativeLayout updetepass;
	private ShSwitchView switchView;

	UseSetBean mUseSetBean;
	UserSetPrefUtils mSetPrefUtils;
	private ShSwitchView switch_view0;
	private ShSwitchView switch_view1;
	private ShSwitchView switch_view2;
	private ShSwitchView switch_view3;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// Preferences are keyed by the current user id as text, so each account keeps its own
		// switch states.
		mSetPrefUtils = new UserSetPrefUtils(this, WangApplicaiton.getInstance().getCurrentUserId() + "");

		// Never null: settings not stored yet read as getUserSet's defaults.
		mUseSetBean = mSetPrefUtils.getUserSet();

		initView();

		initData();
	}

	private void initData() {
		// This sets up userPrefUtils, user and userApi, which onClick, vibrate and sound all rely
		// on. It has to run before any click is handled.
		userPrefUtils = new UserPrefUtils(this);
		user = userPrefUtils.getUser();
		userApi = new UserApi(this);
		if (mUseSetBean != null) {

			// Switch positions come from the stored bean: pair, message, zan and zhendao map to
			// switch_view, switch_view0, switch_view1 and switch_view2.
			switchView.setOn(mUseSetBean.isNewPair());
			switch_view0.setOn(mUseSetBean.isNewMess());
			switch_view1.setOn(mUseSetBean.isNewZan());
			switch_view2.setOn(mUseSetBean.isNewZhendao());
		}
	}

	private void initView() {

		agreement = (RelativeLayout) findViewById(R.id.agreement);
		agreement.setOnClickListener(this);
		market = (RelativeLayout) findViewById(R.id.market);
		market.setOnClickListener(this);
		yinsi = (RelativeLayout) findViewById(R.id.yinsi);
		yinsi.setOnClickListener(this);
		updetepass = (RelativeLayout) findViewById(R.id.updetepass);
		updetepass.setOnClickListener(this);
		findViewById(R.id.zhuxiao).setOnClickListener(this);

		((TextView) findViewById(R.id.top_title)).setText("设置");
		findViewById(R.id.right_btn).setOnClickListener(this);
		findViewById(R.id.Lift_btn).setOnClickListener(this);

		switchView = (ShSwitchView) findViewById(R.id.switch_view);
		switchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {

			@Override
			public void onSwitchStateChange(boolean isOn) {
				// This only changes the bean in memory. Leaving through Lift_btn drops the change,
				// because only right_btn saves it.
				mUseSetBean.setNewPair(isOn);
			}
		});

		switch_view0 = (ShSwitchView) findViewById(R.id.switch_view0);
		switch_view0.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {

			@Override
			public void onSwitchStateChange(boolean isOn) {
				mUseSetBean.setNewMess(isOn);
			}
		});

		switch_view1 = (ShSwitchView) findViewById(R.id.switch_view1);
		switch_view1.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {

			@Override
			public void onSwitchStateChange(boolean isOn) {
				mUseSetBean.setNewZan(isOn);
			}

		});

		switch_view2 = (ShSwitchView) findViewById(R.id.switch_view2);

		switch_view2.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {

			@Override
			public void onSwitchStateChange(boolean isOn) {
				mUseSetBean.setNewZhendao(isOn);
			}

		});
	}

	UserPrefUtils userPrefUtils;
	User user;
	private UserApi userApi;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updetepass:
			startActivity(new Intent(SettingActivity.this, SetNewPassWordActivity.class));
			break;
		case R.id.yinsi:
			startActivity(new Intent(SettingActivity.this, Agreement.class));
			break;
		case R.id.agreement:
			startActivity(new Intent(SettingActivity.this, Agreement.class));
			break;
		case R.id.market:
			ActivityUtility.goMarket(this);

			break;
		// Logs out through the application object and sets its sex field to 2, without closing
		// this screen.
		case R.id.zhuxiao:

			WangApplicaiton.getInstance().logOut();

			WangApplicaiton.getInstance().sex = 2;

			break;
		case R.id.Lift_btn:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.right_btn:
			// The bean is written locally first, and then its flags become server requests. Each
			// save sends exactly four: match sound (pair flag), match and posts vibrate (both from
			// the zhendao flag), and posts sound (zan flag). The message flag is only stored
			// locally. For example, pair on, zhendao off and zan on sends sound match 1, vibrate
			// match 0, vibrate posts 0 and sound posts 1.
			mSetPrefUtils.saveUser(mUseSetBean);

			if (mUseSetBean.isNewPair()) {
				mUseSetBean.setNewPair(true);
				sound("match", "1");
				user.setMatchSound("1");
			} else {
				sound("match", "0");
				user.setMatchSound("0");
			}

			if (mUseSetBean.isNewZhendao()) {
				vibrate("match", "1");
				vibrate("posts", "1");
				user.setMatchVibrate("1");
				user.setPostsVibrate("1");

			} else {
				vibrate("match", "0");
				vibrate("posts", "0");
				user.setMatchVibrate("0");
				user.setPostsVibrate("0");
			}
			if (mUseSetBean.isNewZan()) {
				sound("posts", "1");
				user.setPostsSound("1");
			} else {
				sound("posts", "0");
				user.setPostsSound("0");
			}

			// The User is saved and the screen closes at once, without waiting for the requests. A
			// failed request only shows a toast.
			userPrefUtils.saveUser(user);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}

	/**
	 * Builds a VSparam from the current user id, a type ("match" or "posts") and a state ("1" or
	 * "0"), then sends it to UserApi's vibrate call.
	 */
	private void vibrate(String type, String state) {
		VSparam param = new VSparam();
		param.setUserId(WangApplicaiton.getInstance().getCurrentUserId() + "");
		param.setType(type);
		param.setState(state);
		userApi.vibrate(param, new VibrateListener());
	}

	/**
	 * Builds the same request as vibrate but sends it to UserApi's sound call.
	 */
	private void sound(String type, String state) {
		VSparam param = new VSparam();
		param.setUserId(WangApplicaiton.getInstance().getCurrentUserId() + "");
		param.setType(type);
		param.setState(state);
		userApi.sound(param, new SoundListener());
	}

	/**
	 * Ignores the start and success callbacks and reports a Volley error as a toast.
	 */
	class VibrateListener implements VolleyListener {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String result) {

		}

		@Override
		public void onFaile(VolleyError error) {
			ResultCode.toastVolleyError(SettingActivity.this, error);
		}

	};
	/**
	 * Handles sound requests the same way VibrateListener handles vibrate requests.
	 */
	class SoundListener implements VolleyListener {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String result) {

		}

		@Override
		public void onFaile(VolleyError error) {
			ResultCode.toastVolleyError(SettingActivity.this, error);
		}

	};
}
