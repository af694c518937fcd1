/*
 * Background step of AbstractDrawableLoader. doInBackground reads the entry at key 0 from the
 * shared DrawableMemoryCache under its lock and returns it, or null. onPostExecute applies the
 * result while the view's DrawableTag still has key 0, then drops every reference the task holds.
 * The task only reads the cache and never fills it.
 */
package com.h6ah4i.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

public class DrawableLoadTask extends AsyncTask {

	private static final String LOG_TAG = DrawableLoadTask.class
			.getSimpleName();
	protected Context context;
	protected ImageView view;
	protected DrawableMemoryCache cache;
	protected AbstractDrawableLoader loader;
	protected DrawableRequest request;
	protected final int width;
	protected final int height;
	protected final boolean fading;

	public DrawableLoadTask(final Context context, final ImageView view,
			final int width, final int height,
			final DrawableMemoryCache cache,
			final AbstractDrawableLoader loader, final boolean fading) {
		this.context = context;
		this.view = view;
		this.cache = cache;
		this.loader = loader;
		this.width = width;
		this.height = height;
		this.fading = fading;
	}

	private Drawable decodeInBackground(final DrawableRequest... params) {
		// Only the first request is kept; the lookup does not use it.
		this.request = params[0];

		Drawable drawable = null;

		synchronized (cache) {
			drawable = cache.get(0);
		}

		if (drawable == null)
			return null;

		return drawable;
	}

	private void applyResult(final Drawable result) {
		final DrawableTag tag = (DrawableTag) view.getTag();
		if (tag != null) {
			try {
				// A null result reaches applyDrawable and clears the image.
				if (tag.key == 0) {
					Drawable drawable = (result != null) ? result : null;
					AbstractDrawableLoader.applyDrawable(view, drawable);
				}
			} catch (Exception e) {
				// Failures are logged rather than thrown, so the cleanup below still runs.
				Log.w(LOG_TAG, "onPostExecute()", e);
			}
		}

		context = null;
		view = null;
		cache = null;
		request = null;
		loader = null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return decodeInBackground((DrawableRequest[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyResult((Drawable) result);
	}
}
