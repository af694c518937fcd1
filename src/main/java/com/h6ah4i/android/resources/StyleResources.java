package com.h6ah4i.android.resources;

/**
 * Style resources
 */
public final class StyleResources {
}
