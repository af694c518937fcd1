/*
 * Holds one pooled beam as a line segment whose life counter decides whether it is still in use.
 */
package com.h6ah4i.android.music_visualizer.renderer;

final class LaserBeam extends com.h6ah4i.android.audiovisualizer.core.PoolItem {
    /**
     * position is the line start and velocity the line end; LaserEffect copies the end from
     * ShapeTransform.result.
     */
    public final com.h6ah4i.math.singlef.geometry.Vector3f position;
    public final com.h6ah4i.math.singlef.geometry.Vector3f velocity;
    public int life;
    public int fadeStep;

    private void resetLife() {
        this.life = 3;
    }

    @Override
    public final boolean isAvailable() {
        return this.life > 0;
    }

    @Override
    public final void reset() {
        // Counts life down by one per call and never below zero, so a beam given life 3 stays
        // available for three resets.
        if(this.life > 0) this.life--;
    }

    LaserBeam() {
        this.position = new com.h6ah4i.math.singlef.geometry.Vector3f();
        this.velocity = new com.h6ah4i.math.singlef.geometry.Vector3f();
        this.life = 0;
        this.fadeStep = 0;
    }
}
