/*
 * Starting this service launches a GzTopicImageUploadTask on the application context and then
 * stops the service; it cannot be bound.
 */
package com.telrivo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telrivo.task.GzTopicImageUploadTask;

/**
 * Opened from the upload-failure notification: runs the post-image upload again.
 */
public class GzStartImageUploadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused, so the service can only be used through startService.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		new GzTopicImageUploadTask(getApplicationContext()).execute();
		stopSelf();
		super.onStart(intent, startId);
	}
}
