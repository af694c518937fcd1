/*
 * Groups the option and factory objects handed to its constructor with a String-keyed map of
 * BundleWrapper values. VisualizerController.start reads settings from it, and setConfig stores it
 * as the session's pending options.
 */
package com.h6ah4i.android.audiovisualizer;

import com.h6ah4i.android.audiovisualizer.core.EffectFactory;
import com.h6ah4i.android.audiovisualizer.randomizer.RandomizerConfig;

import java.util.HashMap;

public final class RendererConfig {
    public final HashMap bundles;
    public final SharedRendererOptions options;
    final RandomizerConfig renderer;
    final RenderOptions settings;
    final EffectFactory dispatcher;
    public RendererConfig(final SharedRendererOptions options,
            final RandomizerConfig renderer, final EffectFactory dispatcher,
            final RenderOptions settings) {
       
        this.options = options;
        this.renderer = renderer;
        this.dispatcher = dispatcher;
        
        // Each instance starts with its own empty map; the final field fixes which map is used,
        // not what it contains.
        this.bundles = new HashMap();
        this.settings = settings;
    }
    private BundleWrapper getBundle(String key) {
        return (BundleWrapper) bundles.get(key);
    }
    private RandomizerConfig getRenderer() {
        return renderer;
    }
    private void putBundle(String key, BundleWrapper value) {
        bundles.put(key, value);
    }
    private SharedRendererOptions getOptions() {
        return options;
    }
    private EffectFactory getDispatcher() {
        return dispatcher;
    }
    private RenderOptions getSettings() {
        return settings;
    }
}
