/*
 * Removes the notification posted with tag incoming and id 1, if one is showing.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

public final class IncomingCallNotifier {
    public static void cancel(final Context context) {
        context.getSystemService(NotificationManager.class).cancel("incoming", 1);
    }
}
