/*
 * Keeps one lazily created instance that posts and removes a notification under a fixed id.
 * Because the id never changes, each show replaces the last notification and cancel removes it.
 * Tapping the notification starts a service if the intent resolves to one; otherwise it launches
 * the intent through a task back stack. The context given to the first create call is kept, and
 * later contexts are ignored.
 */
package com.telrivo.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.app.Notification;
import android.app.TaskStackBuilder;

import com.telrivo.R;

public class NotificationClient {
    private static NotificationClient mNotificationClient;
    private Context mContext;
    private NotificationManager mNotificationManager;
    /**
     * show and cancel use the same id, so cancel removes whatever show last posted.
     */
    private int notifyId = 100;

    private NotificationClient(Context context) {
        this.mContext = context;
        // A new instance always has a null manager here, so this lookup runs on every
        // construction.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    public static NotificationClient create(Context context) {
        if(mNotificationClient == null) {
            mNotificationClient = new NotificationClient(context);
        }
        return mNotificationClient;
    }

    public void show(String title, String message, Intent resultIntent) {
        Notification.Builder mBuilder = new Notification.Builder(mContext)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.liker2)
                .setWhen(System.currentTimeMillis())
                .setPriority(1000)
                .setAutoCancel(true);
                
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);

        // Adds the Intent to the back stack
        stackBuilder.addNextIntent(resultIntent);

        // Gets a PendingIntent containing the entire back stack; a Service target is started instead
        PendingIntent resultPendingIntent = mContext.getPackageManager().resolveService(resultIntent, 0) != null
                ? PendingIntent.getService(mContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                : stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        mBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager.notify(notifyId, mBuilder.build());
    }

    public void cancel() {
        if(mNotificationManager != null) {
            mNotificationManager.cancel(notifyId);
        }
    }
}
