/*
 * Keeps an ordered list of Texture2D objects and deletes their GL names together. Textures are
 * registered through addTexture and cleared through clearTextures; dispose2 and destroy clear them
 * and then mark the manager released, after which another dispose2 throws. When the flag is true,
 * textures only have their ids zeroed instead of being deleted on the GPU.
 */
package com.h6ah4i.android.opengles;

import android.util.Log;

import com.h6ah4i.android.callback.Action;

import java.util.ArrayList;

public class TextureManager implements Action {
	static private final String TAG = TextureManager.class.getSimpleName();
	private ArrayList<Texture2D> textures = new ArrayList<Texture2D>();
	/**
	 * Set by dispose2 and never reset, so disposal can happen only once.
	 */
	private boolean released = false;
	private boolean debug;

	private void clear() {
		clearTextures(false);
	}

	private void setDebug(boolean enabled) {
		this.debug = enabled;
	}

	public final void addTexture(Texture2D texture) {

		if (debug) {
			Log.d(TAG, "registerTexture(" + texture + ")");
		}

		// The debug log above runs before this check, so a null argument is logged before it is
		// rejected.
		if (texture == null) {
			throw new IllegalArgumentException();
		}

		textures.add(texture);
	}

	@Override
	public final void destroy() {
		dispose2(false);
	}

	public final void dispose2(boolean markExternallyReleased) {

		if (debug) {
			Log.d(TAG, "dispose(" + markExternallyReleased + ")");
		}

		// A second dispose throws IllegalStateException; clearTextures itself has no such guard
		// and may be called repeatedly.
		if (released) {
			throw new IllegalStateException();
		}

		clearTextures(markExternallyReleased);

		released = true;
	}

	public final void clearTextures(boolean markExternallyReleased) {

		if (debug) {
			Log.d(TAG, "clear(" + markExternallyReleased + ")");
		}

		for (Texture2D tex : textures) {

			if (debug) {
				Log.d(TAG, "clear - dispose texture (" + tex + ")");
			}
			tex.deleteTextures(markExternallyReleased);
		}
		// The list is emptied after every texture has been handled, so a later clear finds nothing
		// to delete.
		textures.clear();
	}

	public final Texture2D getTexture(int index) {
		// Indices follow insertion order; an index out of range throws from ArrayList.get.
		return textures.get(index);
	}
}
