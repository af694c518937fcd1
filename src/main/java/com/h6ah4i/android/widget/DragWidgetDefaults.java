/*
 * Empty package-private final class with no members.
 */
package com.h6ah4i.android.widget;

final class DragWidgetDefaults {
}
