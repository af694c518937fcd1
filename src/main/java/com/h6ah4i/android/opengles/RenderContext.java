package com.h6ah4i.android.opengles;

import android.opengl.GLES20;

/**
 * The blend-state presets a frame draws with, and which blend features the GL implementation
 * supports (probed when the surface is set up). Presets 0 to 6 are GlRenderState's blend modes
 * with additive blending; 8 to 14 are the same modes with a reverse-subtract equation, which the
 * negative colour mode draws with.
 */
public final class RenderContext {
	public static final int NEGATIVE_OFFSET = 8;

	public boolean blendEquationSupported;
	public boolean blendEquationSeparateSupported;
	public boolean blendFuncSeparateSupported;

	private final GlRenderState renderState = new GlRenderState();
	private final Preset[] presets = new Preset[2 * NEGATIVE_OFFSET];

	/**
	 * One entry of the table. apply, activate, begin and bind all set the state.
	 */
	public final class Preset {
		private final int index;

		Preset(int index) {
			this.index = index;
		}

		public Preset apply() {
			if (index >= NEGATIVE_OFFSET) {
				GLES20.glBlendEquation(GLES20.GL_FUNC_REVERSE_SUBTRACT);
				renderState.setBlendMode(index - NEGATIVE_OFFSET);
			} else {
				if (blendEquationSupported) {
					GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
				}
				renderState.setBlendMode(index);
			}
			return this;
		}

		public Preset activate() {
			return apply();
		}

		public Preset begin() {
			return apply();
		}

		public Preset bind() {
			return apply();
		}
	}

	public RenderContext() {
		for (int i = 0; i < presets.length; i++) {
			presets[i] = new Preset(i);
		}
	}

	public Preset getBlendMode(int index) {
		return presets[index];
	}

	public Preset selectMode(int index) {
		return presets[index];
	}

	public Preset preset(int index) {
		return presets[index];
	}

	public Preset select(int index) {
		return presets[index];
	}

	public Preset selectProgram(int index) {
		return presets[index];
	}

	public Preset useSlot(int index) {
		return presets[index];
	}

	public Preset selectUnit(int index) {
		return presets[index];
	}

	public Preset getTextureUnit(int index) {
		return presets[index];
	}

	public Preset activateTextureUnit(int index) {
		return presets[index];
	}

	public Preset target(int index) {
		return presets[index];
	}
}
