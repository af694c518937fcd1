package com.h6ah4i.android.uiids;

// Resource id holder with no entries.
public final class PlaceholderB2 {
}
