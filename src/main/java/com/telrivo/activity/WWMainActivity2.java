package com.telrivo.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.telrivo.R;
import com.telrivo.bean.SimpleUser;
import com.telrivo.fragment.LeftFragment;
import com.telrivo.fragment.MainFragment;
import com.telrivo.fragment.RightFragment;
import com.telrivo.receiver.GzEasemobLoginReceive;
import com.telrivo.service.GzEasemobLoginService;
import com.telrivo.util.ActivityUtility;

/**
 * The main screen: page 0 the user's menu (LeftFragment), page 1 the nearby search
 * (MainFragment), page 2 the conversations (RightFragment). It opens on page 1 and keeps all three
 * pages attached. The chat login success broadcast is handed to the three pages.
 */
public class WWMainActivity2 extends WWBaseActivity implements GzEasemobLoginReceive.EasemobLoginListener {
	private ViewPager viewPager;
	/** The pages; instantiateItem swaps in the ones the fragment manager restored. */
	private final Fragment[] pages = { new LeftFragment(), new MainFragment(), new RightFragment() };
	private GzEasemobLoginReceive easemobLoginReceive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ww_main);
		viewPager = (ViewPager) findViewById(R.id.main_viewpager);
		// A limit of 2 keeps both neighbours of any page alive, so all three fragments stay
		// attached. The casts in easemobSuccess and setMianSwich rely on that.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// After a restore, the fragment manager returns its own fragment instead of
				// calling getItem. Storing it keeps pages pointing at the fragments on screen, not
				// the unused ones built with this activity.
				pages[position] = (Fragment) super.instantiateItem(container, position);
				return pages[position];
			}
		});
		// Page 1 is the search page.
		viewPager.setCurrentItem(1);

		easemobLoginReceive = new GzEasemobLoginReceive();
		easemobLoginReceive.setOnEasemobLoginListener(this);
		IntentFilter filter = new IntentFilter(GzEasemobLoginService.EASEMOBLOGINSUCCESSACTION);
		// Unregistered in onDestroy. The two calls must stay paired, because unregistering a
		// receiver that was never registered throws.
		registerReceiver(easemobLoginReceive, filter);

		// "fromxiaomi" (a post push) opens the liker circle; "match" (a match push) and a chat
		// notification ("isfromnotifation") show the conversations, and a single chat ("chatType" 1)
		// also opens the chat with "frienduser".
		Intent intent = getIntent();
		if (intent.getBooleanExtra("fromxiaomi", false)) {
			startActivity(new Intent(this, FriendsCircleActivity.class));
		}
		if (intent.getBooleanExtra("match", false) || intent.getBooleanExtra("isfromnotifation", false)) {
			// Page 2 is the conversations.
			setCurrentItem(2);
		}
		SimpleUser friend = (SimpleUser) intent.getSerializableExtra("frienduser");
		if (intent.getBooleanExtra("isfromnotifation", false) && intent.getIntExtra("chatType", 0) == 1
				&& friend != null) {
			ActivityUtility.goChat(this, "", friend, false);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(easemobLoginReceive);
		super.onDestroy();
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
	}

	/** 1: the search filters changed; 2: the user's avatar changed. */
	public void setMianSwich(int type) {
		// getItem returns pages in order, so index 1 is always the MainFragment. Other type values
		// do nothing.
		MainFragment mainFragment = (MainFragment) pages[1];
		if (type == 1) {
			mainFragment.setSwich();
		} else if (type == 2) {
			mainFragment.setUserLogo();
		}
	}

	@Override
	public void logining() {
	}

	/**
	 * Every page is told, which is why all three must stay attached.
	 */
	@Override
	public void easemobSuccess() {
		((LeftFragment) pages[0]).easemobSuccess();
		((MainFragment) pages[1]).easemobSuccess();
		((RightFragment) pages[2]).easemobSuccess();
	}

	@Override
	public void easemobFail(int code) {
	}
}
