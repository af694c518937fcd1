/*
 * Carries an album art URI and a source id as one load request, and the overridden isIcsOrLater
 * hands the source id back to LoadRequest.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.net.Uri;

import com.h6ah4i.android.utils.LoadRequest;

final class AlbumArtLoadRequest extends LoadRequest {
	public Uri uri;
	public long sourceId;

	public AlbumArtLoadRequest(long sourceId, Uri uri) {
		this.uri = uri;
		this.sourceId = sourceId;
	}

	@Override
	public final long isIcsOrLater() {
		return sourceId;
	}
}
