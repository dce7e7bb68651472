/*
 * Collects notification settings in public fields and turns them into a platform Notification on
 * the given channel. setFlag gathers flags on a scratch Notification whose icon field also
 * supplies the small icon, and build ORs those flags into the result; an optional BigTextStyle
 * becomes the platform big-text style. limitLength caps text for callers before they set it.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class NotificationBuilder {
    public final Notification notification = new Notification();
    public int color;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public int priority;
    public PendingIntent contentIntent;
    private final Context context;
    private final String channelId;
    private BigTextStyle style;

    public NotificationBuilder(final Context context, final String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Texts over 5120 characters are cut to their first 5120; e.g. 6000 become 5120, while 5120
     * stay as they are.
     */
    public static CharSequence limitLength(final CharSequence text) {
        return text.length() > 5 * 1024 ? text.subSequence(0, 5 * 1024) : text;
    }

    public void setStyle(final BigTextStyle style) {
        this.style = style;
    }

    public void setFlag(final int flag, final boolean on) {
        if (on) {
            this.notification.flags |= flag;
        }
        else {
            this.notification.flags &= ~flag;
        }
    }

    public Notification build() {
        Notification.Builder builder = new Notification.Builder(this.context, this.channelId)
                .setSmallIcon(this.notification.icon)
                .setColor(this.color)
                .setContentTitle(this.contentTitle)
                .setContentText(this.contentText)
                .setPriority(this.priority)
                .setContentIntent(this.contentIntent);
        if (this.style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(this.style.bigText));
        }

        Notification built = builder.build();
        // OR rather than assignment keeps whatever flags the platform builder already set.
        built.flags |= this.notification.flags;
        return built;
    }
}
