/*
 * Draws a wallpaper picture as a textured quad, using one image file in scrolling mode or separate
 * portrait and landscape files otherwise. initRenderer records the physical display size and the
 * status bar height. onBegin restores a bitmap parked in the shared registry or decodes one, and
 * applyTexture uploads it to texture slot 0 and builds the quad. attach then derives the screen
 * size, scroll offset and mvpMatrix for the frame. onResize and onRender draw only while
 * isTextureCurrent confirms that the loaded mode fits the orientation, and onFrame parks the
 * bitmap so the next onBegin can skip decoding.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLES20;
import android.util.Log;
import android.view.WindowManager;
import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.EntryRegistry;
import com.h6ah4i.android.audiovisualizer.NamedEntry;
import com.h6ah4i.android.audiovisualizer.RendererOffsets;
import com.h6ah4i.android.audiovisualizer.SharedRenderer;
import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.android.audiovisualizer.core.BitmapLoader;
import com.h6ah4i.android.compat2.DisplayCompat;
import com.h6ah4i.android.music_visualizer.renderer2.NamedRenderer;
import com.h6ah4i.android.music_visualizer.renderer2.RenderSizeHelper;
import com.h6ah4i.android.opengles.FrameBuffer;
import com.h6ah4i.android.opengles.GlHelper;
import com.h6ah4i.android.opengles.RenderContext;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.Texture2D;
import com.h6ah4i.android.opengles.TextureManager;
import com.h6ah4i.android.opengles.shader.TextureColorProgram;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatTolerance;

public class WallpaperPictureRenderer extends NamedRenderer {
    /**
     * These bundle keys are read once, in the constructor; scrolling defaults to true when its key
     * is absent.
     */
    public static final String KEY_PICTURE_FILE_SCROLLABLE = "picture_file_scrollable";
    public static final String KEY_PICTURE_FILE_PORTRAIT = "picture_file_portrait";
    public static final String KEY_PICTURE_FILE_LANDSCAPE = "picture_file_landscape";
    public static final String KEY_SCROLLING = "scrolling";

    /**
     * MODE_NONE and MODE_UNSET are both 0, a mode that isTextureCurrent never accepts and onBegin
     * never restores.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_UNSET = 0;
    private static final int MODE_SCROLLABLE = 1;
    private static final int MODE_PORTRAIT = 2;
    private static final int MODE_LANDSCAPE = 3;

    protected static final String TAG = WallpaperPictureRenderer.class.getSimpleName();

    /**
     * Holds the bitmap last handed to applyTexture. onFrame lends it to a SaveStore, and
     * reloadIfOrientationChanged recycles it.
     */
    private Bitmap texture;
    /**
     * The size reported by the loader. It stays null until the first applyTexture, and attach
     * builds no matrix while it is null.
     */
    private Point textureSize;
    private int textureMode = MODE_NONE;
    private ScaledQuadMesh quadMesh;
    /**
     * Built by attach and read by drawFrame.
     */
    private float[] mvpMatrix;
    private final String scrollableFile;
    private final String portraitFile;
    private final String landscapeFile;
    private final boolean scrolling;
    /**
     * Physical display size, which initRenderer keeps in portrait order (x <= y).
     */
    private Point displaySize = new Point();
    private int statusBarHeight = 0;
    /**
     * Set by updateScrollOffset. drawScrolled and drawFitHeight shift their viewports by it.
     */
    private int scrollOffset = 0;
    /**
     * The display size, swapped by updateScreenSize to match the current orientation.
     */
    private Point screenSize = new Point();

    public WallpaperPictureRenderer(BundleWrapper param) {
        super(param, VisualizerType.WallpaperPicture, 4);
        scrollableFile = param.bundle.getString(KEY_PICTURE_FILE_SCROLLABLE);
        portraitFile = param.bundle.getString(KEY_PICTURE_FILE_PORTRAIT);
        landscapeFile = param.bundle.getString(KEY_PICTURE_FILE_LANDSCAPE);
        scrolling = param.bundle.getBoolean(KEY_SCROLLING, true);
    }

    /**
     * Returns the smallest power of two from 256 up that covers the longer screen side, capped at
     * max. A 1080x1920 screen gives 2048, and with max 1024 it gives 1024.
     */
    private static int chooseTextureSize(int max, Point screenSize) {
        final int required = Math.max(screenSize.x, screenSize.y);

        int size = 256;

        while (size < required) {
            size <<= 1;
        }

        size = size <= max ? size : max;

        return size;
    }

    private static int getStatusBarHeight(Context context) {
        final Resources resources = context.getResources();

        int result = 0;
        // Looks the platform dimension up by name. getIdentifier yields 0 when no such resource
        // exists, which leaves the height at 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * Fits the texture to the screen width in landscape or to the screen height in portrait, and
     * turns the leftover size into a translation of mvpMatrix.
     */
    private void updateMatrix(VisualizerFrameState state, Point size) {
        final int screenWidth = screenSize.x;
        final int screenHeight = screenSize.y;
        final RendererOffsets params = state.params;
        final float frustumScaleX;
        final float frustumScaleY;
        final float textureOffsetX;
        final float textureOffsetY;


        final float screenTextureRatioX = (float) size.x / (float) screenWidth;
        final float screenTextureRatioY = (float) size.y / (float) screenHeight;

        // Landscape case: frustumScale makes the texture width match the screen width, and
        // scrolling multiplies it further by the texture's width over its height. For a 1920x1080
        // screen and a 2048x1024 texture without scrolling, frustumScale is 0.9375 and vx is 0. vy
        // is -120, the scales are 1.0 and 0.889, and the offsets are 0 and -0.111.
        if (screenWidth >= screenHeight) {
            float frustumScale = 1.0f / screenTextureRatioX;

            if (scrolling) {
                frustumScale *= (float) size.x / (float) size.y;
            }

            float vx = (size.x * frustumScale) - screenWidth;
            float vy = (size.y * frustumScale) - screenHeight;

            frustumScaleX = screenTextureRatioX * frustumScale;
            frustumScaleY = screenTextureRatioY * frustumScale;
            textureOffsetX = vx / screenWidth;
            textureOffsetY = vy / screenHeight;
        } else {
            // Portrait case: frustumScale makes the texture height match the screen height, and
            // the x overflow is halved. A 1080x1920 screen with a 2048x2048 texture gives
            // frustumScale 0.9375 and vx 840. The scales are then 1.778 and 1.0, and
            // textureOffsetX is 0.389.
            float frustumScale = 1.0f / screenTextureRatioY;

            float vx = (size.x * frustumScale) - screenWidth;
            float vy = (size.y * frustumScale) - screenHeight;

            frustumScaleX = screenTextureRatioX * frustumScale;
            frustumScaleY = screenTextureRatioY * frustumScale;
            textureOffsetX = vx / screenWidth * 0.5f;
            textureOffsetY = vy / screenHeight;
        }

        // Without scrolling, t0 is 0 and t1 is 0.5, so s0 is 1 and s1 is 0: the x shift is the
        // full textureOffsetX and there is no y shift. With scrolling, params.smoothing and
        // params.offsetX each map 0..1 onto shift factors 1..-1.
        float t0 = scrolling ? params.smoothing : 0.0f;
        float t1 = scrolling ? params.offsetX : 0.5f;

        float s0 = (0.5f - t0) * 2;
        float s1 = (0.5f - t1) * 2;

        mvpMatrix = FloatTolerance.createProjection(-1.0f, 1.0f, -1.0f, 1.0f, 1.0f)
                .multiply(FloatTolerance.createLookAt(Vector3f.unitZ(), Vector3f.zero(), Vector3f.unitY()))
                .scale(frustumScaleX, frustumScaleY, 0)
                .translate(s0 * textureOffsetX, s1 * textureOffsetY, 0)
                .toArray();
    }

    private void applyTexture(LoadedTexture loadedTexture) {
        // Slot 0 of secondaryBuffers holds the picture. If getTexture(0) throws
        // IndexOutOfBoundsException, no texture has been added yet, so one is created and
        // registered.
        final TextureManager textures = renderer.secondaryBuffers;

        // load image to texture
        Texture2D glTexture;
        try {
            glTexture = textures.getTexture(0);
        } catch (IndexOutOfBoundsException e) {
            glTexture = new Texture2D();
            textures.addTexture(glTexture);
        }

        glTexture.loadBitmap(loadedTexture.bitmap, false, 0);

        // backup texture info
        textureSize = loadedTexture.size;
        texture = loadedTexture.bitmap;

        // The old mesh's buffers are released, with false passed, before the mesh is replaced.
        if (quadMesh != null) {
            quadMesh.releaseBuffers(false);
        }
        // Texture coordinates cover only the loaded area: a 1080x1920 size inside a 2048x2048
        // bitmap gives about 0.527 by 0.9375.
        quadMesh = new ScaledQuadMesh((float) textureSize.x / (float) loadedTexture.bitmap.getWidth(),
                (float) textureSize.y / (float) loadedTexture.bitmap.getHeight());
        quadMesh.allocate();
        renderer.frameBuffer.getScreenBuffer().getViewport();
        // The mode is set after the upload and the mesh exist, and it is what isTextureCurrent
        // later checks.
        textureMode = loadedTexture.mode;
    }

    /**
     * Draws the quad through mvpMatrix into buffer, so attach must already have built mvpMatrix
     * and applyTexture the mesh. originX is passed as the second viewport argument, and callers
     * pass a negative scroll offset there.
     */
    private void drawFrame(RenderContext rc, FrameBuffer buffer, int originX, int width, int height) {
        // start drawing
        buffer.beginDraw().setViewport(0, originX, width, height);

        final TextureColorProgram program = getTextureProgram();

        // clear
        rc.target(0).apply(); buffer.clear();

        // initialize program
        program.use();
        program.setMatrix(mvpMatrix);

        // This is the slot-0 texture that applyTexture filled.
        Texture2D texture = renderer.secondaryBuffers.getTexture(0);

        // draw
        GlHelper.prepareDraw();
        texture.bind();
        quadMesh.render(program);
        texture.unbind();

        // finish drawing
        GLES20.glFlush();
        ShaderProgram.useNoProgram();
        buffer.endDraw();
    }

    /**
     * Chooses the file and mode from the scrolling flag and the viewport's aspect ratio, then
     * decodes the image sized for the render area. If decoding fails, it logs a warning and
     * returns null.
     */
    private LoadedTexture loadTexture(SharedRenderer rc) {
        final Context context = getContext();
        final boolean scrolling = this.scrolling;
        final boolean landscape;
        final Point screenSize = new Point();
        final String baseFileName;
        final int mode;

        // determine whether screen is landscape
        landscape = rc.frameBuffer.getScreenBuffer().getViewport().getAspectRatio() >= 1.0f;

        // determine resource file name
        if (scrolling) {
            baseFileName = scrollableFile;
            mode = MODE_SCROLLABLE;
        } else {
            if (landscape) {
                baseFileName = landscapeFile;
                mode = MODE_LANDSCAPE;
            } else {
                baseFileName = portraitFile;
                mode = MODE_PORTRAIT;
            }
        }

        // determine target texture size
        RenderSizeHelper.computeRenderSize(context, screenSize, scrolling, landscape);

        // The decode cap combines the covering power of two with the surface's maximum texture
        // size.
        int textureLimit = chooseTextureSize(rc.surface.maxTextureSize, screenSize);

        // receives the size of the loaded bitmap
        Point textureSize = new Point();

        // load image
        Bitmap textureBitmap = BitmapLoader.decodeCenteredBitmap(baseFileName, screenSize, textureLimit, textureSize);

        if (textureBitmap == null) {
            Log.w(TAG, "failed to load texture image + (" + baseFileName + ")");
            return null;
        }

        // return result
        LoadedTexture result = new LoadedTexture();

        result.bitmap = textureBitmap;
        result.size = textureSize;
        result.mode = mode;

        return result;
    }

    /**
     * Draws into screenBuffer at screen size, with the viewport shifted by the negative scroll
     * offset.
     */
    private void drawScrolled(VisualizerFrameState frame) {
        FrameBuffer buffer = frame.screenBuffer;
        drawFrame(frame.surface, buffer, -scrollOffset, screenSize.x, screenSize.y);
    }

    private void drawFitHeight(VisualizerFrameState frame) {
        FrameBuffer buffer = frame.transitionBuffer;

        // Draws into transitionBuffer at that buffer's own size, scaling the scroll offset by
        // buffer height over screen height. A 960-high buffer on a 1920 screen with offset 144
        // shifts by 72, and the int cast truncates toward zero.
        float aspectRate = (float) buffer.getHeight() / (float) screenSize.y;
        int sx = (int) (aspectRate * scrollOffset);

        drawFrame(frame.surface, buffer, -(sx), buffer.getWidth(), buffer.getHeight());

    }

    private void updateScreenSize(VisualizerFrameState frame) {
        // Landscape is taken from scaleX >= 1. Because displaySize is stored in portrait order,
        // landscape swaps it, turning 1080x1920 into 1920x1080.
        boolean landscape = frame.scaleX >= 1.0;

        if (landscape) {
            screenSize.x = displaySize.y;
            screenSize.y = displaySize.x;
        } else {
            screenSize.x = displaySize.x;
            screenSize.y = displaySize.y;
        }
    }

    private void reloadIfOrientationChanged(VisualizerFrameState frame) {
        // Scrolling mode uses one image for both orientations, so only the fixed-orientation modes
        // ever reload here.
        if (scrolling) {
            return;
        }

        int expectedMode;

        boolean landscape = frame.scaleX >= 1.0;

        if (landscape) {
            expectedMode = MODE_LANDSCAPE;
        } else {
            expectedMode = MODE_PORTRAIT;
        }

        if (expectedMode != textureMode) {
            // Marking the mode unset first means a failed load leaves isTextureCurrent false, so
            // nothing is drawn.
            textureMode = MODE_UNSET;

            if (texture != null) {
                texture.recycle();
                texture = null;
            }

            LoadedTexture lt = loadTexture(renderer);

            if (lt != null) {
                applyTexture(lt);
            }
        }
    }

    /**
     * The part of the screen height not covered by screenBuffer, less the status bar in landscape,
     * never below 0. A 1920 portrait screen over a 1776 buffer gives 144; a 1080 landscape screen
     * over a 1080 buffer with a 72 status bar gives 0.
     */
    private void updateScrollOffset(VisualizerFrameState frame) {
        boolean landscape = frame.scaleX >= 1.0;

        scrollOffset = screenSize.y - frame.screenBuffer.getHeight();

        if (landscape) {
            scrollOffset -= statusBarHeight;
        } else {
            scrollOffset += 0;
        }

        scrollOffset = Math.max(0, scrollOffset);
    }

    /**
     * Returns true only when the loaded mode is SCROLLABLE in scrolling mode, or LANDSCAPE or
     * PORTRAIT matching scaleX in fixed mode.
     */
    private boolean isTextureCurrent(VisualizerFrameState frame) {
        boolean result = true;
        int mode = textureMode;

        if (scrolling) {
            if (mode != MODE_SCROLLABLE) {
                result = false;
            }
        } else {
            if (frame.scaleX >= 1.0) {
                if (mode != MODE_LANDSCAPE) {
                    result = false;
                }
            } else {
                if (mode != MODE_PORTRAIT) {
                    result = false;
                }
            }
        }

        return result;
    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);
        // Asks the shared renderer for another frame after the size change.
        renderer.requestFrame();
    }

    @Override
    public final void attach(VisualizerFrameState frame) {
        // The screen size must be set first, because updateScrollOffset and the matrix math below
        // both read it.
        updateScreenSize(frame);
        reloadIfOrientationChanged(frame);

        updateScrollOffset(frame);

        Point extras = textureSize;

        // With nothing loaded yet, the previous mvpMatrix is kept.
        if (extras == null) {
            return;
        }

        Point size = screenSize;
        int screenWidth = size.x;
        int screenHeight = size.y;

        RendererOffsets params = frame.params;
        final float frustumScaleX;
        final float frustumScaleY;
        final float textureOffsetX;
        final float textureOffsetY;


        // This is the same fit-and-offset math as updateMatrix, applied to textureSize and writing
        // mvpMatrix.
        final float screenTextureRatioX = (float) extras.x / (float) screenWidth;
        final float screenTextureRatioY = (float) extras.y / (float) screenHeight;

        if (screenWidth >= screenHeight) {
            float frustumScale = 1.0f / screenTextureRatioX;

            if (scrolling) {
                frustumScale *= (float) extras.x / (float) extras.y;
            }

            float vx = (extras.x * frustumScale) - screenWidth;
            float vy = (extras.y * frustumScale) - screenHeight;

            frustumScaleX = screenTextureRatioX * frustumScale;
            frustumScaleY = screenTextureRatioY * frustumScale;
            textureOffsetX = vx / screenWidth;
            textureOffsetY = vy / screenHeight;
        } else {
            float frustumScale = 1.0f / screenTextureRatioY;

            float vx = (extras.x * frustumScale) - screenWidth;
            float vy = (extras.y * frustumScale) - screenHeight;

            frustumScaleX = screenTextureRatioX * frustumScale;
            frustumScaleY = screenTextureRatioY * frustumScale;
            textureOffsetX = vx / screenWidth * 0.5f;
            textureOffsetY = vy / screenHeight;
        }

        float t0 = scrolling ? params.smoothing : 0.0f;
        float t1 = scrolling ? params.offsetX : 0.5f;

        float s0 = (0.5f - t0) * 2;
        float s1 = (0.5f - t1) * 2;

        mvpMatrix = FloatTolerance.createProjection(-1.0f, 1.0f, -1.0f, 1.0f, 1.0f)
                .multiply(FloatTolerance.createLookAt(Vector3f.unitZ(), Vector3f.zero(), Vector3f.unitY()))
                .scale(frustumScaleX, frustumScaleY, 0)
                .translate(s0 * textureOffsetX, s1 * textureOffsetY, 0)
                .toArray();
    }

    @Override
    public final void onAttach(VisualizerFrameState frame) {
    }

    @Override
    public final void initRenderer(SharedRenderer rc) {
        super.initRenderer(rc);

        final Context context = getContext();
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Point size = displaySize;

        // Takes the real display size and swaps it into portrait order, so 1920x1080 is stored as
        // 1080x1920.
        DisplayCompat.getRealSize(wm.getDefaultDisplay(), size);

        if (size.x > size.y) {
            int temp = size.x;
            size.x = size.y;
            size.y = temp;
        }

        statusBarHeight = getStatusBarHeight(context);
    }

    @Override
    public final void onDisposeInternal(boolean contextLost) {
        // contextLost is passed through to the release. Clearing the field keeps applyTexture from
        // releasing the same mesh again.
        if (quadMesh != null) {
            quadMesh.releaseBuffers(contextLost);
            quadMesh = null;
        }

        super.onDisposeInternal(contextLost);
    }

    @Override
    public final void onDetach(VisualizerFrameState frame) {
    }

    @Override
    public final void onResize(VisualizerFrameState frame) {
        // Draws full-screen into screenBuffer only when the loaded image fits the current mode.
        if (isTextureCurrent(frame)) {
            drawScrolled(frame);
        }
    }

    @Override
    public final void onRender(VisualizerFrameState frame) {
        // Same gate as onResize, but this one draws into transitionBuffer.
        if (isTextureCurrent(frame)) {
            drawFitHeight(frame);
        }
    }

    @Override
    public final void onFrame() {
        super.onFrame();
        EntryRegistry rs = renderer.state;
        final String name = this.name;

        // An entry already stored under this name is kept, and the current bitmap is not parked.
        if (rs.entries.containsKey(name)) {
            Log.w(TAG, "onSaveState() saved state is already exist");
            return;
        }

        // The SaveStore shares the bitmap rather than copying it. It is registered only when both
        // the bitmap and the size exist, and its mode is not checked here.
        SaveStore state = new SaveStore();
        state.texture = texture;
        state.screenSize = textureSize;
        state.mode = textureMode;

        if (state.texture != null) {
            if (state.screenSize != null) {
                rs.entries.put(name, state);
            }
        }
    }

    @Override
    public final void onBegin() {
        super.onBegin();
        SharedRenderer rc = renderer;
        EntryRegistry rs = rc.state;
        String sname = this.name;

        // The parked entry is removed from the registry before it is reused. An entry of another
        // type under the same name would fail the SaveStore cast.
        NamedEntry entry = (NamedEntry) rs.entries.get(sname);

        if (entry != null) {
            rs.removeEntry(sname, false);
        }

        SaveStore state = (SaveStore) entry;

        LoadedTexture lt;

        // A stored bitmap is reused only when it comes with a size and a nonzero mode; otherwise
        // the picture is decoded again.
        if (state != null && state.texture != null) {
            if (state.screenSize != null) {
                if (state.mode != 0) {
                    lt = new LoadedTexture();
                    lt.bitmap = state.texture;
                    lt.size = state.screenSize;
                    lt.mode = state.mode;
                } else {
                    lt = null;
                }
            } else {
                lt = null;
            }
        } else {
            lt = null;
        }

        if (lt == null) {
            lt = loadTexture(rc);
        }

        // If decoding fails as well, nothing is applied and textureMode keeps its previous value.
        if (lt != null) {
            applyTexture(lt);
        }
    }

}
