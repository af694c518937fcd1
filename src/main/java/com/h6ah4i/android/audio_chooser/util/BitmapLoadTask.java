/*
 * Decodes one album's art on an AsyncTask worker thread and hands it to the view on the UI thread.
 * The worker checks the cache again before decoding and stores any fresh result. onPostExecute
 * shows the bitmap only if the view's LoadState still names the same album. All held references
 * are then dropped.
 */
package com.h6ah4i.android.audio_chooser.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

final class BitmapLoadTask extends AsyncTask<Object, Object, Object> {

	private static final String logTag = BitmapLoadTask.class.getSimpleName();
	private Context context;
	private ImageView view;

	private final long albumId;
	private Uri uri;
	private final int width;
	private final int height;
	private BitmapCache cache;
	private ArtworkLoader loader;
	private final boolean preferArgb;

	public BitmapLoadTask(
			Context context,
			ImageView view, 
			long albumId,
			Uri uri, 
			int width,
			int height,
			BitmapCache cache,
			ArtworkLoader loader,
			boolean preferArgb) 
	{
		this.context = context;
		this.view = view;
		this.albumId = albumId;
		this.uri = uri;
		this.width = width;
		this.height = height;
		this.cache = cache;
		this.loader = loader;
		this.preferArgb = preferArgb;
	}
	
	private Bitmap loadInBackground() 
	{
		Bitmap bitmap = null;

		 // Checked again here because the cache may have been filled after loadAsync missed, for
		 // example by another task for the same album.
		 synchronized (this.cache) 
		 {
			bitmap = cache.get(albumId);
		}            
         
         if (bitmap == null)
         {
        	 bitmap = 
                 AlbumArtUtils
                     .decodeBitmap(
                            this.context,
                            this.uri,
                            this.width,
                            this.height,
                            this.preferArgb);
        	 
	         if (bitmap != null)
	         {
	             synchronized (this.cache) 
	             {
	                 cache.put(this.albumId, bitmap);
	             }
	         }
	     }		
		 
	     return bitmap;
	}
	
	@Override
	protected final Object doInBackground(Object... params) 
	{
		return loadInBackground();
	}

	@Override
	protected final void onPostExecute(Object param) 
	{
		Bitmap srcBitmap = (Bitmap) param;

		LoadState state = (LoadState) this.view.getTag();

		// A view recycled for another album, or one with no tag, is left untouched, and the result
		// stays in the cache.
		if (state != null && state.albumId == this.albumId) {
			try 
			{
				Bitmap showing = srcBitmap;

				// If the bitmap was recycled between the worker finishing and now, it is decoded
				// again, this time on the UI thread.
				if (showing != null && showing.isRecycled()) 
				{
					showing = 
						AlbumArtUtils.decodeBitmap(
								this.context,
								this.uri, 
								this.width, 
								this.height,
								preferArgb);
				}

				this.loader.showBitmap(
						this.view,
						showing, 
						this.albumId);
			}
			catch (Exception e) {
				// A failure while showing is logged, and the references below are still cleared.
				Log.w(logTag, "onPostExecute()", e);
			} 
		}

		// Dropping these lets the context, view and loader be garbage-collected even if the
		// finished task object is still referenced.
		this.context = null;
		this.view = null;
		this.cache = null;
		this.uri = null;
		this.loader = null;
	}
}
