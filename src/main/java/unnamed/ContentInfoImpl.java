/*
 * Thin view over a platform InputContentInfo: each accessor and requestPermission forwards to the
 * wrapped object, and unwrap returns that same object untyped for places that take only Object.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public class ContentInfoImpl {
    public final InputContentInfo info;

    public ContentInfoImpl(final InputContentInfo info) {
        this.info = info;
    }

    public void requestPermission() {
        this.info.requestPermission();
    }

    public Object unwrap() {
        return this.info;
    }

    public ClipDescription getDescription() {
        return this.info.getDescription();
    }

    public Uri getContentUri() {
        return this.info.getContentUri();
    }

    public Uri getLinkUri() {
        return this.info.getLinkUri();
    }
}
