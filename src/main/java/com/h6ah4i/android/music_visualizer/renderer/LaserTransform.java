/*
 * Holds scratch vectors for placing one laser ray: the caller fills position, axis and the
 * quaternion, and updateResult writes axis rotated by that quaternion into result.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.vecmath.Quat4f;
import com.h6ah4i.vecmath.Vec3f;

final class LaserTransform {
    final LaserRenderer renderer;
    public Vec3f position;
    public Vec3f axis;
    public Vec3f direction;
    public Quat4f rotationMatrix;
    public Vec3f result;

    LaserTransform(final LaserRenderer renderer) {
        super();
        this.renderer = renderer;
        this.position = new Vec3f();
        this.axis = new Vec3f();
        this.direction = new Vec3f();
        this.rotationMatrix = new Quat4f();
        this.result = new Vec3f();
    }

    /**
     * Overwrites result on every call and leaves axis unchanged.
     */
    public final void updateResult() {
        this.result.set(this.axis).rotate(this.rotationMatrix);
    }
}
