/*
 * Empty final class; it declares no fields, constructors or methods.
 */
package com.h6ah4i.android.styleable;

public final class ResourceIds {
}
