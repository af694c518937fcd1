/*
 * Supplies the colorful-orb renderer's settings screen by passing VisualizerType.ColorfulOrb to
 * IndividualRendererPrefLogic. It adds nothing of its own: all loading, binding and refreshing are
 * inherited.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;

import android.support.annotation.Keep;

@Keep
public class ColorfulOrbRendererPrefLogic extends IndividualRendererPrefLogic {

    @Keep
    public ColorfulOrbRendererPrefLogic(Context context, Object owner, int resourceId, SharedPreferencesInjector injector) {
        super(context, owner, resourceId, injector, VisualizerType.ColorfulOrb);
    }

}
