/*
 * Declares a final class that has no fields or methods.
 */
package com.h6ah4i.android.widget2;

public final class EmptyHolder {
}
