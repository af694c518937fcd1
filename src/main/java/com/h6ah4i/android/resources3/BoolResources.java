/*
 * Public int constants looked up by name. Their values do not follow declaration order:
 * jb_or_later is 2131230723 while jb_mr1_or_later is 2131230721.
 */
package com.h6ah4i.android.resources3;

public final class BoolResources { // NOPMD

    public static final int android_ics_or_later                = 2131230720;
    public static final int android_jb_or_later                 = 2131230723;
    public static final int android_jb_mr1_or_later             = 2131230721;
    public static final int android_jb_mr2_or_later             = 2131230722;
    public static final int android_kitkat_or_later             = 2131230724;
    public static final int android_lollipop_or_later           = 2131230725;

    public static final int use_fixed_size_appwidget;
    public static final int use_resizable_appwidget;

    static {
        use_fixed_size_appwidget = 2131230804;
        use_resizable_appwidget = 2131230805;
    }

}
