package com.telrivo.activity;

import android.os.Bundle;

import com.telrivo.util.UserPrefUtils;

/**
 * The user's own profile: the other-user profile screen opened on the stored user. That screen
 * fetches the profile by id and hides the like, dislike and report controls for one's own id.
 * Started with no extras (LeftFragment, no result read) or with "user" and "type"
 * (FriendsCircleHerActivity).
 */
public class PersonInfoShowMeActivity extends PersonInfoShowOtherActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Filled in before super.onCreate, which reads "user". A "user" extra from the caller is
		// kept.
		if (getIntent().getSerializableExtra("user") == null) {
			getIntent().putExtra("user", new UserPrefUtils(this).getUser());
		}
		super.onCreate(savedInstanceState);
	}
}
