/*
 * Base for animators over one PatternProvider's frames: callers call start, then call update
 * repeatedly and read getCurrentPattern, and the length is the provider's frame count.
 */
package com.h6ah4i.android.music_visualizer.shape;

public abstract class ShapeAnimator {
    protected final PatternProvider pattern;

    protected ShapeAnimator(PatternProvider pattern) {
        this.pattern = pattern;
    }

    public final int getLength() {
        return this.pattern.getFrameCount();
    }

    public abstract void start();

    public abstract void update();

    public abstract int[] getCurrentPattern();
}
