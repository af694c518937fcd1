/*
 * Holds the GL facts that one probe gathers, with DEFAULT as a preset instance.
 */
package com.h6ah4i.android.opengles.test;

public final class TestResultInfo implements Cloneable {
    public String renderer;
    public boolean supportsGles2;
    public int maxTextureSize;

    public static final TestResultInfo DEFAULT;

    static {
        DEFAULT = new TestResultInfo();
        DEFAULT.supportsGles2 = true;
        DEFAULT.renderer = "";
        DEFAULT.maxTextureSize = 2048;
    }

    @Override
    public final Object clone() {
        return copy();
    };

    /**
     * A shallow field copy. The catch cannot run, because the class implements Cloneable.
     */
    public final TestResultInfo copy() {
        TestResultInfo ret = null;
        try {
            ret = (TestResultInfo) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return ret;
    }
}
