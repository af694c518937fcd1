/*
 * Keeps a 4x4 float matrix in sixteen public fields and transforms it in place: the mutating
 * operations write into the receiver and return it, so calls chain, and a caller who needs the old
 * value must copy first. Field mCR is column C, row R; affine builders put the translation in m30,
 * m31, m32 and set row 3 to 0, 0, 0, 1, and flat arrays use column-major order (index c * 4 + r).
 * Rotation, scaling and translation helpers come in two orders: some right-multiply, acting in the
 * matrix's own local frame, while others left-multiply, acting in the parent frame and moving the
 * translation as well. multiply and preMultiply form general products, and invert uses cofactor
 * expansion, so a singular matrix gives infinite or NaN entries rather than an exception. The
 * shared ZERO and IDENTITY are mutable instances that the product methods recognise by reference,
 * so they must be copied, for example through identityCopy, before any in-place call.
 */
package com.h6ah4i.math.singlef.geometry;

import com.h6ah4i.math.singlef.util.FloatTolerance;
import java.io.Serializable;

// @formatter:off
public final class Matrix4f implements Serializable, Cloneable {
    /**
     * Pins the stream identifier Java serialization checks; the serialized state is just the
     * sixteen float fields.
     */
    private static final long serialVersionUID = 8105191278880798296L;

    /**
     * Shared all-zero matrix, m33 included; multiply and preMultiply compare against this exact
     * reference and jump straight to setZero, so it must not be passed to an in-place method as
     * the receiver.
     */
    public static final Matrix4f ZERO = new Matrix4f(
            0, 0, 0,
            0, 0, 0,
            0, 0, 0, 0);

    /**
     * Shared identity with 1 on all four diagonal entries; multiply and preMultiply return early
     * when handed this exact instance, so mutating it would make those shortcuts skip a product
     * that is no longer a no-op.
     */
    public static final Matrix4f IDENTITY = new Matrix4f(
            1, 0, 0,
            0, 1, 0,
            0, 0, 1, 1);

    /**
     * Each field mCR holds column C, row R: getElement(r, c) returns field m{c}{r}, the
     * translation sits in m30, m31, m32 (column 3), and m03, m13, m23, m33 form row 3, which the
     * affine builders set to 0, 0, 0, 1.
     */
    public float m33;
    public float m23;
    public float m13;
    public float m03;
    public float m32;
    public float m22;
    public float m12;
    public float m02;
    public float m31;
    public float m21;
    public float m11;
    public float m01;
    public float m30;
    public float m20;
    public float m10;
    public float m00;

    /**
     * Sets every entry to 0, giving the same values as ZERO but in a fresh instance that may be
     * changed freely.
     */
    public Matrix4f() {
        super();
        this.m33 = 0;
        this.m23 = 0;
        this.m13 = 0;
        this.m03 = 0;

        this.m32 = 0;
        this.m22 = 0;
        this.m12 = 0;
        this.m02 = 0;

        this.m31 = 0;
        this.m21 = 0;
        this.m11 = 0;
        this.m01 = 0;

        this.m30 = 0;
        this.m20 = 0;
        this.m10 = 0;
        this.m00 = 0;
    }

    /**
     * Fills all sixteen entries, row 3 and column 3 included, with one value; for example fill = 2
     * gives a matrix in which every entry is 2.
     */
    private Matrix4f(float fill) {
        super();
        this.m33 = fill;
        this.m23 = fill;
        this.m13 = fill;
        this.m03 = fill;

        this.m32 = fill;
        this.m22 = fill;
        this.m12 = fill;
        this.m02 = fill;

        this.m31 = fill;
        this.m21 = fill;
        this.m11 = fill;
        this.m01 = fill;

        this.m30 = fill;
        this.m20 = fill;
        this.m10 = fill;
        this.m00 = fill;
    }

    /**
     * Takes the upper 3x3 block row by row in getElement's sense (m00, m10, m20 is row 0, columns
     * 0 to 2) plus the corner m33; the translation and the rest of row 3 start at 0, so ZERO and
     * IDENTITY differ only on the diagonal.
     */
    public Matrix4f(
            float m00, float m10, float m20,
            float m01, float m11, float m21,
            float m02, float m12, float m22, float m33) {
        super();
        this.m00 = m00;
        this.m10 = m10;
        this.m20 = m20;
        this.m30 = 0;

        this.m01 = m01;
        this.m11 = m11;
        this.m21 = m21;
        this.m31 = 0;

        this.m02 = m02;
        this.m12 = m12;
        this.m22 = m22;
        this.m32 = 0;

        this.m03 = 0;
        this.m13 = 0;
        this.m23 = 0;
        this.m33 = m33;
    }

    /**
     * Builds an affine matrix: Mat3f entry mRC is placed at row R, column C here, which is field
     * mCR, so the subscripts swap; the translation fills column 3 and row 3 becomes 0, 0, 0, 1.
     */
    private Matrix4f(Mat3f rotation, Vector3f translation) {
        super();
        this.m00 = rotation.m00;
        this.m10 = rotation.m01;
        this.m20 = rotation.m02;
        this.m30 = translation.x;

        this.m01 = rotation.m10;
        this.m11 = rotation.m11;
        this.m21 = rotation.m12;
        this.m31 = translation.y;

        this.m02 = rotation.m20;
        this.m12 = rotation.m21;
        this.m22 = rotation.m22;
        this.m32 = translation.z;

        this.m03 = 0;
        this.m13 = 0;
        this.m23 = 0;
        this.m33 = 1;
    }

    /**
     * Uses the four vectors as columns 0 to 3, so col3 becomes the translation; for example col0 =
     * (1, 2, 3) puts 1, 2, 3 into m00, m01, m02. Row 3 is forced to 0, 0, 0, 1.
     */
    private Matrix4f(Vector3f col0, Vector3f col1, Vector3f col2, Vector3f col3) {
        super();
        this.m00 = col0.x;
        this.m10 = col1.x;
        this.m20 = col2.x;
        this.m30 = col3.x;

        this.m01 = col0.y;
        this.m11 = col1.y;
        this.m21 = col2.y;
        this.m31 = col3.y;

        this.m02 = col0.z;
        this.m12 = col1.z;
        this.m22 = col2.z;
        this.m32 = col3.z;

        this.m03 = 0;
        this.m13 = 0;
        this.m23 = 0;
        this.m33 = 1;
    }

    /**
     * Reads sixteen floats in column-major order, index c * 4 + r for column c and row r, which is
     * the layout toArray and copyToArray produce, so those arrays round-trip; a shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    private Matrix4f(float[] array) {
        super();
        this.m00 = array[0 * 4 + 0];
        this.m10 = array[1 * 4 + 0];
        this.m20 = array[2 * 4 + 0];
        this.m30 = array[3 * 4 + 0];

        this.m01 = array[0 * 4 + 1];
        this.m11 = array[1 * 4 + 1];
        this.m21 = array[2 * 4 + 1];
        this.m31 = array[3 * 4 + 1];

        this.m02 = array[0 * 4 + 2];
        this.m12 = array[1 * 4 + 2];
        this.m22 = array[2 * 4 + 2];
        this.m32 = array[3 * 4 + 2];

        this.m03 = array[0 * 4 + 3];
        this.m13 = array[1 * 4 + 3];
        this.m23 = array[2 * 4 + 3];
        this.m33 = array[3 * 4 + 3];
    }

    /**
     * Reads array[c][r] as column c, row r, matching toArray2D and copyTo2D; each of the first
     * four inner arrays needs at least four entries.
     */
    private Matrix4f(float[][] array) {
        super();
        this.m00 = array[0][0];
        this.m10 = array[1][0];
        this.m20 = array[2][0];
        this.m30 = array[3][0];

        this.m01 = array[0][1];
        this.m11 = array[1][1];
        this.m21 = array[2][1];
        this.m31 = array[3][1];

        this.m02 = array[0][2];
        this.m12 = array[1][2];
        this.m22 = array[2][2];
        this.m32 = array[3][2];

        this.m03 = array[0][3];
        this.m13 = array[1][3];
        this.m23 = array[2][3];
        this.m33 = array[3][3];
    }

    /**
     * Writes one entry and returns this for chaining; as with the fields, the first subscript is
     * the column.
     */
    private Matrix4f setM00(float v) {
        this.m00 = v;
        return this;
    }

    private Matrix4f setM10(float v) {
        this.m10 = v;
        return this;
    }

    private Matrix4f setM20(float v) {
        this.m20 = v;
        return this;
    }

    private Matrix4f setM30(float v) {
        this.m30 = v;
        return this;
    }

    private Matrix4f setM01(float v) {
        this.m01 = v;
        return this;
    }

    private Matrix4f setM11(float v) {
        this.m11 = v;
        return this;
    }

    private Matrix4f setM21(float v) {
        this.m21 = v;
        return this;
    }

    private Matrix4f setM31(float v) {
        this.m31 = v;
        return this;
    }

    private Matrix4f setM02(float v) {
        this.m02 = v;
        return this;
    }

    private Matrix4f setM12(float v) {
        this.m12 = v;
        return this;
    }

    private Matrix4f setM22(float v) {
        this.m22 = v;
        return this;
    }

    private Matrix4f setM32(float v) {
        this.m32 = v;
        return this;
    }

    private Matrix4f setM03(float v) {
        this.m03 = v;
        return this;
    }

    private Matrix4f setM13(float v) {
        this.m13 = v;
        return this;
    }

    private Matrix4f setM23(float v) {
        this.m23 = v;
        return this;
    }

    private Matrix4f setM33(float v) {
        this.m33 = v;
        return this;
    }

    /**
     * Maps the pair to r * 4 + c and returns field m{c}{r}; for example getElement(0, 3) hits case
     * 3 and returns m30, the x translation. The bound check runs first, so every key from 0 to 15
     * has a case and the default branch is never reached.
     */
    private float getElement(int r, int c) {
        if ((r < 0 || r >= 4 || c < 0 || c >= 4))
            throw new IndexOutOfBoundsException();

        switch ((r * 4 + c)) {
            case (0 * 4 + 0):
                return m00;
            case (0 * 4 + 1):
                return m10;
            case (0 * 4 + 2):
                return m20;
            case (0 * 4 + 3):
                return m30;

            case (1 * 4 + 0):
                return m01;
            case (1 * 4 + 1):
                return m11;
            case (1 * 4 + 2):
                return m21;
            case (1 * 4 + 3):
                return m31;

            case (2 * 4 + 0):
                return m02;
            case (2 * 4 + 1):
                return m12;
            case (2 * 4 + 2):
                return m22;
            case (2 * 4 + 3):
                return m32;

            case (3 * 4 + 0):
                return m03;
            case (3 * 4 + 1):
                return m13;
            case (3 * 4 + 2):
                return m23;
            case (3 * 4 + 3):
                return m33;

            default:
                return 0;
        }
    }

    /**
     * Returns the shared ZERO itself, not a copy, so the result must not be mutated.
     */
    private static Matrix4f zero() {
        return ZERO;
    }

    /**
     * Hands out the shared IDENTITY instance; in-place methods would alter it for every holder, so
     * use identityCopy when the result will be modified.
     */
    public static final Matrix4f identity() {
        return IDENTITY;
    }

    /**
     * Clones ZERO through copy, giving an all-zero matrix that can be changed freely.
     */
    private static Matrix4f zeroCopy() {
        return ZERO.copy();
    }

    /**
     * Fresh identity that in-place methods may modify; unlike the shared constant it does not
     * trigger the reference shortcuts in multiply and preMultiply, although multiplying by it
     * still leaves a matrix unchanged.
     */
    public static final Matrix4f identityCopy() {
        return IDENTITY.copy();
    }

    /**
     * In-place form of the float[] constructor: column-major, index c * 4 + r, returning this.
     */
    private Matrix4f setFromArray(float[] array) {
        this.m00 = array[0 * 4 + 0];
        this.m10 = array[1 * 4 + 0];
        this.m20 = array[2 * 4 + 0];
        this.m30 = array[3 * 4 + 0];

        this.m01 = array[0 * 4 + 1];
        this.m11 = array[1 * 4 + 1];
        this.m21 = array[2 * 4 + 1];
        this.m31 = array[3 * 4 + 1];

        this.m02 = array[0 * 4 + 2];
        this.m12 = array[1 * 4 + 2];
        this.m22 = array[2 * 4 + 2];
        this.m32 = array[3 * 4 + 2];

        this.m03 = array[0 * 4 + 3];
        this.m13 = array[1 * 4 + 3];
        this.m23 = array[2 * 4 + 3];
        this.m33 = array[3 * 4 + 3];

        return this;
    }

    /**
     * In-place form of the float[][] constructor, reading array[c][r] as column c, row r.
     */
    private Matrix4f setFromArray2D(float[][] array) {
        this.m00 = array[0][0];
        this.m10 = array[1][0];
        this.m20 = array[2][0];
        this.m30 = array[3][0];

        this.m01 = array[0][1];
        this.m11 = array[1][1];
        this.m21 = array[2][1];
        this.m31 = array[3][1];

        this.m02 = array[0][2];
        this.m12 = array[1][2];
        this.m22 = array[2][2];
        this.m32 = array[3][2];

        this.m03 = array[0][3];
        this.m13 = array[1][3];
        this.m23 = array[2][3];
        this.m33 = array[3][3];

        return this;
    }

    /**
     * Flattens column by column: indices 0 to 3 are column 0 (m00 to m03) and 12 to 14 hold the
     * translation; setFromArray reads this layout back unchanged.
     */
    public final float[] toArray() {
        return new float[] { m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33 };
    }

    /**
     * Builds a new 4x4 array whose inner array c holds column c, rows 0 to 3.
     */
    private float[][] toArray2D() {
        return new float[][] { //
                { m00, m01, m02, m03 }, //
                { m10, m11, m12, m13 }, //
                { m20, m21, m22, m23 }, //
                { m30, m31, m32, m33 }, //
        };
    }

    /**
     * Writes the same layout as toArray2D into a caller-owned array, which must be at least 4 by
     * 4.
     */
    private void copyTo2D(float[][] array) {
        array[0 + 0][0 + 0] = m00;
        array[0 + 0][0 + 1] = m01;
        array[0 + 0][0 + 2] = m02;
        array[0 + 0][0 + 3] = m03;

        array[1 + 0][0 + 0] = m10;
        array[1 + 0][0 + 1] = m11;
        array[1 + 0][0 + 2] = m12;
        array[1 + 0][0 + 3] = m13;

        array[2 + 0][0 + 0] = m20;
        array[2 + 0][0 + 1] = m21;
        array[2 + 0][0 + 2] = m22;
        array[2 + 0][0 + 3] = m23;

        array[3 + 0][0 + 0] = m30;
        array[3 + 0][0 + 1] = m31;
        array[3 + 0][0 + 2] = m32;
        array[3 + 0][0 + 3] = m33;
    }

    /**
     * Shifts the y translation (column 3, row 1) by 0.1 and returns this.
     */
    private Matrix4f nudgeY() {
        this.m31 += 0.1f;
        return this;
    }

    /**
     * Adds v to all sixteen entries, row 3 and column 3 included, so an affine matrix loses its 0,
     * 0, 0, 1 bottom row unless v is 0.
     */
    private Matrix4f addScalar(float v) {
        this.m00 += v;
        this.m10 += v;
        this.m20 += v;
        this.m30 += v;

        this.m01 += v;
        this.m11 += v;
        this.m21 += v;
        this.m31 += v;

        this.m02 += v;
        this.m12 += v;
        this.m22 += v;
        this.m32 += v;

        this.m03 += v;
        this.m13 += v;
        this.m23 += v;
        this.m33 += v;

        return this;
    }

    /**
     * Subtracts v from all sixteen entries, mirroring addScalar.
     */
    private Matrix4f subtractScalar(float v) {
        this.m00 -= v;
        this.m10 -= v;
        this.m20 -= v;
        this.m30 -= v;

        this.m01 -= v;
        this.m11 -= v;
        this.m21 -= v;
        this.m31 -= v;

        this.m02 -= v;
        this.m12 -= v;
        this.m22 -= v;
        this.m32 -= v;

        this.m03 -= v;
        this.m13 -= v;
        this.m23 -= v;
        this.m33 -= v;

        return this;
    }

    /**
     * Multiplies all sixteen entries by v, m33 included, whereas scaleUniform leaves row 3 alone.
     */
    private Matrix4f multiplyScalar(float v) {
        this.m00 *= v;
        this.m10 *= v;
        this.m20 *= v;
        this.m30 *= v;

        this.m01 *= v;
        this.m11 *= v;
        this.m21 *= v;
        this.m31 *= v;

        this.m02 *= v;
        this.m12 *= v;
        this.m22 *= v;
        this.m32 *= v;

        this.m03 *= v;
        this.m13 *= v;
        this.m23 *= v;
        this.m33 *= v;

        return this;
    }

    private Matrix4f divideScalar(float v) {
        // Computes the reciprocal once and multiplies by it, for example v = 4 gives s = 0.25;
        // results can differ in the last bit from dividing each entry. v = 0 makes s infinite, so
        // zero entries become NaN and the others infinite, with no exception thrown.
        final float s = 1.0f / v;
        this.m00 *= s;
        this.m10 *= s;
        this.m20 *= s;
        this.m30 *= s;

        this.m01 *= s;
        this.m11 *= s;
        this.m21 *= s;
        this.m31 *= s;

        this.m02 *= s;
        this.m12 *= s;
        this.m22 *= s;
        this.m32 *= s;

        this.m03 *= s;
        this.m13 *= s;
        this.m23 *= s;
        this.m33 *= s;

        return this;
    }

    /**
     * Overwrites every entry with ZERO's values through setFrom, discarding the current ones;
     * nothing is added.
     */
    private Matrix4f addZero() {
        return setFrom(ZERO);
    }

    /**
     * Overwrites this with the identity values through setFrom; the shared IDENTITY is only read.
     */
    private Matrix4f addIdentity() {
        return setFrom(IDENTITY);
    }

    /**
     * Multiplies m00, m01, m02, m03, which getElement reports as column 0, rows 0 to 3.
     */
    private Matrix4f scaleRow0(float v) {
        this.m00 *= v;
        this.m01 *= v;
        this.m02 *= v;
        this.m03 *= v;
        return this;
    }

    /**
     * Multiplies m10 to m13, which getElement reports as column 1, rows 0 to 3.
     */
    private Matrix4f scaleRow1(float v) {
        this.m10 *= v;
        this.m11 *= v;
        this.m12 *= v;
        this.m13 *= v;
        return this;
    }

    /**
     * Multiplies m20 to m23, which getElement reports as column 2, rows 0 to 3.
     */
    private Matrix4f scaleRow2(float v) {
        this.m20 *= v;
        this.m21 *= v;
        this.m22 *= v;
        this.m23 *= v;

        return this;
    }

    /**
     * Multiplies m00, m10, m20, m30, which getElement reports as row 0 across all four columns,
     * the x translation included.
     */
    private Matrix4f scaleColumn0(float v) {
        this.m00 *= v;
        this.m10 *= v;
        this.m20 *= v;
        this.m30 *= v;
        return this;
    }

    /**
     * Multiplies row 1 in getElement's sense (m01, m11, m21, m31), so the y translation m31 scales
     * too.
     */
    public final Matrix4f scaleColumn1(float v) {
        this.m01 *= v;
        this.m11 *= v;
        this.m21 *= v;
        this.m31 *= v;
        return this;
    }

    /**
     * Multiplies row 2 in getElement's sense (m02, m12, m22, m32), the z translation included.
     */
    private Matrix4f scaleColumn2(float v) {
        this.m02 *= v;
        this.m12 *= v;
        this.m22 *= v;
        this.m32 *= v;
        return this;
    }

    /**
     * Scales rows 0 to 2, so both the 3x3 block and the translation grow while row 3 stays, which
     * equals left-multiplying by diag(s, s, s, 1). For example identity translated by (5, 0, 0)
     * and scaled by 2 ends with m00 = 2 and m30 = 10, with m33 still 1.
     */
    public final Matrix4f scaleUniform(float scale) {
        this.m00 *= scale;
        this.m10 *= scale;
        this.m20 *= scale;
        this.m30 *= scale;

        this.m01 *= scale;
        this.m11 *= scale;
        this.m21 *= scale;
        this.m31 *= scale;

        this.m02 *= scale;
        this.m12 *= scale;
        this.m22 *= scale;
        this.m32 *= scale;

        return this;
    }

    /**
     * Left-multiplies by diag(x, y, z, 1): row 0 times x, row 1 times y, row 2 times z,
     * translation entries included, row 3 untouched.
     */
    public final Matrix4f scale(float x, float y, float z) {
        this.m00 *= x;
        this.m10 *= x;
        this.m20 *= x;
        this.m30 *= x;

        this.m01 *= y;
        this.m11 *= y;
        this.m21 *= y;
        this.m31 *= y;

        this.m02 *= z;
        this.m12 *= z;
        this.m22 *= z;
        this.m32 *= z;

        return this;
    }

    /**
     * Right-multiplies by diag(x, y, z, 1): column 0 (m00 to m03) times x, column 1 times y,
     * column 2 times z, so the translation column keeps its values; scale, by contrast, scales
     * rows.
     */
    private Matrix4f scaleRows(float x, float y, float z) {
        this.m00 *= x;
        this.m10 *= y;
        this.m20 *= z;

        this.m01 *= x;
        this.m11 *= y;
        this.m21 *= z;

        this.m02 *= x;
        this.m12 *= y;
        this.m22 *= z;

        this.m03 *= x;
        this.m13 *= y;
        this.m23 *= z;

        return this;
    }

    /**
     * Right-multiplies by diag(s, s, s, 1): columns 0 to 2 scale including their row-3 entries,
     * and the translation column is left alone.
     */
    private Matrix4f scaleRotation(float s) {
        this.m00 *= s;
        this.m10 *= s;
        this.m20 *= s;

        this.m01 *= s;
        this.m11 *= s;
        this.m21 *= s;

        this.m02 *= s;
        this.m12 *= s;
        this.m22 *= s;

        this.m03 *= s;
        this.m13 *= s;
        this.m23 *= s;

        return this;
    }

    /**
     * Forwards the vector's components to scale, so rows are scaled, as a left multiplication.
     */
    private Matrix4f scaleBy(Vector3f dst) {
        return scale(dst.x, dst.y, dst.z);
    }

    /**
     * Same arithmetic as scaleRows with the vector's components: columns 0 to 2 are scaled, as a
     * right multiplication.
     */
    private Matrix4f scaleByVector(Vector3f dst) {
        this.m00 *= dst.x;
        this.m10 *= dst.y;
        this.m20 *= dst.z;

        this.m01 *= dst.x;
        this.m11 *= dst.y;
        this.m21 *= dst.z;

        this.m02 *= dst.x;
        this.m12 *= dst.y;
        this.m22 *= dst.z;

        this.m03 *= dst.x;
        this.m13 *= dst.y;
        this.m23 *= dst.z;

        return this;
    }

    /**
     * Swaps each off-diagonal pair mCR and mRC in place; all twelve are read into locals first,
     * because writing m10 before m01 is read back would lose a value. The diagonal is untouched.
     */
    private Matrix4f transpose() {
        final float a10 = m10;
        final float a20 = m20;
        final float a30 = m30;

        final float a01 = m01;
        final float a21 = m21;
        final float a31 = m31;

        final float a02 = m02;
        final float a12 = m12;
        final float a32 = m32;

        final float a03 = m03;
        final float a13 = m13;
        final float a23 = m23;

        m10 = a01;
        m20 = a02;
        m30 = a03;

        m01 = a10;
        m21 = a12;
        m31 = a13;

        m02 = a20;
        m12 = a21;
        m32 = a23;

        m03 = a30;
        m13 = a31;
        m23 = a32;

        return this;
    }

    /**
     * Allocates a new Mat3f and fills it through extractRotation.
     */
    private Mat3f toMatrix3() {
        return extractRotation(new Mat3f());
    }

    /**
     * Passes the upper 3x3 block row by row in getElement's sense (m00, m10, m20 first), the order
     * the ten-float constructor takes, ignoring the translation and row 3, and returns whatever
     * dst.set returns.
     */
    public final Mat3f extractRotation(Mat3f dst) {
        return dst.set(
                m00, m10, m20,
                m01, m11, m21,
                m02, m12, m22);
    }

    /**
     * Left-multiplies by a rotation about X: new row 1 is c * row1 - s * row2 and new row 2 is s *
     * row1 + c * row2 across all four columns, so the translation turns too. Because the float
     * quarter turn lies slightly above pi/2, c comes out near -4.4e-8 rather than exactly 0, so
     * results carry tiny residues; row 2 becomes about the old row 1 and row 1 about the negated
     * old row 2.
     */
    private Matrix4f rotateX90() {
        final float a01 = this.m01;
        final float a11 = this.m11;
        final float a21 = this.m21;
        final float a31 = this.m31;
        final float a02 = this.m02;
        final float a12 = this.m12;
        final float a22 = this.m22;
        final float a32 = this.m32;

        // quarter turn (PI / 2 as a float)
        final float s = (float) Math.sin(1.5707963705062866);
        final float c = (float) Math.cos(1.5707963705062866);

        this.m01 = a01 * c - a02 * s;
        this.m11 = a11 * c - a12 * s;
        this.m21 = a21 * c - a22 * s;
        this.m31 = a31 * c - a32 * s;
        this.m02 = a01 * s + a02 * c;
        this.m12 = a11 * s + a12 * c;
        this.m22 = a21 * s + a22 * c;
        this.m32 = a31 * s + a32 * c;

        return this;
    }

    /**
     * Right-multiplies by a rotation of v radians about X: column 1 becomes c * col1 + s * col2
     * and column 2 becomes -s * col1 + c * col2, each over all four rows, while columns 0 and 3
     * stay. With v near pi/2, column 1 takes roughly column 2's old values and column 2 the
     * negated old column 1.
     */
    private Matrix4f rotateX(float v) {
        final float a10 = this.m10;
        final float a20 = this.m20;
        final float a11 = this.m11;
        final float a21 = this.m21;
        final float a12 = this.m12;
        final float a22 = this.m22;
        final float a13 = this.m13;
        final float a23 = this.m23;

        final float s = (float) Math.sin(v);
        final float c = (float) Math.cos(v);

        this.m10 = a10 * c + a20 * s;
        this.m20 = a10 * -s + a20 * c;
        this.m11 = a11 * c + a21 * s;
        this.m21 = a11 * -s + a21 * c;
        this.m12 = a12 * c + a22 * s;
        this.m22 = a12 * -s + a22 * c;
        this.m13 = a13 * c + a23 * s;
        this.m23 = a13 * -s + a23 * c;

        return this;
    }

    /**
     * Right-multiplies by the rotation Rz(z) * Ry(y) * Rx(x) built from the three angles in
     * radians. The locals m00 to m22 hold that rotation and shadow the fields, so only
     * this-qualified names touch the matrix; the a-locals keep the old columns 0 to 2, because
     * each new entry still needs the old row. Column 3 is left alone, since the rotation has no
     * translation.
     */
    private Matrix4f rotate(Vector3f angles) {
        float x = angles.x;
        float y = angles.y;
        float z = angles.z;
        final float a00 = this.m00;
        final float a10 = this.m10;
        final float a20 = this.m20;

        final float a01 = this.m01;
        final float a11 = this.m11;
        final float a21 = this.m21;

        final float a02 = this.m02;
        final float a12 = this.m12;
        final float a22 = this.m22;

        final float a03 = this.m03;
        final float a13 = this.m13;
        final float a23 = this.m23;

        float sx = (float) Math.sin(x);
        float cx = (float) Math.cos(x);
        float sy = (float) Math.sin(y);
        float cy = (float) Math.cos(y);
        float sz = (float) Math.sin(z);
        float cz = (float) Math.cos(z);

        // Rotation entries, each local mJK being the element at row K, column J; with all angles
        // 0, every cos is 1 and every sin 0, so this block is the identity and the matrix comes
        // out unchanged.
        float m00 = cy * cz;
        float m10 = -cx * sz + sx * sy * cz;
        float m20 = sx * sz + cx * sy * cz;
        float m01 = cy * sz;
        float m11 = cx * cz + sx * sy * sz;
        float m21 = -sx * cz + cx * sy * sz;
        float m02 = -sy;
        float m12 = sx * cy;
        float m22 = cx * cy;

        // New entry at row r, column j is the sum over k of old[r][k] * R[k][j], where the local
        // mJK holds R[k][j]; row 3 is included, so m03, m13, m23 mix as well.
        this.m00 = a00 * m00 + a10 * m01 + a20 * m02;
        this.m10 = a00 * m10 + a10 * m11 + a20 * m12;
        this.m20 = a00 * m20 + a10 * m21 + a20 * m22;

        this.m01 = a01 * m00 + a11 * m01 + a21 * m02;
        this.m11 = a01 * m10 + a11 * m11 + a21 * m12;
        this.m21 = a01 * m20 + a11 * m21 + a21 * m22;

        this.m02 = a02 * m00 + a12 * m01 + a22 * m02;
        this.m12 = a02 * m10 + a12 * m11 + a22 * m12;
        this.m22 = a02 * m20 + a12 * m21 + a22 * m22;

        this.m03 = a03 * m00 + a13 * m01 + a23 * m02;
        this.m13 = a03 * m10 + a13 * m11 + a23 * m12;
        this.m23 = a03 * m20 + a13 * m21 + a23 * m22;

        return this;
    }

    /**
     * Left-multiplies by the same Rz * Ry * Rx rotation as rotate, so the translation column (m30
     * to m32) turns too while row 3 stays; here too the locals shadow the fields.
     */
    private Matrix4f preRotate(Vector3f dst) {
        float x = dst.x;
        float y = dst.y;
        float z = dst.z;
        final float a00 = this.m00;
        final float a10 = this.m10;
        final float a20 = this.m20;
        final float a30 = this.m30;

        final float a01 = this.m01;
        final float a11 = this.m11;
        final float a21 = this.m21;
        final float a31 = this.m31;

        final float a02 = this.m02;
        final float a12 = this.m12;
        final float a22 = this.m22;
        final float a32 = this.m32;

        float sx = (float) Math.sin(x);
        float cx = (float) Math.cos(x);
        float sy = (float) Math.sin(y);
        float cy = (float) Math.cos(y);
        float sz = (float) Math.sin(z);
        float cz = (float) Math.cos(z);

        float m00 = cy * cz;
        float m10 = -cx * sz + sx * sy * cz;
        float m20 = sx * sz + cx * sy * cz;
        float m01 = cy * sz;
        float m11 = cx * cz + sx * sy * sz;
        float m21 = -sx * cz + cx * sy * sz;
        float m02 = -sy;
        float m12 = sx * cy;
        float m22 = cx * cy;

        // New entry at row i, column j is the sum over k of R[i][k] * old[k][j]; for example
        // this.m30 mixes the old translations a30, a31, a32 with rotation row 0.
        this.m00 = m00 * a00 + m10 * a01 + m20 * a02;
        this.m10 = m00 * a10 + m10 * a11 + m20 * a12;
        this.m20 = m00 * a20 + m10 * a21 + m20 * a22;
        this.m30 = m00 * a30 + m10 * a31 + m20 * a32;

        this.m01 = m01 * a00 + m11 * a01 + m21 * a02;
        this.m11 = m01 * a10 + m11 * a11 + m21 * a12;
        this.m21 = m01 * a20 + m11 * a21 + m21 * a22;
        this.m31 = m01 * a30 + m11 * a31 + m21 * a32;

        this.m02 = m02 * a00 + m12 * a01 + m22 * a02;
        this.m12 = m02 * a10 + m12 * a11 + m22 * a12;
        this.m22 = m02 * a20 + m12 * a21 + m22 * a22;
        this.m32 = m02 * a30 + m12 * a31 + m22 * a32;

        return this;
    }

    /**
     * Same computation as preRotate, with the angles passed as separate floats.
     */
    private Matrix4f preRotateEuler(float x, float y, float z) {
        final float a00 = this.m00;
        final float a10 = this.m10;
        final float a20 = this.m20;
        final float a30 = this.m30;

        final float a01 = this.m01;
        final float a11 = this.m11;
        final float a21 = this.m21;
        final float a31 = this.m31;

        final float a02 = this.m02;
        final float a12 = this.m12;
        final float a22 = this.m22;
        final float a32 = this.m32;

        float sx = (float) Math.sin(x);
        float cx = (float) Math.cos(x);
        float sy = (float) Math.sin(y);
        float cy = (float) Math.cos(y);
        float sz = (float) Math.sin(z);
        float cz = (float) Math.cos(z);

        float m00 = cy * cz;
        float m10 = -cx * sz + sx * sy * cz;
        float m20 = sx * sz + cx * sy * cz;
        float m01 = cy * sz;
        float m11 = cx * cz + sx * sy * sz;
        float m21 = -sx * cz + cx * sy * sz;
        float m02 = -sy;
        float m12 = sx * cy;
        float m22 = cx * cy;

        this.m00 = m00 * a00 + m10 * a01 + m20 * a02;
        this.m10 = m00 * a10 + m10 * a11 + m20 * a12;
        this.m20 = m00 * a20 + m10 * a21 + m20 * a22;
        this.m30 = m00 * a30 + m10 * a31 + m20 * a32;

        this.m01 = m01 * a00 + m11 * a01 + m21 * a02;
        this.m11 = m01 * a10 + m11 * a11 + m21 * a12;
        this.m21 = m01 * a20 + m11 * a21 + m21 * a22;
        this.m31 = m01 * a30 + m11 * a31 + m21 * a32;

        this.m02 = m02 * a00 + m12 * a01 + m22 * a02;
        this.m12 = m02 * a10 + m12 * a11 + m22 * a12;
        this.m22 = m02 * a20 + m12 * a21 + m22 * a22;
        this.m32 = m02 * a30 + m12 * a31 + m22 * a32;

        return this;
    }

    /**
     * Same computation as rotate, with the angles passed as separate floats: it right-multiplies
     * and leaves column 3 unchanged.
     */
    private Matrix4f rotateEuler(float x, float y, float z) {
        final float a00 = this.m00;
        final float a10 = this.m10;
        final float a20 = this.m20;

        final float a01 = this.m01;
        final float a11 = this.m11;
        final float a21 = this.m21;

        final float a02 = this.m02;
        final float a12 = this.m12;
        final float a22 = this.m22;

        final float a03 = this.m03;
        final float a13 = this.m13;
        final float a23 = this.m23;

        float sx = (float) Math.sin(x);
        float cx = (float) Math.cos(x);
        float sy = (float) Math.sin(y);
        float cy = (float) Math.cos(y);
        float sz = (float) Math.sin(z);
        float cz = (float) Math.cos(z);

        float m00 = cy * cz;
        float m10 = -cx * sz + sx * sy * cz;
        float m20 = sx * sz + cx * sy * cz;
        float m01 = cy * sz;
        float m11 = cx * cz + sx * sy * sz;
        float m21 = -sx * cz + cx * sy * sz;
        float m02 = -sy;
        float m12 = sx * cy;
        float m22 = cx * cy;

        this.m00 = a00 * m00 + a10 * m01 + a20 * m02;
        this.m10 = a00 * m10 + a10 * m11 + a20 * m12;
        this.m20 = a00 * m20 + a10 * m21 + a20 * m22;

        this.m01 = a01 * m00 + a11 * m01 + a21 * m02;
        this.m11 = a01 * m10 + a11 * m11 + a21 * m12;
        this.m21 = a01 * m20 + a11 * m21 + a21 * m22;

        this.m02 = a02 * m00 + a12 * m01 + a22 * m02;
        this.m12 = a02 * m10 + a12 * m11 + a22 * m12;
        this.m22 = a02 * m20 + a12 * m21 + a22 * m22;

        this.m03 = a03 * m00 + a13 * m01 + a23 * m02;
        this.m13 = a03 * m10 + a13 * m11 + a23 * m12;
        this.m23 = a03 * m20 + a13 * m21 + a23 * m22;

        return this;
    }

    /**
     * Right-multiplies by a rotation of v radians about Y: columns 0 and 2 mix over all four rows,
     * column 0 becoming c * col0 - s * col2 and column 2 becoming s * col0 + c * col2, while
     * columns 1 and 3 stay.
     */
    private Matrix4f rotateY(float v) {
        final float a00 = this.m00;
        final float a20 = this.m20;

        final float a01 = this.m01;
        final float a21 = this.m21;

        final float a02 = this.m02;
        final float a22 = this.m22;

        final float a03 = this.m03;
        final float a23 = this.m23;

        final float s = (float) Math.sin(v);
        final float c = (float) Math.cos(v);

        this.m00 = a00 * c + a20 * -s;
        this.m20 = a00 * s + a20 * c;
        this.m01 = a01 * c + a21 * -s;
        this.m21 = a01 * s + a21 * c;
        this.m02 = a02 * c + a22 * -s;
        this.m22 = a02 * s + a22 * c;
        this.m03 = a03 * c + a23 * -s;
        this.m23 = a03 * s + a23 * c;

        return this;
    }

    /**
     * Left-multiplies by a rotation of v about Y, mixing rows 0 and 2 across all four columns,
     * translation included: row 0 becomes c * row0 + s * row2 and row 2 becomes -s * row0 + c *
     * row2.
     */
    private Matrix4f rotateColumnsY(float v) {
        final float a00 = this.m00;
        final float a10 = this.m10;
        final float a20 = this.m20;
        final float a30 = this.m30;

        final float a02 = this.m02;
        final float a12 = this.m12;
        final float a22 = this.m22;
        final float a32 = this.m32;

        final float s = (float) Math.sin(v);
        final float c = (float) Math.cos(v);

        this.m00 = a00 * c + a02 * s;
        this.m10 = a10 * c + a12 * s;
        this.m20 = a20 * c + a22 * s;
        this.m30 = a30 * c + a32 * s;
        this.m02 = a00 * -s + a02 * c;
        this.m12 = a10 * -s + a12 * c;
        this.m22 = a20 * -s + a22 * c;
        this.m32 = a30 * -s + a32 * c;

        return this;
    }

    /**
     * Right-multiplies by a rotation of v about Z: column 0 becomes c * col0 + s * col1 and column
     * 1 becomes -s * col0 + c * col1, over all four rows.
     */
    private Matrix4f rotateZ(float v) {
        final float a00 = this.m00;
        final float a10 = this.m10;

        final float a01 = this.m01;
        final float a11 = this.m11;

        final float a02 = this.m02;
        final float a12 = this.m12;

        final float a03 = this.m03;
        final float a13 = this.m13;

        final float s = (float) Math.sin(v);
        final float c = (float) Math.cos(v);

        this.m00 = a00 * c + a10 * s;
        this.m10 = a00 * -s + a10 * c;
        this.m01 = a01 * c + a11 * s;
        this.m11 = a01 * -s + a11 * c;
        this.m02 = a02 * c + a12 * s;
        this.m12 = a02 * -s + a12 * c;
        this.m03 = a03 * c + a13 * s;
        this.m13 = a03 * -s + a13 * c;

        return this;
    }

    /**
     * Left-multiplies by a rotation of v about Z, mixing rows 0 and 1 across all columns including
     * the translation; for example v = pi/2 turns translation (1, 0, 0) into roughly (0, 1, 0).
     */
    private Matrix4f rotateColumnsZ(float v) {
        final float a00 = this.m00;
        final float a10 = this.m10;
        final float a20 = this.m20;
        final float a30 = this.m30;

        final float a01 = this.m01;
        final float a11 = this.m11;
        final float a21 = this.m21;
        final float a31 = this.m31;

        final float s = (float) Math.sin(v);
        final float c = (float) Math.cos(v);

        this.m00 = a00 * c - a01 * s;
        this.m10 = a10 * c - a11 * s;
        this.m20 = a20 * c - a21 * s;
        this.m30 = a30 * c - a31 * s;
        this.m01 = a00 * s + a01 * c;
        this.m11 = a10 * s + a11 * c;
        this.m21 = a20 * s + a21 * c;
        this.m31 = a30 * s + a31 * c;

        return this;
    }

    private Matrix4f preMultiply(Matrix4f dst) {
        // left-multiplies this matrix by the given one
        if (dst == IDENTITY)
            return this;
        else if (dst == ZERO)
            return setZero();

        // The shortcuts above compare references, so only the shared constants take them, and an
        // equal copy goes through the full product. These locals copy this matrix before any
        // write, but dst is read during the writes, so dst must be a different object from this;
        // they also shadow the fields, so bare names below mean old values.
        final float m00 = this.m00;
        final float m10 = this.m10;
        final float m20 = this.m20;
        final float m30 = this.m30;

        final float m01 = this.m01;
        final float m11 = this.m11;
        final float m21 = this.m21;
        final float m31 = this.m31;

        final float m02 = this.m02;
        final float m12 = this.m12;
        final float m22 = this.m22;
        final float m32 = this.m32;

        final float m03 = this.m03;
        final float m13 = this.m13;
        final float m23 = this.m23;
        final float m33 = this.m33;

        // Entry at row i, column j is the sum over k of dst[i][k] * old[k][j]; for example with
        // dst a pure translation by (t, 0, 0), this.m30 becomes m30 + t * m33.
        this.m00 = dst.m00 * m00 + dst.m10 * m01 + dst.m20 * m02 + dst.m30 * m03;
        this.m10 = dst.m00 * m10 + dst.m10 * m11 + dst.m20 * m12 + dst.m30 * m13;
        this.m20 = dst.m00 * m20 + dst.m10 * m21 + dst.m20 * m22 + dst.m30 * m23;
        this.m30 = dst.m00 * m30 + dst.m10 * m31 + dst.m20 * m32 + dst.m30 * m33;

        this.m01 = dst.m01 * m00 + dst.m11 * m01 + dst.m21 * m02 + dst.m31 * m03;
        this.m11 = dst.m01 * m10 + dst.m11 * m11 + dst.m21 * m12 + dst.m31 * m13;
        this.m21 = dst.m01 * m20 + dst.m11 * m21 + dst.m21 * m22 + dst.m31 * m23;
        this.m31 = dst.m01 * m30 + dst.m11 * m31 + dst.m21 * m32 + dst.m31 * m33;

        this.m02 = dst.m02 * m00 + dst.m12 * m01 + dst.m22 * m02 + dst.m32 * m03;
        this.m12 = dst.m02 * m10 + dst.m12 * m11 + dst.m22 * m12 + dst.m32 * m13;
        this.m22 = dst.m02 * m20 + dst.m12 * m21 + dst.m22 * m22 + dst.m32 * m23;
        this.m32 = dst.m02 * m30 + dst.m12 * m31 + dst.m22 * m32 + dst.m32 * m33;

        this.m03 = dst.m03 * m00 + dst.m13 * m01 + dst.m23 * m02 + dst.m33 * m03;
        this.m13 = dst.m03 * m10 + dst.m13 * m11 + dst.m23 * m12 + dst.m33 * m13;
        this.m23 = dst.m03 * m20 + dst.m13 * m21 + dst.m23 * m22 + dst.m33 * m23;
        this.m33 = dst.m03 * m30 + dst.m13 * m31 + dst.m23 * m32 + dst.m33 * m33;

        return this;
    }

    public final Matrix4f multiply(Matrix4f dst) {
        // right-multiplies this matrix by the given one

        if (dst == IDENTITY)
            return this;
        else if (dst == ZERO)
            return setZero();

        // Same reference shortcuts and the same rule that dst must not be this as in preMultiply;
        // these locals hold the old entries and shadow the fields.
        final float m00 = this.m00;
        final float m10 = this.m10;
        final float m20 = this.m20;
        final float m30 = this.m30;

        final float m01 = this.m01;
        final float m11 = this.m11;
        final float m21 = this.m21;
        final float m31 = this.m31;

        final float m02 = this.m02;
        final float m12 = this.m12;
        final float m22 = this.m22;
        final float m32 = this.m32;

        final float m03 = this.m03;
        final float m13 = this.m13;
        final float m23 = this.m23;
        final float m33 = this.m33;

        // Entry at row i, column j is the sum over k of old[i][k] * dst[k][j]; for example with
        // dst a translation by (t, 0, 0), the new m30 is old m30 + t * m00, the same change
        // translateLocal(t, 0, 0) makes.
        this.m00 = dst.m00 * m00 + dst.m01 * m10 + dst.m02 * m20 + dst.m03 * m30;
        this.m10 = dst.m10 * m00 + dst.m11 * m10 + dst.m12 * m20 + dst.m13 * m30;
        this.m20 = dst.m20 * m00 + dst.m21 * m10 + dst.m22 * m20 + dst.m23 * m30;
        this.m30 = dst.m30 * m00 + dst.m31 * m10 + dst.m32 * m20 + dst.m33 * m30;

        this.m01 = dst.m00 * m01 + dst.m01 * m11 + dst.m02 * m21 + dst.m03 * m31;
        this.m11 = dst.m10 * m01 + dst.m11 * m11 + dst.m12 * m21 + dst.m13 * m31;
        this.m21 = dst.m20 * m01 + dst.m21 * m11 + dst.m22 * m21 + dst.m23 * m31;
        this.m31 = dst.m30 * m01 + dst.m31 * m11 + dst.m32 * m21 + dst.m33 * m31;

        this.m02 = dst.m00 * m02 + dst.m01 * m12 + dst.m02 * m22 + dst.m03 * m32;
        this.m12 = dst.m10 * m02 + dst.m11 * m12 + dst.m12 * m22 + dst.m13 * m32;
        this.m22 = dst.m20 * m02 + dst.m21 * m12 + dst.m22 * m22 + dst.m23 * m32;
        this.m32 = dst.m30 * m02 + dst.m31 * m12 + dst.m32 * m22 + dst.m33 * m32;

        this.m03 = dst.m00 * m03 + dst.m01 * m13 + dst.m02 * m23 + dst.m03 * m33;
        this.m13 = dst.m10 * m03 + dst.m11 * m13 + dst.m12 * m23 + dst.m13 * m33;
        this.m23 = dst.m20 * m03 + dst.m21 * m13 + dst.m22 * m23 + dst.m23 * m33;
        this.m33 = dst.m30 * m03 + dst.m31 * m13 + dst.m32 * m23 + dst.m33 * m33;

        return this;
    }

    /**
     * Inverting a copy keeps the argument unchanged; a singular right passes invert's infinite or
     * NaN entries into the product.
     */
    private Matrix4f multiplyByInverse(Matrix4f right) {
        // right-multiplies this matrix by the inverse of the given one
        final Matrix4f dst = right.copy().invert();
        return multiply(dst);
    }

    /**
     * Builds a fresh identity, puts the rotation into its 3x3 block with zero translation, inverts
     * it and right-multiplies; copying first keeps the shared IDENTITY untouched, and being a copy
     * it skips multiply's reference shortcut.
     */
    private Matrix4f multiplyByInverseRotation(Mat3f rotation) {
        return multiply(IDENTITY.copy().setRotation(rotation).invert());
    }

    /**
     * Each new entry at row r, column j (getElement's sense) sums old[r][k] * mat.mKJ over k = 0
     * to 2, reading mat.mKJ as row K, column J just as setRotation places Mat3f entries. Rows 0 to
     * 3 all change, including m03, m13, m23, and column 3 is not written.
     */
    public final Matrix4f multiply3(Mat3f mat) {
        // multiplies the upper 3x3 part (rotation) by the given 3x3 matrix

        final float m00 = this.m00;
        final float m10 = this.m10;
        final float m20 = this.m20;

        final float m01 = this.m01;
        final float m11 = this.m11;
        final float m21 = this.m21;

        final float m02 = this.m02;
        final float m12 = this.m12;
        final float m22 = this.m22;

        final float m03 = this.m03;
        final float m13 = this.m13;
        final float m23 = this.m23;

        this.m00 = mat.m00 * m00 + mat.m10 * m10 + mat.m20 * m20;
        this.m10 = mat.m01 * m00 + mat.m11 * m10 + mat.m21 * m20;
        this.m20 = m00 * mat.m02 + m10 * mat.m12 + mat.m22 * m20;

        this.m01 = mat.m00 * m01 + mat.m10 * m11 + mat.m20 * m21;
        this.m11 = mat.m01 * m01 + mat.m11 * m11 + mat.m21 * m21;
        this.m21 = mat.m02 * m01 + mat.m12 * m11 + mat.m22 * m21;

        this.m02 = mat.m00 * m02 + mat.m10 * m12 + mat.m20 * m22;
        this.m12 = mat.m01 * m02 + mat.m11 * m12 + mat.m21 * m22;
        this.m22 = mat.m02 * m02 + mat.m12 * m12 + mat.m22 * m22;

        this.m03 = mat.m00 * m03 + mat.m10 * m13 + mat.m20 * m23;
        this.m13 = mat.m01 * m03 + mat.m11 * m13 + mat.m21 * m23;
        this.m23 = mat.m02 * m03 + mat.m12 * m13 + mat.m22 * m23;

        return this;
    }

    /**
     * Applies the four-vector constructor's layout in place: the axes become columns 0 to 2, point
     * becomes the translation column, and row 3 is reset to 0, 0, 0, 1.
     */
    private Matrix4f setColumns(Vector3f xAxis, Vector3f yAxis, Vector3f zAxis, Vector3f point) {
        this.m00 = xAxis.x;
        this.m10 = yAxis.x;
        this.m20 = zAxis.x;
        this.m30 = point.x;

        this.m01 = xAxis.y;
        this.m11 = yAxis.y;
        this.m21 = zAxis.y;
        this.m31 = point.y;

        this.m02 = xAxis.z;
        this.m12 = yAxis.z;
        this.m22 = zAxis.z;
        this.m32 = point.z;

        this.m03 = 0;
        this.m13 = 0;
        this.m23 = 0;
        this.m33 = 1;

        return this;
    }

    /**
     * Overwrites only the upper 3x3 block, Mat3f entry mRC going to row R, column C (field mCR);
     * the translation and row 3 keep their values.
     */
    public final Matrix4f setRotation(Mat3f rotation) {
        this.m00 = rotation.m00;
        this.m10 = rotation.m01;
        this.m20 = rotation.m02;

        this.m01 = rotation.m10;
        this.m11 = rotation.m11;
        this.m21 = rotation.m12;

        this.m02 = rotation.m20;
        this.m12 = rotation.m21;
        this.m22 = rotation.m22;

        return this;
    }

    /**
     * In-place counterpart of the rotation-and-translation constructor, which also resets row 3 to
     * 0, 0, 0, 1.
     */
    private Matrix4f setTransform(Mat3f rotation, Vector3f translation) {
        this.m00 = rotation.m00;
        this.m10 = rotation.m01;
        this.m20 = rotation.m02;
        this.m30 = translation.x;

        this.m01 = rotation.m10;
        this.m11 = rotation.m11;
        this.m21 = rotation.m12;
        this.m31 = translation.y;

        this.m02 = rotation.m20;
        this.m12 = rotation.m21;
        this.m22 = rotation.m22;
        this.m32 = translation.z;

        this.m03 = 0;
        this.m13 = 0;
        this.m23 = 0;
        this.m33 = 1;

        return this;
    }

    /**
     * Replaces the translation column outright, leaving the 3x3 block and row 3 as they were.
     */
    private Matrix4f setTranslation(float x, float y, float z) {
        this.m30 = x;
        this.m31 = y;
        this.m32 = z;

        return this;
    }

    private Matrix4f setTranslation(Vector3f translation) {
        this.m30 = translation.x;
        this.m31 = translation.y;
        this.m32 = translation.z;

        return this;
    }

    /**
     * Returns the translation column in a new vector, leaving the matrix unchanged.
     */
    private Vector3f getTranslation() {
        return new Vector3f().set(
                this.m30,
                this.m31,
                this.m32);
    }

    /**
     * Fills a caller-owned vector with the translation instead of allocating, and returns what
     * dst.set returns.
     */
    private Vector3f getTranslation(Vector3f dst) {
        return dst.set(
                this.m30,
                this.m31,
                this.m32);
    }

    private Matrix4f translate(Vector3f translation) {
        return translate(translation.x, translation.y, translation.z);
    }

    /**
     * Adds directly to the translation column, so the move happens in the parent frame whatever
     * rotation or scale the 3x3 block holds; for example after a 90-degree Z turn, translate(1, 0,
     * 0) still raises m30 by exactly 1.
     */
    public final Matrix4f translate(float x, float y, float z) {
        this.m30 += x;
        this.m31 += y;
        this.m32 += z;

        return this;
    }

    /**
     * Adds to the x translation only, ignoring the 3x3 block.
     */
    private Matrix4f translateX(float x) {
        this.m30 += x;
        return this;
    }

    /**
     * Adds to the z translation only, ignoring the 3x3 block.
     */
    private Matrix4f translateZ(float z) {
        this.m32 += z;
        return this;
    }

    private Matrix4f translateLocal(Vector3f translation) {
        return translateLocal(translation.x, translation.y, translation.z);
    }

    /**
     * Moves along the matrix's own axes by adding the 3x3 block times (x, y, z) to the
     * translation, the change right-multiplying by a translation makes when m03, m13, m23 are 0;
     * for example with a uniform scale of 2, translateLocal(1, 0, 0) raises m30 by 2.
     */
    public final Matrix4f translateLocal(float x, float y, float z) {
        this.m30 += m00 * x + m10 * y + m20 * z;
        this.m31 += m01 * x + m11 * y + m21 * z;
        this.m32 += m02 * x + m12 * y + m22 * z;

        return this;
    }

    /**
     * Adds dist times column 0 (m00, m01, m02) to the translation, the same result as
     * translateLocal(dist, 0, 0).
     */
    private Matrix4f translateAlongX(float dist) {
        this.m30 += m00 * dist;
        this.m31 += m01 * dist;
        this.m32 += m02 * dist;

        return this;
    }

    /**
     * Adds dist times column 1 (m10, m11, m12) to the translation, the same result as
     * translateLocal(0, dist, 0).
     */
    private Matrix4f translateAlongY(float dist) {
        this.m30 += m10 * dist;
        this.m31 += m11 * dist;
        this.m32 += m12 * dist;

        return this;
    }

    /**
     * Adds dist times column 2 (m20, m21, m22) to the translation, the same result as
     * translateLocal(0, 0, dist).
     */
    private Matrix4f translateAlongZ(float dist) {
        this.m30 += m20 * dist;
        this.m31 += m21 * dist;
        this.m32 += m22 * dist;

        return this;
    }

    /**
     * Entry-wise difference over all sixteen entries; each entry reads only its own counterpart,
     * so passing this turns every finite entry into 0.
     */
    private Matrix4f subtract(Matrix4f dst) {
        this.m00 -= dst.m00;
        this.m10 -= dst.m10;
        this.m20 -= dst.m20;
        this.m30 -= dst.m30;

        this.m01 -= dst.m01;
        this.m11 -= dst.m11;
        this.m21 -= dst.m21;
        this.m31 -= dst.m31;

        this.m02 -= dst.m02;
        this.m12 -= dst.m12;
        this.m22 -= dst.m22;
        this.m32 -= dst.m32;

        this.m03 -= dst.m03;
        this.m13 -= dst.m13;
        this.m23 -= dst.m23;
        this.m33 -= dst.m33;

        return this;
    }

    /**
     * Entry-wise sum over all sixteen entries; each entry reads only its own counterpart, so
     * passing this doubles the matrix.
     */
    private Matrix4f add(Matrix4f dst) {
        this.m00 += dst.m00;
        this.m10 += dst.m10;
        this.m20 += dst.m20;
        this.m30 += dst.m30;

        this.m01 += dst.m01;
        this.m11 += dst.m11;
        this.m21 += dst.m21;
        this.m31 += dst.m31;

        this.m02 += dst.m02;
        this.m12 += dst.m12;
        this.m22 += dst.m22;
        this.m32 += dst.m32;

        this.m03 += dst.m03;
        this.m13 += dst.m13;
        this.m23 += dst.m23;
        this.m33 += dst.m33;

        return this;
    }

    /**
     * Inverts in place by cofactor expansion; rows 0 and 1 are copied into the a-locals because
     * the writes below overwrite those fields before the last terms use them, and the s and t
     * minors are all computed before the first write.
     */
    public final Matrix4f invert() {
        final float a00 = m00;
        final float a10 = m10;
        final float a20 = m20;
        final float a30 = m30;

        final float a01 = m01;
        final float a11 = m11;
        final float a21 = m21;
        final float a31 = m31;

        // 2x2 minors of the last two rows
        final float s0 = m02 * m33 - m32 * m03;
        final float s1 = m02 * m13 - m12 * m03;
        final float s2 = m12 * m23 - m22 * m13;
        final float s3 = m22 * m33 - m32 * m23;
        final float s4 = m22 * m03 - m02 * m23;
        final float s5 = m32 * m13 - m12 * m33;

        // 2x2 minors pairing the second row with the third or the last one
        final float t0 = m31 * m22 - m21 * m32;
        final float t1 = m21 * m33 - m31 * m23;
        final float t2 = m31 * m13 - m11 * m33;
        final float t3 = m11 * m32 - m31 * m12;
        final float t4 = m11 * m23 - m21 * m13;
        final float t5 = m21 * m12 - m11 * m22;
        final float t6 = m01 * m33 - m31 * m03;
        final float t7 = m31 * m02 - m01 * m32;
        final float t8 = m21 * m03 - m01 * m23;
        final float t9 = m01 * m13 - m11 * m03;
        final float t10 = m11 * m02 - m01 * m12;
        final float t11 = m01 * m22 - m21 * m02;

        // The four bracketed sums are the unscaled new m00, m01, m02 and m03, so the determinant
        // is the old row 0 dotted with them. A singular matrix gives det 0, an infinite invDet and
        // entries that are infinite or NaN, without an exception; for diag(2, 2, 2, 1), det = 8
        // and invDet = 0.125.
        final float invDet = 1.0f / (0.0f + (a11 * s3 + a21 * s5 + a31 * s2) * a00
                + (-(a01 * s3) + a21 * s0 + a31 * s4) * a10
                + (-(a01 * s5) - a11 * s0 + a31 * s1) * a20
                + (-(a01 * s2) - a11 * s4 - a21 * s1) * a30);

        // Each entry is its cofactor numerator times invDet; continuing diag(2, 2, 2, 1), m00 = (2
        // * 2) * 0.125 = 0.5 and m33 = 8 * 0.125 = 1, giving diag(0.5, 0.5, 0.5, 1).
        this.m00 = (a11 * s3 + a21 * s5 + a31 * s2) * invDet;
        this.m10 = (-(a10 * s3) - a20 * s5 - a30 * s2) * invDet;
        this.m20 = (a10 * t1 + a20 * t2 + a30 * t4) * invDet;
        this.m30 = (a10 * t0 + a20 * t3 + a30 * t5) * invDet;
        this.m01 = (-(a01 * s3) + a21 * s0 + a31 * s4) * invDet;
        this.m11 = (s3 * a00 - a20 * s0 - a30 * s4) * invDet;
        this.m21 = (-(a00 * t1) + a20 * t6 + a30 * t8) * invDet;
        this.m31 = (-(a00 * t0) + a20 * t7 + a30 * t11) * invDet;
        this.m02 = (a31 * s1 + (-(a01 * s5) - a11 * s0)) * invDet;
        this.m12 = (a00 * s5 + s0 * a10 - a30 * s1) * invDet;
        this.m22 = (-(a00 * t2) - a10 * t6 + a30 * t9) * invDet;
        this.m32 = (a30 * t10 + (-(a00 * t3) - a10 * t7)) * invDet;
        this.m03 = (-(a01 * s2) - a11 * s4 - a21 * s1) * invDet;
        this.m13 = (a00 * s2 + a10 * s4 + a20 * s1) * invDet;
        this.m23 = (-(a00 * t4) - a10 * t8 - a20 * t9) * invDet;
        this.m33 = (-(a00 * t5) - a10 * t11 - a20 * t10) * invDet;
        return this;
    }

    /**
     * Applies a per-entry tolerance of 1e-5, inclusive at both ends.
     */
    private boolean nearlyEquals(Matrix4f other) {
        return epsilonEquals(other, 1e-05f);
    }

    /**
     * Exact == per entry: 0.0f equals -0.0f, while any NaN entry makes the result false, even when
     * other is this.
     */
    public final boolean equalsMatrix(Matrix4f other) {
        return this.m00 == other.m00 && this.m10 == other.m10 && this.m20 == other.m20 && this.m30 == other.m30
                && this.m01 == other.m01 && this.m11 == other.m11 && this.m21 == other.m21 && this.m31 == other.m31
                && this.m02 == other.m02 && this.m12 == other.m12 && this.m22 == other.m22 && this.m32 == other.m32
                && this.m03 == other.m03 && this.m13 == other.m13 && this.m23 == other.m23 && this.m33 == other.m33;
    }

    /**
     * Each entry must lie within [other - variance, other + variance], bounds included, after
     * variance passes through FloatTolerance.abs, and a NaN on either side fails; for example 1.0f
     * against 1.000005f with 1e-5 passes.
     */
    public final boolean epsilonEquals(Matrix4f other, float variance) {
        variance = FloatTolerance.abs(variance);
        // @formatter:off
        return this.m00 >= (other.m00 - variance) && this.m00 <= (other.m00 + variance)
                && this.m10 >= (other.m10 - variance) && this.m10 <= (other.m10 + variance)
                && this.m20 >= (other.m20 - variance) && this.m20 <= (other.m20 + variance)
                && this.m30 >= (other.m30 - variance) && this.m30 <= (other.m30 + variance) 
                
                && this.m01 >= (other.m01 - variance) && this.m01 <= (other.m01 + variance)
                && this.m11 >= (other.m11 - variance) && this.m11 <= (other.m11 + variance)
                && this.m21 >= (other.m21 - variance) && this.m21 <= (other.m21 + variance)
                && this.m31 >= (other.m31 - variance) && this.m31 <= (other.m31 + variance)
                
                && this.m02 >= (other.m02 - variance) && this.m02 <= (other.m02 + variance)
                && this.m12 >= (other.m12 - variance) && this.m12 <= (other.m12 + variance)
                && this.m22 >= (other.m22 - variance) && this.m22 <= (other.m22 + variance)
                && this.m32 >= (other.m32 - variance) && this.m32 <= (other.m32 + variance)
                
                && this.m03 >= (other.m03 - variance) && this.m03 <= (other.m03 + variance)
                && this.m13 >= (other.m13 - variance) && this.m13 <= (other.m13 + variance)
                && this.m23 >= (other.m23 - variance) && this.m23 <= (other.m23 + variance)
                && this.m33 >= (other.m33 - variance) && this.m33 <= (other.m33 + variance);
         // @formatter:on
    }

    /**
     * Writes toArray's column-major layout (index c * 4 + r) into dst and returns dst for
     * chaining; dst needs at least sixteen slots, and entries past index 15 keep their values.
     */
    public final float[] copyToArray(float[] dst) {
        dst[0 * 4 + 0] = m00;
        dst[0 * 4 + 1] = m01;
        dst[0 * 4 + 2] = m02;
        dst[0 * 4 + 3] = m03;

        dst[1 * 4 + 0] = m10;
        dst[1 * 4 + 1] = m11;
        dst[1 * 4 + 2] = m12;
        dst[1 * 4 + 3] = m13;

        dst[2 * 4 + 0] = m20;
        dst[2 * 4 + 1] = m21;
        dst[2 * 4 + 2] = m22;
        dst[2 * 4 + 3] = m23;

        dst[3 * 4 + 0] = m30;
        dst[3 * 4 + 1] = m31;
        dst[3 * 4 + 2] = m32;
        dst[3 * 4 + 3] = m33;

        return dst;
    }

    /**
     * Sets all sixteen entries to 0, m33 included, so the result equals ZERO rather than being an
     * affine matrix.
     */
    public final Matrix4f setZero() {
        this.m00 = 0;
        this.m10 = 0;
        this.m20 = 0;
        this.m30 = 0;

        this.m01 = 0;
        this.m11 = 0;
        this.m21 = 0;
        this.m31 = 0;

        this.m02 = 0;
        this.m12 = 0;
        this.m22 = 0;
        this.m32 = 0;

        this.m03 = 0;
        this.m13 = 0;
        this.m23 = 0;
        this.m33 = 0;

        return this;
    }

    /**
     * Takes the first three rows in getElement's sense, each as four values (m00, m10, m20, m30 is
     * row 0), then only m23 and m33 of row 3; the parameters shadow the fields, which is why every
     * write is qualified with this.
     */
    public final Matrix4f set(
            float m00, float m10, float m20, float m30,
            float m01, float m11, float m21, float m31,
            float m02, float m12, float m22, float m32,
            float m23, float m33) {

        this.m00 = m00;
        this.m10 = m10;
        this.m20 = m20;
        this.m30 = m30;

        this.m01 = m01;
        this.m11 = m11;
        this.m21 = m21;
        this.m31 = m31;

        this.m02 = m02;
        this.m12 = m12;
        this.m22 = m22;
        this.m32 = m32;

        this.m03 = 0; // m03 -> 0
        this.m13 = 0; // m13 -> 0
        this.m23 = m23;
        this.m33 = m33;

        return this;
    }

    /**
     * Object.clone copies the sixteen primitive floats into a new instance; since the class
     * implements Cloneable, the catch only satisfies the checked exception and rethrows it as
     * InternalError.
     */
    public final Matrix4f copy() {
        try {
            return (Matrix4f) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new InternalError(ex.toString());
        }
    }

    /**
     * Public clone returning the same independent copy as copy(), typed as Object.
     */
    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * Copies all sixteen entries from src and returns this; src may be this, since each field is
     * read just before its own write.
     */
    public final Matrix4f setFrom(Matrix4f src) {
        this.m00 = src.m00;
        this.m10 = src.m10;
        this.m20 = src.m20;
        this.m30 = src.m30;

        this.m01 = src.m01;
        this.m11 = src.m11;
        this.m21 = src.m21;
        this.m31 = src.m31;

        this.m02 = src.m02;
        this.m12 = src.m12;
        this.m22 = src.m22;
        this.m32 = src.m32;

        this.m03 = src.m03;
        this.m13 = src.m13;
        this.m23 = src.m23;
        this.m33 = src.m33;

        return this;
    }

    /**
     * Another Matrix4f is compared entry by entry through equalsMatrix; null or any other type
     * falls to Object.equals, which returns false for both.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj != null && obj instanceof Matrix4f)
            return equalsMatrix((Matrix4f) obj);
        else
            return super.equals(obj);
    }

    /**
     * Folds the sixteen entry bit patterns in field order, multiplying the running value by a
     * different constant before each add; int overflow simply wraps.
     */
    @Override
    public final int hashCode() {
        final int p0 = 875053;
        final int p1 = 761;
        final int p2 = 751;
        final int p3 = 691;
        final int p4 = 647;
        final int p5 = 641;
        final int p6 = 631;
        final int p7 = 503;
        final int p8 = 457;
        final int p9 = 353;

        final int p10 = 223;
        final int p11 = 191;
        final int p12 = 113;
        final int p13 = 83;
        final int p14 = 59;
        final int p15 = 29;

        // Adding 0.0f turns -0.0f into 0.0f, so entries that are equal under == hash alike.
        return (((((((((((((((p0 + Float.floatToIntBits(m00 + 0.0f)) * p1 + Float.floatToIntBits(m10 + 0.0f)) * p2
                + Float.floatToIntBits(m20 + 0.0f)) * p3 + Float.floatToIntBits(m30 + 0.0f)) * p4
                + Float.floatToIntBits(m01 + 0.0f)) * p5 + Float.floatToIntBits(m11 + 0.0f)) * p6
                + Float.floatToIntBits(m21 + 0.0f)) * p7 + Float.floatToIntBits(m31 + 0.0f)) * p8
                + Float.floatToIntBits(m02 + 0.0f)) * p9 + Float.floatToIntBits(m12 + 0.0f)) * p10
                + Float.floatToIntBits(m22 + 0.0f)) * p11 + Float.floatToIntBits(m32 + 0.0f)) * p12
                + Float.floatToIntBits(m03 + 0.0f)) * p13 + Float.floatToIntBits(m13 + 0.0f)) * p14
                + Float.floatToIntBits(m23 + 0.0f)) * p15 + Float.floatToIntBits(m33 + 0.0f);
    }

    /**
     * Lists the four rows in getElement's sense, each from column 0 to 3; for example IDENTITY's
     * first bracket is [1.0, 0.0, 0.0, 0.0].
     */
    @Override
    public final String toString() {
        return "Mat3f [" +
                "[" + m00 + ", " + m10 + ", " + m20 + ", " + m30 + "], " +
                "[" + m01 + ", " + m11 + ", " + m21 + ", " + m31 + "], " +
                "[" + m02 + ", " + m12 + ", " + m22 + ", " + m32 + "], " +
                "[" + m03 + ", " + m13 + ", " + m23 + ", " + m33 + "]" +
                "]";
    }
}
// @formatter:on
