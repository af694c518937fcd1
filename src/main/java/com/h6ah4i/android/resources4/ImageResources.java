/*
 * Four int constants set inline, so callers copy their values in when compiled.
 */
package com.h6ah4i.android.resources4;

public final class ImageResources {
    public static final int circle = 2131099648;

    public static final int circle_small = 2131099649;

    public static final int particle = 2131099650;

    public static final int particle_small = 2131099651;
}
