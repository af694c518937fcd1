/*
 * Describes a viewport as fractions of a base size in pixels. The scale sets its width and height
 * and the offset sets its origin; both are multiplied by baseWidth and baseHeight and rounded to
 * the nearest pixel when applied to a frame buffer. The base size must be assigned through the
 * public fields before the derived sizes mean anything.
 */
package com.h6ah4i.android.audiovisualizer.core;

import com.h6ah4i.android.opengles.FrameBuffer;

final public class ViewportLayout {

    /*
     * settings
     */
    public int baseWidth = 0;
    public int baseHeight = 0;

    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float offsetX = 0.0f;
    private float offsetY = 0.0f;

    /*
     * returns
     */
    private int getBaseWidth() {
        return baseWidth;
    }

    private int getBaseHeight() {
        return baseHeight;
    }

    /**
     * Rounds half up: baseWidth 1080 with scaleX 0.5 gives 540, and with 0.3333 gives (int)(359.96
     * + 0.5) = 360.
     */
    public final int getWidth() {
        return (int) (scaleX * baseWidth + 0.5f);
    }

    public final int getHeight() {
        return (int) (scaleY * baseHeight + 0.5f);
    }

    private int getScaledOffsetX() {
        return (int) (offsetX * baseWidth + 0.5f);
    }

    private int getScaledOffsetY() {
        return (int) (offsetY * baseHeight + 0.5f);
    }

    private float getScaleX() {
        return scaleX;
    }

    private float getScaleY() {
        return scaleY;
    }

    private float getOffsetX() {
        return offsetX;
    }

    private float getOffsetY() {
        return offsetY;
    }

    private float getAspectRatio() {
        return (float) getWidth() / (float) getHeight();
    }

    /*
     * operations
     */
    public final void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public final void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    private void setBaseSize(int baseWidth, int baseHeight) {
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
    }

    /**
     * Offsets use the same rounding as the size getters, so offsetX 0.25 on a 1080 base places the
     * viewport at x 270.
     */
    public final void applyViewport(FrameBuffer frameBuffer) {
        // apply viewport
        frameBuffer.setViewport((int) (offsetX * baseWidth + 0.5f),
                (int) (offsetY * baseHeight + 0.5f),
                getWidth(), getHeight());
    }
}
