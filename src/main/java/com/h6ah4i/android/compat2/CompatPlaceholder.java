package com.h6ah4i.android.compat2;

/**
 * This class provides R class place holder for the compatibility library.
 */
public final class CompatPlaceholder {

}
