/*
 * Per-item drawing parameters that default to alpha 1 and disabled; the byte constructor ignores
 * its argument and only runs the private default constructor.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.math.singlef.geometry.Vector3f;

final class Param {
    Vector3f color;
    float alpha;
    boolean enabled;

    private Param() {
        this.color = new Vector3f();
        this.alpha = 1.0F;
        this.enabled = false;
    }

    Param(byte b) {
        this();
    }
}
