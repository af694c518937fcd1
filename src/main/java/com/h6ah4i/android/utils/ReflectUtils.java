package com.h6ah4i.android.utils;

import java.lang.reflect.Method;

public final class ReflectUtils {
    private ReflectUtils() {
    }

    /**
     * Reads a boolean system property through the hidden android.os.SystemProperties class.
     * Returns defValue when the class or method can't be reached.
     */
    public static boolean getSystemPropertyBoolean(ClassLoader classLoader, String key, boolean defValue) {
        try {
            final Class<?> c = Class.forName("android.os.SystemProperties", true, classLoader);
            final Method getBoolean = c.getMethod("getBoolean", String.class, boolean.class);
            return (Boolean) getBoolean.invoke(null, key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }
}
