package com.h6ah4i.android.opengles;

import com.h6ah4i.android.callback.Action;

import java.util.Arrays;

/**
 * ShaderProgramSet helps to make shader program set.
 */
public final class ShaderProgramSet implements Action {
	/**
	 * There are exactly five slots, so an index outside 0 to 4 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public ShaderProgram[] programs = new ShaderProgram[5];

	/**
	 * Returns the shader program stored in the index.
	 * 
	 * @param index
	 * @return the shader program
	 */
	private ShaderProgram getProgram(int index) {
		return programs[index];
	}

	/**
	 * Sets a shader program to the index. The program previously stored there
	 * is released.
	 * 
	 * @param index
	 * @param program
	 */
	private void setProgram(int index, ShaderProgram program) {
		ShaderProgram curr_program = programs[index];

		// Storing the same instance again is a no-op, so a program is never released while it is
		// still stored.
		if (program == curr_program) {
			return; // the same
		}

		if (curr_program != null) {
			// The replaced program has its GPU resources deleted through destroy before
			// it is dropped.
			curr_program.destroy();
		}

		programs[index] = program;
	}

	/**
	 * Deletes all resources of the shader programs on the GPU.
	 */
	@Override
	public final void destroy() {
		releaseAll(false);
	}

	/**
	 * Release the all resources of shader programs.
	 * 
	 * @param markExternallyReleased
	 *            if true, marks all resources are externally released instead
	 *            of really deletes those resources on the GPU.
	 */
	public final void releaseAll(boolean markExternallyReleased) {

		int size = programs.length;
		ShaderProgram program;

		for (int i = 0; i < size; i++) {
			program = programs[i];
			if (program != null) {
				program.releaseResources(markExternallyReleased);
			}
		}

		// Every slot is emptied after release, so the set can be filled again.
		Arrays.fill(programs, null);
	}
}
