/*
 * Supplies a GL object to code that needs one.
 */
package com.h6ah4i.android.opengles;

import javax.microedition.khronos.opengles.GL;

public interface GlProvider {
    GL getGL();
}
