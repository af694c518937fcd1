/*
 * Uploads colors, vertex attribute layouts and a model-view-projection matrix to a linked GLSL
 * program, and issues draw calls, for the subclasses that compile concrete shaders. Subclasses
 * fill the location fields in onLinked, and every attribute setter checks its location through
 * requireValid. The matrix is either uploaded whole through setMatrix or applyMatrix, or built by
 * flush from model, translation, rotation and mirror parts. The part setters OR bits into
 * dirtyFlags and flush rebuilds only what those bits mark. The boolean dirty makes flush skip its
 * work after a whole matrix has been uploaded, until a part setter clears it.
 */
package com.h6ah4i.android.opengles.shader;

import android.opengl.GLES20;

import com.h6ah4i.android.opengles.GlHelper;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.color.RGBAColor;
import com.h6ah4i.color.RGBColor;
import com.h6ah4i.math.singlef.geometry.Matrix4f;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public abstract class BaseShaderProgram extends ShaderProgram {
	/**
	 * Bits OR-ed into dirtyFlags; flush rebuilds combinedMatrix when any bit other than FLAG_MODEL
	 * is set.
	 */
	private static final int FLAG_MODEL = 1;
	private static final int FLAG_TRANSLATION = 2;
	private static final int FLAG_ROTATION = 4;
	private static final int FLAG_MIRROR = 8;
	private static final int FLAG_MATRIX = 16;
	/**
	 * Kept true, so setMatrix copies into matrixValues and flush runs; with false, flush would
	 * return at once.
	 */
	private static final boolean USE_CACHE = true;

	private boolean mirrored = false;

	private Matrix4f modelMatrix;
	public Matrix4f translationMatrix;
	public Matrix4f rotationMatrix;
	/**
	 * Holds rotation, mirror and translation, so flush can reuse it when only the model matrix
	 * changed.
	 */
	private Matrix4f combinedMatrix;
	private Matrix4f finalMatrix;

	protected int mvpLocation = -1;
	protected int textureLocation = -1;
	protected int colorLocation = -1;

	protected int positionLocation = -1;
	protected int texCoordLocation = -1;
	protected int vertexColorLocation = -1;

	/**
	 * Sixteen-float scratch array that holds the matrix uploaded by setMatrix, applyMatrix and
	 * flush.
	 */
	private float matrixValues[] = new float[16];

	/**
	 * True after a whole matrix was uploaded; flush does nothing while it is set, and only the
	 * three matrix-part setters clear it.
	 */
	public boolean dirty = false;
	public int dirtyFlags = 0;

	{
		// All parts start as identity, so a flush before any setter uploads the identity product.
		modelMatrix = Matrix4f.identityCopy();
		translationMatrix = Matrix4f.identityCopy();
		rotationMatrix = Matrix4f.identityCopy();
		combinedMatrix = Matrix4f.identityCopy();
		finalMatrix = Matrix4f.identityCopy();
	}

	/**
	 * glUniform acts on the program currently in use, so call use() first; with colorLocation
	 * still -1, GL ignores the call.
	 */
	public final BaseShaderProgram setColor(float red, float green, float blue,
			float alpha) {
		GLES20.glUniform4f(colorLocation, red, green, blue, alpha);
		return this;
	}

	/**
	 * The alpha is fixed at 1.0.
	 */
	public final BaseShaderProgram setColorVector(RGBColor color) {
		GLES20.glUniform4f(colorLocation, color.red, color.green, color.blue,
				1.0f);
		return this;
	}

	/**
	 * Clears dirty so the next flush rebuilds; only FLAG_MODEL is set, so flush reuses the cached
	 * combinedMatrix.
	 */
	public final BaseShaderProgram setModelMatrix(Matrix4f matrix) {
		modelMatrix.setFrom(matrix);
		dirty = false;
		dirtyFlags |= FLAG_MODEL;
		return this;
	}

	private BaseShaderProgram setTranslation(Matrix4f matrix) {
		translationMatrix.setFrom(matrix);
		dirty = false;
		dirtyFlags |= FLAG_TRANSLATION;
		return this;
	}

	private BaseShaderProgram setRotation(Matrix4f matrix) {
		rotationMatrix.setFrom(matrix);
		dirty = false;
		dirtyFlags |= FLAG_ROTATION;
		return this;
	}

	/**
	 * Flags only a real change, so setting the same value twice forces no rebuild; unlike the
	 * matrix setters it leaves dirty as it is.
	 */
	private BaseShaderProgram setMirrored(boolean mirrored) {
		if (this.mirrored != mirrored) {
			this.mirrored = mirrored;
			dirtyFlags |= FLAG_MIRROR;
		}
		return this;
	}

	private boolean isMirrored() {
		return mirrored;
	}

	/**
	 * m needs at least 16 elements or the copy loop throws ArrayIndexOutOfBoundsException; setting
	 * dirty keeps a later flush from replacing this upload.
	 */
	public final BaseShaderProgram setMatrix(float[] m) {
		if (USE_CACHE) {
			for (int i = 0; i < matrixValues.length; i++)
				matrixValues[i] = m[i];
			m = matrixValues;
			dirty = true;
			dirtyFlags |= FLAG_MATRIX;
		}

		uniformMatrix4(mvpLocation, m);

		return this;
	}

	/**
	 * Same effect as setMatrix, but the values come from copyToArray.
	 */
	public final BaseShaderProgram applyMatrix(Matrix4f matrix) {
		matrix.copyToArray(matrixValues);
		dirty = true;
		dirtyFlags |= FLAG_MATRIX;

		uniformMatrix4(mvpLocation, matrixValues);

		return this;
	}

	/**
	 * Uploads m as given and touches neither the cache nor dirty or dirtyFlags.
	 */
	public final BaseShaderProgram setMatrixRaw(float[] m) {
		uniformMatrix4(mvpLocation, m);
		return this;
	}

	// Rebuilds the model-view-projection matrix from the pending parts and uploads it.
	public final BaseShaderProgram flush() {
		if (!USE_CACHE)
			return this;
		// Returns early when a whole matrix was just uploaded, or when no part changed since the
		// last flush.
		if (dirty || dirtyFlags == 0)
			return this;
		// Example: after setModelMatrix alone dirtyFlags is 1, so this step is skipped and the old
		// combinedMatrix is used; after setRotation it is 4 and the step runs.
		if ((dirtyFlags & (FLAG_TRANSLATION | FLAG_ROTATION | FLAG_MIRROR | FLAG_MATRIX)) != 0) {
			// When mirrored, scaleColumn1 gets -1, otherwise 1, before the translation is
			// multiplied in.
			combinedMatrix
					.setFrom(rotationMatrix)
					.scaleColumn1(mirrored ? -1 : 1)
					.multiply(translationMatrix);
		}
		// The model matrix is multiplied in last and the result is written into matrixValues for
		// the upload.
		finalMatrix.setFrom(combinedMatrix).multiply(modelMatrix)
				.copyToArray(matrixValues);
		// Clearing the bits first means the next flush with no new setter call returns early.
		dirtyFlags = 0;
		uniformMatrix4(mvpLocation, matrixValues);
		return this;
	}

	public final int getPositionLocation() {
		return positionLocation;
	}

	public final int getVertexColorLocation() {
		return vertexColorLocation;
	}

	public final int getTexCoordLocation() {
		return texCoordLocation;
	}

	private int getMatrixLocation() {
		return mvpLocation;
	}

	private int getColorLocation() {
		return colorLocation;
	}

	public final BaseShaderProgram setPositions(FloatBuffer buffer) {
		// requireValid throws IllegalStateException if the subclass left positionLocation at -1;
		// each vertex takes three components.
		GlHelper.enableVertexAttribArray(requireValid(positionLocation));
		GlHelper.vertexAttribPointer(requireValid(positionLocation), 3,
				false, 3, buffer);
		return this;
	}

	public final BaseShaderProgram setPositionPointer(int stride) {
		// The offset is 0, so positions start at the beginning of each stride.
		GlHelper.enableVertexAttribArray(requireValid(positionLocation));
		GlHelper.vertexAttribPointer(
				requireValid(positionLocation),
				3, false, stride, 0);
		return this;
	}

	private BaseShaderProgram setPositionShorts(int components, int type,
			ShortBuffer buffer) {
		GlHelper.enableVertexAttribArray(
				requireValid(positionLocation));
		GlHelper.vertexAttribPointer(
				requireValid(positionLocation),
				components, type, buffer);
		return this;
	}

	private BaseShaderProgram setTexCoordPointer(int components,
			boolean normalized, int stride, int offset) {
		GlHelper.enableVertexAttribArray(requireValid(texCoordLocation));
		GlHelper.vertexAttribPointer(
				requireValid(texCoordLocation),
				components, normalized, stride, offset);
		return this;
	}

	private BaseShaderProgram setTexCoordFloats(int components,
			boolean normalized, int stride, FloatBuffer buffer) {
		GlHelper.enableVertexAttribArray(requireValid(texCoordLocation));
		GlHelper.vertexAttribPointer(
				requireValid(texCoordLocation),
				components, normalized, stride, buffer);
		return this;
	}

	private BaseShaderProgram setTexCoordShorts(int components, int type,
			ShortBuffer buffer) {
		GlHelper.enableVertexAttribArray(
				requireValid(texCoordLocation));
		GlHelper.vertexAttribPointerUnsigned(
				requireValid(texCoordLocation),
				components, type, buffer);
		return this;
	}

	private BaseShaderProgram setVertexColorPointer(int components,
			boolean normalized, int stride, int offset) {
		GlHelper.enableVertexAttribArray(
				requireValid(vertexColorLocation));
		GlHelper.vertexAttribPointer(
				requireValid(vertexColorLocation),
				components, normalized, stride, offset);
		return this;
	}

	private BaseShaderProgram setVertexColorFloats(int components,
			boolean normalized, int stride, FloatBuffer buffer) {
		GlHelper.enableVertexAttribArray(
				requireValid(vertexColorLocation));
		GlHelper.vertexAttribPointer(
				requireValid(vertexColorLocation),
				components, normalized, stride, buffer);
		return this;
	}

	private BaseShaderProgram setVertexColorBytes(int components, int type,
			ByteBuffer buffer) {
		GlHelper.enableVertexAttribArray(
				requireValid(vertexColorLocation));
		GlHelper.vertexAttribPointer(requireValid(vertexColorLocation),
				components, type, buffer);
		return this;
	}

	/**
	 * Three components of the given type, with the other numbers passed straight to GlHelper.
	 */
	public final BaseShaderProgram bindVertexColors(int type) {
		GlHelper.enableVertexAttribArray(
				requireValid(vertexColorLocation));
		GlHelper.vertexAttribPointer(
				requireValid(vertexColorLocation), 3, type, 12);
		return this;
	}

	public final BaseShaderProgram enablePositions() {
		GlHelper.enableVertexAttribArray(requireValid(positionLocation));
		GlHelper.vertexAttribPointerUnsigned(
				requireValid(positionLocation), 3, 4, 0);
		return this;
	}

	private BaseShaderProgram drawElementsFrom(RGBAColor color) {
		return setColor(color.red, color.green, color.blue, color.alpha);
	}

	public final BaseShaderProgram enableTexCoords() {
		GlHelper.enableVertexAttribArray(requireValid(texCoordLocation));
		GlHelper.vertexAttribPointerInt(
				requireValid(texCoordLocation), 2, 10, 8);
		return this;
	}

	/**
	 * Draws count vertices from index 0 with glDrawArrays, using the attribute arrays set up
	 * before.
	 */
	public final BaseShaderProgram linkProgram(int mode, int count) {
		GLES20.glDrawArrays(mode, 0, count);
		return this;
	}

	private BaseShaderProgram detachShaders(int mode, int count) {
		GLES20.glDrawArrays(mode, 0, count);
		return this;
	}

	private BaseShaderProgram drawTriangleIndices(int count, int indexType) {
		// Index type and offset 0 refer to the element buffer bound at draw time.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, count, indexType, 0);
		return this;
	}

	private BaseShaderProgram drawElements(int mode, int count, int type,
			Buffer indices) {
		GLES20.glDrawElements(mode, count, type, indices);
		return this;
	}

	private static void configureAttribInt(int location, int stride, int type,
			int offset) {
		GlHelper.enableVertexAttribArray(location);
		GlHelper.vertexAttribPointerInt(location, stride, type, offset);
	}

	private static void configureAttribUnsigned(int location, int stride,
			int type, int offset) {
		GlHelper.enableVertexAttribArray(location);
		GlHelper.vertexAttribPointerUnsigned(location, stride, type, offset);
	}

	private static void configureAttrib(int location, int components, int type,
			int stride) {
		GlHelper.enableVertexAttribArray(location);
		GlHelper.vertexAttribPointer(location, components, type, stride);
	}

	private static void configureAttribBytes(int location, int components,
			int type, ByteBuffer vertices) {
		GlHelper.enableVertexAttribArray(location);
		GlHelper.vertexAttribPointer(location, components, type, vertices);
	}

	private static void configureAttribUnsignedShorts(int location,
			int components, int type, ShortBuffer vertices) {
		GlHelper.enableVertexAttribArray(location);
		GlHelper.vertexAttribPointerUnsigned(location, components, type,
				vertices);
	}

	private static void configureAttribShorts(int location, int components,
			int type, ShortBuffer vertices) {
		GlHelper.enableVertexAttribArray(location);
		GlHelper.vertexAttribPointer(location, components, type, vertices);
	}

	private static void configureAttribNormalized(int location, int components,
			boolean normalized, int stride, int offset) {
		GlHelper.enableVertexAttribArray(location);
		GlHelper.vertexAttribPointer(location, components, normalized, stride,
				offset);
	}

	private static void configureAttribFloats(int location, int components,
			boolean normalized, int offset, FloatBuffer vertices) {
		GlHelper.enableVertexAttribArray(location);
		GlHelper.vertexAttribPointer(location, components, normalized, offset,
				vertices);
	}

	/**
	 * -1 is the starting value of every location field, so this catches an attribute the subclass
	 * never looked up.
	 */
	private static int requireValid(int value) {
		if (value == -1)
			throw new IllegalStateException();
		return value;
	}

	private static void uniformMatrix4(int location, float[] m) {
		// Uploads one matrix with transpose false, as OpenGL ES 2.0 requires, reading from index 0
		// of m.
		GLES20.glUniformMatrix4fv(location, 1, false, m, 0);
	}

}
