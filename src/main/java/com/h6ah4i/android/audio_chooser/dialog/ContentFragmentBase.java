/*
 * Base for dialog fragments that receive a content URI and a row id in their arguments;
 * createArguments packs both under the shared keys that subclasses read back when building their
 * dialog.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.net.Uri;
import android.os.Bundle;

import com.h6ah4i.android.compat.DismissAwareDialogFragment;

public abstract class ContentFragmentBase extends DismissAwareDialogFragment {
    protected static final String KEY_CONTENT_URI = "content_uri";
    protected static final String KEY_CONTENT_ID = "content_id";

    protected static Bundle createArguments(Uri contentUri, long contentId) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_CONTENT_URI, contentUri);
        args.putLong(KEY_CONTENT_ID, contentId);
        return args;
    }
}
