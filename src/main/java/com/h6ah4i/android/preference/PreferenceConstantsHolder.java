/*
 * Empty final class that declares no members.
 */
package com.h6ah4i.android.preference;

public final class PreferenceConstantsHolder {
}
