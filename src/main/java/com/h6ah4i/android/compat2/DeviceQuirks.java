package com.h6ah4i.android.compat2;

import android.os.Build;

public final class DeviceQuirks {
    private static final String[] KNOWN_MODELS = {
            "LG-P990",
            "LG-P990h",
            "LG-P990hN",
            "LG-P993/P990",
            "Optimus 2X",
    };

    /**
     * Returns whether the current device model is one of the known models, which need the compatible
     * capture mode
     */
    public static boolean needsCompatibleCaptureMode() {
        String curModel = Build.MODEL;

        boolean result = false;

        // Exact, case-sensitive match against Build.MODEL. Any other spelling of a model is not
        // matched.
        for (String model : KNOWN_MODELS) {
            if (model.equals(curModel)) {
                result = true;
                break;
            }
        }

        return result;
    }
}
