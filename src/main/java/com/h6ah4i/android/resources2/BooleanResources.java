/*
 * Re-exports the generated boolean resource IDs as static int constants, so code can refer to
 * BooleanResources instead of R.bool. Each field holds an ID, not the boolean itself; read the
 * value at runtime with Resources.getBoolean(id).
 */
package com.h6ah4i.android.resources2;

import com.h6ah4i.android.music_visualizer2.R;

/**
 * Lint friendly resource ID constants for boolean resources (defined in 'res/values/bools.xml')
 */
public final class BooleanResources {
    public final static int android_ics_or_later = R.bool.android_ics_or_later;
    public final static int android_jb_or_later = R.bool.android_jb_or_later;
    public final static int android_jb_mr1_or_later = R.bool.android_jb_mr1_or_later;
    public final static int android_jb_mr2_or_later = R.bool.android_jb_mr2_or_later;
    public final static int android_kitkat_or_later = R.bool.android_kitkat_or_later;
    public final static int android_lollipop_or_later = R.bool.android_lollipop_or_later;
}
