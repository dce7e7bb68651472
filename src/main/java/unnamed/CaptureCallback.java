/*
 * Forwards each platform screenshot notice to the UI thread, where a UiEventAction sends a
 * screenshot call over the MainActivity channel.
 */
package unnamed;

import android.app.Activity;

import com.jackgeek.app.MainActivity;

public final class CaptureCallback implements Activity.ScreenCaptureCallback {
    private final MainActivity activity;

    public CaptureCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenCaptured() {
        this.activity.runOnUiThread(new UiEventAction("screenshot", 2));
    }
}
