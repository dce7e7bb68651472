package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

// Below API 31 the payload is this builder itself, with the fields it was given.
public final class LegacyContentInfoBuilder implements ContentInfoBuilder {
    public ClipData clip;
    public int source;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public void setLinkUri(final Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public void setExtras(final Bundle extras) {
        this.extras = extras;
    }

    @Override
    public Object build() {
        return this;
    }
}
