/*
 * Extracts the NamedFlag held as the second value of a Pair, so that sorted order/page pairs can
 * be turned into a page list.
 */
package com.h6ah4i.android.music_visualizer.preference.renderer2;

import android.util.Pair;

import com.h6ah4i.android.music_visualizer.preference.model.NamedFlag;
import com.h6ah4i.android.utils.Transformer;

final class PairSecondFunction implements Transformer {
    private static NamedFlag extractPage(Pair pair) {
        return (NamedFlag) pair.second;
    }

    @Override
    public final Object transform(Object obj) {
        return extractPage((Pair) obj);
    }
}
