/*
 * Issues GL uniform and vertex-attribute calls using locations reported by overridable getters.
 * Each setter passes its location through deleteProgram, which throws IllegalStateException for
 * -1. Every getter here returns -1, so the setters throw unless a subclass reports real locations,
 * while the buffer classes bind only non-negative locations. Both matrix setters copy into one
 * shared 16-float array and upload it as a single non-transposed 4x4 uniform.
 */
package com.h6ah4i.android.opengles.shader;

import android.opengl.GLES20;

import com.h6ah4i.graphics.color.Color2;
import com.h6ah4i.android.opengles.GLHelper;
import com.h6ah4i.vecmath.Mat4f;

import java.nio.FloatBuffer;

public class ShaderProgram extends com.h6ah4i.android.opengles.ShaderProgram {
	private boolean initialized = false;

	private Mat4f positionValue = Mat4f.newIdentity();
	private Mat4f colorValue = Mat4f.newIdentity();
	private Mat4f offsetValue = Mat4f.newIdentity();
	private Mat4f scaleValue = Mat4f.newIdentity();
	private float[] matrix = new float[16];
	private boolean dirty = false;
	private int dirtyFlags = 0;

	/**
	 * -1 marks the attribute as absent; subclasses override this to report a real location.
	 */
	public int getColorAttribLocation() {
		return -1;
	}

	public int getColorUniformLocation() {
		return -1;
	}

	public int getMatrixLocation() {
		return -1;
	}

	public int getPositionLocation() {
		return -1;
	}

	public int getTexCoordLocation() {
		return -1;
	}

	public static void setAttribPointer(int location, int size,
			boolean normalized, int stride, FloatBuffer buffer) {
		// Callers set the buffer's position before this call to select the attribute's offset
		// within each vertex record.
		GLHelper.enableVertexAttribArray(location);
		GLHelper.vertexAttribPointer(location, size, normalized, stride, buffer);
	}

	private ShaderProgram setMatrixUniform(float[] matrix) {
		GLES20.glUniformMatrix4fv(deleteProgram(getMatrixLocation()), 1, false, matrix, 0);
		return this;
	}

	// Returns the given location, or throws if it was never resolved (-1).
	public static int deleteProgram(int pGLSLProgramId) {
		if (pGLSLProgramId == -1)
			throw new IllegalStateException();
		return pGLSLProgramId;
	}
	
	public final ShaderProgram setColorUniform(float red, float green, float blue,
			float alpha) {
		GLES20.glUniform4f(deleteProgram(getColorUniformLocation()), red, green, blue, alpha);
		return this;
	}

	// Draws the given number of vertices from index 0 in the given mode.
	public final ShaderProgram linkProgram(int ofs, int size) {
		GLHelper.drawArrays(ofs, 0, size);
		return this;
	}

	public final ShaderProgram setPositionPointer(int stride, FloatBuffer buffer) {
		setAttribPointer(deleteProgram(getPositionLocation()), 3, false, stride, buffer);
		return this;
	}

	public final ShaderProgram setColorVector(Color2 color) {
		// Alpha is fixed at 1.
		return setColorUniform(color.r, color.g, color.b, 1f);
	}

	public final ShaderProgram setMatrix(Mat4f mat) {
		mat.copyToArray(matrix);
		dirty = true;
		// Sets bit 4 (value 16) of dirtyFlags to mark the matrix as changed, along with dirty.
		dirtyFlags |= 1 << 4;
		return setMatrixUniform(matrix);
	}

	public final ShaderProgram setMatrixValues(float[] mat) {
		// Copies exactly 16 values: a shorter array throws ArrayIndexOutOfBoundsException and any
		// extra values are ignored.
		for (int i = 0; i < matrix.length; i++)
			matrix[i] = mat[i];
		dirty = true;
		dirtyFlags |= 1 << 4;
		return setMatrixUniform(matrix);
	}

	public final ShaderProgram setColorPointer(int stride, FloatBuffer buffer) {
		// Colors are three normalized floats per vertex, while positions are three unnormalized
		// floats.
		setAttribPointer(deleteProgram(getColorAttribLocation()), 3, true, stride, buffer);
		return this;
	}
}
