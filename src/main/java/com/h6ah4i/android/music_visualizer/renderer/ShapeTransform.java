/*
 * Reusable scratch object for building one line: callers set position as the line start, fill
 * velocity and rotation, call update, and read result as the line end. update reads only velocity
 * and rotation, so position and offsetVector are left entirely to the caller, who uses
 * offsetVector to build rotation. A single instance is shared, so its values last only until the
 * next caller overwrites them.
 */
package com.h6ah4i.android.music_visualizer.renderer;

final class ShapeTransform {
    final LaserEffect owner;

    public com.h6ah4i.math.singlef.geometry.Vector3f position,
                                    velocity,
                                    offsetVector;
    public com.h6ah4i.math.singlef.geometry.Quaternion rotation;
    public com.h6ah4i.math.singlef.geometry.Vector3f result;

    ShapeTransform(LaserEffect owner) {
        this.owner = owner;
        this.position = new com.h6ah4i.math.singlef.geometry.Vector3f();
        this.velocity = new com.h6ah4i.math.singlef.geometry.Vector3f();
        this.offsetVector = new com.h6ah4i.math.singlef.geometry.Vector3f();
        this.rotation = new com.h6ah4i.math.singlef.geometry.Quaternion();
        this.result = new com.h6ah4i.math.singlef.geometry.Vector3f();
    }

    private com.h6ah4i.math.singlef.geometry.Vector3f getPosition() {
        return this.position;
    }

    private com.h6ah4i.math.singlef.geometry.Vector3f getResult() {
        return this.result;
    }

    // result = velocity rotated by rotation
    public final void update() {
        this.result.set(this.velocity).transform(this.rotation);
    }
}
