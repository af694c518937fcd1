/*
 * Compares two Bundles for equal content: equalSets first checks that both hold the same keys,
 * then equalBundles compares the two values under each key with equals.
 */
package com.h6ah4i.android.utils;

import android.os.Bundle;

import java.util.Set;

public final class BundleUtils {

    private BundleUtils() {
    }

    private static boolean equalBundles(Bundle bundle1, Bundle bundle2) {
        Set<String> keys1 = bundle1.keySet();
        Set<String> keys2 = bundle2.keySet();
        boolean result = false;

        if (equalSets(keys1, keys2)) {
            String[] keys = new String[keys1.size()];
            int i;
            boolean equal = true;

            keys1.toArray(keys);

            for (i = 0; i < keys.length; i++) {

                if (!bundle1.get(keys[i]).equals(bundle2.get(keys[i]))) {
                    equal = false;
                    break;
                }
            }

            result = equal;
        }

        return result;
    }

    private static boolean equalSets(Set<String> items1, Set<String> items2) {

        if (items1 == items2) {
            return true;
        }

        // Same size plus containsAll proves the same keys, e.g. {a,b} against {a,c} passes the
        // size test and fails containsAll.
        if (items1.size() != items2.size())
            return false;

        return items1.containsAll(items2);
    }
}
