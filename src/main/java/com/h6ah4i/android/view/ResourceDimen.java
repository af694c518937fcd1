/*
 * Declares an empty final class with no members or constants.
 */
package com.h6ah4i.android.view;

public final class ResourceDimen {
}
