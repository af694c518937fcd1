package com.h6ah4i.android.music_visualizer.spectrum;

import android.util.FloatMath;

import com.h6ah4i.vecmath.Vec3f;

public final class SphericalMapper {
    /**
     * Converts spherical coordinates (theta, azimuth) with a fixed radius of 5000 to
     * Cartesian coordinates and sets it onto the vector (x, y, z).
     *
     * @param point   the point to set
     * @param theta   the polar angle, in radians, 0 is at the coordinate system's
     *                pole, pi/2 is at the equator, pi is at the opposite pole
     * @param azimuth the azimuthal angle, in radians, 0 is at the +Z axis of
     *                the coordinate system, pi/2 is at the +X axis, pi is at the
     *                -Z axis, 3*pi/2 is at the -X axis
     * @return the point
     */
    public static Vec3f toCartesian(Vec3f point, float theta, float azimuth) {
        final float sintheta = FloatMath.sin(theta);
        final float costheta = FloatMath.cos(theta);
        final float sinphi = FloatMath.sin(azimuth);
        final float cosphi = FloatMath.cos(azimuth);
        final float r = 5000f;
        // Theta 0 gives (0, 5000, 0), so the pole is +Y; theta pi/2 with azimuth 0 gives (0, 0,
        // 5000).
        final float x = r * sintheta * sinphi;
        final float y = r * costheta;
        final float z = r * sintheta * cosphi;
        // Writes into the given vector and returns it; no new Vec3f is made.
        point.x = x;
        point.y = y;
        point.z = z;
        return point;
    }

}
