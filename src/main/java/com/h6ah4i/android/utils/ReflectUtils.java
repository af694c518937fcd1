package com.h6ah4i.android.utils;

import java.lang.reflect.Method;

/**
 * Reads hidden platform APIs through reflection.
 */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    /**
     * Reads a boolean system property through android.os.SystemProperties. The default is
     * returned when the class or its getBoolean method cannot be reached.
     */
    public static boolean getSystemPropertyBoolean(ClassLoader classLoader, String key, boolean def) {
        try {
            Class<?> systemProperties = classLoader.loadClass("android.os.SystemProperties");
            Method getBoolean = systemProperties.getMethod("getBoolean", String.class, boolean.class);
            return (Boolean) getBoolean.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
