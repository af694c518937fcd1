/*
 * Draws the current album art, or a bundled fallback image when none is available, as a textured
 * quad placed by a camera projection chosen at construction. attach pulls the bitmap from the
 * shared TaggedCache, prepares and loads a new texture only when the bitmap changes, and
 * recomputes mvpMatrix. onResize and onRender then draw with that matrix once textureLoaded is
 * set. onCreate has to run before any upload, because it adds the texture at index 0 of the shared
 * secondary buffers that the upload and draw code both fetch.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.SharedRenderer;
import com.h6ah4i.android.audiovisualizer.TaggedCache;
import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.android.audiovisualizer.core.BitmapLoader;
import com.h6ah4i.android.compat2.DisplayCompat;
import com.h6ah4i.android.music_visualizer.renderer2.NamedRenderer;
import com.h6ah4i.android.music_visualizer.media.cache.RendererMediaMetadata;
import com.h6ah4i.android.opengles.FrameBuffer;
import com.h6ah4i.android.opengles.GlHelper;
import com.h6ah4i.android.opengles.RenderContext;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.Texture2D;
import com.h6ah4i.android.opengles.shader.ColorProgram;
import com.h6ah4i.android.opengles.shader.TextureColorProgram;
import com.h6ah4i.android.music_visualizer2.DrawableResources;
import com.h6ah4i.android.utils.BitmapUtils;

public class AlbumArtRenderer extends NamedRenderer {
    protected static final String TAG = AlbumArtRenderer.class.getSimpleName();

    /**
     * Bundle key for the camera type; it is read only in the constructor, so the projection style
     * is fixed for the renderer's lifetime.
     */
    public static final String CAMERA_TYPE_KEY = "camera_type";
    private static final int DEFAULT_CAMERA_TYPE = 0;

    /**
     * Size of the image content inside the uploaded bitmap. It stays null until the first
     * successful upload, which is why attach skips the projection until then.
     */
    private Point contentSize;
    private QuadMesh effect;
    private float[] mvpMatrix;
    private Bitmap albumArt;
    /**
     * Set once attach has handled a missing album art, so later attaches that again find no art do
     * not reload the fallback image.
     */
    private boolean hasNoAlbumArt;
    /**
     * Filled by initRenderer with the real display size, then swapped so that x holds the shorter
     * side.
     */
    private Point displaySize = new Point();
    /**
     * Copied from the render settings on every attach and used by onResize as its draw size; it
     * stays 0 by 0 until the first attach.
     */
    private Point viewportSize = new Point();
    /**
     * Set after the first texture load and never cleared here; both draw paths do nothing while it
     * is false.
     */
    private boolean textureLoaded;
    private ProjectionCalculator cameraMode;

    public AlbumArtRenderer(BundleWrapper params) {
        super(params, VisualizerType.AlbumArt, 2);

        Bundle bundle = params.bundle;
        // A null bundle falls back to camera type 0, and an out-of-range type also ends up as type
        // 0 through createCamera's default branch.
        this.cameraMode = createCamera(
                (bundle != null) ? bundle.getInt(CAMERA_TYPE_KEY, DEFAULT_CAMERA_TYPE) : DEFAULT_CAMERA_TYPE);
    }

    /**
     * Returns 256 doubled until it reaches the larger of scale.x and scale.y, then caps it at
     * maxTextureSize. For 600 by 400 with a cap of 2048 it goes 256, 512, 1024 and returns 1024.
     * Any size up to 256 returns 256 unless the cap is lower.
     */
    private static int calcTextureSize(int maxTextureSize, Point scale) {
        int goodSize = 256;
        int len = (scale.x > scale.y) ? scale.x : scale.y;

        while (goodSize < len) {
            // double until not less than len
            goodSize *= 2;
        }

        if (goodSize > maxTextureSize) {
            goodSize = maxTextureSize;
        }

        return goodSize;
    }

    private static ProjectionCalculator createCamera(int cameraType) {
        ProjectionCalculator calculator;
        switch (cameraType) {
            // default shares the case 0 branch, so any unknown camera type gets the same
            // projection as type 0.
            default:
            case 0:
                calculator = new BouncingSprite();
                break;
            case 1:
                calculator = new DriftingSprite();
                break;
            case 2:
                calculator = new StretchProjection();
                break;
            case 3:
                calculator = new FitCenterProjection();
                break;
        }

        return calculator;
    }

    /**
     * Prepares the bitmap but does not load it into GL. The size target comes from this renderer's
     * own width and height, and only maxTextureSize is read from the argument; attach passes the
     * same renderer as that argument.
     */
    private TextureTarget uploadTexture(SharedRenderer sharedRenderer, Bitmap bmp) {
        Bitmap bmp2 = null;

        int maxTextureSize = sharedRenderer.surface.maxTextureSize;

        Point textureSize = new Point(renderer.getWidthSize(), renderer.getHeightSize());

        int goodSize = calcTextureSize(maxTextureSize, textureSize);

        Point scaledSize = new Point();

        // With no album art, the bundled fallback image is decoded and used at its full size, so
        // its content size is the whole bitmap.
        if (bmp == null) {
            bmp2 = BitmapFactory.decodeResource(getContext().getResources(), DrawableResources.alt_albumart);

            if (bmp2 != null) {
                scaledSize.x = bmp2.getWidth();
                scaledSize.y = bmp2.getHeight();
            }
        } else {
            // Real album art is scaled toward a goodSize square. scaledSize is handed in as an
            // argument and is afterwards kept as the content size within that bitmap.
            bmp2 = BitmapLoader.scaleToSquare(bmp, textureSize, goodSize, scaledSize, false);
        }

        // Returns null when neither path produced a bitmap; attach then keeps the previous texture
        // and content size.
        if (bmp2 == null) {
            Log.w(TAG, "failed to load texture image");

            return null;
        }

        TextureTarget texture = new TextureTarget((byte) 0);
        texture.bitmap = bmp2;
        // position carries the content size, not a screen position.
        texture.position = scaledSize;
        return texture;
    }

    /**
     * Loads the prepared bitmap into texture 0 and rebuilds the quad from the fraction of the
     * bitmap that holds content. For example, 300 by 300 content in a 512 by 512 bitmap gives
     * about 0.59 on both axes.
     */
    private void uploadTexture(TextureTarget texture) {
        Texture2D tex = renderer.secondaryBuffers
                .getTexture(0);
        tex.loadBitmap(texture.bitmap, false,
                0);

        contentSize = texture.position;
        effect = new QuadMesh((float)contentSize.x
                / (float)texture.bitmap.getWidth(), (float)contentSize.y
                / (float)texture.bitmap.getHeight());
        effect.allocate();
        renderer.frameBuffer
                .getScreenBuffer().resetViewport();

        textureLoaded = true;
    }

    /**
     * Draws the same quad twice with mvpMatrix as last computed by attach: first a flat colour
     * pass, then the album-art texture with blending enabled. Each pass is flushed and its program
     * released before the next step, and the target buffer is flushed at the end.
     */
    private void drawWithCamera(RenderContext context, FrameBuffer buffer, int width, int height) {
        buffer.getViewport().set(0, 0, width, height);

        ColorProgram colorProg = getColorProgram();

        colorProg.use();
        colorProg.setMatrix(mvpMatrix);
        context.getTextureUnit(0).activate();

        // When the renderer is disabled, the base pass is fully transparent black; otherwise it is
        // opaque white.
        if (!enabled) {
            colorProg.setColor(0.0F, 0.0F, 0.0F, 0.0F);
        } else {
            colorProg.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        }

        effect.render(colorProg);

        GLES20.glFlush();

        ShaderProgram.useNoProgram();

        TextureColorProgram texColorProg = getTextureColorProgram();

        texColorProg.use();
        texColorProg.setMatrix(mvpMatrix);
        context.getTextureUnit(getBlendModeIndex()).activate();

        com.h6ah4i.android.opengles.Texture2D texture = renderer.secondaryBuffers.getTexture(0);

        texColorProg.setColor(1.0F, 1.0F, 1.0F, 1.0F);

        GlHelper.enableBlending();

        texture.bind();
        effect.render(texColorProg);
        texture.unbind();

        GLES20.glFlush();

        ShaderProgram.useNoProgram();

        buffer.flush();
    }

    /**
     * When both bitmaps are null, the result counts as a change only if the no-art case has not
     * been handled yet (a1 false), so the fallback loads once. Otherwise it compares references,
     * so a different Bitmap object counts as a change even if its pixels are equal.
     */
    private static boolean hasBitmapChanged(Bitmap bmp1, boolean a1, Bitmap albumArt) {
        return (bmp1 == null && albumArt == null) ? (!a1) : (bmp1 != albumArt);
    }

    private void drawWithViewport(VisualizerFrameState state) {
        drawWithCamera(state.surface, state.screenBuffer, viewportSize.x, viewportSize.y);
    }

    private void drawWithCurrentSize(VisualizerFrameState vs) {
        FrameBuffer frameBuffer = vs.transitionBuffer;

        drawWithCamera(vs.surface, frameBuffer, frameBuffer.getWidth(), frameBuffer.getHeight());
    }

    private void updateViewport(VisualizerFrameState state) {
        viewportSize.x = state.renderSettings.getWidth();
        viewportSize.y = state.renderSettings.getHeight();
    }

    /**
     * Looks up the metadata that the shared TaggedCache holds under the tag
     * "RendererMediaMetadata", or returns null when the cache singleton does not exist; a null
     * result leaves attach with no album art.
     */
    private static RendererMediaMetadata getMainBuffer() {
        TaggedCache cache = TaggedCache.instance;

        if (cache == null) {
            return null;
        }

        RendererMediaMetadata mainBuffer = (RendererMediaMetadata) cache
                .findByTag("RendererMediaMetadata");

        return mainBuffer;
    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);

        // Asks for a new frame right after the base resize, so a draw follows the size change.
        renderer.requestFrame();
    }

    @Override
    public final void attach(VisualizerFrameState state) {
        Bitmap bmp = null;

        RendererMediaMetadata mainBuffer = getMainBuffer();

        if (mainBuffer != null) {
            bmp = mainBuffer.albumArt;
        }

        // Takes copies of the last seen bitmap and the no-art flag before the code below
        // overwrites them.
        Bitmap displayAlbumArt = albumArt;
        boolean hasNoAlbumArt2 = this.hasNoAlbumArt;

        boolean updateTexture = false;
        boolean samtObjChanged = false;

        if (!hasBitmapChanged(displayAlbumArt, hasNoAlbumArt2, bmp)) {
            updateTexture = false;
            samtObjChanged = false;
        } else {
            // samtObjChanged is true only when BitmapUtils.isSameBitmap reports that the old and
            // new bitmaps differ. That is a separate test from the reference check that set
            // updateTexture, and the flag is passed on to computeProjection.
            samtObjChanged = !BitmapUtils.isSameBitmap(albumArt, bmp);
            albumArt = bmp;
            this.hasNoAlbumArt = (bmp == null);
            updateTexture = true;
        }

        if (updateTexture) {
            TextureTarget albumArtTexture = uploadTexture(renderer, albumArt);

            if (albumArtTexture != null) {
                uploadTexture(albumArtTexture);
            }
        }

        // The viewport size is refreshed on every attach, even when nothing has been loaded yet.
        updateViewport(state);

        // Nothing has been loaded yet, so there is no content size for the projection.
        if (contentSize == null) {
            return;
        }

        float surfaceRadio = state.scaleX;
        // The width is cast to float so the ratio is not truncated; for example, 400 by 300
        // content gives about 1.33.
        float textureRadio = (float)contentSize.x / contentSize.y;

        mvpMatrix = cameraMode.computeProjection(state, samtObjChanged,
                surfaceRadio, textureRadio);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Creates texture 0, which both uploadTexture and drawWithCamera fetch; it must exist
        // before the first attach loads anything.
        renderer.secondaryBuffers.addTexture(
                new Texture2D());
    }

    @Override
    public final void onAttach(VisualizerFrameState state) {
    }

    @Override
    public final void initRenderer(SharedRenderer renderer) {
        super.initRenderer(renderer);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        // Fills the field's Point in place, then swaps the values so x holds the shorter side; a
        // 1920 by 1080 result becomes 1080 by 1920.
        Point displaySize = this.displaySize;

        DisplayCompat.getRealSize(wm.getDefaultDisplay(), displaySize);

        if (displaySize.x > displaySize.y) {
            int buf = displaySize.x;

            displaySize.x = displaySize.y;
            displaySize.y = buf;
        }
    }

    @Override
    public final void onDisposeInternal(boolean a1) {
        // Releases the quad's buffers before the base disposal, passing a1 through, and drops the
        // mesh so the next upload builds a new one.
        if (effect != null) {
            effect.releaseBuffers(a1);
            effect = null;
        }

        super.onDisposeInternal(a1);
    }

    @Override
    public final void onDetach(VisualizerFrameState state) {
    }

    @Override
    public final void onResize(VisualizerFrameState state) {
        // onResize draws at the render settings size, and onRender at the transitionBuffer size.
        if (this.textureLoaded) {
            drawWithViewport(state);
        }
    }

    @Override
    public final void onRender(VisualizerFrameState state) {
        if (this.textureLoaded) {
            drawWithCurrentSize(state);
        }
    }

    @Override
    public final void onFrame() {
        super.onFrame();
    }

    @Override
    public final void onBegin() {
        super.onBegin();
    }
}
