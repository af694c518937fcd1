package com.h6ah4i.math.singlef.geometry;

import java.io.Serializable;
import com.h6ah4i.math.singlef.constants.FloatConstants;
import com.h6ah4i.math.singlef.util.FloatTolerance;

/**
 * Mutable quaternion with w as the scalar part. Most methods change this instance and return it
 * for chaining. Arrays use the order [w, x, y, z].
 */
public final class Quaternion implements Serializable, Cloneable {
    private static final long serialVersionUID = -7658959214031124554L;

    /**
     * Constant value zero (0, 0, 0, 0)
     */
    private static final Quaternion ZERO = new Quaternion(0, 0, 0, 0);
    /**
     * Constant value quaternion base i (0, 1, 0, 0)
     */
    private static final Quaternion BASIS_I = new Quaternion(0, 1, 0, 0);
    /**
     * Constant value quaternion base j (0, 0, 1, 0)
     */
    private static final Quaternion BASIS_J = new Quaternion(0, 0, 1, 0);
    /**
     * Constant value quaternion base k (0, 0, 0, 1)
     */
    private static final Quaternion BASIS_K = new Quaternion(0, 0, 0, 1);

    /**
     * Constant value quaternion identity (1, 0, 0, 0)
     */
    public static final Quaternion IDENTITY = new Quaternion(1, 0, 0, 0);

    /**
     * X component of quaternion.
     */
    public float x;
    /**
     * Y component of quaternion.
     */
    public float y;
    /**
     * Z component of quaternion.
     */
    public float z;
    /**
     * W component of quaternion.
     */
    public float w;

    public Quaternion() {
        x = 0;
        y = 0;
        z = 0;
        w = 0;
    }

    private Quaternion(float s) {
        x = s;
        y = s;
        z = s;
        w = s;
    }

    /**
     * Arguments come in w, x, y, z order, so new Quaternion(1, 0, 0, 0) is the identity.
     */
    private Quaternion(float w, float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    private Quaternion(Vector3f v) {
        x = v.x;
        y = v.y;
        z = v.z;
        w = 0f;
    }

    /**
     * Uses the half angle because the quaternion acts on a vector twice, as q v q^-1. The axis
     * should be unit length; axis (0, 0, 1) with angle pi gives about (0, 0, 0, 1).
     */
    private Quaternion(Vector3f v, float angle) {
        final float angle_half = 0.5f * angle;

        final float c = (float) Math.cos(angle_half);
        final float s = (float) Math.sin(angle_half);

        w = c;
        x = s * v.x;
        y = s * v.y;
        z = s * v.z;
    }

    /**
     * Expects at least four elements laid out as [w, x, y, z].
     */
    private Quaternion(float v[]) {
        x = v[1];
        y = v[2];
        z = v[3];
        w = v[0];
    }

    /**
     * Index 0 is w, matching the array layout; any index outside 0 to 3 throws.
     */
    private float getComponent(int index) {
        switch (index) {
            case 0:
                return w;

            case 1:
                return x;

            case 2:
                return y;

            case 3:
                return z;

            default:
                throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Rotation matrix of a unit quaternion, written into m and returned. For a non-unit quaternion
     * the matrix is not a pure rotation.
     */
    private Mat3f fillMatrix(Mat3f m) {
        float xx = this.x * this.x;
        float yy = this.y * this.y;
        float zz = this.z * this.z;

        float xy = this.x * this.y;
        float xw = this.w * this.x;
        float yw = this.w * this.y;
        float zw = this.w * this.z;
        float xz = this.x * this.z;
        float yz = this.y * this.z;

        float m00 = 1.0f - 2.0f * (yy + zz);
        float m01 = 2.0f * (xy - zw);
        float m02 = 2.0f * (xz + yw);

        float m10 = 2.0f * (xy + zw);
        float m11 = 1.0f - 2.0f * (xx + zz);
        float m12 = 2.0f * (yz - xw);

        float m20 = 2.0f * (xz - yw);
        float m21 = 2.0f * (yz + xw);
        float m22 = 1.0f - 2.0f * (xx + yy);

        return m.set(m00, m01, m02, m10, m11, m12, m20, m21, m22);
    }

    /**
     * Sets the definition of the object.
     */
    private Quaternion set(float w, float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;

        return this;
    }

    /**
     * Sets the quaternion based on the passed values
     */
    private Quaternion set(Vector3f v) {
        x = v.x;
        y = v.y;
        z = v.z;
        w = 0f;

        return this;
    }

    /**
     * Sets the quaternion based on the passed values
     */
    private Quaternion set(float v[]) {
        x = v[1];
        y = v[2];
        z = v[3];
        w = v[0];

        return this;
    }

    /**
     * Copys the quaternion to an array
     */
    private float[] copyTo(float v[]) {
        v[0] = w;
        v[1] = x;
        v[2] = y;
        v[3] = z;

        return v;
    }

    /**
     * Retrieves the constant value of identity
     */
    private static Quaternion identity() {
        return IDENTITY;
    }

    /**
     * Adds to all four components, including w.
     */
    private Quaternion addScalar(float scalar) {
        w += scalar;
        x += scalar;
        y += scalar;
        z += scalar;

        return this;
    }

    private Quaternion add(Quaternion q) {
        x += q.x;
        y += q.y;
        z += q.z;
        w += q.w;

        return this;
    }

    /**
     * Retrieves the constant value of basis i
     */
    private static Quaternion basisI() {
        return BASIS_I;
    }

    /**
     * Scales the values of the quaternion
     */
    private Quaternion scale(float s) {
        x *= s;
        y *= s;
        z *= s;
        w *= s;

        return this;
    }

    /**
     * Uses the fixed tolerance FloatConstants.EPSILON (1e-5).
     */
    private boolean nearlyEquals(Quaternion qua) {
        return epsilonEquals(qua, FloatConstants.EPSILON);
    }

    /**
     * Retrieves the constant value of basis j
     */
    private static Quaternion basisJ() {
        return BASIS_J;
    }

    /**
     * Computes this * conj(q) / |q|^2, which is this * q^-1. q is copied, so it is left unchanged.
     * A zero q gives infinite or NaN components.
     */
    private Quaternion divide(Quaternion q) {
        return multiply(q.copy().conjugate()).divide(q.lengthSquared());
    }

    private Quaternion setAll(float v) {
        z = v;
        y = v;
        x = v;
        w = v;

        return this;
    }

    /**
     * Retrieves the constant value of basis k
     */
    private static Quaternion basisK() {
        return BASIS_K;
    }

    private Quaternion subtract(Quaternion q) {
        x -= q.x;
        y -= q.y;
        z -= q.z;
        w -= q.w;

        return this;
    }

    private Quaternion subScalar(float scalar) {
        w -= scalar;
        x -= scalar;
        y -= scalar;
        z -= scalar;

        return this;
    }

    private static Quaternion zero() {
        return ZERO;
    }

    private Quaternion setX(float x) {
        this.x = x;
        return this;
    }

    /**
     * Returns a fresh copy, so the caller can modify it without changing the shared IDENTITY.
     */
    private static Quaternion newIdentity() {
        return IDENTITY.copy();
    }

    private Quaternion setY(float y) {
        this.y = y;
        return this;
    }

    private static Quaternion newBasisI() {
        return BASIS_I.copy();
    }

    private Quaternion setZ(float z) {
        this.z = z;
        return this;
    }

    private static Quaternion newBasisJ() {
        return BASIS_J.copy();
    }

    private Quaternion setW(float w) {
        this.w = w;
        return this;
    }

    private static Quaternion newBasisK() {
        return BASIS_K.copy();
    }

    private static Quaternion newZero() {
        return ZERO.copy();
    }

    /**
     * For a unit quaternion this equals the conjugate. A zero quaternion yields infinite or NaN
     * components.
     */
    private Quaternion inverse() {
        float magnitudeSquared = lengthSquared();
        return conjugate().divide(magnitudeSquared);
    }

    /**
     * A zero quaternion becomes all NaN, since each 0 is multiplied by 1/0.
     */
    private Quaternion normalize() {
        return divide(length());
    }

    /**
     * Copies the values of IDENTITY; this instance stays separate from the constant.
     */
    private Quaternion assignIdentity() {
        return this.set(IDENTITY);
    }

    private Quaternion assignZero() {
        return this.set(ZERO);
    }

    private Quaternion assignBasisI() {
        return this.set(BASIS_I);
    }

    private Quaternion assignBasisJ() {
        return this.set(BASIS_J);
    }

    private Quaternion assignBasisK() {
        return this.set(BASIS_K);
    }

    private float[] toArray() {
        float[] v = {w, x, y, z};
        return v;
    }

    /**
     * Same formula as fillMatrix, but into a newly allocated matrix.
     */
    private Mat3f toMatrix() {
        Mat3f m = new Mat3f();

        float xx = this.x * this.x;
        float yy = this.y * this.y;
        float zz = this.z * this.z;

        float xy = this.x * this.y;
        float xw = this.w * this.x;
        float yw = this.w * this.y;
        float zw = this.w * this.z;
        float xz = this.x * this.z;
        float yz = this.y * this.z;

        float m00 = 1f - 2f * (yy + zz);
        float m01 = 2f * (xy - zw);
        float m02 = 2f * (xz + yw);

        float m10 = 2f * (xy + zw);
        float m11 = 1f - 2f * (xx + zz);
        float m12 = 2f * (yz - xw);

        float m20 = 2f * (xz - yw);
        float m21 = 2f * (yz + xw);
        float m22 = 1f - 2f * (xx + yy);

        return m.set(m00, m01, m02, m10, m11, m12, m20, m21, m22);
    }

    private Vector3f getVectorPart() {
        return new Vector3f(x, y, z);
    }

    /**
     * Computes the dot product between this quaternion and the one passed in the
     * argument.
     *
     * @param q1 Quaternion to dot with current quaternion
     * @return Dot product value between this quaternion and the one passed in the
     * argument
     */
    public final float dot(Quaternion q1) {
        return this.w * q1.w + this.x * q1.x + this.y * q1.y + this.z * q1.z;
    }

    /**
     * Creates a new object of the same class and with the same contents as
     * this object.
     *
     * @return A clone of this instance.
     */
    public final Quaternion copy() {
        // A shallow clone is a full copy, since all fields are primitive floats.
        try {
            return (Quaternion) super.clone();
        } catch (CloneNotSupportedException e) {
            // this shouldn't happen, since we are Cloneable
            throw new InternalError(e.toString());
        }
    }

    /**
     * Divides the quaternion by a scalar.
     *
     * @param divisor Scalar value to divide by
     * @return Resulted quaternion (for chaining)
     */
    public final Quaternion divide(float divisor) {
        // One division, then four multiplications. Results can differ in the last bit from
        // dividing each component. A divisor of 0 gives infinite or NaN components.
        final float invDivisor = 1f / divisor;
        w *= invDivisor;
        x *= invDivisor;
        y *= invDivisor;
        z *= invDivisor;

        return this;
    }

    /**
     * Rotates the quaternion by the passed axis and angle.
     *
     * @param axis  Axis of rotation
     * @param angle Angle of rotation
     * @return Resulted quaternion (for chaining)
     */
    public final Quaternion rotate(Vector3f axis, float angle) {
        // The result is r * this, where r is the rotation quaternion for (axis, angle). So r is
        // applied after the existing rotation. The axis should be unit length.
        final float angle_half = 0.5f * angle;

        final float c = (float) Math.cos(angle_half);
        final float s = (float) Math.sin(angle_half);

        final float x0 = s * axis.x;
        final float y0 = s * axis.y;
        final float z0 = s * axis.z;

        // Every new value reads the old components, so all four stay in temporaries until each is
        // computed.
        final float w1 = c * w - x0 * x - y0 * y - z0 * z;
        final float x1 = c * x + x0 * w + y0 * z - z0 * y;
        final float y1 = c * y - x0 * z + y0 * w + z0 * x;
        final float z1 = c * z + x0 * y - y0 * x + z0 * w;

        w = w1;
        x = x1;
        y = y1;
        z = z1;

        return this;
    }

    /**
     * Performs an "approximate" comparison between two quaternions.
     *
     * @param t    Quaternion to be compared to this quaternion
     * @param epsilon the threshold value to be used
     * @return true if the two quaternions match to within epsilon of each other
     */
    public final boolean epsilonEquals(Quaternion t, float epsilon) {
        // Inclusive bounds on each component. A negative epsilon acts as its absolute value, and
        // any NaN makes the result false. q and -q are the same rotation but do not match here.
        final float abs_eps = FloatTolerance.abs(epsilon);

        return this.w >= t.w - abs_eps &&
               this.w <= t.w + abs_eps &&
               this.x >= t.x - abs_eps &&
               this.x <= t.x + abs_eps &&
               this.y >= t.y - abs_eps &&
               this.y <= t.y + abs_eps &&
               this.z >= t.z - abs_eps &&
               this.z <= t.z + abs_eps;
    }

    /**
     * Conjugates the quaternion by negating its vector part.
     *
     * @return Resulted quaternion (for chaining)
     */
    public final Quaternion conjugate() {
        // For a unit quaternion this is also the inverse.
        x *= -1;
        y *= -1;
        z *= -1;

        return this;
    }

    /**
     * Rotates the quaternion by around x axis
     *
     * @param angle Rotation angle
     * @return Resulted quaternion (for chaining)
     */
    public final Quaternion rotateX(float angle) {
        // Same as rotate() with axis (1, 0, 0): the result is (cos(a/2), sin(a/2), 0, 0) * this.
        final float angle_half = angle * 0.5f;

        final float c = (float) Math.cos(angle_half);
        final float s = (float) Math.sin(angle_half);

        final float w1 = c * w - s * x;
        final float x1 = s * w + c * x;
        final float y1 = c * y - s * z;
        final float z1 = s * y + c * z;

        w = w1;
        x = x1;
        y = y1;
        z = z1;

        return this;
    }

    /**
     * Checks whether two quaternion elements are exactly the same (by value)
     *
     * @param q  Quaternion to be compared to this quaternion
     * @return true if the components of the two quaternions are exactly
     * the same.
     */
    public final boolean exactlyEquals(Quaternion q) {
        // Uses ==, so a NaN component never matches, and 0.0 matches -0.0.
        return (this.w == q.w) && (this.x == q.x) && (this.y == q.y) && (this.z == q.z);
    }

    /**
     * Sets the quaternion values based on the passed axis and angle
     *
     * @param axis  Axis of rotation
     * @param angle Angle of rotation
     * @return Resulted quaternion (for chaining)
     */
    public final Quaternion setAxisAngle(Vector3f axis, float angle) {
        // Overwrites all four components; axis (0, 0, 1) with angle pi/2 gives about (0.7071, 0,
        // 0, 0.7071).
        final float angle_half = 0.5f * angle;

        final float c = (float) Math.cos(angle_half);
        final float s = (float) Math.sin(angle_half);

        w = c;
        x = s * axis.x;
        y = s * axis.y;
        z = s * axis.z;

        return this;
    }

    /**
     * Retrieves the length of the quaternion
     *
     * @return Retrieves the length of the quaternion
     */
    public final float length() {
        return (float) Math.sqrt(w * w + x * x + y * y + z * z);
    }

    /**
     * Rotates the quaternion by around y axis
     *
     * @param angle Rotation angle
     * @return Resulted quaternion (for chaining)
     */
    public final Quaternion rotateY(float angle) {
        // Same as rotate() with axis (0, 1, 0).
        final float angle_half = angle * 0.5f;

        final float c = (float) Math.cos(angle_half);
        final float s = (float) Math.sin(angle_half);

        final float w1 = c * w - s * y;
        final float x1 = c * x + s * z;
        final float y1 = s * w + c * y;
        final float z1 = c * z - s * x;

        w = w1;
        x = x1;
        y = y1;
        z = z1;

        return this;
    }

    /**
     * Multiplies the quaternion by another quaternion (this * q1)
     *
     * @param q1 Quaternion to be multiplied.
     * @return Resulted quaternion (for chaining)
     */
    public final Quaternion multiply(Quaternion q1) {
        // All new components are computed before any field is written, so q1 may be this same
        // instance. Operand order matters: swapping them changes the result.
        final Quaternion q2 = this;

        final float x0 = q1.x * q2.w + q1.w * q2.x + q1.z * q2.y - q1.y * q2.z;
        final float y0 = q1.y * q2.w - q1.z * q2.x + q1.w * q2.y + q1.x * q2.z;
        final float z0 = q2.w * q1.z + q2.x * q1.y - q1.x * q2.y + q1.w * q2.z;
        final float w0 = q1.w * q2.w - q1.x * q2.x - q1.y * q2.y - q1.z * q2.z;

        x = x0;
        y = y0;
        z = z0;
        w = w0;

        return this;
    }

    /**
     * Creates a new object of the same class and with the same contents as
     * this object.
     *
     * @return A clone of this instance.
     */
    @Override
    public final Object clone() {
        // Delegates to copy(), so both return a new independent instance.
        return copy();
    }

    /**
     * Retrieves the squared length of the quaternion
     *
     * @return Retrieves the squared length of the quaternion
     */
    public final float lengthSquared() {
        return w * w + x * x + y * y + z * z;
    }

    /**
     * Rotates the quaternion by around z axis
     *
     * @param angle Rotation angle
     * @return Resulted quaternion (for chaining)
     */
    public final Quaternion rotateZ(float angle) {
        // Same as rotate() with axis (0, 0, 1).
        final float angle_half = angle * 0.5f;

        final float c = (float) Math.cos(angle_half);
        final float s = (float) Math.sin(angle_half);

        final float w1 = c * w - s * z;
        final float x1 = c * x - s * y;
        final float y1 = s * x + c * y;
        final float z1 = s * w + c * z;

        w = w1;
        x = x1;
        y = y1;
        z = z1;

        return this;
    }

    /**
     * Sets the value of this quaternion to the passed one
     *
     * @param q  Quaternion to set to this quaternion
     * @return Resulted quaternion (for chaining)
     */
    public final Quaternion set(Quaternion q) {
        w = q.w;
        x = q.x;
        y = q.y;
        z = q.z;

        return this;
    }

    /**
     * Returns true when this Quaternion is equal to Object o.
     * Two Quaternions are equal when their w, x, y and z components are equal.
     *
     * @param o comparison object
     * @return true when this Quaternion is equal to Object o
     */
    @Override
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof Quaternion) {
            return this.exactlyEquals((Quaternion) o);
        } else {
            // Object.equals compares references, so any non-Quaternion object gives false.
            return super.equals(o);
        }
    }

    @Override
    public final int hashCode() {
        // floatToIntBits gives every NaN the same bit pattern before mixing.
        // Adding 0.0f turns -0.0 into 0.0, matching equals, which treats them as equal.
        int hash = 7373 + Float.floatToIntBits(this.w + 0.0f);
        hash = 41 * hash + Float.floatToIntBits(this.x + 0.0f);
        hash = 37 * hash + Float.floatToIntBits(this.y + 0.0f);
        hash = 19 * hash + Float.floatToIntBits(this.z + 0.0f);

        return hash;
    }

    @Override
    public final String toString() {
        // Prints w first, then x, y, z.
        return "Quat4f [" + w + "; " + x + ", " + y + ", " + z + "]";
    }
}
