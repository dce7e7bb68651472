/*
 * Callback taking a ContentInfoWrapper, flags and extras and answering with a boolean.
 */
package unnamed;

import android.os.Bundle;

public interface ContentCommitListener {
    boolean commitContent(ContentInfoWrapper contentInfo, int flags, Bundle extras);
}
