package com.h6ah4i.android.opengles;

import android.opengl.GLES20;

import com.h6ah4i.android.callback.Action;

/**
 * The base class of shader program object
 * 
 */
public abstract class ShaderProgram implements Action {
	/**
	 * Zero means no GL object is held. The delete and detach helpers skip zero ids, so releasing
	 * twice makes no GL call.
	 */
	protected int program_id = 0;
	protected int vertex_shader_id = 0;
	protected int fragment_shader_id = 0;

	/**
	 * Must return a shader program source to be sent to the GPU if you want to
	 * load the shader program simply.
	 * 
	 * @return the fragment shader source
	 */
	protected String getFragmentShaderSource() {
		throw new UnsupportedOperationException(
				"You must override and implement this method.");
	}

	/**
	 * Must return a shader program source to be sent to the GPU if you want to
	 * load the shader program simply.
	 * 
	 * @return the vertex shader source
	 */
	protected String getVertexShaderSource() {
		throw new UnsupportedOperationException(
				"You must override and implement this method.");
	}

	/**
	 * Override this method if you need to setup the shader-program properties in
	 * detail.
	 */
	protected void onLinked(int programId) {

	}

	/**
	 * Allocate the program and shaders on the GPU and set up the program.
	 */
	protected void compile() {
		// Ids stay in locals and reach the fields only after all three steps succeed, so a failure
		// leaves the fields as they were.
		int i_vertex_shader_id = 0;
		int i_fragment_shader_id = 0;
		int i_program_id = 0;

		try {
			i_vertex_shader_id = compileShader(GLES20.GL_VERTEX_SHADER,
					getVertexShaderSource());
			i_fragment_shader_id = compileShader(GLES20.GL_FRAGMENT_SHADER,
					getFragmentShaderSource());
			i_program_id = linkProgram(i_vertex_shader_id, i_fragment_shader_id);
		} catch (RuntimeException e) {
			// Passing 0 here makes no GL call, because linkProgram already deletes its own program
			// before throwing. compileShader deletes a shader that failed to compile, and its
			// local stays 0, so only shaders that compiled are deleted here.
			deleteProgram(0);
			deleteShader(i_vertex_shader_id);
			deleteShader(i_fragment_shader_id);
			throw e;
		}

		program_id = i_program_id;
		vertex_shader_id = i_vertex_shader_id;
		fragment_shader_id = i_fragment_shader_id;
	}

	/**
	 * Allocate the program and shaders on the GPU and set up the program.
	 */
	public ShaderProgram load() {
		compile();
		// onLinked sees a valid program id only because compile stores it first.
		onLinked(program_id); // Set up the program.
		return this;
	}

	private static void deleteShader(int shaderId) {
		if (shaderId != 0) {
			GlHelper.deleteShader(shaderId);
		}
	}

	private static void deleteProgram(int programId) {
		if (programId != 0) {
			GlHelper.deleteProgram(programId);
		}
	}

	private static void detachShaders(int programId, int shaderId) {
		if (programId != 0 && shaderId != 0) {
			GlHelper.detachShaders(programId, shaderId);
		}
	}

	/**
	 * Returns a nonzero shader id or throws RuntimeException, which makes the caller's cleanup
	 * rely on a zero id meaning nothing was created.
	 */
	private static int compileShader(int shaderType, String shaderSource) {
		int shaderId = GLES20.glCreateShader(shaderType);
		if (shaderId == 0) {
			GlHelper.checkGlError("glCreateShader");
			throw new RuntimeException("Cound not create shdader.");
		}

		GLES20.glShaderSource(shaderId, shaderSource);
		GLES20.glCompileShader(shaderId);

		int[] result = new int[1];
		GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, result, 0);

		if (result[0] != GLES20.GL_TRUE) {
			String infoLog = GLES20.glGetShaderInfoLog(shaderId);
			deleteShader(shaderId);
			throw new RuntimeException("Could not compile shader " + shaderType
					+ ":" + infoLog);
		}

		return shaderId;
	}

	/**
	 * Returns a linked program id or throws. On failure the shaders are detached and the program
	 * is deleted, but the shaders are left for the caller to delete.
	 */
	private static int linkProgram(int vertexShaderId, int fragmentShaderId) {
		int programId = 0;

		try {
			programId = GLES20.glCreateProgram();
			if (programId == 0) {
				throw new RuntimeException("Cound not create program.");
			}
			GlHelper.checkGlError("glCreateProgram");

			GLES20.glAttachShader(programId, vertexShaderId);
			GlHelper.checkGlError("glAttachShader");
			GLES20.glAttachShader(programId, fragmentShaderId);
			GlHelper.checkGlError("glAttachShader");

			GLES20.glLinkProgram(programId);

			int[] result = new int[1];
			GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, result, 0);

			if (result[0] != GLES20.GL_TRUE) {
				throw new RuntimeException("Could not link program: "
						+ GLES20.glGetProgramInfoLog(programId));
			}
		} catch (RuntimeException e) {
			// clean up
			detachShaders(programId, fragmentShaderId);
			detachShaders(programId, vertexShaderId);
			deleteProgram(programId);
			throw e;
		}

		return programId;
	}

	/**
	 * Release the all resources of the program and shaders on the GPU.
	 * 
	 * @param markExternallyReleased
	 *            if true, marks all resources are externally released instead
	 *            of really deletes those resources on the GPU.
	 */
	public final void releaseResources(boolean markExternallyReleased) {
		// Shaders are detached before the program and shaders are deleted. With
		// markExternallyReleased no GL call is made, and only the ids are dropped.
		if (!markExternallyReleased) { // really delete them on the GPU
			detachShaders(program_id, vertex_shader_id);
			detachShaders(program_id, fragment_shader_id);
			deleteProgram(program_id);
			deleteShader(vertex_shader_id);
			deleteShader(fragment_shader_id);
		}

		// reset the property vars anyway
		program_id = 0;
		// The fields are zeroed in both modes, so a later release makes no GL call.
		vertex_shader_id = 0;
		fragment_shader_id = 0;
	}

	public void release() {
		releaseResources(false);
	}

	/**
	 * Deletes all resources of the program and shaders on the GPU.
	 */
	@Override
	public void destroy() {
		releaseResources(false);
	}

	/**
	 * Make this shader program current.
	 */
	public void use() {
		// Until compile succeeds program_id is 0, so this behaves like useNoProgram.
		GLES20.glUseProgram(program_id);
		GlHelper.checkGlError("glUseProgram");
	}

	/**
	 * Make current a program object 0, which disables using any shader programs
	 * on the GPU.
	 */
	public static void useNoProgram() {
		GLES20.glUseProgram(0);
		GlHelper.checkGlError("glUseProgram");
	}

	private ShaderProgram flush() {
		GLES20.glFlush();
		return this;
	}
}
