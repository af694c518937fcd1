/*
 * Orders Pair objects by their Integer first value; a first value that is not an Integer throws
 * ClassCastException.
 */
package com.h6ah4i.android.music_visualizer.preference.renderer2;

import android.util.Pair;

import java.util.Comparator;

final class PairFirstComparator implements Comparator {
    private static int comparePairs(Pair p1, Pair p2) {
        return ((Integer) p1.first).compareTo((Integer) p2.first);
    }

    @Override
    public final int compare(Object p1, Object p2) {
        return comparePairs((Pair) p1,(Pair) p2);
    }
}
