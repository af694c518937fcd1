/*
 * Converts two angles and a radius into a Cartesian point written into a caller-supplied vector,
 * which each method also returns so calls can be chained. The methods differ in which axis the
 * first angle is measured from and in which plane the second angle sweeps.
 */
package com.h6ah4i.android.audiovisualizer.core;

import com.h6ah4i.math.singlef.geometry.Vector3f;

final public class SphericalMath {

    /**
     * The radius is fixed at 5000; cameraAngle is measured from the y axis and cameraHeight sweeps
     * the z-x plane, so a cameraAngle of 0 gives (0, 5000, 0) for any height.
     */
    public static Vector3f setPolarPosition(Vector3f out, float cameraAngle, float cameraHeight) {
        float sphericalR1 = 5000.0f;

        float cost = (float) Math.cos(cameraAngle);
        float sint = (float) Math.sin(cameraAngle);

        float phi = cameraHeight;
        float sinp = (float) Math.sin(phi);
        float cosp = (float) Math.cos(phi);

        out.x = sphericalR1 * sint * sinp;
        out.y = cost * sphericalR1;
        out.z = sint * sphericalR1 * cosp;

        return out;
    }

    /**
     * The polar angle is measured from the z axis and the azimuth lies in the x-y plane: radius 2
     * with angles (PI/2, 0) gives about (2, 0, 0).
     */
    public static Vector3f setSpherical3dPosition(Vector3f out, float radius, float cameraAngle,
            float cameraHeight) {
        float sphericalR1 = radius;

        float cost = (float) Math.cos(cameraAngle);
        float sint = (float) Math.sin(cameraAngle);

        float phi = cameraHeight;
        float sinp = (float) Math.sin(phi);
        float cosp = (float) Math.cos(phi);

        out.x = sphericalR1 * sint * cosp;
        out.y = sphericalR1 * sint * sinp;
        out.z = sphericalR1 * cost;

        return out;
    }

    /**
     * Same scheme with the x axis as the pole: u is measured from x, and v sweeps the y-z plane.
     */
    private static Vector3f setOrbitPosition(Vector3f out, float radius, float u, float v) {
        float r = radius;

        float cosu = (float) Math.cos(u);
        float sinu = (float) Math.sin(u);

        float cosv = (float) Math.cos(v);
        float sinv = (float) Math.sin(v);

        out.x = r * cosu;
        out.y = r * sinu * cosv;
        out.z = r * sinu * sinv;

        return out;
    }

    private static Vector3f setDirectionalPosition(Vector3f out, float radius, float phi,
            float theta) {
        float sphericalR1 = radius;

        float cost = (float) Math.cos(phi);
        float sint = (float) Math.sin(phi);

        float cosp = (float) Math.cos(theta);
        float sinp = (float) Math.sin(theta);

        out.x = sphericalR1 * sint * cosp;
        out.y = sphericalR1 * sint * sinp;
        out.z = sphericalR1 * cost;

        return out;
    }
}
