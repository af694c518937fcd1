/*
 * Holds a compile-time DEBUG flag, fixed at false.
 */
package com.h6ah4i.android.config;

public final class BuildFlags {
    public static final boolean DEBUG = false;

    private BuildFlags() {
    }
}
