package com.h6ah4i.android.opengles;

/**
 * Thrown by GlHelper's checks when glGetError reports an error. errorCode is the GL error value,
 * for example GLES20.GL_OUT_OF_MEMORY.
 */
public class GlErrorException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public final int errorCode;

	public GlErrorException(String op, int errorCode) {
		super(op + ": glError 0x" + Integer.toHexString(errorCode));
		this.errorCode = errorCode;
	}
}
