/*
 * Declares an empty final class with no fields or methods, so it holds no state.
 */
package com.h6ah4i.android.viewpager.indicator.resources;

public final class IndicatorMarker {
}
