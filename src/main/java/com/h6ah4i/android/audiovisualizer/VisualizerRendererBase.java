/*
 * Base VisualizerRenderer with defaults: setRenderer stores the SharedRenderer and builds a
 * textured quad and two view-projection matrices. The typed program getters and drawFrame then
 * draw with the shared shader programs and frame buffers. dispose runs its body once; it calls
 * onDisposeInternal and throws if that call never reached this class's version, which is what sets
 * disposed. Most lifecycle hooks are empty here.
 */
package com.h6ah4i.android.audiovisualizer;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.h6ah4i.android.opengles.FrameBuffer;
import com.h6ah4i.android.opengles.FrameBufferSet;
import com.h6ah4i.android.opengles.GlHelper;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.ShaderProgramSet;
import com.h6ah4i.android.opengles.Texture2D;
import com.h6ah4i.android.opengles.TextureManager;
import com.h6ah4i.android.opengles.shader.ColorProgram;
import com.h6ah4i.android.opengles.shader.TextureColorProgram;
import com.h6ah4i.android.opengles.shader.TextureProgram;
import com.h6ah4i.android.opengles.shader.TextureVertexColorProgram;
import com.h6ah4i.android.opengles.shader.VertexColorProgram;
import com.h6ah4i.android.opengles.shapes.TexturedQuad;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatTolerance;

public class VisualizerRendererBase implements VisualizerRenderer {
	private static final String TAG = VisualizerRendererBase.class.getSimpleName();
	/**
	 * Copied from the options' negativeColorMode in initRenderer; when true, getBlendModeIndex
	 * returns 10.
	 */
	public boolean enabled;
	/**
	 * Null until setRenderer. Most getters below dereference it without a check.
	 */
	public SharedRenderer renderer;
	private final BundleWrapper options;
	private final int flags;
	private final boolean reserved = false;
	/**
	 * Set only by onDisposeInternal; dispose checks it to confirm the base cleanup ran.
	 */
	private boolean disposed = false;
	/**
	 * Makes dispose run its body at most once. onResume also sets it.
	 */
	private boolean released = false;
	public TexturedQuad quad;
	/**
	 * The view-projection product scaled by -1 on every axis.
	 */
	public float[] modelMatrix;
	/**
	 * Used by drawFrame for the quad draw.
	 */
	public float[] projectionMatrix;
	/**
	 * Background color from the options; only its low 24 RGB bits are tested in getBlendModeIndex.
	 */
	private int mask;
	public final String name;

	/**
	 * A null bundle is stored as null; otherwise the result of clone() is stored.
	 */
	public VisualizerRendererBase(final BundleWrapper options, final String name, final int flags) {
		this.options = ((options != null) ? ((BundleWrapper)options.clone()) : null);
		this.name = name;
		this.flags = flags;
	}

	private boolean isOptionsEnabled() {
		return this.renderer.options.options.mipmap;
	}

	private static int getMaxFrameBuffers() {
		return SharedRenderer.getDefaultFormat();
	}

	private static void setGlDefaults() {
		GLES20.glDisable(GLES20.GL_DITHER);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glDisable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glDepthMask(false);
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		GLES20.glCullFace(GLES20.GL_BACK);
		GLES20.glFrontFace(GLES20.GL_CCW);
	}

	private SharedRenderer getRenderer() {
		return this.renderer;
	}

	/**
	 * Looks up the shared TaggedCache by tag. Returns null when no cache instance exists;
	 * otherwise returns whatever findByTag gives.
	 */
	private static NamedPrototype findPrototype(final String name) {
		final TaggedCache singletonIfExists = TaggedCache.instance;
		NamedPrototype byTag = null;
		if (singletonIfExists != null) {
			byTag = singletonIfExists.findByTag(name);
		}
		return byTag;
	}

	private FrameBufferSet getMainBuffer() {
		return this.renderer.tempFrameBuffer;
	}

	private FrameBufferSet getFrameBufferSet() {
		return this.renderer.frameBuffer;
	}

	private TextureManager getPrimaryBuffers() {
		return this.renderer.primaryBuffers;
	}

	private TextureManager getTertiaryBuffers() {
		return this.renderer.secondaryBuffers;
	}

	private ShaderProgramSet getRendererArray() {
		return this.renderer.rendererArray;
	}

	private TextureVertexColorProgram getTextureVertexColorProgram() {
		return (TextureVertexColorProgram)this.renderer.rendererArray.programs[4];
	}

	private boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * Clears the shared second frame buffer set and second textures. Does nothing before
	 * setRenderer.
	 */
	private void unbindBuffers() {
		if (this.renderer != null) {
			final SharedRenderer renderer = this.renderer;
			renderer.tempFrameBuffer.clear(false);
			renderer.secondaryBuffers.clearTextures(false);
		}
	}

	private int getMaxSize() {
		return this.renderer.options.options.textureWidth;
	}

	private int getWidth() {
		return this.renderer.getWidthSize();
	}

	private int getHeight() {
		return this.renderer.getHeightSize();
	}

	/**
	 * Disposes with GL calls allowed, so a GL context must be current.
	 */
	@Override
	public final void destroy() {
		this.dispose(false);
	}

	@Override
	public void resize(final int arg0, final int arg1) {
	}

	@Override
	public void attach( final VisualizerFrameState visualizerFrameState) {
	}

	/**
	 * Sets the field before initRenderer, which reads the renderer's options.
	 */
	@Override
	public final void setRenderer(final SharedRenderer renderer) {
		this.renderer = renderer;
		this.initRenderer(renderer);
	}

	/**
	 * The body runs once. onDisposeInternal has to reach this class's version, directly or through
	 * super, because that is what sets disposed. An override that skips it makes dispose throw
	 * UnsupportedOperationException.
	 */
	@Override
	public final void dispose(final boolean b) {
		if (!this.released) {
			this.released = true;
			this.onDisposeInternal(b);
			if (!this.disposed) {
				throw new UnsupportedOperationException("VisualizerRendererBase.onDispose() is not called!");
			}
		}
	}

	/**
	 * Calls the onBegin hook, warns if the bound frame buffer is incomplete, then resets GL state
	 * to fixed defaults. Needs a current GL context.
	 */
	@Override
	public void onCreate() {
		this.onBegin();
		// An incomplete frame buffer is only logged; setup continues.
		final int frameBufferStatus = GlHelper.getFramebufferStatus();
		if (frameBufferStatus != GLES20.GL_FRAMEBUFFER_COMPLETE) {
			Log.w(VisualizerRendererBase.TAG, "Frame buffer is incomplete");
		}
		// Turns off dither, depth test, blending and culling, and disables depth writes. It still
		// sets the alpha blend function, back-face culling and counter-clockwise front faces,
		// which take effect once blending or culling is enabled.
		GLES20.glDisable(GLES20.GL_DITHER);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glDisable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glDepthMask(false);
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		GLES20.glCullFace(GLES20.GL_BACK);
		GLES20.glFrontFace(GLES20.GL_CCW);
	}

	@Override
	public void onAttach( final VisualizerFrameState visualizerFrameState) {
	}

	/**
	 * Allocates the quad and builds both matrices from an orthographic projection over -1..1,
	 * combined with a camera at +Z looking at the origin with Y up. It also reads the two options
	 * that getBlendModeIndex depends on.
	 */
	public void initRenderer(final SharedRenderer sharedRenderer) {
		this.quad = new TexturedQuad();
		this.quad.allocate();

		this.projectionMatrix = FloatTolerance.ortho(-1.0f, 1.0f, -1.0f, 1.0f, 1.0f)
				.multiply(FloatTolerance.lookAt(Vector3f.unitZ(), Vector3f.zero(), Vector3f.unitY())).toArray();
		// modelMatrix and projectionMatrix are separate arrays, so changing one does not change
		// the other.
		this.modelMatrix = FloatTolerance.ortho(-1.0f, 1.0f, -1.0f, 1.0f, 1.0f)
				.multiply(FloatTolerance.lookAt(Vector3f.unitZ(), Vector3f.zero(), Vector3f.unitY())).scale(-1.0f, -1.0f, -1.0f).toArray();

		// Both values feed getBlendModeIndex.
		this.enabled = sharedRenderer.options.options.negativeColorMode;
		this.mask = sharedRenderer.options.options.backgroundColor;
	}

	/**
	 * Overrides must call this version so that disposed is set. It releases the quad's buffers
	 * with the given flag and clears the shared second frame buffer set and second textures. The
	 * containers themselves stay with SharedRenderer.
	 */
	public void onDisposeInternal(final boolean b) {
		this.disposed = true;
		if (this.quad != null) {
			this.quad.releaseBuffers(b);
			this.quad = null;
		}
		// Skipped when no renderer was ever set.
		if (this.renderer != null) {
			final SharedRenderer renderer = this.renderer;
			renderer.tempFrameBuffer.clear(false);
			renderer.secondaryBuffers.clearTextures(false);
		}
	}

	/**
	 * Sets released, so a later dispose call returns without running onDisposeInternal.
	 */
	@Override
	public final void onResume() {
		this.released = true;
	}

	@Override
	public void onDetach( final VisualizerFrameState visualizerFrameState) {
	}

	@Override
	public final int getFlags() {
		return this.flags;
	}

	@Override
	public void onResize( final VisualizerFrameState visualizerFrameState) {
	}

	@Override
	public final String getName() {
		return this.name;
	}

	@Override
	public void onRender(final VisualizerFrameState visualizerFrameState) {
	}

	/**
	 * Delegates to the onFrame hook, which is empty by default.
	 */
	@Override
	public final void onDestroy() {
		this.onFrame();
	}

	// Draws the source frame buffer's texture onto the current output.
	public final void drawFrame(final VisualizerFrameState visualizerFrameState) {
		// Binds the screen buffer as the render target, keeping the returned handle to unbind at
		// the end.
		final FrameBuffer overlayState = visualizerFrameState.screenBuffer.bind();
		final FrameBuffer bufferState = visualizerFrameState.offScreenBuffer;
		// Blend mode 0 of the frame state's surface is activated before drawing.
		visualizerFrameState.surface.getBlendMode(0).activate();
		final TextureProgram program = this.getTextureProgram();
		program.use();
		// The quad is drawn with projectionMatrix, not modelMatrix.
		program.setMatrixRaw(this.projectionMatrix);
		final Texture2D primaryTexture = bufferState.getTexture();
		// The off-screen buffer's texture is bound only around the quad draw.
		GlHelper.prepare();
		primaryTexture.bind();
		this.quad.render(program);
		primaryTexture.unbind();
		// Flushes the draw before the program and the target are unbound.
		GLES20.glFlush();
		ShaderProgram.useNoProgram();
		overlayState.unbind();
	}

	/**
	 * Slot indices match SharedRenderer.createBufferSlot: 0 color, 1 texture, 2 texture-color, 3
	 * vertex-color and 4 texture-vertex-color.
	 */
	public final ColorProgram getColorProgram() {
		return (ColorProgram)this.renderer.rendererArray.programs[0];
	}

	public final TextureProgram getTextureProgram() {
		return (TextureProgram)this.renderer.rendererArray.programs[1];
	}

	public final TextureColorProgram getTextureColorProgram() {
		return (TextureColorProgram)this.renderer.rendererArray.programs[2];
	}

	public final VertexColorProgram getVertexColorProgram() {
		return (VertexColorProgram)this.renderer.rendererArray.programs[3];
	}

	/**
	 * May return null once the shared renderer's Context has been collected.
	 */
	public final Context getContext() {
		return (Context)this.renderer.contextRef.get();
	}

	/**
	 * Negative color mode wins with 10. Otherwise a black background gives 0 (RGB zero, alpha
	 * ignored) and any other color gives 2. Example: a mask of 0xFF000000 gives 0, and 0xFF102030
	 * gives 2.
	 */
	public final int getBlendModeIndex() {
		return this.enabled ? 10 : (((this.mask & 0xFFFFFF) == 0x0) ? 0 : 2);
	}

	public void onFrame() {
	}

	/**
	 * True when the textureWidth option is 0 or below, the same test as SharedRenderer's isSilent.
	 */
	public final boolean isSilent() {
		return this.renderer.options.options.textureWidth <= 0;
	}

	public void onBegin() {
	}

}
