/*
 * Plain View subclass that ContentReceivers asks to receive content on API 31 and above.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class ContentReceiverView extends View {
    public ContentReceiverView(final Context context) {
        super(context);
    }
}
