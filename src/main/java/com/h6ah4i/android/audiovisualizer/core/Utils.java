/*
 * Non-instantiable class with a private constructor and no other members.
 */
package com.h6ah4i.android.audiovisualizer.core;

public final class Utils {
    private Utils() {
    }
}
