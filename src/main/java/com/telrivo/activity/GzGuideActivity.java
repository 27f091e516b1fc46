/*
 * Guide screen with a single enter button. The tap records that the guide was shown, starts the
 * chat service if it is not logged in, then routes by the stored user's auth flag.
 */
package com.telrivo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.util.ActivityManager;
import com.telrivo.util.ActivityUtility;
import com.telrivo.util.UserPrefUtils;
import com.telrivo.util.UserSetPrefUtils;

/**
 * 新手引导：完善资料或登录后只显示一次（记在 LoginActivity 读取的 UserSetPrefUtils 里），
 * 之后与登录后一样：已认证进入主页面，否则进入认证页面
 */
public class GzGuideActivity extends WWBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gz_guide);
		findViewById(R.id.enter).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		new UserSetPrefUtils(this).saveGuide();
		// After registering the chat server was never logged in to.
		if (!WangApplicaiton.getInstance().isHuanXinLogin()) {
			ActivityUtility.startEasemobService(this);
		}
		// Only auth == 1 opens the main screen and closes every activity that ActivityManager
		// tracks; any other value opens certification and closes just this screen.
		if (new UserPrefUtils(this).getUser().getAuth() == 1) {
			startActivity(new Intent(this, WWMainActivity2.class));
			ActivityManager.getInstance().finishAll();
		} else {
			startActivity(new Intent(this, CertificationActivity.class));
			finish();
		}
	}
}
