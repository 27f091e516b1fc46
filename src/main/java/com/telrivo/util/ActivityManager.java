/*
 * An eagerly created singleton that keeps a list of activities in the order they were added.
 * finishAll finishes every listed activity and empties the list. finishAllWithoutMain finishes and
 * removes every activity except WWMainActivity2 instances.
 */
package com.telrivo.util;

import android.app.Activity;

import com.telrivo.activity.WWMainActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * The live screens, added and removed by WWBaseActivity, so that they can be closed together.
 */
public class ActivityManager {
	private static final ActivityManager instance = new ActivityManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		// Duplicates are not checked, and removeActivity takes out only the first matching entry.
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAll() {
		// A copy is iterated so that changes to the list during the loop do not throw
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	public void finishAllWithoutMain() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!(activity instanceof WWMainActivity2)) {
				activity.finish();
				// Removing from the list is allowed here because the loop runs over a copy.
				activities.remove(activity);
			}
		}
	}
}
