/*
 * Drives the album-art renderer's settings screen through IndividualRendererPrefLogic, passing
 * VisualizerType.AlbumArt. After the inherited refresh, it shows a readable label for the stored
 * camera type as that preference's summary.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.content.res.Resources;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.renderer.AlbumArtConfig;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.resources4.ResourceIds;
import com.h6ah4i.android.utils.StringArrayMaps;

import android.support.annotation.Keep;

@Keep
public class AlbumArtRendererPrefLogic extends IndividualRendererPrefLogic {

    @Keep
    public AlbumArtRendererPrefLogic(Context context, Object owner, int resourceId, SharedPreferencesInjector injector) {
        super(context, owner, resourceId, injector, VisualizerType.AlbumArt);
    }

    /**
     * Turns the camera type into its decimal string, so type 2 becomes "2". It looks that string
     * up in a map that StringArrayMaps builds from the camera-type entry-value and entry-label
     * arrays. The map is rebuilt on every call.
     */
    private static String findCameraTypeLabel(Resources res, int cameraType) {
        return (String) StringArrayMaps.buildMap(
                res,
                ResourceIds.strarray_pref_entryvalues_renderer_album_art_camera_type,
                ResourceIds.strarray_pref_entries_renderer_album_art_camera_type).get(
                Integer.toString(cameraType));
    }

    @Override
    protected final void refreshPreference(String key) {
        super.refreshPreference(key);

        // The cast expects getRendererPrefs to return an AlbumArtConfig for this renderer type.
        AlbumArtConfig injector = (AlbumArtConfig) getRendererPrefs();

        Resources res = getResources();

        // The label is looked up on each refresh, whichever key triggered it.
        updateSummary(key, injector.cameraTypeKey, findCameraTypeLabel(res, injector.getCameraType()));
    }
}
