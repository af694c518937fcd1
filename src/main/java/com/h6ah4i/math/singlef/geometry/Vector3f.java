package com.h6ah4i.math.singlef.geometry;

import java.io.Serializable;
import com.h6ah4i.math.singlef.constants.FloatConstants;
import com.h6ah4i.math.singlef.generator.RandomSource;
import com.h6ah4i.math.singlef.util.FloatMath;
import com.h6ah4i.math.singlef.util.FloatTolerance;

/**
 * Mutable three-component vector. Most methods change this instance and return it for chaining.
 * The constants are shared instances with public fields, so modify only copies such as those from
 * newZero().
 */
public final class Vector3f implements Serializable, Cloneable
{
    private static final long serialVersionUID = -4425256999759446339L;

    /**
     * Constant value [0, 0, 0]
     */
    public static final Vector3f ZERO = new Vector3f(0.0f, 0.0f, 0.0f);

    /**
     * Constant value [1, 0, 0]
     */
    public static final Vector3f UNIT_X = new Vector3f(1.0f, 0.0f, 0.0f);

    /**
     * Constant value [0, 1, 0]
     */
    public static final Vector3f UNIT_Y = new Vector3f(0.0f, 1.0f, 0.0f);

    /**
     * Constant value [0, 0, 1]
     */
    public static final Vector3f UNIT_Z = new Vector3f(0.0f, 0.0f, 1.0f);

    /**
     * X component of vector.
     */
    public float x;

    /**
     * Y component of vector.
     */
    public float y;

    /**
     * Z component of vector.
     */
    public float z;

    public Vector3f()
    {
        x = 0.0f;
        y = 0.0f;
        z = 0.0f;
    }

    public Vector3f(float n)
    {
        x = n;
        y = n;
        z = n;
    }

    public Vector3f(float x, float y, float z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Expects at least three elements as [x, y, z].
     */
    private Vector3f(float v[])
    {
        x = v[0];
        y = v[1];
        z = v[2];
    }

    /**
     * Retrieves the value of the vector from the selected index.
     */
    private float get(int index)
    {
        switch (index)
        {
            case 0:
            {
                return x;
            }

            case 1:
            {
                return y;
            }

            case 2:
            {
                return z;
            }

            default:
            {
                throw new IndexOutOfBoundsException();
            }
        }
    }

    /**
     * Retrieves the constant value of unit y
     * 
     * @return Constant value of unit y (0, 1, 0)
     */
    public static final Vector3f unitY()
    {
        return UNIT_Y;
    }

    /**
     * Retrieves the constant value of unit z
     * 
     * @return Constant value of unit z (0, 0, 1)
     */
    public static final Vector3f unitZ()
    {
        return UNIT_Z;
    }

    /**
     * Transforms the passed matrix and sets the result into the current vector
     * 
     * @param m Matrix to be used
     * @return Resulted vector (for chaining)
     */
    private Vector3f transform(Mat3f m)
    {
        // The original components are saved because each new one reads all three. The result is m
        // times the column vector: x' = m00 x + m01 y + m02 z.
        float x0 = this.x;
        float y0 = this.y;
        float z0 = this.z;

        this.x = m.m00 * x0 + m.m01 * y0 + m.m02 * z0;
        this.y = m.m10 * x0 + m.m11 * y0 + m.m12 * z0;
        this.z = m.m20 * x0 + m.m21 * y0 + m.m22 * z0;

        return this;
    }

    /**
     * Transforms the passed matrix and sets the result into the current vector
     * 
     * @param m Matrix to be used
     * @return Resulted vector (for chaining)
     */
    private Vector3f transform(Matrix4f m)
    {
        // The point is treated as having w = 1, so m30, m31 and m32 are added. Here the first
        // index selects the input component, the opposite of the Mat3f overload.
        float x0 = this.x;
        float y0 = this.y;
        float z0 = this.z;

        this.x = m.m00 * x0 + m.m10 * y0 + m.m20 * z0 + m.m30;
        this.y = m.m01 * x0 + m.m11 * y0 + m.m21 * z0 + m.m31;
        this.z = m.m02 * x0 + m.m12 * y0 + m.m22 * z0 + m.m32;

        return this;
    }

    /**
     * Randomize the object as unit length based on a sphere.
     * 
     * @return Resulted vector (for chaining)
     */
    private Vector3f randomizeOnSphere(RandomSource source)
    {
        // Always gives unit length: x^2 + y^2 = sin^2(theta) and z^2 = cos^2(theta).
        float theta = source.nextFloat() * FloatConstants.TWO_PI;
        float phi = source.nextFloat() * FloatConstants.TWO_PI;

        float theta_sin = (float) Math.sin(theta);
        float theta_cos = (float) Math.cos(theta);

        float phi_sin = (float) Math.sin(phi);
        float phi_cos = (float) Math.cos(phi);

        x = phi_cos * theta_sin;
        y = phi_sin * theta_sin;
        z = theta_cos;

        return this;
    }

    /**
     * Performs an "approximate" comparison between two vectors.
     * 
     * @param t1 - Vector
     * @param epsilon - the threshold value to be used
     * @return true if the two vectors match to within epsilon of each other
     */
    public final boolean epsilonEquals(Vector3f t1, float epsilon)
    {
        // Inclusive per-component bounds. A negative epsilon acts as its absolute value, and NaN
        // gives false.
        final float abs_eps = FloatTolerance.abs(epsilon);

        return this.x >= t1.x - abs_eps && this.x <= t1.x + abs_eps && this.y >= t1.y - abs_eps
                && this.y <= t1.y + abs_eps && this.z >= t1.z - abs_eps && this.z <= t1.z + abs_eps;
    }

    /**
     * Divides the current vector by a passed scalar value.
     *
     * @param divisor Scalar value to divide by
     * @return Resulted vector (for chaining)
     */
    public final Vector3f divide(float divisor)
    {
        // One reciprocal, then three multiplications. A zero divisor gives infinite or NaN
        // components.
        final float inv = 1 / divisor;

        x *= inv;
        y *= inv;
        z *= inv;

        return this;
    }

    public final Vector3f set(float x, float y, float z)
    {
        this.x = x;
        this.y = y;
        this.z = z;

        return this;
    }

    private Vector3f set(float v[])
    {
        this.x = v[0];
        this.y = v[1];
        this.z = v[2];

        return this;
    }

    /**
     * Transforms the passed quaternion and sets the result into this vector
     *
     * @param q Quaternion to be used
     * @return Resulted vector (for chaining)
     */
    public final Vector3f transform(Quaternion q)
    {
        // V' = Q * V * Q^-1

        float x0 = -q.x * x - q.y * y - q.z * z;
        // x0 holds the scalar part of Q * V, and y0, z0, w0 hold its x, y, z parts. The next step
        // multiplies by the conjugate of Q, which equals Q^-1 only when Q has unit length.
        float y0 = q.w * x + q.y * z - q.z * y;
        float z0 = q.w * y - q.x * z + q.z * x;
        float w0 = q.w * z + q.x * y - q.y * x;

        // Q = (0.7071, 0, 0, 0.7071), a quarter turn about z, maps (1, 0, 0) to (0, 1, 0).
        this.x = -q.x * x0 + q.w * y0 - q.z * z0 + q.y * w0;
        this.y = -q.y * x0 + q.z * y0 + q.w * z0 - q.x * w0;
        this.z = -q.z * x0 - q.y * y0 + q.x * z0 + q.w * w0;

        return this;
    }

    /**
     * Add a scale value to all elements within the vector
     * 
     * @param scalar Scale value to add to all elements with the vector
     * @return Resulted vector (for chaining)
     */
    private Vector3f addScalar(float scalar)
    {
        this.x += scalar;
        this.y += scalar;
        this.z += scalar;

        return this;
    }

    /**
     * Subtract the scale value to all elements within the vector
     * 
     * @param scalar Scale value to subtract to all elements with the vector
     * @return Resulted vector (for chaining)
     */
    @SuppressWarnings("unused")
    private Vector3f subScalarUnused(float scalar)
    {
        this.x -= scalar;
        this.y -= scalar;
        this.z -= scalar;

        return this;
    }

    /**
     * Multiplies the current vector by a passed scalar value.
     *
     * @param scalar Scale to multiply each element of the vector
     * @return Resulted vector (for chaining)
     */
    public final Vector3f multiply(float scalar)
    {
        this.x *= scalar;
        this.y *= scalar;
        this.z *= scalar;

        return this;
    }

    /**
     * Computes the cross product of the vector and one vector passed in the
     * argument
     * 
     * @param v1 Vector3f to be used in the computations
     * @return Resulted vector (for chaining)
     */
    public final Vector3f cross(Vector3f v1)
    {
        // The components are saved because this vector is overwritten and v1 may be this same
        // instance. The result is this × v1, so (1, 0, 0) × (0, 1, 0) = (0, 0, 1).
        final float x_temp = this.x;
        final float y_temp = this.y;
        final float z_temp = this.z;

        this.x = v1.z * y_temp - v1.y * z_temp;
        this.y = z_temp * v1.x - v1.z * x_temp;
        this.z = x_temp * v1.y - y_temp * v1.x;

        return this;
    }

    private float[] copyTo(float v[])
    {
        v[0] = this.x;
        v[1] = this.y;
        v[2] = this.z;

        return v;
    }

    /**
     * Shared instance; modify the copy from newZero() instead.
     */
    public static final Vector3f zero()
    {
        return ZERO;
    }

    /**
     * Resize vector length in the range of zero to <code>length</code>
     * 
     * @param length Maximum length
     * @return Resulted vector (for chaining)
     */
    private Vector3f clampLength(float length)
    {
        // Any non-positive limit zeroes the vector.
        if (length <= 0)
        {
            // zero length
            this.x = 0;
            this.y = 0;
            this.z = 0;
        }
        else
        {
            float length_squared = this.x * this.x + this.y * this.y + this.z * this.z;

            // Comparing squares avoids a square root when no scaling is needed.
            if (length_squared > length * length)
            {
                // fastInverseSqrt is approximate, so the new length is near the limit but not
                // exactly on it. (3, 4, 0) with limit 2 becomes about (1.2, 1.6, 0).
                float factor = FloatMath.fastInverseSqrt(length_squared) * length;

                this.x *= factor;
                this.y *= factor;
                this.z *= factor;
            }
        }

        return this;
    }

    public static final Vector3f newUnitY()
    {
        return UNIT_Y.copy();
    }

    private Vector3f setX(float x)
    {
        this.x = x;
        return this;
    }

    private Vector3f setY(float y)
    {
        this.y = y;
        return this;
    }

    private Vector3f setZ(float z)
    {
        this.z = z;
        return this;
    }

    public static final Vector3f newUnitZ()
    {
        return UNIT_Z.copy();
    }

    public static final Vector3f newZero()
    {
        return ZERO.copy();
    }

    /**
     * Uses the fixed tolerance FloatConstants.EPSILON (1e-5).
     */
    private boolean nearlyEquals(Vector3f t1)
    {
        return epsilonEquals(t1, FloatConstants.EPSILON);
    }

    private float dot(Vector3f t1)
    {
        return t1.x * x + t1.y * y + t1.z * z;
    }

    /**
     * Multiplies component by component; this is neither a dot nor a cross product.
     */
    private Vector3f multiplyComponents(Vector3f t1)
    {
        x *= t1.x;
        y *= t1.y;
        z *= t1.z;

        return this;
    }

    /**
     * Retrieves the constant value of unit x
     * 
     * @return Constant value of unit x (1, 0, 0)
     */
    private static Vector3f unitX()
    {
        return UNIT_X;
    }

    private static Vector3f newUnitX()
    {
        return UNIT_X.copy();
    }

    /**
     * Approximate: the result is only close to unit length.
     */
    private Vector3f normalizeFast()
    {
        final float norm = FloatMath.fastInverseSqrt(this.x * this.x + this.y * this.y + this.z
                * this.z);

        this.x *= norm;
        this.y *= norm;
        this.z *= norm;

        return this;
    }

    private Vector3f assignZero()
    {
        // Copies the values of ZERO, not the reference.
        return this.set(ZERO);
    }

    private Vector3f assignUnitX()
    {
        return this.set(UNIT_X);
    }

    private Vector3f assignUnitY()
    {
        return this.set(UNIT_Y);
    }

    private Vector3f assignUnitZ()
    {
        return this.set(UNIT_Z);
    }

    private float[] toArray()
    {
        float[] v = { x, y, z };
        return v;
    }

    /**
     * Creates a new object of the same class and with the same contents as
     * this object.
     *
     * @return A clone of this instance.
     */
    public final Vector3f copy()
    {
        try
        {
            // A shallow clone is a full copy, since the fields are primitive floats.
            return (Vector3f) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // this shouldn't happen, since we are Cloneable
            throw new InternalError(e.toString());
        }
    }

    /**
     * Checks whether two vector elements are exactly the same (by value)
     * 
     * @param t1 Vector3f to be compared to this vector
     * @return true if the components of the two vectors are exactly the same
     */
    public final boolean exactlyEquals(Vector3f t1)
    {
        // Uses ==, so NaN never matches and 0.0 matches -0.0.
        return (this.x == t1.x) && (this.y == t1.y) && (this.z == t1.z);
    }

    /**
     * Sets the value of this vector to the passed one
     *
     * @param vec Vector3f to set to this vector
     * @return Resulted vector (for chaining)
     */
    public final Vector3f set(Vector3f vec)
    {
        this.x = vec.x;
        this.y = vec.y;
        this.z = vec.z;

        return this;
    }

    /**
     * Subtracts a vector from the current vector.
     * 
     * @param v1 Vector3f to be subtracted from the current vector
     * @return Resulted vector (for chaining)
     */
    public final Vector3f subtract(Vector3f v1)
    {
        this.x -= v1.x;
        this.y -= v1.y;
        this.z -= v1.z;

        return this;
    }

    /**
     * Adds a vector to the current vector
     * 
     * @param v1 Vector3f to add to the current vector
     * @return Resulted vector (for chaining)
     */
    public final Vector3f add(Vector3f v1)
    {
        this.x += v1.x;
        this.y += v1.y;
        this.z += v1.z;

        return this;
    }

    /**
     * Retrieves the length of the vector.
     * 
     * @return Retrieves the length of the vector
     */
    public final float length()
    {
        return (float) Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
    }

    /**
     * Retrieves the length of the vector, approximated with a fast sqrt.
     * 
     * @return Approximated length of the vector
     */
    public final float inverseLength()
    {
        // Returns an approximate length from fastSqrt of the squared length.
        return FloatMath.fastSqrt(this.x * this.x + this.y * this.y + this.z * this.z);
    }

    public final float lengthSquared()
    {
        return this.x * this.x + this.y * this.y + this.z * this.z;
    }

    /**
     * Negates each element of the vector
     * 
     * @return Resulted vector (for chaining)
     */
    public final Vector3f negate()
    {
        this.x = -this.x;
        this.y = -this.y;
        this.z = -this.z;

        return this;
    }

    /**
     * A zero vector becomes all NaN, since each 0 is multiplied by 1/0.
     */
    public final Vector3f normalize()
    {
        return this.divide(this.length());
    }

    /**
     * Only shrinks: vectors of length at most 1 are returned unchanged. Uses an exact square root,
     * unlike clampLength.
     */
    public final Vector3f clampLengthToOne()
    {
        float magnitudeSquared = this.lengthSquared();

        if (magnitudeSquared > 1.0f)
        {
            float factor = 1.0f / (float) Math.sqrt(magnitudeSquared);

            this.x *= factor;
            this.y *= factor;
            this.z *= factor;
        }

        return this;
    }

    /**
     * Sets all the components of the vector to zero
     * 
     * @return Resulted vector (for chaining)
     */
    public final Vector3f setZero()
    {
        x = 0.0f;
        y = 0.0f;
        z = 0.0f;

        return this;
    }

    /**
     * Creates a new object of the same class and with the same contents as
     * this object.
     *
     * @return A clone of this instance.
     */
    @Override
    public final Object clone()
    {
        return copy();
    }

    @Override
    public final boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        else if (o instanceof Vector3f)
        {
            return this.exactlyEquals((Vector3f) o);
        }
        else
        {
            // Object.equals compares references, so any non-Vector3f object gives false.
            return super.equals(o);
        }
    }

    @Override
    public final int hashCode()
    {
        // Adding 0.0f turns -0.0 into 0.0, so the hash agrees with equals, which uses ==.
        int hash = 6313 + Float.floatToIntBits(this.x + 0.0f);
        hash = 37 * hash + Float.floatToIntBits(this.y + 0.0f);
        hash = 11 * hash + Float.floatToIntBits(this.z + 0.0f);

        return hash;
    }

    @Override
    public final String toString()
    {
        return "Vec3f [" + x + ", " + y + ", " + z + "]";
    }
}
