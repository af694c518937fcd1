/*
 * All members are static, and each alias method does nothing but forward to one implementation, so
 * changing that implementation changes every alias with it. The matrix builders fill a Matrix4f by
 * set() or write a float[] directly, and lookAt and frustum write into a caller-supplied out,
 * returning it for chaining.
 */
package com.h6ah4i.math.singlef.util;

import com.h6ah4i.math.singlef.geometry.Matrix4f;
import com.h6ah4i.math.singlef.geometry.Vector3f;

/**
 * Float helpers of the geometry, colour and renderer code: tolerances, clamping and
 * interpolation, and the camera matrices (look-at, orthographic and perspective frustum).
 * Matrices use Matrix4f's layout; the float[] forms are column-major, as Matrix4f.toArray.
 * Several callers name the same operation differently; those names delegate to one method.
 */
public final class FloatTolerance {
    /**
     * No instances: every member is static.
     */
    private FloatTolerance() {
    }

    // --- tolerances and scalar helpers

    /**
     * A tolerance is a distance, so its sign is dropped.
     */
    public static float tolerance(float epsilon) {
        // tolerance(-0.001f) returns 0.001f.
        return abs(epsilon);
    }

    public static float toleranceOf(float epsilon) {
        return tolerance(epsilon);
    }

    public static float abs(float v) {
        // -0.0f is not below zero and comes back as -0.0f, and NaN comes back as NaN.
        return (v < 0.0f) ? -v : v;
    }

    public static float min(float a, float b) {
        // Ties return a. If either argument is NaN the comparison fails and b is returned, and max
        // behaves the same way.
        return (a <= b) ? a : b;
    }

    public static float max(float a, float b) {
        return (a >= b) ? a : b;
    }

    public static float minOf(float a, float b) {
        return min(a, b);
    }

    /**
     * An upper bound on v: atMost(5, 3) is 3 and atMost(2, 3) is 2.
     */
    public static float atMost(float v, float limit) {
        return min(v, limit);
    }

    public static float limit(float v, float limit) {
        return min(v, limit);
    }

    /**
     * A lower bound on v: atLeast(-2, 0) is 0.
     */
    public static float atLeast(float v, float limit) {
        return max(v, limit);
    }

    public static float clampMin(float v, float limit) {
        return max(v, limit);
    }

    public static float blendFactor(float a, float b) {
        // Returns the larger argument, not a mix: blendFactor(0.2f, 0.7f) is 0.7f.
        return max(a, b);
    }

    public static float clamp(float v, float minValue, float maxValue) {
        // The lower bound is checked first, so with inverted bounds clamp(0.5f, 1, 0) returns 1.
        return (v < minValue) ? minValue : ((v > maxValue) ? maxValue : v);
    }

    public static float lerp(float a, float b, float t) {
        // t is not clamped: lerp(0, 10, 1.5f) is 15.
        return a + (b - a) * t;
    }

    public static float pow(float x, float y) {
        // Computed in double, then narrowed to float.
        return (float) Math.pow(x, y);
    }

    /**
     * Maps a signed value (-1 .. 1, as noise gives) onto 0 .. 1.
     */
    public static float toUnitRange(float v) {
        // -1 maps to 0, 0 to 0.5 and 1 to 1.
        return (v + 1.0f) * 0.5f;
    }

    /**
     * Maps a signed value (-1 .. 1) onto from .. to.
     */
    public static float mapSigned(float v, float from, float to) {
        // mapSigned(0, 10, 20) gives lerp(10, 20, 0.5), which is 15.
        return lerp(from, to, toUnitRange(v));
    }

    // --- matrices

    /**
     * Orthographic projection with the near plane at 0.
     */
    public static Matrix4f ortho(float left, float right, float bottom, float top, float zFar) {
        final float zNear = 0.0f;
        // With zNear at 0, the third row's coefficients -2/zFar and -1 take z = 0 to -1 and z =
        // -zFar to 1. For left -1 and right 1 the x scale is 1 with no offset.
        return new Matrix4f().set(
                2.0f / (right - left), 0, 0, -(right + left) / (right - left),
                0, 2.0f / (top - bottom), 0, -(top + bottom) / (top - bottom),
                0, 0, -2.0f / (zFar - zNear), -(zFar + zNear) / (zFar - zNear),
                0, 1);
    }

    public static Matrix4f orthographic(float left, float right, float bottom, float top, float zFar) {
        return ortho(left, right, bottom, top, zFar);
    }

    public static Matrix4f createProjection(float left, float right, float bottom, float top, float zFar) {
        return ortho(left, right, bottom, top, zFar);
    }

    /**
     * Builds the same orthographic matrix as ortho, as does the five-argument frustum below.
     */
    public static Matrix4f newFrustum(float left, float right, float bottom, float top, float zFar) {
        return ortho(left, right, bottom, top, zFar);
    }

    public static Matrix4f fromValues(float left, float right, float bottom, float top, float zFar) {
        return ortho(left, right, bottom, top, zFar);
    }

    public static Matrix4f frustum(float left, float right, float bottom, float top, float zFar) {
        return ortho(left, right, bottom, top, zFar);
    }

    /**
     * Perspective frustum written into out. An aspect ratio (width / height) above 1 narrows the
     * vertical extent by it, below 1 the horizontal one, so the picture keeps its proportions.
     */
    public static Matrix4f frustum(Matrix4f out, float left, float right, float bottom, float top,
            float zNear, float zFar, float aspect) {
        // aspect 2 turns top 1 and bottom -1 into ±0.5. aspect 0.5 turns left -1 and right 1 into
        // ±0.5. aspect exactly 1 takes the else branch and multiplies by 1, leaving the bounds
        // unchanged.
        if (aspect > 1.0f) {
            bottom /= aspect;
            top /= aspect;
        } else {
            left *= aspect;
            right *= aspect;
        }
        // zNear 1 with left and right at ±1 gives an x scale of 1. The -1 in the last row puts -z
        // into w for the perspective divide.
        return out.set(
                2.0f * zNear / (right - left), 0, (right + left) / (right - left), 0,
                0, 2.0f * zNear / (top - bottom), (top + bottom) / (top - bottom), 0,
                0, 0, -(zFar + zNear) / (zFar - zNear), -2.0f * zFar * zNear / (zFar - zNear),
                -1, 0);
    }

    public static Matrix4f perspective(Matrix4f out, float left, float right, float bottom, float top,
            float zNear, float zFar, float aspect) {
        return frustum(out, left, right, bottom, top, zNear, zFar, aspect);
    }

    public static Matrix4f perspectiveInto(Matrix4f out, float left, float right, float bottom, float top,
            float zNear, float zFar, float aspect) {
        return frustum(out, left, right, bottom, top, zNear, zFar, aspect);
    }

    public static Matrix4f setProjection(Matrix4f out, float left, float right, float bottom, float top,
            float zNear, float zFar, float aspect) {
        return frustum(out, left, right, bottom, top, zNear, zFar, aspect);
    }

    /**
     * View matrix of a camera at eye looking at center, written into out. The camera looks down
     * its -z axis with up as its +y.
     */
    public static Matrix4f lookAt(Matrix4f out, Vector3f eye, Vector3f center, Vector3f up) {
        // The forward axis f, right axis s = f × up and true up u = s × f form the camera basis.
        // It is only defined when eye differs from center and up is not parallel to f. u needs no
        // normalizing because s and f are unit and perpendicular.
        final Vector3f f = center.copy().subtract(eye).normalize();
        final Vector3f s = f.copy().cross(up).normalize();
        final Vector3f u = s.copy().cross(f);
        // Each translation entry is minus that axis dotted with eye, so eye maps to the origin.
        // For eye (0,0,5), center at the origin and up (0,1,0), the rotation part is the identity
        // and the z translation is -5.
        return out.set(
                s.x, s.y, s.z, -(s.x * eye.x + s.y * eye.y + s.z * eye.z),
                u.x, u.y, u.z, -(u.x * eye.x + u.y * eye.y + u.z * eye.z),
                -f.x, -f.y, -f.z, (f.x * eye.x + f.y * eye.y + f.z * eye.z),
                0, 1);
    }

    public static Matrix4f lookAt(Vector3f eye, Vector3f center, Vector3f up) {
        // Allocates a new Matrix4f on every call, whereas the out forms reuse the caller's matrix.
        return lookAt(new Matrix4f(), eye, center, up);
    }

    public static Matrix4f setLookAt(Matrix4f out, Vector3f eye, Vector3f center, Vector3f up) {
        return lookAt(out, eye, center, up);
    }

    public static Matrix4f setLookAt(Vector3f eye, Vector3f center, Vector3f up) {
        return lookAt(eye, center, up);
    }

    public static Matrix4f lookAtInto(Matrix4f out, Vector3f eye, Vector3f center, Vector3f up) {
        return lookAt(out, eye, center, up);
    }

    public static Matrix4f basisMatrix(Matrix4f out, Vector3f eye, Vector3f center, Vector3f up) {
        return lookAt(out, eye, center, up);
    }

    public static Matrix4f basisMatrix(Vector3f eye, Vector3f center, Vector3f up) {
        return lookAt(eye, center, up);
    }

    public static Matrix4f createLookAt(Vector3f eye, Vector3f center, Vector3f up) {
        return lookAt(eye, center, up);
    }

    public static Matrix4f newLookAt(Vector3f eye, Vector3f center, Vector3f up) {
        return lookAt(eye, center, up);
    }

    /**
     * Writes base * translate(tx, ty, tz) * scale(sx, sy, sz) into out (column-major).
     */
    public static float[] applyTransform(float[] out, float sx, float sy, float sz,
            float tx, float ty, float tz, Matrix4f base) {
        // Columns 0 .. 2 of base are scaled by sx, sy and sz, and column 3 is base applied to (tx,
        // ty, tz, 1), so the translation is not scaled. An identity base with sx = 2 and tx = 1
        // gives out[0] = 2 and out[12] = 1. out needs at least 16 entries.
        out[0] = base.m00 * sx;
        out[1] = base.m01 * sx;
        out[2] = base.m02 * sx;
        out[3] = base.m03 * sx;
        out[4] = base.m10 * sy;
        out[5] = base.m11 * sy;
        out[6] = base.m12 * sy;
        out[7] = base.m13 * sy;
        out[8] = base.m20 * sz;
        out[9] = base.m21 * sz;
        out[10] = base.m22 * sz;
        out[11] = base.m23 * sz;
        out[12] = base.m00 * tx + base.m10 * ty + base.m20 * tz + base.m30;
        out[13] = base.m01 * tx + base.m11 * ty + base.m21 * tz + base.m31;
        out[14] = base.m02 * tx + base.m12 * ty + base.m22 * tz + base.m32;
        out[15] = base.m03 * tx + base.m13 * ty + base.m23 * tz + base.m33;
        return out;
    }

    public static float[] scaleTranslate(float[] out, float sx, float sy, float sz,
            float tx, float ty, float tz, Matrix4f base) {
        return applyTransform(out, sx, sy, sz, tx, ty, tz, base);
    }

    public static float[] buildTransform(float[] out, float sx, float sy, float sz,
            float tx, float ty, float tz, Matrix4f base) {
        return applyTransform(out, sx, sy, sz, tx, ty, tz, base);
    }

    public static float[] writeMatrixArray(float[] out, float sx, float sy, float sz,
            float tx, float ty, float tz, Matrix4f base) {
        return applyTransform(out, sx, sy, sz, tx, ty, tz, base);
    }
}
