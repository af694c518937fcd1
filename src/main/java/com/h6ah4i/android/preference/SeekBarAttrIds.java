package com.h6ah4i.android.preference;

/**
 * Attribute ids. They must stay equal to the ids the resources were built with, or no attribute is
 * found.
 */
public final class SeekBarAttrIds {

	/**
	 * Attribute that controls the progress granularity.
	 * If specified, it will fix the progress to be in integral multiples of this
	 * value.
	 */
	public static final int interval = 0x7f01000f;

	/**
	 * {@link android.R.attr#max} specifies the absolute maximum value. If you would
	 * like to specify a different minimum value, specify it here. Otherwise, 
	 * 0 will be used as the default minimum value
	 * 
	 */
	public static final int min = 0x7f010010;

	/**
	 * Units to display after the slider's value.
	 * Defaults to formatted string " / %d" where %d is the value of {@link android.R.attr#max}
	 * 
	 */
	public static final int units = 0x7f010011;
}
