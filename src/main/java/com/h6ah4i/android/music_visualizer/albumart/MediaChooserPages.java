/*
 * Turns media chooser page ids, read from string resources, into the chooser's fragment ids.
 * buildPageMap builds a new string-to-id map on each call. toPositions keeps the enabled entries
 * of an ordered list and looks each name up in that map, giving the fragment ids in list order.
 * getPageIdPosition resolves a single id and falls back to the playing queue.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.content.res.Resources;

import com.h6ah4i.android.audio_chooser.AudioChooserLaunchArgs;
import com.h6ah4i.android.music_visualizer.preference.model.NamedFlag;
import com.h6ah4i.android.music_visualizer.preference.model.VisualizerStyle;
import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MediaChooserPages {

	private MediaChooserPages() {
	}

	/**
	 * An id not in the map, including null, resolves to the playing queue fragment.
	 */
	private static int getPageIdPosition(Resources res, String pageId) {
		Map pagesMap = buildPageMap(res, true);
		Integer value = (Integer) pagesMap.get(pageId);
		return value != null ? value.intValue()
				: AudioChooserLaunchArgs.playingQueueFragId;
	}

	/**
	 * Maps Disabled, Classic and Simple to 0, 1 and 2; any other style throws
	 * IllegalArgumentException.
	 */
	private static int modeToValue(VisualizerStyle mode) {
		int pos = 0;
		switch (mode) {
		case Disabled:
			pos = 0;
			break;
		case Classic:
			pos = 1;
			break;
		case Simple:
			pos = 2;
			break;
		default:
			throw new IllegalArgumentException();
		}
		return pos;
	}

	public static Map buildPageMap(Resources r, boolean fromConfig) {
		Map pageMap = new HashMap();

		putPage(pageMap, r, R.string.pageid_media_chooser_page_queue,
				AudioChooserLaunchArgs.playingQueueFragId);
		putPage(pageMap, r, R.string.pageid_media_chooser_page_albums,
				AudioChooserLaunchArgs.albumsFragId);
		putPage(pageMap, r, R.string.pageid_media_chooser_page_artists,
				AudioChooserLaunchArgs.artistsFragId);
		putPage(pageMap, r, R.string.pageid_media_chooser_page_genres,
				AudioChooserLaunchArgs.genresFragId);
		putPage(pageMap, r, R.string.pageid_media_chooser_page_songs,
				AudioChooserLaunchArgs.songsFragId);
		putPage(pageMap, r, R.string.pageid_media_chooser_page_playlists,
				AudioChooserLaunchArgs.playlistsFragId);

		// Only the config variant holds the last-opened entry, so toPositions, which passes false,
		// can't resolve that id.
		if (fromConfig) {
			// Last opened tab
			putPage(pageMap, r,
					R.string.pageid_media_chooser_page_last_opened,
					AudioChooserLaunchArgs.lastOpenedFragId);
		}

		return pageMap;
	}

	private static void putPage(Map pageMap, Resources r, int resId, int fragId) {
		pageMap.put(r.getString(resId), fragId);
	}
	
	public static int [] toPositions(Resources r, List<NamedFlag> pageOrderList) {
		// The return value is discarded; the size and entries below are read from the same list
		// object that was passed in.
		CollectionUtils.filter(pageOrderList, new EnabledItemFilter());
		
		Map pageMap = buildPageMap(r, false);
		final int n = pageOrderList.size();
		int [] positions = new int[n];
		
		for (int i = 0; i < n; ++i) {
			NamedFlag item = pageOrderList.get(i);
			// A name absent from the map yields null, and unboxing it throws NullPointerException.
			positions[i] = ((Integer)pageMap.get(item.name)).intValue();
		}
		
		return positions;
	}
}
