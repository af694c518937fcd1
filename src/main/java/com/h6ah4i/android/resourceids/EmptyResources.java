/*
 * Declares a final class with no fields, methods or other members.
 */
package com.h6ah4i.android.resourceids;

public final class EmptyResources {
}
