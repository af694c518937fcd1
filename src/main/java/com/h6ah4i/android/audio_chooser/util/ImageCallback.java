/*
 * Hook run on an image view after ArtworkLoader shows art or a placeholder.
 */
package com.h6ah4i.android.audio_chooser.util;

import android.widget.ImageView;

public interface ImageCallback {
    void show(ImageView view);
}
