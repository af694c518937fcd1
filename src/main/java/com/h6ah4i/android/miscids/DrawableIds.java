package com.h6ah4i.android.miscids;

public final class DrawableIds {
    /**
     * This uses the same 0x7f02 prefix as the ids in uiids.DrawableIds.
     */
    public static final int alt_albumart = 0x7f020001;
}
