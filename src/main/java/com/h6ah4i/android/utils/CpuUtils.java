/*
 * Counts CPU cores as the entries under /sys/devices/system/cpu/ that CpuDirFilter accepts,
 * keeping 1 when the listing fails or throws.
 */
package com.h6ah4i.android.utils;

import java.io.File;

public final class CpuUtils {

    private CpuUtils() {
    }
    
    public static int countCpuCores() {
        int result = 1;
        
        try {
            File devicesRoot = new File("/sys/devices/system/cpu/");
            File[] devicesEntries = devicesRoot.listFiles(new CpuDirFilter());
            result = devicesEntries.length;
        } catch (Exception e) {
            // ignore
        }

        return result;
    }
}
