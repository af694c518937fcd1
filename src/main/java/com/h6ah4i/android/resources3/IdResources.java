/*
 * Declares no members, so it holds no constants at all.
 */
package com.h6ah4i.android.resources3;

public final class IdResources { // NOPMD
}
