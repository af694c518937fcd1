/*
 * Plain holder for one particle's position, velocity, age against lifetime, colour and rotation;
 * age starts at 0 and lifetime at 1.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.math.singlef.geometry.Quaternion;
import com.h6ah4i.math.singlef.geometry.Vector3f;

final class ParticleState {
    Vector3f position = new Vector3f();
    Vector3f velocity = new Vector3f();
    float age = 0;
    float lifetime = 1;
    Vec3Holder color = new Vec3Holder();
    Quaternion transform = new Quaternion();
}
