/*
 * Decodes one bitmap for an ImageView off the UI thread and applies it afterwards if the view
 * still wants it. doInBackground checks the shared BitmapMemoryCache, falls back to the loader's
 * decodeBitmap and caches a non-null result. onPostExecute compares the view's ImageTag key with
 * the request's key before applying the bitmap. It then drops all references the task holds.
 */
package com.h6ah4i.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

public class BitmapLoadTask extends AsyncTask {

	private static final String LOG_TAG = BitmapLoadTask.class
			.getSimpleName();
	protected Context context;
	protected ImageView view;
	protected BitmapMemoryCache memoryCache;
	protected AbstractImageLoader loader;
	protected LoadRequest request;
	/**
	 * Sizes already resolved by the loader and passed unchanged to decodeBitmap.
	 */
	protected final int width;
	protected final int height;
	protected final boolean fading;

	public BitmapLoadTask(final Context context, final ImageView view,
			final int width, final int height,
			final BitmapMemoryCache memoryCache,
			final AbstractImageLoader loader, final boolean fading) {
		this.context = context;
		this.view = view;
		this.memoryCache = memoryCache;
		this.loader = loader;
		this.width = width;
		this.height = height;
		this.fading = fading;
	}

	private Bitmap decodeInBackground(final LoadRequest... params) {
		// Only the first request is used, so the array must hold at least one.
		this.request = params[0];

		Bitmap bmp;

		synchronized (memoryCache) {
			bmp = memoryCache.get(request.isIcsOrLater());
		}

		if (bmp == null) {
			bmp = loader.decodeBitmap(context, width, height,
					fading, request);

			if (bmp != null) {
				synchronized (memoryCache) {
					memoryCache.put(request.isIcsOrLater(), bmp);
				}
			}
		}

		return bmp;
	}

	private void applyResult(final Bitmap result) {
		final ImageTag tag = (ImageTag) view.getTag();
		if (tag != null) {
			try {
				// A view reused for another key in the meantime keeps its newer target, and this
				// result is dropped.
				if (tag.key == request.isIcsOrLater()) {
					// set bitmap to image view
					Bitmap bmp = (result != null && result.isRecycled()) ? loader
							.decodeBitmap(context, width, height, fading,
									request) : result;
					AbstractImageLoader.applyBitmap(view, bmp);
				}
			} catch (Exception e) {
				// Failures are logged rather than thrown, so the cleanup below still runs.
				Log.w(LOG_TAG, "onPostExecute()", e);
			}
		}

		// Clears every reference so the finished task no longer holds the context, view, cache or
		// loader.
		context = null;
		view = null;
		memoryCache = null;
		request = null;
		loader = null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The array built in loadBitmap arrives here as the params array, so this cast holds.
		return decodeInBackground((LoadRequest[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyResult((Bitmap) result);
	}
}
