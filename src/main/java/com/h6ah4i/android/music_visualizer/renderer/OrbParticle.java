/*
 * A pooled particle with position, velocity, tint and size; while age is above zero, each reset
 * moves it by its velocity and counts age down toward zero.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.audiovisualizer.core.PoolItem;
import com.h6ah4i.color.RGBColor;
import com.h6ah4i.math.singlef.geometry.Vector3f;

final class OrbParticle extends PoolItem {
    public final Vector3f position = new Vector3f();
    public final Vector3f velocity = new Vector3f();
    public final RGBColor tint = new RGBColor();
    public float scale = 0f;
    public int age = 0, lifetime = 0;

    private void resetLife(int lifetime) {
        this.age = lifetime;
        this.lifetime = lifetime;
    }

    @Override
    public final boolean isAvailable() {
        // The particle counts as available only while frames of its life remain.
        return age > 0;
    }

    @Override
    public final void reset() {
        if (age > 0) {
            position.add(velocity);
            --age;
        }
    }
}
