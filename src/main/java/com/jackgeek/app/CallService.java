/*
 * Keeps a call visible as a foreground service: each start command turns the intent's name and
 * video extras into an ongoing notification on the calls channel and promotes the service with it.
 */
package com.jackgeek.app;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.NotificationBuilder;

public class CallService extends Service {
    public static final String CHANNEL = "jackgeek_calls";

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        NotificationBuilder builder = new NotificationBuilder(this, CHANNEL);
        builder.notification.icon = R.drawable.ic_stat_notify;
        builder.contentTitle = intent.getStringExtra("name");
        builder.contentText = intent.getBooleanExtra("video", false) ? "Video call" : "Voice call";
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        startForeground(2, builder.build());
        // Not sticky, so after being killed the service is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
