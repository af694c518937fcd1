/*
 * Empty final class with no members, so it provides nothing to call.
 */
package com.h6ah4i.android.compat;

public final class CompatUtils {
}
