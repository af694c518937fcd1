package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.math.singlef.geometry.Quaternion;
import com.h6ah4i.math.singlef.geometry.Vector3f;

/**
 * A camera (or anchor) orbiting the origin: its direction on the unit sphere drifts with an
 * angular velocity, it rolls about that direction, and it keeps a distance from the origin.
 */
final class CameraOrbit {
    /** Direction in spherical coordinates (angles in radians). */
    static final class Spherical {
        float radius = 1.0f;
        float polar;
        float azimuth;
    }

    final Spherical spherical = new Spherical();
    final Vector3f angularVelocity = new Vector3f();
    final Vector3f acceleration = new Vector3f();
    final Quaternion rotation = new Quaternion();
    float roll;
    float distance;

    CameraOrbit(byte unused) {
    }
}
