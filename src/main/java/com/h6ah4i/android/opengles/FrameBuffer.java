package com.h6ah4i.android.opengles;

import android.opengl.GLES20;

import com.h6ah4i.android.callback.Action;

/**
 * A render target: a GL framebuffer object drawing into a Texture2D (with an optional depth
 * renderbuffer), or, when no texture is attached, the window surface (framebuffer 0) whose size
 * the owner sets through setSize. bind makes it the target and applies its viewport.
 */
public class FrameBuffer implements Action {
	private final int[] framebufferIds = new int[1];
	private final int[] depthBufferIds = new int[1];
	private Texture2D texture;
	private int width;
	private int height;
	private final Viewport viewport = new Viewport();

	/**
	 * The part of the buffer that drawing goes to, in pixels.
	 */
	public static final class Viewport {
		public int x;
		public int y;
		public int width;
		public int height;

		public Viewport set(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			return this;
		}

		/**
		 * A zero height gives an infinite or NaN value.
		 */
		public float getAspectRatio() {
			return (float) width / (float) height;
		}

		public Viewport apply() {
			GLES20.glViewport(x, y, width, height);
			return this;
		}
	}

	/**
	 * Creates the framebuffer object drawing into the texture. With depth, a 16 bit depth
	 * renderbuffer of the texture's size is attached too.
	 */
	public FrameBuffer init(Texture2D texture, boolean depth) {
		release(false);
		this.texture = texture;
		setSize(texture.getWidth(), texture.getHeight());

		GLES20.glGenFramebuffers(1, framebufferIds, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0]);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
				GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
				texture.getId(), 0);
		if (depth) {
			GLES20.glGenRenderbuffers(1, depthBufferIds, 0);
			GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthBufferIds[0]);
			GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER,
					GLES20.GL_DEPTH_COMPONENT16, width, height);
			GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER,
					GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER,
					depthBufferIds[0]);
			GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
		}
		final int status = GlHelper.getFramebufferStatus();
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
			release(false);
			throw new GlErrorException("glCheckFramebufferStatus", status);
		}
		return this;
	}

	public FrameBuffer initWithDepth(Texture2D texture, boolean depth) {
		return init(texture, depth);
	}

	public FrameBuffer attachTexture(Texture2D texture, boolean depth) {
		return init(texture, depth);
	}

	/**
	 * Size of the window surface; for a texture target the size follows the texture.
	 */
	public FrameBuffer setSize(int width, int height) {
		this.width = width;
		this.height = height;
		viewport.set(0, 0, width, height);
		return this;
	}

	public FrameBuffer bind() {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0]);
		viewport.apply();
		return this;
	}

	public FrameBuffer unbind() {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		return this;
	}

	public FrameBuffer begin() {
		return bind();
	}

	public FrameBuffer end() {
		return unbind();
	}

	public FrameBuffer beginDraw() {
		return bind();
	}

	public FrameBuffer endDraw() {
		return unbind();
	}

	/**
	 * Binds this buffer and clears it to transparent black.
	 */
	public FrameBuffer clear() {
		bind();
		GLES20.glClearColor(0f, 0f, 0f, 0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		return this;
	}

	/**
	 * Clears only the depth buffer of the bound buffer, keeping its colours.
	 */
	public FrameBuffer clearDepth() {
		GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT);
		return this;
	}

	public FrameBuffer enableBlend() {
		GLES20.glEnable(GLES20.GL_BLEND);
		return this;
	}

	public FrameBuffer checkGlError() {
		GlHelper.checkGlError();
		return this;
	}

	/**
	 * Marks the attached texture as managed, as Texture2D.markExternal does.
	 */
	public FrameBuffer markExternal() {
		texture.markExternal();
		return this;
	}

	public FrameBuffer flush() {
		GLES20.glFlush();
		return this;
	}

	public FrameBuffer reset() {
		return clear();
	}

	public FrameBuffer setViewport(int x, int y, int width, int height) {
		viewport.set(x, y, width, height).apply();
		return this;
	}

	public FrameBuffer resetViewport() {
		return setViewport(0, 0, width, height);
	}

	public Viewport getViewport() {
		return viewport;
	}

	public Texture2D getTexture() {
		return texture;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getAspectRatio() {
		return (float) width / (float) height;
	}

	/**
	 * Deletes the GL objects (or, when markExternallyReleased, only forgets them because the
	 * context is gone). The attached texture belongs to its TextureManager and is left alone.
	 */
	public void release(boolean markExternallyReleased) {
		if (!markExternallyReleased) {
			if (framebufferIds[0] != 0) {
				GLES20.glDeleteFramebuffers(1, framebufferIds, 0);
			}
			if (depthBufferIds[0] != 0) {
				GLES20.glDeleteRenderbuffers(1, depthBufferIds, 0);
			}
		}
		framebufferIds[0] = 0;
		depthBufferIds[0] = 0;
	}

	@Override
	public void destroy() {
		release(false);
	}
}
