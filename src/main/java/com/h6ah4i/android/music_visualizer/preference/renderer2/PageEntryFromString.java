/*
 * Maps a page key string to a disabled NamedFlag, so that orderPages can append the unselected
 * pages.
 */
package com.h6ah4i.android.music_visualizer.preference.renderer2;

import com.h6ah4i.android.music_visualizer.preference.model.NamedFlag;
import com.h6ah4i.android.utils.Transformer;

final class PageEntryFromString implements Transformer {
        private static NamedFlag toPage(String from) {
            return new NamedFlag(from, false);
        }

        @Override
        public final Object transform(Object obj) {
            return toPage((String) obj);
        }
}
