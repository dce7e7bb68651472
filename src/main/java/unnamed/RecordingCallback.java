package unnamed;

import com.jackgeek.app.MainActivity;

import java.util.function.Consumer;

public final class RecordingCallback implements Consumer<Integer> {
    private final MainActivity activity;

    public RecordingCallback(final MainActivity activity) {
        this.activity = activity;
    }

    // State 1: the window is being recorded.
    @Override
    public void accept(final Integer state) {
        if (state == 1) {
            this.activity.runOnUiThread(new UiEventAction("screenRecord", 2));
        }
    }
}
