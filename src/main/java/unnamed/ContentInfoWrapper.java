/*
 * Either carries an existing payload in impl or, through the ClipData constructor, builds a
 * platform ContentInfo; each constructor leaves the other field null. The builder methods forward
 * to ContentInfo.Builder, so they require the second constructor.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public final class ContentInfoWrapper implements ContentInfoBuilder {
    public final Object impl;
    private final ContentInfo.Builder builder;

    public ContentInfoWrapper(final Object impl) {
        this.impl = impl;
        this.builder = null;
    }

    public ContentInfoWrapper(final ClipData clip, final int source) {
        this.impl = null;
        this.builder = new ContentInfo.Builder(clip, source);
    }

    @Override
    public void setLinkUri(final Uri linkUri) {
        this.builder.setLinkUri(linkUri);
    }

    @Override
    public void setExtras(final Bundle extras) {
        this.builder.setExtras(extras);
    }

    @Override
    public Object build() {
        return this.builder.build();
    }
}
