/*
 * Wraps a single Bundle so it can be cloned, printed and compared by content. Two wrappers are
 * equal when their bundles hold the same key set and each key maps to equal values.
 */
package com.h6ah4i.android.audiovisualizer;

import android.os.Bundle;

import java.util.Set;

public final class BundleWrapper implements Cloneable {
    public Bundle bundle = null;
    
    @Override
    public final Object clone() {
        Object obj = null;
        
        try {
            // Object.clone makes a shallow copy, so the clone shares the same Bundle object.
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        
        return obj;
    }
    
    @Override
    public final String toString() {
        
        // Concatenating with an empty string yields "null" when bundle is null, rather than
        // throwing.
        return "" + this.bundle;
    }

    @Override
    public final boolean equals(final Object that) {
        boolean ret = false;
        
        if (that == this) {
            ret = true;
            
        } else if (that instanceof BundleWrapper) {
            final BundleWrapper rhs = (BundleWrapper) that;

            final Bundle lhsBundle = this.bundle;
            final Bundle rhsBundle = rhs.bundle;

            // A null bundle on either side throws NullPointerException here.
            Set<String> lhsKeys = lhsBundle.keySet();
            Set<String> rhsKeys = rhsBundle.keySet();

            // Key sets match when they are the same object, or when they have equal size and the
            // left set contains all of the right; for example {a,b} against {a,c} has size 2 on
            // both sides but fails containsAll.
            boolean b = lhsKeys == rhsKeys || !(lhsKeys.size() != rhsKeys.size())
                    && lhsKeys.containsAll(rhsKeys);

            if (b) {
                // Check the values.
                String[] keys = new String[lhsKeys.size()];
                lhsKeys.toArray(keys);

                for (int i = 0; i < keys.length; i++) {

                    // Values are compared with equals on the left value, so a null stored under a
                    // shared key throws; the first mismatch returns ret, which is still false.
                    if (!lhsBundle.get(keys[i]).equals(rhsBundle.get(keys[i])))
                        return ret;
                }

                ret = true;
            }
            
        } else {
            // Object.equals is identity, which is already ruled out above, so null or any other
            // type gives false.
            ret = super.equals(that);
        }
        
        return ret;
    }
}
