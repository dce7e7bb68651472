package unnamed;

import android.os.Build;
import android.view.ContentInfo;

public final class ContentReceivers {
    // Below API 31 a view has no content receiver, so nothing is consumed.
    public static Object performReceiveContent(final ContentReceiverView view, final Object payload) {
        if (Build.VERSION.SDK_INT >= 31) {
            return view.performReceiveContent((ContentInfo) payload);
        }

        return payload;
    }
}
