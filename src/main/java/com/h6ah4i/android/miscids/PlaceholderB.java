package com.h6ah4i.android.miscids;

// Resource id holder with no entries.
public final class PlaceholderB {
}
