/*
 * Writes booleans and int or String arrays to a Parcel, each array preceded by its length, and
 * reads them back. The read calls must follow the same order as the writes, because the Parcel is
 * consumed sequentially.
 */
package com.h6ah4i.android.utils;

import android.os.Parcel;

final public class ParcelUtils {
    private ParcelUtils() {
    };

    // @formatter:off
    public static void writeBoolean(Parcel dest, boolean value) {
        // A boolean is stored as the int 1 or 0, and readBoolean treats any non-zero value as
        // true.
        dest.writeInt(value ? 1 : 0);
    }

    private static void writeIntArray(Parcel dest, int[] value) {
    	// Both null and an empty array are written as length 0 with no array data, so either one
    	// reads back as an empty array.
    	final int length = value != null ? value.length : 0;
    	dest.writeInt(length);
    	if (length > 0)
    		dest.writeIntArray(value);
    }

    private static void writeStringArray(Parcel dest, String[] value) {
    	final int length = value != null ? value.length : 0;
    	dest.writeInt(length);
    	if (length > 0)
    		dest.writeStringArray(value);
    }

    public static boolean readBoolean(Parcel source) {
        return source.readInt() != 0;
    }

    private static int[] readIntArray(Parcel source) {
    	final int length = source.readInt();
    	// Math.max turns a negative stored length into an empty array instead of a
    	// NegativeArraySizeException.
    	int[] value = new int[Math.max(0, length)];
    	if (length > 0)
    		source.readIntArray(value);
    	return value;
    }

    private static String[] readStringArray(Parcel source) {
    	final int length = source.readInt();
    	String[] value = new String[Math.max(0, length)];
    	if (length > 0)
    		source.readStringArray(value);
    	return value;
    }
    // @formatter:on
}
