/*
 * Predicate that accepts a NamedFlag only when its enabled field is true; an item of any other
 * type fails the cast.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import com.h6ah4i.android.music_visualizer.preference.model.NamedFlag;
import com.h6ah4i.android.utils.Predicate;

final class EnabledItemFilter implements Predicate {

    private static boolean isEnabled(NamedFlag flag) {
        return flag.enabled;
    }

    @Override
    public final boolean accept(Object item) {
        return ((NamedFlag) item).enabled;
    }
}
