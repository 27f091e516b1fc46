/*
 * Entry screen that offers login and registration. The two buttons open LoginActivity and
 * WWPhoneRegistActivity, and back finishes activities through ActivityManager. It also contains
 * page-dot helpers for a ViewPager whose page count is the length of pics.
 */
package com.telrivo.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrivo.R;
import com.telrivo.adapter.WWGuideViewPagerAdapter;
import com.telrivo.util.ActivityManager;
import com.telrivo.util.UserPrefUtils;

import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class WWGuideActivity extends WWBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Holds one drawable, so 0 is the only page index that setCurView and setCurDot accept.
	 */
	private static final int[] pics = { R.drawable.lk_liker_bg };

	private ViewPager vp;
	private WWGuideViewPagerAdapter vpAdapter;
	private List<View> views;

	private ImageView[] dots;
	private int currentIndex;
	private UserPrefUtils userPrefUtils;

	private LinearLayout login;
	private LinearLayout regist;

	private ImageView gotoapp;

	boolean first;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ww_guide);

		initView();
	}

	private void initView() {

		// The flag defaults to false when the launching intent has no "first" extra.
		if (getIntent() != null)
			first = getIntent().getBooleanExtra("first", false);

		login = (LinearLayout) findViewById(R.id.login);
		login.setOnClickListener(this);
		regist = (LinearLayout) findViewById(R.id.regist);
		regist.setOnClickListener(this);

	}

	/**
	 * Indices outside 0 to pics.length - 1 are ignored instead of being passed to the pager.
	 */
	private void setCurView(int position) {
		if (position < 0 || position >= pics.length) {
			return;
		}

		vp.setCurrentItem(position);
	}

	/**
	 * The disabled dot marks the current page. This disables the new dot, re-enables the old one
	 * and records the new index. A position out of range, or equal to currentIndex, leaves
	 * everything unchanged. With one entry in pics and currentIndex starting at 0, every call
	 * returns early.
	 */
	private void setCurDot(int positon) {
		if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
			return;
		}

		dots[positon].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = positon;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		setCurDot(arg0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist:
			startActivity(new Intent(WWGuideActivity.this, WWPhoneRegistActivity.class));
			break;
		case R.id.login:
			startActivity(new Intent(WWGuideActivity.this, LoginActivity.class));
			break;

		}

	}

	/**
	 * super.onBackPressed is not called. Back asks ActivityManager to finish all its activities
	 * instead of just closing this one.
	 */
	@Override
	public void onBackPressed() {

		ActivityManager.getInstance().finishAll();
	}
}
