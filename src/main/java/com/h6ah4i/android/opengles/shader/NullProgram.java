/*
 * Stands in as a program that does nothing: loading returns the object itself and compile, release
 * and onLinked are empty.
 */
package com.h6ah4i.android.opengles.shader;

import com.h6ah4i.android.opengles.ShaderProgram;

public final class NullProgram extends ShaderProgram {
	@Override
	public final void release() {
	}

	@Override
	public final ShaderProgram load() {
		return this;
	}

	@Override
	protected final void compile() {
	}

	@Override
	protected final void onLinked(int programHandle) {
	}

}
