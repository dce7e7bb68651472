/*
 * Posts notifications by tag and id through a NotificationManager fetched once; reposting the same
 * tag and id replaces the earlier notification.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationPoster {
    private final NotificationManager manager;

    public NotificationPoster(final Context context) {
        this.manager = context.getSystemService(NotificationManager.class);
    }

    public void post(final String tag, final int id, final Notification notification) {
        this.manager.notify(tag, id, notification);
    }
}
