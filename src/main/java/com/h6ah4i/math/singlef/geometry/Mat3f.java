/*
 * Holds a 3×3 single-precision matrix in nine public fields named m<row><col> and changes it in
 * place: arithmetic, inversion, transposition, scaling and rotation overwrite the receiver and
 * return it, so calls can be chained. Shared ZERO and identity (ONE) instances serve as copy
 * sources for resetting a matrix, and multiplication checks for them by reference to skip the full
 * product. Rotation helpers either post-multiply (this·R, mixing columns) or pre-multiply (R·this,
 * mixing rows), and the choice decides which way the rotation composes with the existing matrix.
 * Equality comes in three strengths: exact float ==, a tolerance band, and a bitwise comparison
 * that equals and hashCode share. Column-major flat arrays and [column][row] 2D arrays are read
 * and written in matching layouts, so a round trip keeps every element in place.
 */
package com.h6ah4i.math.singlef.geometry;

import com.h6ah4i.math.singlef.util.FloatTolerance;
import java.io.Serializable;

final public class Mat3f implements Serializable, Cloneable
{
    private static final long serialVersionUID = 757751663006953251L;
    
    /*
     * NOTE: User can modify these instances!
     */
    private static final Mat3f ZERO = new Mat3f(0, 0, 0);
    /**
     * ONE is built with the diagonal constructor, so it is the identity matrix, not all ones. Both
     * ONE and ZERO are compared by reference in the multiply shortcuts, and identity() and zero()
     * hand out these same objects, so writing into them changes what setIdentity, setZero and
     * those shortcuts produce.
     */
    private static final Mat3f ONE = new Mat3f(1, 1, 1);
    
    /**
     * Elements are stored row-major: the first digit is the row and the second the column, which
     * is how get, set, toString and the column-major converters index them.
     */
    public float m00, m01, m02;
    public float m10, m11, m12;
    public float m20, m21, m22;
    
    /**
     * Starts as the zero matrix.
     */
    public Mat3f() {
        m00 = m01 = m02 = 0.0f;
        m10 = m11 = m12 = 0.0f;
        m20 = m21 = m22 = 0.0f;
    }
    
    /**
     * Fills all nine elements with the same value, so val = 1 gives a matrix of ones, not the
     * identity.
     */
    private Mat3f(float val) {
        m00 = m01 = m02 = val;
        m10 = m11 = m12 = val;
        m20 = m21 = m22 = val;
    }
    
    /**
     * Builds a diagonal matrix with the three arguments on the main diagonal and zeros elsewhere.
     */
    private Mat3f(float m00, float m11, float m22) {
        this.m00 = m00;
        this.m01 = 0;
        this.m02 = 0;
        this.m10 = 0;
        this.m11 = m11;
        this.m12 = 0;
        this.m20 = 0;
        this.m21 = 0;
        this.m22 = m22;
    }
    
    /**
     * Each vector becomes one row: a fills row 0, b row 1, c row 2.
     */
    public Mat3f(Vector3f a, Vector3f b, Vector3f c) {
        this.m00 = a.x;
        this.m01 = a.y;
        this.m02 = a.z;
        this.m10 = b.x;
        this.m11 = b.y;
        this.m12 = b.z;
        this.m20 = c.x;
        this.m21 = c.y;
        this.m22 = c.z;
    }
    
    /**
     * Array index is column * 3 + row, so index 3 is column 1, row 0 (m01) and index 7 is column
     * 2, row 1 (m12). The array needs at least nine elements.
     */
    private Mat3f(float[] column_major) {
        this.m00 = column_major[0];
        this.m01 = column_major[3];
        this.m02 = column_major[6];
        this.m10 = column_major[1];
        this.m11 = column_major[4];
        this.m12 = column_major[7];
        this.m20 = column_major[2];
        this.m21 = column_major[5];
        this.m22 = column_major[8];
    }
    
    /**
     * The first index picks the column and the second the row, so array2d[2][0] lands in m02. This
     * is the layout that toArray2D writes.
     */
    private Mat3f(float[][] array2d) {
        this.m00 = array2d[0][0];
        this.m01 = array2d[1][0];
        this.m02 = array2d[2][0];
        this.m10 = array2d[0][1];
        this.m11 = array2d[1][1];
        this.m12 = array2d[2][1];
        this.m20 = array2d[0][2];
        this.m21 = array2d[1][2];
        this.m22 = array2d[2][2];
    }
    
    // =============================
    // setter, getter
    // =============================
    private Mat3f setM00(float val) { m00 = val; return this; }
    private Mat3f setM01(float val) { m01 = val; return this; }
    private Mat3f setM02(float val) { m02 = val; return this; }
    private Mat3f setM10(float val) { m10 = val; return this; }
    private Mat3f setM11(float val) { m11 = val; return this; }
    private Mat3f setM12(float val) { m12 = val; return this; }
    private Mat3f setM20(float val) { m20 = val; return this; }
    private Mat3f setM21(float val) { m21 = val; return this; }
    private Mat3f setM22(float val) { m22 = val; return this; }
    
    /**
     * n is the row and m the column, which are flattened to n * 3 + m. For example, get(1, 2)
     * gives 5 and returns m12. An out-of-range index throws before the switch runs.
     */
    private float get(int n, int m) {
        if (n < 0 || n >= 3 || m < 0 || m >= 3)
            throw new IndexOutOfBoundsException();
        
        switch (n * 3 + m) {
        case 0:
            return m00;
        case 1:
            return m01;
        case 2:
            return m02;
        case 3:
            return m10;
        case 4:
            return m11;
        case 5:
            return m12;
        case 6:
            return m20;
        case 7:
            return m21;
        case 8:
            return m22;
            
        default:
            return 0;
        }
    }
    
    // =============================
    // modification methods
    // =============================

    public final Mat3f copy() {
        // Object.clone copies the nine primitive float fields, so the copy shares no state with
        // this matrix. The exception cannot arise here because the class implements Cloneable.
        try {
            return (Mat3f) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
    
    /**
     * Arguments are taken in row order: the first three form row 0.
     */
    public final Mat3f set(
            float m00, float m01, float m02,
            float m10, float m11, float m12,
            float m20, float m21, float m22) {
        
        this.m00 = m00;
        this.m01 = m01;
        this.m02 = m02;
        this.m10 = m10;
        this.m11 = m11;
        this.m12 = m12;
        this.m20 = m20;
        this.m21 = m21;
        this.m22 = m22;
        
           return this;
    }
    
    /**
     * Post-multiplies this by R = Rz(z)·Ry(y)·Rx(x), giving this·R. Angles are in radians because
     * they are passed straight to Math.sin and Math.cos.
     */
    private Mat3f rotateXyz(float x, float y, float z)
    {
        // The old elements are saved because each new element reads a full row of the old matrix,
        // and earlier assignments overwrite them.
        final float temp00 = this.m00;
        final float temp01 = this.m01;
        final float temp02 = this.m02;
        final float temp10 = this.m10;
        final float temp11 = this.m11;
        final float temp12 = this.m12;
        final float temp20 = this.m20;
        final float temp21 = this.m21;
        final float temp22 = this.m22;
       
        final float sx = (float) Math.sin(x);
        final float cx = (float) Math.cos(x);
        final float sy = (float) Math.sin(y);
        final float cy = (float) Math.cos(y);
        final float sz = (float) Math.sin(z);
        final float cz = (float) Math.cos(z);
        
        // These nine locals are the elements of Rz·Ry·Rx. With x = y = 0 and z = π/2 they give m01
        // = -1, m10 = 1 and m22 = 1, which maps the x axis onto the y axis.
        final float m00 = cy * cz;
        final float m01 = -cx * sz + sx * sy * cz;
        final float m02 = sx * sz + cx * sy * cz;
        final float m10 = cy * sz;
        final float m11 = cx * cz + sx * sy * sz;
        final float m12 = -sx * cz + cx * sy * sz;
        final float m20 = -sy;
        final float m21 = sx * cy;
        final float m22 = cx * cy;

        // Row i of the result is old row i times R, so the rotation is applied on the right.
        this.m00 = temp00 * m00 + temp01 * m10 + temp02 * m20;
        this.m01 = temp00 * m01 + temp01 * m11 + temp02 * m21;
        this.m02 = temp00 * m02 + temp01 * m12 + temp02 * m22;
        
        this.m10 = temp10 * m00 + temp11 * m10 + temp12 * m20;
        this.m11 = temp10 * m01 + temp11 * m11 + temp12 * m21;
        this.m12 = temp10 * m02 + temp11 * m12 + temp12 * m22;

        this.m20 = temp20 * m00 + temp21 * m10 + temp22 * m20;
        this.m21 = temp20 * m01 + temp21 * m11 + temp22 * m21;
        this.m22 = temp20 * m02 + temp21 * m12 + temp22 * m22;

        return this;
    }

    /**
     * Takes the three angles from a vector and produces the same this·(Rz·Ry·Rx) product as
     * rotateXyz.
     */
    private Mat3f rotateEuler(Vector3f euler)
    {
        final float x = euler.x;
        final float y = euler.y;
        final float z = euler.z;
        
        final float temp00 = this.m00;
        final float temp01 = this.m01;
        final float temp02 = this.m02;
        final float temp10 = this.m10;
        final float temp11 = this.m11;
        final float temp12 = this.m12;
        final float temp20 = this.m20;
        final float temp21 = this.m21;
        final float temp22 = this.m22;
       
        final float sx = (float) Math.sin(x);
        final float cx = (float) Math.cos(x);
        final float sy = (float) Math.sin(y);
        final float cy = (float) Math.cos(y);
        final float sz = (float) Math.sin(z);
        final float cz = (float) Math.cos(z);
        
        final float m00 = cy * cz;
        final float m01 = -cx * sz + sx * sy * cz;
        final float m02 = sx * sz + cx * sy * cz;
        final float m10 = cy * sz;
        final float m11 = cx * cz + sx * sy * sz;
        final float m12 = -sx * cz + cx * sy * sz;
        final float m20 = -sy;
        final float m21 = sx * cy;
        final float m22 = cx * cy;

        this.m00 = temp00 * m00 + temp01 * m10 + temp02 * m20;
        this.m01 = temp00 * m01 + temp01 * m11 + temp02 * m21;
        this.m02 = temp00 * m02 + temp01 * m12 + temp02 * m22;
        
        this.m10 = temp10 * m00 + temp11 * m10 + temp12 * m20;
        this.m11 = temp10 * m01 + temp11 * m11 + temp12 * m21;
        this.m12 = temp10 * m02 + temp11 * m12 + temp12 * m22;

        this.m20 = temp20 * m00 + temp21 * m10 + temp22 * m20;
        this.m21 = temp20 * m01 + temp21 * m11 + temp22 * m21;
        this.m22 = temp20 * m02 + temp21 * m12 + temp22 * m22;

        return this;
    }

    
    /**
     * Builds the same Rz·Ry·Rx matrix as rotateEuler but multiplies it on the left, giving R·this.
     * The rotation is therefore applied after the existing transform rather than before it.
     */
    private Mat3f rotateEulerAlt(Vector3f euler)
    {
    	 final float x = euler.x;
         final float y = euler.y;
         final float z = euler.z;
         
        
        
        final float sx = (float) Math.sin(x);
        final float cx = (float) Math.cos(x);
        final float sy = (float) Math.sin(y);
        final float cy = (float) Math.cos(y);
        final float sz = (float) Math.sin(z);
        final float cz = (float) Math.cos(z);
        
        final float m00 = cy * cz;
        final float m01 = -cx * sz + sx * sy * cz;
        final float m02 = sx * sz + cx * sy * cz;
        final float m10 = cy * sz;
        final float m11 = cx * cz + sx * sy * sz;
        final float m12 = -sx * cz + cx * sy * sz;
        final float m20 = -sy;
        final float m21 = sx * cy;
        final float m22 = cx * cy;
        
        final float temp00 = this.m00;
        final float temp01 = this.m01;
        final float temp02 = this.m02;
        final float temp10 = this.m10;
        final float temp11 = this.m11;
        final float temp12 = this.m12;
        final float temp20 = this.m20;
        final float temp21 = this.m21;
        final float temp22 = this.m22;
        
        // Element (i, j) is row i of R times column j of the old matrix.
        this.m00 = m00 * temp00 + m01 * temp10 + m02 * temp20;
        this.m01 = m00 * temp01 + m01 * temp11 + m02 * temp21;
        this.m02 = m00 * temp02 + m01 * temp12 + m02 * temp22;
        
        this.m10 = m10 * temp00 + m11 * temp10 + m12 * temp20;
        this.m11 = m10 * temp01 + m11 * temp11 + m12 * temp21;
        this.m12 = m10 * temp02 + m11 * temp12 + m12 * temp22;

        this.m20 = temp00 * m20 + m21 * temp10 + m22 * temp20;
        this.m21 = m20 * temp01 + m21 * temp11 + m22 * temp21;
        this.m22 = m20 * temp02 + m21 * temp12 + m22 * temp22;

        return this;
    }
    
    /**
     * Computes R·this with R = Rz(z)·Ry(y)·Rx(x), the same result as rotateEulerAlt, but with the
     * angles passed separately.
     */
    private Mat3f rotateZyx(float x, float y, float z)
    {
        final float sx = (float) Math.sin(x);
        final float cx = (float) Math.cos(x);
        final float sy = (float) Math.sin(y);
        final float cy = (float) Math.cos(y);
        final float sz = (float) Math.sin(z);
        final float cz = (float) Math.cos(z);
        
        final float m00 = cy * cz;
        final float m01 = -cx * sz + sx * sy * cz;
        final float m02 = sx * sz + cx * sy * cz;
        final float m10 = cy * sz;
        final float m11 = cx * cz + sx * sy * sz;
        final float m12 = -sx * cz + cx * sy * sz;
        final float m20 = -sy;
        final float m21 = sx * cy;
        final float m22 = cx * cy;
        
        // The rotation elements are computed before the snapshot, but either order works because R
        // does not read this.
        final float temp00 = this.m00;
        final float temp01 = this.m01;
        final float temp02 = this.m02;
        final float temp10 = this.m10;
        final float temp11 = this.m11;
        final float temp12 = this.m12;
        final float temp20 = this.m20;
        final float temp21 = this.m21;
        final float temp22 = this.m22;
        
        this.m00 = m00 * temp00 + m01 * temp10 + m02 * temp20;
        this.m01 = m00 * temp01 + m01 * temp11 + m02 * temp21;
        this.m02 = m00 * temp02 + m01 * temp12 + m02 * temp22;

        this.m10 = m10 * temp00 + m11 * temp10 + m12 * temp20;
        this.m11 = m10 * temp01 + m11 * temp11 + m12 * temp21;
        this.m12 = m10 * temp02 + m11 * temp12 + m12 * temp22;

        this.m20 = temp00 * m20 + temp10 * m21 + m22 * temp20;
        this.m21 = m20 * temp01 + m21 * temp11 + m22 * temp21;
        this.m22 = m21 * temp12 + m20 * temp02 + m22 * temp22;

        return this;
    }


    
    /**
     * Overwrites all nine elements with the vectors as rows, like the three-vector constructor.
     */
    private Mat3f setRows(Vector3f a, Vector3f b, Vector3f c) {
        this.m00 = a.x;
        this.m01 = a.y;
        this.m02 = a.z;
        this.m10 = b.x;
        this.m11 = b.y;
        this.m12 = b.z;
        this.m20 = c.x;
        this.m21 = c.y;
        this.m22 = c.z;
    
        return this;
    }

    /**
     * Uses the same column * 3 + row layout as the column-major constructor and copyToColumnMajor.
     */
    private Mat3f setColumnMajor(float[] column_major) {
        this.m00 = column_major[0];
        this.m01 = column_major[3];
        this.m02 = column_major[6];
        this.m10 = column_major[1];
        this.m11 = column_major[4];
        this.m12 = column_major[7];
        this.m20 = column_major[2];
        this.m21 = column_major[5];
        this.m22 = column_major[8];
    
        return this;
    }

    /**
     * The first index is the column and the second the row, matching the array2d constructor.
     */
    private Mat3f setFromArray2D(float[][] array2d) {
        this.m00 = array2d[0][0];
        this.m01 = array2d[1][0];
        this.m02 = array2d[2][0];
        this.m10 = array2d[0][1];
        this.m11 = array2d[1][1];
        this.m12 = array2d[2][1];
        this.m20 = array2d[0][2];
        this.m21 = array2d[1][2];
        this.m22 = array2d[2][2];
    
        return this;
    }
    
    private Matrix4f embedInMat4(Matrix4f dest) {
        return dest.set(
                m00, m01, m02, 0,
                m10, m11, m12, 0,
                m20, m21, m22, 0,
                  0, 1);
    }
    
    /**
     * Copies the identity from the shared ONE instance, so the result is correct only while ONE
     * still holds the identity.
     */
    private Mat3f setIdentity() {
        return copyFrom(ONE);
    }

    private Mat3f setZero() {
        return copyFrom(ZERO);
    }

    /**
     * Returns the shared instance itself rather than a copy, so a caller that writes to it alters
     * ONE.
     */
    private static Mat3f identity() {
        return ONE;
    }
    
    private static Mat3f zero() {
        return ZERO;
    }
    
    /**
     * Returns an independent identity matrix that can be changed without touching ONE.
     */
    private static Mat3f copyOfIdentity() {
        return ONE.copy();
    }

    private static Mat3f copyOfZero() {
        return ZERO.copy();
    }
    
    /**
     * @return true if all elements are exactly equal
     */
    public final boolean isEqualTo(Mat3f other)
    {
        // Uses float ==, so a NaN element makes the result false and 0.0f equals -0.0f. This is
        // unlike equals, which compares bit patterns.
        return (this.m00 == other.m00) && (this.m01 == other.m01) && (this.m02 == other.m02)
                    && (this.m10 == other.m10) && (this.m11 == other.m11) && (this.m12 == other.m12)
                    && (this.m20 == other.m20) && (this.m21 == other.m21) && (this.m22 == other.m22);
    }
    
    /**
     * @return true if all elements are equal within the allowable error
     */
    public final boolean isApproxEqual(Mat3f other, float allowable_error)
    {
        // The tolerance passed in is first mapped through FloatTolerance.toleranceOf, and the
        // comparisons below use the mapped value.
        allowable_error = FloatTolerance.toleranceOf(allowable_error);
        // Each element must lie in the closed band [other - error, other + error]. Any NaN on
        // either side fails its comparison and makes the result false.
        return (this.m00 >= other.m00 - allowable_error && this.m00 <= other.m00 + allowable_error)
                    && (this.m01 >= other.m01 - allowable_error && this.m01 <= other.m01 + allowable_error)
                    && (this.m02 >= other.m02 - allowable_error && this.m02 <= other.m02 + allowable_error)
                    && (this.m10 >= other.m10 - allowable_error && this.m10 <= other.m10 + allowable_error)
                    && (this.m11 >= other.m11 - allowable_error && this.m11 <= other.m11 + allowable_error)
                    && (this.m12 >= other.m12 - allowable_error && this.m12 <= other.m12 + allowable_error)
                    && (this.m20 >= other.m20 - allowable_error && this.m20 <= other.m20 + allowable_error)
                    && (this.m21 >= other.m21 - allowable_error && this.m21 <= other.m21 + allowable_error)
                    && (this.m22 >= other.m22 - allowable_error && this.m22 <= other.m22 + allowable_error);
    }

    /**
     * Approximate comparison with a fixed tolerance argument of 1e-05f.
     */
    private boolean isNearlyEqual(Mat3f other) {
        return isApproxEqual(other, 1e-05f);
    }
    
    /**
     * Despite the parameter name, this computes rhs·this and stores it in this: new element (i, j)
     * is row i of rhs times column j of the old matrix. For example, with rhs = diag(2, 1, 1) only
     * row 0 of this doubles.
     */
    private Mat3f multiplyBy(Mat3f rhs)
    {
        final Mat3f result;
        // The shortcuts compare object identity, not values, so a separate matrix that happens to
        // hold the identity still takes the full multiplication path.
        if (rhs == Mat3f.ONE) {
            result = this;
        } else if (rhs == Mat3f.ZERO) {
            result = clear();
        } else {  
            // The old elements are snapshotted because every output element reads a full column of
            // the original matrix.
            final float temp00 = this.m00;
            final float temp01 = this.m01;
            final float temp02 = this.m02;
            final float temp10 = this.m10;
            final float temp11 = this.m11;
            final float temp12 = this.m12;
            final float temp20 = this.m20;
            final float temp21 = this.m21;
            final float temp22 = this.m22;
    
            this.m00 = rhs.m00 * temp00 + rhs.m01 * temp10 + rhs.m02 * temp20;
            this.m01 = rhs.m00 * temp01 + rhs.m01 * temp11 + rhs.m02 * temp21;
            this.m02 = rhs.m00 * temp02 + rhs.m01 * temp12 + rhs.m02 * temp22;
            this.m10 = rhs.m10 * temp00 + rhs.m11 * temp10 + rhs.m12 * temp20;
            this.m11 = rhs.m10 * temp01 + rhs.m11 * temp11 + rhs.m12 * temp21;
            this.m12 = rhs.m10 * temp02 + rhs.m11 * temp12 + rhs.m12 * temp22;
            this.m20 = rhs.m20 * temp00 + rhs.m21 * temp10 + rhs.m22 * temp20;
            this.m21 = rhs.m20 * temp01 + rhs.m21 * temp11 + rhs.m22 * temp21;
            this.m22 = rhs.m20 * temp02 + rhs.m21 * temp12 + rhs.m22 * temp22;
            
            result = this;
        }
    
        return result;
    }

    /**
     * Computes this·lhs in place: new element (i, j) is row i of the old matrix times column j of
     * lhs. For example, with lhs = diag(2, 1, 1) only column 0 of this doubles.
     */
    public final Mat3f multiplyFrom(Mat3f lhs)
    {
        final Mat3f result;
        if (lhs == Mat3f.ONE) {
            result = this;
        } else if (lhs == Mat3f.ZERO) {
            result = clear();
        } else {  
            // The snapshot keeps the old rows intact while the results are written back into the
            // same fields.
            final float temp00 = this.m00;
            final float temp01 = this.m01;
            final float temp02 = this.m02;
            final float temp10 = this.m10;
            final float temp11 = this.m11;
            final float temp12 = this.m12;
            final float temp20 = this.m20;
            final float temp21 = this.m21;
            final float temp22 = this.m22;
    
            this.m00 = lhs.m00 * temp00 + lhs.m10 * temp01 + lhs.m20 * temp02;
            this.m01 = lhs.m01 * temp00 + lhs.m11 * temp01 + lhs.m21 * temp02;
            this.m02 = temp00 * lhs.m02 + temp01 * lhs.m12 + lhs.m22 * temp02;
            this.m10 = lhs.m00 * temp10 + lhs.m10 * temp11 + lhs.m20 * temp12;
            this.m11 = lhs.m01 * temp10 + lhs.m11 * temp11 + lhs.m21 * temp12;
            this.m12 = lhs.m02 * temp10 + lhs.m12 * temp11 + lhs.m22 * temp12;
            this.m20 = lhs.m00 * temp20 + lhs.m10 * temp21 + lhs.m20 * temp22;
            this.m21 = lhs.m01 * temp20 + lhs.m11 * temp21 + lhs.m21 * temp22;
            this.m22 = lhs.m02 * temp20 + lhs.m12 * temp21 + lhs.m22 * temp22;
            
            result = this;
        }
    
        return result;
    }

    
    /**
     * Sets every element to zero and returns this. The multiply methods use it as their
     * zero-matrix result.
     */
    private Mat3f clear() {
        m22 = 0;
        m21 = 0;
        m20 = 0;
        m12 = 0;
        m11 = 0;
        m10 = 0;
        m02 = 0;
        m01 = 0;
        m00 = 0;
        return this;
    }
    
    /**
     * Compute the inverse of this matrix.
     */
    public final Mat3f invert()
    {
        // The inverse is the adjugate divided by the determinant. Cofactors are built from a
        // snapshot because every output reads several of the original elements.
        float temp00 = m00;
        float temp01 = m01;
        float temp02 = m02;
        float temp10 = m10;
        float temp11 = m11;
        float temp12 = m12;
        float temp20 = m20;
        float temp21 = m21;
        float temp22 = m22;

        // These are the signed cofactors of row 0. They feed both the determinant and column 0 of
        // the inverse.
        float minor00 = temp11 * temp22 - temp12 * temp21;
        float minor01 = temp12 * temp20 - temp10 * temp22;
        float minor02 = temp10 * temp21 - temp11 * temp20;
        // Cofactor expansion along row 0. For diag(2, 4, 5), minor00 = 20 and det = 40.
        float det = temp00 * minor00 + temp01 * minor01 + temp02 * minor02;

        // A singular matrix (det = 0) gives an infinite reciprocal, so the elements become
        // infinities or NaN (0 × ∞) and no exception is thrown.
        float inv_det = 1.0f / det;
        // Element (i, j) of the inverse is cofactor (j, i) divided by det, so the row-0 cofactors
        // fill column 0. In the diag(2, 4, 5) example, m00 = 20 / 40 = 0.5.
        m00 = minor00 * inv_det;
        m01 = (temp02 * temp21 - temp01 * temp22) * inv_det;
        m02 = (temp01 * temp12 - temp02 * temp11) * inv_det;

        m10 = minor01 * inv_det;
        m11 = (temp00 * temp22 - temp02 * temp20) * inv_det;
        m12 = (temp02 * temp10 - temp00 * temp12) * inv_det;

        m20 = minor02 * inv_det;
        m21 = (temp01 * temp20 - temp00 * temp21) * inv_det;
        m22 = (temp00 * temp11 - temp01 * temp10) * inv_det;

        return this;
    }

    /**
     * Multiplies every element by v.
     */
    private Mat3f multiplyScalar(float v)
    {
        m00 *= v;
        m01 *= v;
        m02 *= v;
        m10 *= v;
        m11 *= v;
        m12 *= v;
        m20 *= v;
        m21 *= v;
        m22 *= v;
        return this;
    }

    private Mat3f divideScalar(float v)
    {
    	// Multiplies by the reciprocal instead of dividing nine times. For example, v = 4 gives
    	// 0.25. v = 0 gives an infinite reciprocal, so elements become infinities or NaN.
    	final float inv_v = 1.0f / v;

        m00 *= inv_v;
        m01 *= inv_v;
        m02 *= inv_v;
        m10 *= inv_v;
        m11 *= inv_v;
        m12 *= inv_v;
        m20 *= inv_v;
        m21 *= inv_v;
        m22 *= inv_v;
        
        return this;
    }
    
    /**
     * Adds v to all nine elements, off-diagonal ones included. This is not the same as adding v
     * times the identity.
     */
    private Mat3f addScalar(float v)
    {
        m00 += v;
        m01 += v;
        m02 += v;
        m10 += v;
        m11 += v;
        m12 += v;
        m20 += v;
        m21 += v;
        m22 += v;
        return this;
    }
    
    private Mat3f subtractScalar(float v)
    {
        m00 -= v;
        m01 -= v;
        m02 -= v;
        m10 -= v;
        m11 -= v;
        m12 -= v;
        m20 -= v;
        m21 -= v;
        m22 -= v;
        return this;
    }
    
    /**
     * Element-wise sum stored in this. rhs is only read.
     */
    private Mat3f add(Mat3f rhs)
    {
        this.m00 += rhs.m00;
        this.m01 += rhs.m01;
        this.m02 += rhs.m02;
        this.m10 += rhs.m10;
        this.m11 += rhs.m11;
        this.m12 += rhs.m12;
        this.m20 += rhs.m20;
        this.m21 += rhs.m21;
        this.m22 += rhs.m22;
        return this;
    }
    
    /**
     * Copies all nine elements. setIdentity and setZero use it to reset from the shared instances.
     */
    private Mat3f copyFrom(Mat3f other)
    {
        this.m00 = other.m00;
        this.m01 = other.m01;
        this.m02 = other.m02;
        this.m10 = other.m10;
        this.m11 = other.m11;
        this.m12 = other.m12;
        this.m20 = other.m20;
        this.m21 = other.m21;
        this.m22 = other.m22;
        return this;
    }
    
    private Mat3f subtract(Mat3f rhs)
    {
        this.m00 -= rhs.m00;
        this.m01 -= rhs.m01;
        this.m02 -= rhs.m02;
        this.m10 -= rhs.m10;
        this.m11 -= rhs.m11;
        this.m12 -= rhs.m12;
        this.m20 -= rhs.m20;
        this.m21 -= rhs.m21;
        this.m22 -= rhs.m22;
        return this;
    }
    
    /**
     * The diagonal stays in place and each off-diagonal pair (i, j)/(j, i) is swapped. The six
     * saved values keep a swap from reading an element that was already overwritten.
     */
    public final Mat3f transpose()
    {
        final float temp01 = m01;
        final float temp02 = m02;
        final float temp10 = m10;
        final float temp12 = m12;
        final float temp20 = m20;
        final float temp21 = m21;

        m01 = temp10;
        m02 = temp20;
        m10 = temp01;
        m12 = temp21;
        m20 = temp02;
        m21 = temp12;
        
        return this;
    }

    /**
     * Post-multiplies by the rotation about x, giving this·Rx(rx). Only columns 1 and 2 are mixed,
     * so column 0 is untouched.
     */
    private Mat3f rotateX(float rx)
    {        
        final float temp01 = m01;
        final float temp02 = m02;
        final float temp11 = m11;
        final float temp12 = m12;
        final float temp21 = m21;
        final float temp22 = m22;
       
        final float s = (float) Math.sin(rx);
        final float c = (float) Math.cos(rx);
        
        // Column 1 becomes c·col1 + s·col2 and column 2 becomes -s·col1 + c·col2. With rx = π/2,
        // column 1 takes the old column 2 and column 2 takes the negated old column 1.
        this.m01 = c * temp01 + s * temp02;
        this.m02 = -s * temp01 + c * temp02;
        this.m11 = c * temp11 + s * temp12;
        this.m12 = -s * temp11 + c * temp12;
        this.m21 = c * temp21 + s * temp22;
        this.m22 = -s * temp21 + c * temp22;

        return this;
    }
    
    /**
     * Post-multiplies by the rotation about y, giving this·Ry(ry). Only columns 0 and 2 change.
     */
    private Mat3f rotateY(float ry)
    {
        final float temp00 = m00;
        final float temp02 = m02;
        final float temp10 = m10;
        final float temp12 = m12;
        final float temp20 = m20;
        final float temp22 = m22;
       
        final float s = (float) Math.sin(ry);
        final float c = (float) Math.cos(ry);
        
        this.m00 = c * temp00 - s * temp02;
        this.m02 = s * temp00 + c * temp02;
        this.m10 = c * temp10 - s * temp12;
        this.m12 = s * temp10 + c * temp12;
        this.m20 = c * temp20 - s * temp22;
        this.m22 = s * temp20 + c * temp22;

        return this;
    }

    /**
     * Post-multiplies by the rotation about z, giving this·Rz(rz). Only columns 0 and 1 change.
     */
    private Mat3f rotateZ(float rz)
    {        
        final float temp00 = m00;
        final float temp01 = m01;
        final float temp10 = m10;
        final float temp11 = m11;
        final float temp20 = m20;
        final float temp21 = m21;

        final float s = (float) Math.sin(rz);
        final float c = (float) Math.cos(rz);
        
        this.m00 = c * temp00 + s * temp01;
        this.m01 = -s * temp00 + c * temp01;
        this.m10 = c * temp10 + s * temp11;
        this.m11 = -s * temp10 + c * temp11;
        this.m20 = c * temp20 + s * temp21;
        this.m21 = -s * temp20 + c * temp21;

        return this;
    }
    
    /**
     * Pre-multiplies by the rotation about x, giving Rx(rx)·this. Rows 1 and 2 are mixed and row 0
     * is unchanged.
     */
    private Mat3f rotateXRows(float rx)
    {
        final float temp10 = m10;
        final float temp11 = m11;
        final float temp12 = m12;
        final float temp20 = m20;
        final float temp21 = m21;
        final float temp22 = m22;
       
        final float s = (float) Math.sin(rx);
        final float c = (float) Math.cos(rx);
        
        this.m10 = c * temp10 - s * temp20;
        this.m11 = c * temp11 - s * temp21;
        this.m12 = c * temp12 - s * temp22;
        this.m20 = s * temp10 + c * temp20;
        this.m21 = s * temp11 + c * temp21;
        this.m22 = s * temp12 + c * temp22;

        return this;
    }
    
    /**
     * Pre-multiplies by the rotation about y, giving Ry(ry)·this. Rows 0 and 2 are mixed and row 1
     * is unchanged.
     */
    private Mat3f rotateYRows(float ry)
    {
        final float temp00 = m00;
        final float temp01 = m01;
        final float temp02 = m02;
        final float temp20 = m20;
        final float temp21 = m21;
        final float temp22 = m22;
       
        final float s = (float) Math.sin(ry);
        final float c = (float) Math.cos(ry);
        
        this.m00 = c * temp00 + s * temp20;
        this.m01 = c * temp01 + s * temp21;
        this.m02 = c * temp02 + s * temp22;
        this.m20 = -s * temp00 + c * temp20;
        this.m21 = -s * temp01 + c * temp21;
        this.m22 = -s * temp02 + c * temp22;

        return this;
    }

    /**
     * Pre-multiplies by the rotation about z, giving Rz(rz)·this. Rows 0 and 1 are mixed and row 2
     * is unchanged.
     */
    private Mat3f rotateZRows(float rz)
    {
        final float temp00 = m00;
        final float temp01 = m01;
        final float temp02 = m02;
        final float temp10 = m10;
        final float temp11 = m11;
        final float temp12 = m12;

        final float s = (float) Math.sin(rz);
        final float c = (float) Math.cos(rz);
        
        this.m00 = c * temp00 - s * temp10;
        this.m01 = c * temp01 - s * temp11;
        this.m02 = c * temp02 - s * temp12;
        this.m10 = s * temp00 + c * temp10;
        this.m11 = s * temp01 + c * temp11;
        this.m12 = s * temp02 + c * temp12;
        
        return this;
    }
    
    
    /**
     * Multiplies all nine elements by s, the same as multiplyScalar.
     */
    private Mat3f scale(float s)
    {
        this.m00 *= s;
        this.m01 *= s;
        this.m02 *= s;
        this.m10 *= s;
        this.m11 *= s;
        this.m12 *= s;
        this.m20 *= s;
        this.m21 *= s;
        this.m22 *= s;
        return this;		
    }
    
    private Mat3f scaleUniform(float s)
    {
        this.m00 *= s;
        this.m01 *= s;
        this.m02 *= s;
        this.m10 *= s;
        this.m11 *= s;
        this.m12 *= s;
        this.m20 *= s;
        this.m21 *= s;
        this.m22 *= s;
        return this;		
    }

    /**
     * Scales column 0 only, which equals this·diag(v0, 1, 1). The column and row variants below
     * follow the same pattern for their own column or row.
     */
    private Mat3f scaleFirstColumn(float v0)
    {
        this.m00 *= v0;
        this.m10 *= v0;
        this.m20 *= v0;
        return this;
    }
    
    private Mat3f scaleSecondColumn(float v1)
    {
        this.m01 *= v1;
        this.m11 *= v1;
        this.m21 *= v1;
        return this;
    }
    
    private Mat3f scaleThirdColumn(float v2)
    {
        this.m02 *= v2;
        this.m12 *= v2;
        this.m22 *= v2;
        return this;
    }
    
    /**
     * Scales row 0 only, which equals diag(v0, 1, 1)·this.
     */
    private Mat3f scaleFirstRow(float v0)
    {
        this.m00 *= v0;
        this.m01 *= v0;
        this.m02 *= v0;
        return this;
    }
    
    private Mat3f scaleSecondRow(float v1)
    {
        this.m10 *= v1;
        this.m11 *= v1;
        this.m12 *= v1;
        return this;
    }

    private Mat3f scaleThirdRow(float v2)
    {
        this.m20 *= v2;
        this.m21 *= v2;
        this.m22 *= v2;
        return this;
    }
    
    
    /**
     * Column j is multiplied by the j-th factor, which equals this·diag(x, y, z). For example,
     * applied to the identity with (2, 3, 4), the result is diag(2, 3, 4).
     */
    private Mat3f scaleColumns(float x, float y, float z)
    {
        this.m00 *= x;
        this.m01 *= y;
        this.m02 *= z;
        this.m10 *= x;
        this.m11 *= y;
        this.m12 *= z;
        this.m20 *= x;
        this.m21 *= y;
        this.m22 *= z;
        return this;		
    }

    /**
     * Row i is multiplied by the i-th factor, which equals diag(x, y, z)·this.
     */
    private Mat3f scaleRows(float x, float y, float z) {
        this.m00 *= x;
        this.m01 *= x;
        this.m02 *= x;
        this.m10 *= y;
        this.m11 *= y;
        this.m12 *= y;
        this.m20 *= z;
        this.m21 *= z;
        this.m22 *= z;
        
        return this;
    }

    /**
     * Same as scaleColumns, with the factors read from a vector once before use.
     */
    private Mat3f scaleColumnsVec(Vector3f s)
    {
        final float x = s.x;
        final float y = s.y;
        final float z = s.z;

        this.m00 *= x;
        this.m01 *= y;
        this.m02 *= z;
        this.m10 *= x;
        this.m11 *= y;
        this.m12 *= z;
        this.m20 *= x;
        this.m21 *= y;
        this.m22 *= z;
        return this;		
    }

    /**
     * Same as scaleRows, with the factors taken from the vector's components.
     */
    private Mat3f scaleRowsVec(Vector3f s) {
        final float x = s.x;
        final float y = s.y;
        final float z = s.z;

        this.m00 *= x;
        this.m01 *= x;
        this.m02 *= x;
        this.m10 *= y;
        this.m11 *= y;
        this.m12 *= y;
        this.m20 *= z;
        this.m21 *= z;
        this.m22 *= z;
        
        return this;
    }

    /**
     * Inverts a copy so rhs itself is left unchanged, then multiplyFrom gives this·rhs⁻¹. A
     * singular rhs spreads infinities or NaN into this through invert.
     */
    private Mat3f divideBy(Mat3f rhs)
    {
    	return multiplyFrom(rhs.copy().invert());
    }
    
    // =====================================================
    // accessors, interface implementation, override methods
    // =====================================================
    
    private float[] toColumnMajorArray() {
        // Writes the columns one after another in column * 3 + row order, which the column-major
        // constructor reads back unchanged.
        return new float[] {
                m00, m10, m20,
                m01, m11, m21,
                m02, m12, m22
        };
    }
    
    /**
     * Writes into dest in the same layout as toColumnMajorArray and returns dest. dest must hold
     * at least nine elements.
     */
    private float[] copyToColumnMajor(float[] dest) {
        dest[0] = m00;
        dest[1] = m10;
        dest[2] = m20;
        
        dest[3] = m01;
        dest[4] = m11;
        dest[5] = m21;
        
        dest[6] = m02;
        dest[7] = m12;
        dest[8] = m22;
        
        return dest;
    }
    
    private float[][] toArray2D() {
        // Each inner array is one column, matching the [column][row] layout that the array2d
        // constructor reads.
        return new float[][] {
                {m00, m10, m20},
                {m01, m11, m21},
                {m02, m12, m22}
        };
    }
    
    /**
     * Fills dest in [column][row] order. dest must be at least 3×3.
     */
    private float[][] copyTo2DArray(float[][] dest) {
        dest[0][0] = m00;
        dest[0][1] = m10;
        dest[0][2] = m20;
        
        dest[1][0] = m01;
        dest[1][1] = m11;
        dest[1][2] = m21;
        
        dest[2][0] = m02;
        dest[2][1] = m12;
        dest[2][2] = m22;
        
        return dest;
    }

    private Matrix4f toMat4() {
        return new Matrix4f(
                m00, m01, m02, m10,
                m11, m12, m20, m21,
                m22, 1);
    }
    
    @Override
    final public Object clone()
    {
        // Returns an independent copy through copy, so clone needs no exception handling.
        return copy();
    }

    @Override
    final public boolean equals(Object obj)
    {
        // A Mat3f argument is compared element by element using the same bit patterns as hashCode,
        // so NaN equals NaN and 0.0f differs from -0.0f. Anything else falls back to Object
        // reference equality, which is false for a non-Mat3f.
        if ((obj != null) && (obj instanceof Mat3f)) {
            return isBitwiseEqualTo((Mat3f) obj);
        } else {
            return super.equals(obj);
        }
    }

    private boolean isBitwiseEqualTo(Mat3f other)
    {
        // Float.compare returns 0 exactly when the floatToIntBits values are equal, which keeps
        // equals consistent with hashCode.
        return (Float.compare(m00, other.m00) == 0) && (Float.compare(m01, other.m01) == 0)
                    && (Float.compare(m02, other.m02) == 0) && (Float.compare(m10, other.m10) == 0)
                    && (Float.compare(m11, other.m11) == 0) && (Float.compare(m12, other.m12) == 0)
                    && (Float.compare(m20, other.m20) == 0) && (Float.compare(m21, other.m21) == 0)
                    && (Float.compare(m22, other.m22) == 0);
    }
    
    @Override
    final public int hashCode() 
    {
        int hc;
        // Folds the nine element bit patterns in row order with a different multiplier at each
        // step. int overflow just wraps around. Equal bit patterns always give equal hashes.
        hc = Float.floatToIntBits(m00) + 11413;
        hc *= 79; hc += Float.floatToIntBits(m01);
        hc *= 73; hc += Float.floatToIntBits(m02);
        hc *= 53; hc += Float.floatToIntBits(m10);
        hc *= 43; hc += Float.floatToIntBits(m11);
        hc *= 37; hc += Float.floatToIntBits(m12);
        hc *= 31; hc += Float.floatToIntBits(m20);
        hc *= 19; hc += Float.floatToIntBits(m21);
        hc *= 11; hc += Float.floatToIntBits(m22);
        return hc;
    }
        
    @Override
    final public String toString()
    {
        // Prints the rows in order. The identity prints as Mat3f [[1.0, 0.0, 0.0], [0.0, 1.0,
        // 0.0], [0.0, 0.0, 1.0]].
        String str = "Mat3f [[" + m00 + ", " + m01 + ", " + m02
                + "], [" + m10 + ", " + m11 + ", " + m12 
                + "], [" + m20 + ", " + m21 + ", " + m22 + "]]";
        return str;
    }
}
