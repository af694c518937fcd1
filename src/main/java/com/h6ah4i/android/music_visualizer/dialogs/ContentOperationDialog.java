/*
 * Base dialog fragment whose helper packs a content URI and id under the content_uri and
 * content_id keys that subclasses read back.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.net.Uri;
import android.os.Bundle;

public abstract class ContentOperationDialog extends android.support.v4.app.d {

    protected static Bundle createArguments(Uri uri, long id) {
        Bundle args = new Bundle();
        args.putParcelable("content_uri", uri);
        args.putLong("content_id", id);
        return args;
    }

}
