/*
 * Holds exactly one Param, preset to black, fully opaque and disabled; the colour vector made by
 * the Param constructor is replaced.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.math.singlef.geometry.Vector3f;

final class ParamHolder {
    public Param[] params;

    public ParamHolder() {
        this.params = new Param[1];

        Param param = new Param((byte) 0);
        param.color = new Vector3f(0.0F, 0.0F, 0.0F);
        param.alpha = 1.0F;
        param.enabled = false;

        this.params[0] = param;
    }
}
