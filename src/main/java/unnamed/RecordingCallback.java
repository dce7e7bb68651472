/*
 * Watches screen recording state and, only when the app becomes visible in a recording, sends a
 * screenRecord call over the MainActivity channel on the UI thread; the not-visible state is
 * ignored.
 */
package unnamed;

import android.view.WindowManager;

import com.jackgeek.app.MainActivity;

import java.util.function.Consumer;

public final class RecordingCallback implements Consumer<Integer> {
    private final MainActivity activity;

    public RecordingCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final Integer state) {
        if (state == WindowManager.SCREEN_RECORDING_STATE_VISIBLE) {
            this.activity.runOnUiThread(new UiEventAction("screenRecord", 2));
        }
    }
}
