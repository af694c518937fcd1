package com.h6ah4i.android.opengles;

import android.opengl.GLES20;

import java.nio.Buffer;

/**
 * Static wrappers of the GLES20 calls shared by the textures, buffers, shader programs and
 * renderers. The checks throw GlErrorException for the first pending GL error.
 */
public final class GlHelper {
	private GlHelper() {
	}

	public static void checkGlError() {
		checkGlError("GL");
	}

	public static void checkGlError(String op) {
		int error = GLES20.glGetError();
		if (error != GLES20.GL_NO_ERROR) {
			throw new GlErrorException(op, error);
		}
	}

	public static void checkError() {
		checkGlError("GL");
	}

	public static void checkError(String op) {
		checkGlError(op);
	}

	/**
	 * Drops every pending GL error, so a later check reports only what happens after this call.
	 */
	public static void clearError() {
		while (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
		}
	}

	public static void clearErrors() {
		clearError();
	}

	public static void clearGlError() {
		clearError();
	}

	/*
	 * texture units: the renderers bind their source texture to unit 0 before each draw
	 */
	public static void selectTextureUnit() {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	}

	public static void selectDefaultTextureUnit() {
		selectTextureUnit();
	}

	public static void activateTexture() {
		selectTextureUnit();
	}

	public static void setup() {
		selectTextureUnit();
	}

	public static void setupState() {
		selectTextureUnit();
	}

	public static void prepare() {
		selectTextureUnit();
	}

	public static void prepareDraw() {
		selectTextureUnit();
	}

	public static void resetState() {
		selectTextureUnit();
	}

	/**
	 * Alpha blending, source over destination.
	 */
	public static void enableBlending() {
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glEnable(GLES20.GL_BLEND);
	}

	/*
	 * vertex attributes
	 */
	public static void enableVertexAttribArray(int location) {
		GLES20.glEnableVertexAttribArray(location);
	}

	/**
	 * Float components read from the bound array buffer at the given byte offset.
	 */
	public static void vertexAttribPointer(int location, int components,
			boolean normalized, int stride, int offset) {
		GLES20.glVertexAttribPointer(location, components, GLES20.GL_FLOAT,
				normalized, stride, offset);
	}

	public static void vertexAttribPointer(int location, int components,
			boolean normalized, int stride, Buffer vertices) {
		GLES20.glVertexAttribPointer(location, components, GLES20.GL_FLOAT,
				normalized, stride, vertices);
	}

	/**
	 * Components of the given type from the bound array buffer, not normalized.
	 */
	public static void vertexAttribPointer(int location, int components,
			int type, int stride) {
		GLES20.glVertexAttribPointer(location, components, type, false,
				stride, 0);
	}

	public static void vertexAttribPointer(int location, int components,
			int type, Buffer vertices) {
		GLES20.glVertexAttribPointer(location, components, type, false, 0,
				vertices);
	}

	/**
	 * Unsigned integer components mapped to 0..1.
	 */
	public static void vertexAttribPointerUnsigned(int location,
			int components, int type, int offset) {
		GLES20.glVertexAttribPointer(location, components, type, true, 0,
				offset);
	}

	public static void vertexAttribPointerUnsigned(int location,
			int components, int type, Buffer vertices) {
		GLES20.glVertexAttribPointer(location, components, type, true, 0,
				vertices);
	}

	/**
	 * Integer components passed as they are.
	 */
	public static void vertexAttribPointerInt(int location, int components,
			int type, int offset) {
		GLES20.glVertexAttribPointer(location, components, type, false, 0,
				offset);
	}

	public static void drawArrays(int mode, int first, int count) {
		GLES20.glDrawArrays(mode, first, count);
	}

	public static int getAttribLocation(int program, String name) {
		return GLES20.glGetAttribLocation(program, name);
	}

	public static int getUniformLocation(int program, String name) {
		return GLES20.glGetUniformLocation(program, name);
	}

	/*
	 * programs and shaders
	 */
	public static void deleteShader(int shader) {
		GLES20.glDeleteShader(shader);
	}

	public static void deleteProgram(int program) {
		GLES20.glDeleteProgram(program);
	}

	public static void detachShaders(int program, int shader) {
		GLES20.glDetachShader(program, shader);
	}

	/*
	 * textures
	 */
	public static void bindTexture(int texture) {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
	}

	/**
	 * Fills ids with new texture names.
	 */
	public static void bindTextures(int[] ids) {
		GLES20.glGenTextures(ids.length, ids, 0);
		checkGlError("glGenTextures");
	}

	public static void deleteTextures(int n, int[] ids) {
		GLES20.glDeleteTextures(n, ids, 0);
	}

	public static void setTexParameter(int pname, int param) {
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, pname, param);
	}

	public static void generateMipmap() {
		GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
	}

	/**
	 * Allocates storage for the bound texture without pixel data.
	 */
	public static void texImage2D(int level, int internalFormat, int width,
			int height, int format, int type) {
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, level, internalFormat, width,
				height, 0, format, type, null);
	}

	public static int getFramebufferStatus() {
		return GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
	}
}
