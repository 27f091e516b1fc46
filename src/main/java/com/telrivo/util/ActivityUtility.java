/*
 * Static helpers that start services and screens with the extras those screens need. The chat
 * screen gets the friend under frienduser. Both galleries get a Bundle under bundle holding the
 * URL list and a chosen URL. There are also helpers that check whether a package is installed and
 * that open this app's store page.
 */
package com.telrivo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.telrivo.activity.ChatActivity;
import com.telrivo.activity.GzImageGalleryViewPagerActivity;
import com.telrivo.activity.GzImageGalleryViewPagerTopicPreviewActivity;
import com.telrivo.bean.SimpleUser;
import com.telrivo.service.GzEasemobLoginService;

import java.util.ArrayList;

public class ActivityUtility {

	public static void startEasemobService(Context context) {
		// The login service's static isRuning flag keeps a second start request from being sent
		// while the service is running.
		if (!GzEasemobLoginService.isRuning) {
			context.startService(new Intent(context, GzEasemobLoginService.class));
		}
	}

	public static boolean checkPackage(Context context, String packageName) {
		try {
			// Flags 0 asks only for basic package info; NameNotFoundException means the package is
			// not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Opens the chat with the friend. */
	public static void goChat(Activity activity, String groupId, SimpleUser friend, boolean isGroup) {
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("frienduser", friend);
		activity.startActivity(intent);
	}

	public static void goMarket(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Without an app that handles market links, startActivity throws. The exception is caught
		// and only logged, so nothing opens.
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startImageGallery(Activity activity, String url, ArrayList<String> urls) {
		startGallery(activity, GzImageGalleryViewPagerActivity.class, url, urls);
	}

	public static void startImageGalleryViewPagerTopicPreviewActivity(Activity activity, String url, ArrayList<String> urls) {
		startGallery(activity, GzImageGalleryViewPagerTopicPreviewActivity.class, url, urls);
	}

	private static void startGallery(Activity activity, Class<?> gallery, String url, ArrayList<String> urls) {
		Bundle bundle = new Bundle();
		// Both galleries get the same keys: urls for the list and default_url for the url
		// argument.
		bundle.putStringArrayList("urls", urls);
		bundle.putString("default_url", url);
		Intent intent = new Intent(activity, gallery);
		intent.putExtra("bundle", bundle);
		activity.startActivity(intent);
	}
}
