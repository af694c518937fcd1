/*
 * Owns the GL resources that visualizer renderers share: five shader programs, three RGBA textures
 * with main frame buffers over them, a second frame buffer set and texture manager, and a
 * frame-rate counter. reinitialize frees everything and rebuilds it at the sizes chosen by the
 * current options. beginFrame, resize and reinitialize first adopt any options handed over from
 * another thread through syncOptions. Renderers reach the resources through the VisualizerHost
 * getters, and requestFrame and postToRenderer forward work to a weakly held VisualizerGlRenderer.
 * The release methods take a flag: when it is true, the direct GL calls here are skipped, and the
 * flag is passed on to the resource sets.
 */
package com.h6ah4i.android.audiovisualizer;

import android.content.Context;
import android.opengl.GLES20;

import com.h6ah4i.android.audiovisualizer.randomizer.RandomizerConfig;
import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.opengles.FrameBuffer;
import com.h6ah4i.android.opengles.FrameBufferSet;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.ShaderProgramSet;
import com.h6ah4i.android.opengles.Texture2D;
import com.h6ah4i.android.opengles.TextureManager;
import com.h6ah4i.android.opengles.shader.ColorProgram;
import com.h6ah4i.android.opengles.shader.TextureColorProgram;
import com.h6ah4i.android.opengles.shader.TextureProgram;
import com.h6ah4i.android.opengles.shader.TextureVertexColorProgram;
import com.h6ah4i.android.opengles.shader.VertexColorProgram;
import com.h6ah4i.android.opengles.test.TestResultInfo;
import com.h6ah4i.android.utils.FrameRateCounter;

import java.lang.ref.WeakReference;
import java.nio.channels.IllegalSelectorException;

public class SharedRenderer implements VisualizerHost, Action
{

    private static final boolean DEBUG = false;
    private static final String TAG = SharedRenderer.class.getSimpleName();
    /**
     * GL surface information; getSurfaceSize reports its maxTextureSize.
     */
    public final TestResultInfo surface;
    /**
     * Weak, so this object does not keep the Context alive. getContext may return null once the
     * Context has been collected.
     */
    WeakReference contextRef;
    /**
     * Second frame buffer set, returned by getGlOverlay. release clears it but keeps the
     * container.
     */
    public FrameBufferSet tempFrameBuffer;
    /**
     * The three RGBA textures made by reinitialize, at indices 0..2. Each one backs the main frame
     * buffer at the same index.
     */
    TextureManager primaryBuffers;
    /**
     * Second texture manager, returned by getGlTextureB. release clears its textures.
     */
    public TextureManager secondaryBuffers;
    /**
     * Shader programs in slots 0..4, filled by createBufferSlot.
     */
    public ShaderProgramSet rendererArray;
    /**
     * Written under this object's lock by setPendingOptions and taken by syncOptions. Non-null
     * means a handover is waiting.
     */
    RendererConfig pendingOptions;
    /**
     * Current options. The texture sizes, the depth buffer flag and the renderer config are read
     * from here.
     */
    public RendererConfig options;
    public EntryRegistry state;
    /**
     * Set by syncOptions when it adopts new options; only clearOptionsChanged resets it.
     */
    boolean optionsChanged;
    public FrameBufferSet frameBuffer;
    public FrameRateCounter timer;
    /**
     * setRendererRef must run before any method that reads this field, because getRendererRef
     * dereferences it without a null check.
     */
    WeakReference rendererRef;
    
    /**
     * Takes the options directly as the current ones and creates no GL objects. Every resource
     * getter returns null until reinitialize has run with a GL context current.
     */
    public SharedRenderer(Context context, TestResultInfo glSurface, RendererConfig sharedRendererOptions) {
        this.contextRef = new WeakReference(context);
        this.surface = glSurface;
        // beginFrame records frames on this counter, and resize and reinitialize reset it.
        this.timer = new FrameRateCounter((byte) 0);
        this.options = sharedRendererOptions;
        this.state = new EntryRegistry();
    }
    
    private boolean isOptionsChanged() {
        return this.optionsChanged;
    }
    
    private int getSurfaceSize() {
        final TestResultInfo glSurface = this.surface;
        return glSurface.maxTextureSize;
    }
    
    /**
     * Returns null once the renderer has been collected.
     */
    private VisualizerGlRenderer getRendererRef() {
        return (VisualizerGlRenderer)this.rendererRef.get();
    }
    
    private EntryRegistry getState() {
        return this.state;
    }
    
    private void clearOptionsChanged() {
        this.optionsChanged = false;
    }
    
    /**
     * Loads the shader program for slot n: 0 color, 1 texture, 2 texture-color, 3 vertex-color, 4
     * texture-vertex-color. A slot that is already filled, or an index outside 0..4, throws
     * IllegalStateException. So each slot is created once per fresh ShaderProgramSet, which is
     * what reinitialize provides.
     */
    private void createBufferSlot(final int n) {
        final ShaderProgramSet renderState = this.rendererArray;
        if (renderState.programs[n] != null) {
            throw new IllegalStateException();
        }
        ShaderProgram shaderProgram = null;
        switch (n) {
            case 0: {
                shaderProgram = new ColorProgram().load();
                break;
            }
            case 1: {
                shaderProgram = new TextureProgram().load();
                break;
            }
            case 2: {
                shaderProgram = new TextureColorProgram().load();
                break;
            }
            case 3: {
                shaderProgram = new VertexColorProgram().load();
                break;
            }
            case 4: {
                shaderProgram = new TextureVertexColorProgram().load();
                break;
            }
            default: {
                throw new IllegalStateException();
            }
        }
        final ShaderProgramSet nextState = renderState;
        final ShaderProgram backingProgram = nextState.programs[n];
        // Puts the new program in the slot, releasing any program that held it before.
        if (shaderProgram != backingProgram) {
            if (backingProgram != null) {
                backingProgram.release();
            }
            nextState.programs[n] = shaderProgram;
        }
    }
    
    /**
     * Hands new options to the render thread; they take effect at the next syncOptions, reached
     * through beginFrame, resize or reinitialize. Null is rejected, and so is the object that is
     * already pending.
     */
    private void setPendingOptions(final RendererConfig sharedRendererOptions) {
    	if (sharedRendererOptions == null) {
            throw new IllegalArgumentException();
        }
        if (sharedRendererOptions == this.pendingOptions) {
            throw new IllegalSelectorException();
        }
        // Same lock as syncOptions, so the handover is seen whole by the thread that adopts it.
        synchronized (this) {
            this.pendingOptions = sharedRendererOptions;
        }
    }
    
    /**
     * A weak hold means this shared object does not keep a discarded renderer alive.
     */
    private void setRendererRef(final VisualizerGlRenderer o) {
        this.rendererRef = new WeakReference(o);
    }
    
    /**
     * Returns false only when the renderer has been collected. A released renderer, or one without
     * a listener, still returns true even though the task is not posted.
     */
    private boolean postToRenderer(final Runnable r) {
        final VisualizerGlRenderer rendererRef = this.getRendererRef();
        boolean b2 = false;
        if (rendererRef == null) {
            b2 = false;
        }
        else {
            if (!rendererRef.released) {
                final EngineControl listener = rendererRef.listener;
                if (listener != null) {
                    listener.postTask(r);
                }
            }
            b2 = true;
        }
        return b2;
    }
    
    // Maps a texture size option (0..3) to its size in pixels.
    private static int getTargetSize(final int n) {
        // Each step up doubles the size: 0 gives 256, 1 gives 512, 2 gives 1024, 3 gives 2048. Any
        // other option value throws IllegalArgumentException.
        switch (n) {
            case 3: {
                return 2048;
            }
            case 2: {
                return 1024;
            }
            case 1: {
                return 512;
            }
            case 0: {
                return 256;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
    }
    
    /**
     * Forwards a frame-rate value to the renderer if it is still reachable.
     */
    private void notifyRenderer(final int n) {
        final VisualizerGlRenderer rendererRef = this.getRendererRef();
        if (rendererRef != null) {
            rendererRef.setFrameRate(n);
        }
    }
    
    /**
     * Drops the second frame buffer set and the second texture manager. With b false it also frees
     * them and waits with glFinish; with b true it only clears the references. Each field is
     * nulled, so a repeat call skips it.
     */
    private void releaseBuffers(final boolean b) {
    	if (this.secondaryBuffers != null) {
    		if (!b) {
    			this.secondaryBuffers.clearTextures(false);
    		}
    		this.secondaryBuffers = null;
    	}
    	if (this.tempFrameBuffer != null) {
    		if (!b) {
    			this.tempFrameBuffer.release();
    		}
    		this.tempFrameBuffer = null;
    	}
    	if (!b) {
    		// glFinish blocks until all GL commands issued so far have completed.
    		GLES20.glFinish();
    	}
    }
    
    /**
     * Disposes the primary textures, the main frame buffers and the shader programs, passing b on
     * to each, and nulls the fields. glFinish follows only when b is false.
     */
    void releaseResources(final boolean b) {
        if (this.primaryBuffers != null) {
            final TextureManager textureManager = this.primaryBuffers;
            textureManager.dispose2(b);
            this.primaryBuffers = null;
        }
        if (this.frameBuffer != null) {
            final FrameBufferSet framebufferSet = this.frameBuffer;
            framebufferSet.dispose(b);
            this.frameBuffer = null;
        }
        if (this.rendererArray != null) {
            final ShaderProgramSet rendererArray = this.rendererArray;
            rendererArray.releaseAll(b);
            this.rendererArray = null;
        }
        if (!b) {
            GLES20.glFinish();
        }
    }
    
    public static int getDefaultFormat() {
        return GLES20.GL_RGBA;
    }
    
    public static void noop() {
    }
    
    /**
     * Creates empty containers only. The programs, textures and frame buffers are added by
     * initBuffers, which has to follow.
     */
    private void createBuffers() {
    	this.frameBuffer  = new FrameBufferSet();
        this.tempFrameBuffer = new FrameBufferSet();
        this.primaryBuffers  = new TextureManager();
        this.secondaryBuffers   = new TextureManager();
        this.rendererArray    = new ShaderProgramSet();
    }
    
    private SharedRendererOptions getRendererOptions() {
        return this.options.options;
    }
    
    private boolean isLoopEnabled() {
        return this.options.options.mipmap;
    }
    
    private int getSampleRate() {
        return this.options.options.textureWidth;
    }
    
    private boolean isSilent() {
        return this.options.options.textureWidth <= 0;
    }
    
    /**
     * Fills the containers made by createBuffers: all five shader slots, then three RGBA textures
     * sized from the options, each wrapped in a frame buffer. Needs a current GL context, and
     * throws if any program slot is already filled. Example: textureWidth 2 and textureHeight 1
     * give 1024x512 textures.
     */
    private void initBuffers() {
        this.createBufferSlot(0);
        this.createBufferSlot(1);
        this.createBufferSlot(2);
        this.createBufferSlot(3);
        this.createBufferSlot(4);
        final int widthSize = this.getWidthSize();
        final int heightSize = this.getHeightSize();
        final FrameBufferSet frameBuffer = this.frameBuffer;
        final TextureManager primaryBuffers = this.primaryBuffers;
        final boolean depthBuffer = this.options.options.depthBuffer;
        // Three same-size textures at indices 0, 1 and 2, used below as frame buffer attachments.
        primaryBuffers.addTexture(new Texture2D().create(widthSize, heightSize, GLES20.GL_RGBA));
        primaryBuffers.addTexture(new Texture2D().create(widthSize, heightSize, GLES20.GL_RGBA));
        primaryBuffers.addTexture(new Texture2D().create(widthSize, heightSize, GLES20.GL_RGBA));
        // The first two frame buffers get a depth attachment only when the options ask for one.
        frameBuffer.add(new FrameBuffer().initWithDepth(primaryBuffers.getTexture(0), depthBuffer));
        frameBuffer.add(new FrameBuffer().initWithDepth(primaryBuffers.getTexture(1), depthBuffer));
        // The third frame buffer uses init with true instead of the depth option.
        frameBuffer.add(new FrameBuffer().init(primaryBuffers.getTexture(2), true));
    }
    
    private float getWidth() {
        return this.timer.getFps();
    }
    
    /**
     * Called per frame. Pending options are adopted before the frame is counted, so the frame uses
     * them.
     */
    public final void beginFrame() {
    	this.syncOptions();
        this.timer.recordFrame();
    }
    
    /**
     * Frees every resource, making GL calls, so a GL context must be current.
     */
    @Override
    public final void destroy() {
        this.releaseEverything(false);
    }
    
    /**
     * Adopts pending options, resizes the main frame buffers if they exist, and restarts the
     * frame-rate counter. Before reinitialize the buffer set is null, and only the counter is
     * reset.
     */
    public final void resize(int width, int height) {
    	this.syncOptions();
        if (this.frameBuffer != null) {
            this.frameBuffer.resize(width, height);
        }
        timer.reset();
    }
    
    /**
     * Does what releaseBuffers and then releaseResources do: the second frame buffer set and
     * second textures go first, then the primary textures, main frame buffers and programs. Each
     * field is nulled after it is handled, so a second call finds nothing to free. The getters
     * return null until reinitialize runs again.
     */
    protected final void releaseEverything(final boolean b) {
    	if (this.secondaryBuffers != null) {
    		if (!b) {
    			this.secondaryBuffers.clearTextures(false);
    		}
    		this.secondaryBuffers = null;
    	}
    	if (this.tempFrameBuffer != null) {
    		if (!b) {
    			this.tempFrameBuffer.release();
    		}
    		this.tempFrameBuffer = null;
    	}
    	if (!b) {
    		GLES20.glFinish();
    	}
        if (this.primaryBuffers != null) {
            final TextureManager textureManager = this.primaryBuffers;
            textureManager.dispose2(b);
            this.primaryBuffers = null;
        }
        if (this.frameBuffer != null) {
            final FrameBufferSet framebufferSet = this.frameBuffer;
            framebufferSet.dispose(b);
            this.frameBuffer = null;
        }
        if (this.rendererArray != null) {
            final ShaderProgramSet rendererArray = this.rendererArray;
            rendererArray.releaseAll(b);
            this.rendererArray = null;
        }
        if (!b) {
            GLES20.glFinish();
        }
    }
    
    /**
     * May return null once the Context has been collected.
     */
    @Override
    public final Context getContext() {
        return (Context)this.contextRef.get();
    }
    
    @Override
    public final RendererConfig getController() {
        return this.options;
    }
    
    @Override
    public final TextureManager getGlTextureA() {
        return this.primaryBuffers;
    }
    
    @Override
    public final TextureManager getGlTextureB() {
        return this.secondaryBuffers;
    }
    
    @Override
    public final ShaderProgramSet getGlRenderer() {
        return this.rendererArray;
    }
    
    @Override
    public final FrameBufferSet getGlView() {
        return this.frameBuffer;
    }
    
    @Override
    public final FrameBufferSet getGlOverlay() {
        return this.tempFrameBuffer;
    }
    
    /**
     * Same as releaseEverything, with the caller choosing whether GL calls are made.
     */
    public final void dispose(final boolean b) {
    	this.releaseEverything(b);
    }
    
    @Override
    public final RandomizerConfig getRenderer() {
    	return this.options.renderer;
    }
    
    /**
     * Passes true, which skips the direct GL cleanup calls and glFinish. The finalizer thread has
     * no GL context current.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
        	this.releaseEverything(true);
        }
        finally {
            // Runs even if the release throws.
            super.finalize();
        }
    }

    /**
     * Clears the second frame buffer set and second textures but keeps both containers. It must
     * not run after releaseEverything, because both fields are then null.
     */
    @Override
    public final void release() {
        this.tempFrameBuffer.clear(false);
        this.secondaryBuffers.clearTextures(false);
    }
    
    /**
     * Full rebuild that needs a current GL context. It adopts pending options, resets the
     * frame-rate counter and frees everything, then recreates the containers, all five programs,
     * and three textures with their frame buffers at sizes taken from the options. Example:
     * textureWidth 3 and textureHeight 0 give 2048x256 textures.
     */
    public final void reinitialize() {
    	this.syncOptions();
        this.timer.reset();
        // Frees the old GL objects before the fields are replaced; otherwise the old objects would
        // no longer be referenced and would never be released.
        this.releaseEverything(false);
        this.frameBuffer = new FrameBufferSet();
        this.tempFrameBuffer = new FrameBufferSet();
        this.primaryBuffers = new TextureManager();
        this.secondaryBuffers = new TextureManager();
        this.rendererArray = new ShaderProgramSet();
        this.createBufferSlot(0);
        this.createBufferSlot(1);
        this.createBufferSlot(2);
        this.createBufferSlot(3);
        this.createBufferSlot(4);
        int widthSize = this.getWidthSize();
        int heightSize = this.getHeightSize();
        FrameBufferSet frameBuffer = this.frameBuffer;
        TextureManager primaryBuffers = this.primaryBuffers;
        boolean depthBuffer = this.options.options.depthBuffer;
        primaryBuffers.addTexture(new Texture2D().create(widthSize, heightSize, GLES20.GL_RGBA));
        primaryBuffers.addTexture(new Texture2D().create(widthSize, heightSize, GLES20.GL_RGBA));
        primaryBuffers.addTexture(new Texture2D().create(widthSize, heightSize, GLES20.GL_RGBA));
        frameBuffer.add(new FrameBuffer().initWithDepth(primaryBuffers.getTexture(0), depthBuffer));
        frameBuffer.add(new FrameBuffer().initWithDepth(primaryBuffers.getTexture(1), depthBuffer));
        frameBuffer.add(new FrameBuffer().init(primaryBuffers.getTexture(2), true));
    }
    
    /**
     * Pixel width from the textureWidth option index; for example, 1 gives 512.
     */
    public final int getWidthSize() {
        return getTargetSize(this.options.options.textureWidth);
    }
    
    /**
     * Pixel height from the textureHeight option index, using the same table.
     */
    public final int getHeightSize() {
        return getTargetSize(this.options.options.textureHeight);
    }
    
    /**
     * Drops every reference, passing true so the direct GL calls are skipped.
     */
    public final void release2() {
        this.releaseEverything(true);
    }
    
    // Applies options set from another thread, if any.
    final void syncOptions() {
    	// Holds the same lock that setPendingOptions writes under, so each handed-over config is
    	// adopted once and the pending slot is cleared. Nothing happens when nothing is pending.
    	synchronized (this) {
    		final RendererConfig pendingOptions = this.pendingOptions;
    		if (pendingOptions != null) {
    			this.options = pendingOptions;
    			this.pendingOptions = null;
    			this.optionsChanged = true;
    		}
    	}
    }
    
    /**
     * Asks the renderer's listener to start rendering, unless the renderer has been collected, is
     * released or has no listener.
     */
    public final void requestFrame() {
        final VisualizerGlRenderer rendererRef = this.getRendererRef();
        if (rendererRef != null) {
            final EngineControl listener = rendererRef.listener;
            if (!rendererRef.released && listener != null) {
                listener.start();
            }
        }
    }
   
}
