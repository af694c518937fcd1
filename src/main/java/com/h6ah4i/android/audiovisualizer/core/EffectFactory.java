/*
 * Maps an effect name to a renderer instance built from the given saved state.
 */
package com.h6ah4i.android.audiovisualizer.core;

import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.VisualizerRenderer;
import com.h6ah4i.android.audiovisualizer.modes.NullMode;

public class EffectFactory {

    private static final String TAG = EffectFactory.class.getSimpleName();

    private static final boolean DEBUG = false;

    private VisualizerRenderer createEffectWrapper(String className, BundleWrapper effectState) {
        return createEffect(className, effectState);
    }

    /**
     * Only the exact name "Null" yields a renderer, a NullMode; any other name returns null, and a
     * null className throws NullPointerException.
     */
    public VisualizerRenderer createEffect(String className, BundleWrapper effectState) {

        if (className.equals("Null")) {
            return new NullMode(effectState);
        }

        return null;
    }

}
