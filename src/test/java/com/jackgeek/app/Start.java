/*
 * Robolectric test that starts MainActivity, sends four method calls through its static channel as
 * the Dart side would, prints each reply, then prints every notification recorded by the shadow
 * NotificationManager.
 */
package com.jackgeek.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Launches the app and plays the Dart side: each call through the channel, then its answer.
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Each row holds a method name and its arguments; only notify takes arguments, a map with
        // a title and a body.
        Object[][] calls = {{"notify", Map.of("title", "Hello", "body", "A message from the app")}, {"locationOn", null}, {"batteryFree", null}, {"fly", null}};
        for (Object[] call : calls) {
            // The reply is printed right after the call returns, so an answer that arrives later
            // prints as "null".
            System.out.println(call[0] + " " + call[1] + " -> " + MainActivity.channel.call((String) call[0], call[1]));
        }

        for (Notification notification : shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("posted: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }
}
