/*
 * An empty, package-private final class that declares no members.
 */
package com.h6ah4i.android.widget;

final class PlaceholderHolder {
}
