/*
 * Declares an empty final class with no fields or methods, so it holds no state.
 */
package com.h6ah4i.android.reserved;

public final class ReservedMarker {
}
