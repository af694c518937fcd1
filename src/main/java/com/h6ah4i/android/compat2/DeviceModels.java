/*
 * Identifies the running device by comparing Build.MODEL against fixed lists of model strings.
 * Each check builds its own list and passes it to containsModel.
 */
package com.h6ah4i.android.compat2;

import android.os.Build;

public final class DeviceModels {

    public static boolean isOptimus2X() {
        return containsModel(new String[] {
                "LG-P990", "LG-P990h", "LG-P990hN", "LG-P993/P990", "Optimus 2X"
        }, Build.MODEL);
    }

    /**
     * Returns true only when an entry equals model exactly, case included. An empty array gives
     * false, and so does a null model, since String.equals(null) is false.
     */
    private static boolean containsModel(final String[] models, String model) {
        boolean result = false;

        for (String m : models) {
            if (m.equals(model)) {
                result = true;
                break;
            }
        }

        return result;
    }

    @SuppressWarnings("unused")
    private static boolean isSamsungModelGroup1() {
        return containsModel(new String[] {
                "GT-I9000", "SC-02B"
        }, Build.MODEL);
    }

    @SuppressWarnings("unused")
    private static boolean isSamsungModelGroup2() {
        // GT-I9000 and SC-02B also appear in group 1, so any device that matches group 1 matches
        // this group too.
        return containsModel(new String[] {
                "GT-I9000", "GT-I9100", "GT-I9100G", "GT-I9250M", "GT-I9250T", "SC-02B",
                "SC-02C", "SC-04D"
        }, Build.MODEL);
    }

    @SuppressWarnings("unused")
    private static boolean isSamsungModelGroup3() {
        return containsModel(new String[] {
                "GT-I9505", "GT-I337", "SGH-M919", "SCH-I545", "SPH-L720", "SCH-R970",
                "GT-I9508", "SC-04E", "GT-I9295", "GT-I537"
        }, Build.MODEL);
    }
}
