/*
 * Final class that declares no members.
 */
package com.h6ah4i.android.music_visualizer.strings;

public final class ResourceDefaults {
}
