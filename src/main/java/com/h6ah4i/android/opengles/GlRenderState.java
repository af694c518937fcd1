/*
 * Sets GLES20 culling and blending state; each method returns this so calls can chain.
 */
package com.h6ah4i.android.opengles;

import android.opengl.GLES20;

public final class GlRenderState {
    /**
     * Culling stays disabled, but front face CCW and back-face culling are set so that enabling it
     * later uses them.
     */
    public final GlRenderState setCullingDefaults() {
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glFrontFace(GLES20.GL_CCW);
        GLES20.glCullFace(GLES20.GL_BACK);
        return this;
    }

    /**
     * Modes map to color = src*sf + dst*df. 0 turns blending off and resets to ONE/ZERO. 1 is
     * alpha blending. 2 is additive scaled by source alpha. 3 gives src*dst. 4 gives src*(1-dst).
     * 5 gives src+dst-src*dst. 6 gives src+dst-2*src*dst. 7 throws UnsupportedOperationException,
     * and anything else throws IllegalArgumentException.
     */
    public final GlRenderState setBlendMode(int blendType) {
        switch (blendType) {
            case 0:
                GLES20.glDisable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE /* src */, GLES20.GL_ZERO /* dest */);
                break;
            case 1:
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA /* src */,
                            GLES20.GL_ONE_MINUS_SRC_ALPHA /* dest */);
                GLES20.glEnable(GLES20.GL_BLEND);
                break;
            case 2:
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA /* src */,
                            GLES20.GL_ONE /* dest */);
                GLES20.glEnable(GLES20.GL_BLEND);
                break;
            case 3:
                GLES20.glBlendFunc(GLES20.GL_ZERO /* src */,
                            GLES20.GL_SRC_COLOR /* dest */);
                GLES20.glEnable(GLES20.GL_BLEND);
                break;
            case 4:
                GLES20.glBlendFunc(GLES20.GL_ONE_MINUS_DST_COLOR /* src */,
                            GLES20.GL_ZERO /* dest */);
                GLES20.glEnable(GLES20.GL_BLEND);
                break;
            case 5:
                GLES20.glBlendFunc(GLES20.GL_ONE_MINUS_DST_COLOR /* src */,
                            GLES20.GL_ONE /* dest */);
                GLES20.glEnable(GLES20.GL_BLEND);
                break;
            case 6:
                GLES20.glBlendFunc(GLES20.GL_ONE_MINUS_DST_COLOR /* src */,
                            GLES20.GL_ONE_MINUS_SRC_COLOR /* dest */);
                GLES20.glEnable(GLES20.GL_BLEND);
                break;
            case 7:
                throw new UnsupportedOperationException();

            default:
                throw new IllegalArgumentException();
        }

        return this;
    }

}
