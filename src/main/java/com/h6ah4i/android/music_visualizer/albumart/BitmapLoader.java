/*
 * Loads album art bitmaps into ImageViews on top of AbstractImageLoader. loadInto wraps the source
 * id and URI in an AlbumArtLoadRequest and hands it to the base load. decodeBitmap, which the base
 * class calls, unpacks that request and passes it to AlbumArtLoader together with a set of flag
 * bits. The dither setting is read at decode time.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.h6ah4i.android.albumart.AlbumArtLoader;
import com.h6ah4i.android.utils.AbstractImageLoader;
import com.h6ah4i.android.utils.LoadRequest;

/**
 * アルバムアートの取得・表示
 * 
 */
public final class BitmapLoader extends AbstractImageLoader {
	/**
	 * Always passes true as the base class's large flag. The private constructor lets the flag be
	 * chosen and builds its own cache.
	 */
	public BitmapLoader(Context context, ViewBufferSource source) {
		super(context, source, true);
	}

	protected LoadCallback listener;

	private BitmapLoader(Context context, boolean large) {
		super(context, new ViewBufferSource(context), large);
	}

	private void setListener(LoadCallback listener) {
		this.listener = listener;
	}

	@Override
	public final Bitmap decodeBitmap(Context context, int to_w, int to_h, boolean large, LoadRequest req) {
		Uri albumart_uri = ((AlbumArtLoadRequest) req).uri;

		long sound_source_id = ((AlbumArtLoadRequest) req).sourceId;

		// decode flags: 2 is added for large images, 4 enables dithering
		int flags = 0;
		flags |= 1;

		if (large) {
			flags |= 2;
		}

		// Because useDither is read here, setDither changes only decodes that start after the
		// call.
		if (useDither) {
			flags |= 4;
		}

		return AlbumArtLoader.loadAlbumArt(context, albumart_uri, sound_source_id, to_w, to_h, to_w, to_h, flags);
	}

	protected boolean useDither;

	@Override
	public final void onRelease() {

	} // onRelease

	/**
	 * sound_source_id also becomes the request id (the cache key).
	 */
	public final void loadInto(ImageView iview, long sound_source_id, Uri uri, int w, int h, boolean large) {
		load(iview, w, h, large, new AlbumArtLoadRequest(sound_source_id, uri));
	}

	/**
	 * Starts the loader from its first state: no fading.
	 */
	public final void init() {
		stopFading();
	}

	/**
	 * イメージディザをON/OFF
	 * 
	 * @param b
	 */
	public final void setDither(boolean b) {
		useDither = b;
	}
}
