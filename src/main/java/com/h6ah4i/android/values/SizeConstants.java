/*
 * Integer constants whose names spell out their values, kept in a holder class that cannot be
 * instantiated.
 */
package com.h6ah4i.android.values;

public final class SizeConstants {

    public static final int FORTY = 40;

    public static final int EIGHTY = 80;

    public static final int SIXTY = 60;

    public static final int FIFTEEN = 15;

    public static final int TEN = 10;

    public static final int FIVE = 5;

    public static final int TWENTY = 20;

    private SizeConstants() {
    }

}
