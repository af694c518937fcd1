package com.h6ah4i.android.resources4;

/**
 * Declares no members, so it carries no state or behaviour.
 */
public final class ResourcePlaceholder {
}
