/*
 * Collects line vertices in a float buffer, eight floats per vertex, and draws them through a
 * ShaderProgram. Callers clear with clear3 and write records with the put methods. They then
 * either call prepare once and draw, or call drawWith, which flips and binds on each call.
 * prepareBuffer turns the written length into a vertex count. Positions start at float 0 and
 * colors at float 4 of each record.
 */
package com.h6ah4i.android.opengles.buffer;

import android.opengl.GLES20;

import com.h6ah4i.android.opengles.BufferUtils;
import com.h6ah4i.android.opengles.shader.ShaderProgram;
import com.h6ah4i.vecmath.Vec3f;

import java.nio.FloatBuffer;

public final class LineBuffer {

	protected FloatBuffer buffer;
	protected ShaderProgram program;
	protected float lineWidth = 1.0f;
	public int drawMode = 3;
	private int vertexCount;

	/**
	 * size is a vertex capacity: size 10 allocates 80 floats.
	 */
	public LineBuffer(int size) {
		buffer = BufferUtils.allocateFloatBuffer(size * 8);
	}

	private void bindAttributes(ShaderProgram program) {
		if (program.getPositionLocation() >= 0) {
			buffer.position(0);
			program.setPositionPointer(8, this.buffer);
		}

		if (program.getColorAttribLocation() >= 0) {
			buffer.position(4);
			program.setColorPointer(8, this.buffer);
		}
	}

	/**
	 * Flipping sets the limit to the written length: three putVertex calls leave position 24, so
	 * vertexCount becomes 3.
	 */
	private void prepareBuffer() {
		buffer.flip();
		vertexCount = buffer.limit() / 8;

		if (vertexCount > 0)
			GLES20.glLineWidth(lineWidth);
	}

	public final void clear3() {
		buffer.clear();
	}

	public final void putPoint(float x) {
		buffer.put(x);
		buffer.put(0f);
		buffer.put(0f);
		buffer.put(0f);
		buffer.put(0f);
		buffer.put(0f);
		buffer.put(0f);
		buffer.put(0f);
	}

	/**
	 * Record layout is x, y, 0, 0, r, g, b, 0.
	 */
	public final void putVertex(float x, float y, float r, float g, float b) {
		buffer.put(x);
		buffer.put(y);
		buffer.put(0f);
		buffer.put(0f);
		buffer.put(r);
		buffer.put(g);
		buffer.put(b);
		buffer.put(0f);
	}

	public final void prepare(ShaderProgram shader) {
		if (shader == null)
			throw new IllegalArgumentException();

		// release clears program so that prepare can be called again.
		if (this.program != null)
			throw new IllegalStateException("Already prepared");

		this.program = shader;

		prepareBuffer();
		bindAttributes(this.program);
	}

	public final void putColor(Vec3f color) {
		buffer.put(color.x);
		buffer.put(color.y);
		buffer.put(color.z);
		buffer.put(0f);
		buffer.put(0f);
		buffer.put(0f);
		buffer.put(0f);
		buffer.put(0f);
	}

	public final void draw() {
		// Rewinding keeps the limit set by prepare, so vertexCount still matches; program must
		// have been set by prepare because it is dereferenced here.
		buffer.rewind();
		if (vertexCount > 0) {
			program.linkProgram(this.drawMode, vertexCount);
		}
	}

	public final void drawWith(ShaderProgram program) {
		prepareBuffer();
		if (vertexCount > 0) {
			bindAttributes(program);
			program.linkProgram(this.drawMode, vertexCount);
		}
	}

	public final void setLineWidth(float width) {
		lineWidth = width;
	}

	public final void release() {
		program = null;
	}
}
