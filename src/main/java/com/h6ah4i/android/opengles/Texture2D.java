package com.h6ah4i.android.opengles;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.h6ah4i.android.callback.Action;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Holds one GL texture name in ids[0], where 0 means none has been generated or it has been
 * deleted. Each load path generates a name, binds it, sets parameters, uploads, then unbinds. If
 * any step throws, the name is deleted and the exception is rethrown.
 */
public class Texture2D implements Action {
	static private final String TAG = Texture2D.class.getSimpleName(); 
	/**
	 * Tracks only bind and unbind calls made on this object, not the GL binding state itself.
	 */
	protected boolean bound = false;
	protected boolean managed;
	protected int[] ids = new int[1];
	protected int width = 0;
	protected int height = 0;

	/**
	 * Gets the OpenGL unsized format that matches the given pixel format.
	 * Unsized formats don't specify the bit depth.
	 * 
	 * @param format
	 *            One of the {@link PixelFormats} values.
	 * @return GLenum The unsized format which matches the supplied format
	 */
	private static int unsizedFormat(int format) {
		// Sized formats collapse to their base format. For example, RGB565 gives GL_RGB and the
		// bit layout comes from toPixelType instead. Any other value throws
		// IllegalArgumentException.
		switch (format) {
		case PixelFormats.ALPHA:
			return GLES20.GL_ALPHA;
		case PixelFormats.RGB:
		case PixelFormats.RGB565:
			return GLES20.GL_RGB;
		case PixelFormats.RGBA:
		case PixelFormats.RGBA4:
		case PixelFormats.RGB5_A1:
			return GLES20.GL_RGBA;
		}

		throw new IllegalArgumentException();
	}

	/**
	 * Maps from a pixel format to the GLenum pixel type.
	 * 
	 * @param internal_format
	 *            One of the {@link PixelFormats} values.
	 * @return The pixel type (GL_UNSIGNED_BYTE or a packed 16-bit type).
	 */
	private static int toPixelType(int internal_format) {
		// For example, RGB565 gives GL_UNSIGNED_SHORT_5_6_5 at 2 bytes per texel, while RGB gives
		// GL_UNSIGNED_BYTE at 3 bytes per texel. Unknown formats throw.
		switch (internal_format) {
		case PixelFormats.ALPHA:
		case PixelFormats.RGB:
		case PixelFormats.RGBA:
			return GLES20.GL_UNSIGNED_BYTE;

		// 16-bit
		case PixelFormats.RGB5_A1:
			return GLES20.GL_UNSIGNED_SHORT_5_5_5_1;
		case PixelFormats.RGB565:
			return GLES20.GL_UNSIGNED_SHORT_5_6_5;
		case PixelFormats.RGBA4:
			return GLES20.GL_UNSIGNED_SHORT_4_4_4_4;
		}

		throw new IllegalArgumentException();
	}

	/**
	 * Binds this texture to its id.
	 */
	public final Texture2D bind() {
		GlHelper.bindTexture(ids[0]);
		bound = true;
		return this;
	}

	/**
	 * Unbinds this texture from its id. Reverses {@link #bind}.
	 */
	public final Texture2D unbind() {
		GlHelper.bindTexture(0);
		bound = false;
		return this;
	}

	/**
	 * Throws if a texture id has been generated but this texture is not bound.
	 */
	private void assertNotBound() {
		// Every upload and parameter call checks this, so once a name exists they must run between
		// bind and unbind. With no name the check passes.
		if (ids[0] != 0 && !bound) {
			throw new IllegalStateException();
		}
	}

	/**
	 * @return true, if this texture is marked as managed.
	 */
	private boolean isManaged() {
		return managed;
	}

	/**
	 * Assigns width and height to this texture. <i>Note</i>: No bound check is
	 * done here.
	 * 
	 * @param width
	 *            The width of the texture.
	 * @param height
	 *            The height of the texture.
	 * @return This object.
	 */
	public final Texture2D setSize(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}

	/**
	 * Allocates texture storage of the given size and format.
	 * 
	 * @param width
	 *            The width of the texture.
	 * @param height
	 *            The height of the texture.
	 * @param format
	 *            One of the {@link PixelFormats} values.
	 * 
	 * @return This object.
	 */
	public final Texture2D loadTexture(int width, int height, int format) {
		// Allocates storage with no pixel data and does not generate mipmaps.
		return uploadImageWithSetup(width, height, format, 0, false);
	}

	public final Texture2D create(int width, int height, int format) {
		return loadTexture(width, height, format);
	}

	public final Texture2D allocate(int width, int height, int format) {
		return loadTexture(width, height, format);
	}

	public final Texture2D createCompressed(Context context, int resource_id) {
		return loadEtc1(context, resource_id);
	}

	public final Texture2D load(Context context, int resource_id) {
		return loadFromResource(context, resource_id, 0);
	}

	/**
	 * Makes texture unit 0 active, so a following bind goes to that unit.
	 */
	public final Texture2D selectTextureUnit0() {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		return this;
	}

	/**
	 * Loads an ETC1-compressed texture from a raw resource.
	 * 
	 * @param context
	 *            The current Context.
	 * @param resource_id
	 *            The resource ID of the raw asset.
	 */
	public final Texture2D loadEtc1(Context context, int resource_id) {
		try {
			// bindIds must come before bind so that ids[0] holds the name that gets bound.
			bindIds();
			bind();
			applyDefaultParameters(false);
			loadEtc1FromResource(context, resource_id);
			unbind();
		} catch (RuntimeException e) {
			deleteTextures(false);
			throw e;
		}

		return this;
	}

	/**
	 * Uploads an ETC1-compressed texture from a raw resource to the bound
	 * texture.
	 * 
	 * @param context
	 *            The current Context.
	 * @param resource_id
	 *            The resource ID of the raw asset.
	 */
	private Texture2D loadEtc1FromResource(Context context,
			int resource_id) {
		assertNotBound();

		InputStream s = null;

		try {
			Resources res = context.getResources();
			s = res.openRawResource(resource_id);

			// An unsupported ETC1 format is only logged. ETC1Util.loadTexture is still called,
			// with RGB 565 as its fallback format.
			if (!ETC1Util.isETC1Supported()) {
				Log.d(TAG, "ETC1 texture format is not supported.");
			}

			ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, 0, 0,
					GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, s);
		} catch (IOException e) {
			// An IOException is logged and rethrown unchecked, so the caller deletes the texture
			// name.
			Log.e(TAG, "createCompressedFromResource", e);
			throw new RuntimeException(e);
		} finally {
			// The stream is closed on every path, and a failure to close it is ignored.
			try {
				if (s != null) {
					s.close();
					s = null;
				}
			} catch (IOException e) {
			}
		}
		return this;
	}

	/**
	 * Loads the texture image from a bitmap.
	 * 
	 * @param bitmap
	 *            The source bitmap.
	 * @param recycle
	 *            Whether to recycle the bitmap afterwards.
	 * @param border
	 *            Passed to GLUtils.texImage2D as the level.
	 */
	public final Texture2D loadBitmap(Bitmap bitmap, boolean recycle,
			int border) {
		try {
			bindIds();
			bind();
			applyDefaultParameters(false);
			uploadBitmap(bitmap, recycle, border);
			unbind();
		} catch (RuntimeException e) {
			deleteTextures(false);
			throw e;
		}

		return this;
	}

	/**
	 * Uploads a bitmap to the bound texture.
	 * 
	 * @param bitmap
	 *            The source bitmap.
	 * @param recycle
	 *            Whether to recycle the bitmap afterwards.
	 * @param border
	 *            Passed to GLUtils.texImage2D as the level.
	 */
	private Texture2D uploadBitmap(Bitmap bitmap, boolean recycle,
			int border) {
		assertNotBound();

		if (bitmap == null) {
			throw new IllegalArgumentException("Bitmap can't be a null");
		}

		if (bitmap.isRecycled()) {
			throw new IllegalStateException("Bitmap is already recycled");
		}

		try {
			// Width and height are recorded before the upload. Recycling happens in finally, so
			// with recycle set the bitmap is recycled even when the upload throws.
			width = bitmap.getWidth();
			height = bitmap.getHeight();

			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, border, bitmap, 0);
		} finally {
			if (bitmap != null && recycle) {
				bitmap.recycle();
			}
		}

		return this;
	}

	/**
	 * Uploads a bitmap resource to the bound texture.
	 * 
	 * @param context
	 *            The current Context.
	 * @param resource_id
	 *            The resource ID for the bitmap.
	 */
	private Texture2D loadBitmapFromResource(Context context,
			int resource_id, int border) {
		assertNotBound();

		Bitmap bitmap = null;
		try {
			// The decoded bitmap is owned here and is always recycled once the upload ends or
			// fails.
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					resource_id);

			width = bitmap.getWidth();
			height = bitmap.getHeight();

			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, border, bitmap, 0);
		} finally {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}

		return this;
	}

	private Texture2D loadBitmapWithSetup(Context context,
			int resource_id, int border, boolean generateMipmaps) {
		try {
			bindIds();
			bind();
			applyDefaultParameters(generateMipmaps);
			loadBitmapFromResource(context, resource_id, border);

			// Mipmaps are generated only after level 0 holds data.
			if (generateMipmaps) {
				generateMipmap();
			}

			unbind();
		} catch (RuntimeException e) {
			deleteTextures(false);
			throw e;
		}

		return this;
	}

	private Texture2D uploadImageWithSetup(int width, int height,
			int internal_format, int type, boolean generateMipmaps) {

		try {
			bindIds();
			bind();
			applyDefaultParameters(generateMipmaps);

			assertNotBound();

			this.width = width;
			this.height = height;

			int iunsizedformat = unsizedFormat(internal_format);
			int pixel_type = toPixelType(internal_format);

			GlHelper.texImage2D(type, iunsizedformat, width, height,
					iunsizedformat, pixel_type);

			if (generateMipmaps) {
				generateMipmap();
			}

			unbind();
		} catch (RuntimeException e) {
			// destroy deletes the texture name, just as deleteTextures(false) does in
			// the other load paths.
			destroy();
			throw e;
		}

		return this;
	}

	private Texture2D applyDefaultParameters(boolean generateMipmaps) {
		// Both branches clamp to edge and magnify linearly, and only the minification filter
		// differs. A mipmap filter is chosen only when levels will be generated, because without
		// them GL ES 2.0 treats the texture as incomplete.
		if (generateMipmaps) {
			setTexParameter(GLES20.GL_TEXTURE_WRAP_S,
					GLES20.GL_CLAMP_TO_EDGE);
			setTexParameter(GLES20.GL_TEXTURE_WRAP_T,
					GLES20.GL_CLAMP_TO_EDGE);
			setTexParameter(GLES20.GL_TEXTURE_MAG_FILTER,
					GLES20.GL_LINEAR);
			setTexParameter(GLES20.GL_TEXTURE_MIN_FILTER,
					GLES20.GL_LINEAR_MIPMAP_LINEAR);
		} else {
			setTexParameter(GLES20.GL_TEXTURE_WRAP_S,
					GLES20.GL_CLAMP_TO_EDGE);
			setTexParameter(GLES20.GL_TEXTURE_WRAP_T,
					GLES20.GL_CLAMP_TO_EDGE);
			setTexParameter(GLES20.GL_TEXTURE_MAG_FILTER,
					GLES20.GL_LINEAR);
			setTexParameter(GLES20.GL_TEXTURE_MIN_FILTER,
					GLES20.GL_LINEAR);
		}

		return this;
	}

	@Override
	public String toString() {
		return "Texture2DInfo {id = " + ids[0] + "}";
	}

	private Texture2D setLinearNoMipmap() {
		setTexParameter(GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		setTexParameter(GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		setTexParameter(GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		setTexParameter(GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		return this;
	}

	private Texture2D setLinearMipmap() {
		setTexParameter(GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		setTexParameter(GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		setTexParameter(GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		setTexParameter(GLES20.GL_TEXTURE_MIN_FILTER,
				GLES20.GL_LINEAR_MIPMAP_LINEAR);
		return this;
	}

	private Texture2D setNearest() {
		setTexParameter(GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		setTexParameter(GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		setTexParameter(GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
		setTexParameter(GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
		return this;
	}

	private Texture2D setNearestMipmapNearest() {
		setTexParameter(GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		setTexParameter(GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		setTexParameter(GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
		setTexParameter(GLES20.GL_TEXTURE_MIN_FILTER,
				GLES20.GL_NEAREST_MIPMAP_NEAREST);
		return this;
	}

	private Texture2D bindIds() {
		deleteTextures(false);
		GlHelper.bindTextures(ids);
		return this;
	}

	private Texture2D checkGlError() {
		GlHelper.checkGlError();
		return this;
	}

	private Texture2D setTexParameter(int pname, int param) {
		// GL parameters apply to whichever texture is bound, so this must run between bind and
		// unbind.
		assertNotBound();
		GlHelper.setTexParameter(pname, param);
		return this;
	}

	private Texture2D generateMipmap() {
		assertNotBound();
		GlHelper.generateMipmap();
		return this;
	}

	private Texture2D uploadImage(int width, int height,
			int internal_format, int type) {
		assertNotBound();

		this.width = width;
		this.height = height;

		int iunsizedformat = unsizedFormat(internal_format);
		int pixel_type = toPixelType(internal_format);

		GlHelper.texImage2D(type, iunsizedformat, width, height,
				iunsizedformat, pixel_type);

		return this;
	}

	@Override
	public void destroy() {
		deleteTextures(false);
	}

	public final void deleteTextures(boolean markExternallyReleased) {
		// With no name held nothing happens, so a second call makes no GL call. The ids are zeroed
		// in both modes.
		if (ids[0] != 0) {
			if (!markExternallyReleased) {
				GlHelper.deleteTextures(ids.length, ids);
			}
			Arrays.fill(ids, 0);
		}
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final int getId() {
		return ids[0];
	}

	private Texture2D loadTextureWithSetup(int width, int height, int format,
			int level, boolean generateMipmaps) {
		return uploadImageWithSetup(width, height, format, level,
				generateMipmaps);
	}

	private Texture2D loadFromResourceChecked(Context context,
			int resource_id, int border, boolean generate_mipmap) {
		return loadBitmapWithSetup(context, resource_id, border,
				generate_mipmap);
	}

	private Texture2D loadFromResource(Context context,
			int resource_id, int border) {
		return loadBitmapWithSetup(context, resource_id, border, false);
	}

	private Texture2D loadBitmapChecked(Bitmap bitmap,
			boolean recycle, int border) {
		return loadBitmap(bitmap, recycle, border);
	}

	private Texture2D loadBitmapOnce(Bitmap bitmap) {
		return loadBitmap(bitmap, false, 0);
	}

	/**
	 * Marks this texture as managed.
	 */
	public final Texture2D markExternal() {
		// Sets only the managed flag. Deletion in deleteTextures ignores it.
		managed = true;
		return this;
	}
}
