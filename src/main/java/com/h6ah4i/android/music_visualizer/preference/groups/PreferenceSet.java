/*
 * Base of each preference set. It holds one SharedPreferencesInjector and builds from it the
 * renderer-selection, switcher and viewport accessors, plus one preference object per visualizer
 * type, so every piece of a set reads and writes through the same storage. Subclasses pass their
 * own injector to this constructor and then add their own accessors on the package-private
 * injector field. The visualizer preference objects come from RendererPrefFactory, keyed by
 * VisualizerType, and are cast to their concrete classes. registerListener and unregisterListener
 * attach change listeners through that same injector.
 */
package com.h6ah4i.android.music_visualizer.preference.groups;

import android.content.Context;
import android.content.SharedPreferences;

import com.h6ah4i.android.music_visualizer.preference.base.ContextResources;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.renderer.AlbumArtConfig;
import com.h6ah4i.android.music_visualizer.preference.renderer.ColorfulOrbConfig;
import com.h6ah4i.android.music_visualizer.preference.renderer.DigitalEqualizerConfig;
import com.h6ah4i.android.music_visualizer.preference.renderer.EnergySphereConfig;
import com.h6ah4i.android.music_visualizer.preference.renderer.HeartBeatsPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.HexTilesPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.LaserPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.NoiseFlowPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.RendererPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.ShinyParticlesPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.SimpleBarsPreferences;
import com.h6ah4i.android.music_visualizer.preference.renderer.WaveformPreferences;
import com.h6ah4i.android.music_visualizer.preference.renderer2.RendererPrefFactory;
import com.h6ah4i.android.music_visualizer.preference.settings.RendererPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.SwitcherPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.ViewportPreferences;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;

public abstract class PreferenceSet extends ContextResources {
    /**
     * Package-private so the subclasses in this package can reuse it after super() returns. It is
     * assigned first in the constructor, before any accessor is built from it.
     */
    final SharedPreferencesInjector injector;

    public final RendererPreferences rendererPreferences;

    public final SwitcherPreferences switcherPreferences;

    public final ViewportPreferences viewportPreferences;

    public final AlbumArtConfig albumArtPreferences;

    public final WaveformPreferences waveFormPreferences;

    public final ShinyParticlesPreference shinyParticlesPreferences;

    public final NoiseFlowPreference noiseFlowPreferences;

    public final ColorfulOrbConfig colorfulOrbPreferences;

    public final SimpleBarsPreferences simpleBarsPreferences;

    public final HeartBeatsPreference heartBeatsPreferences;

    public final LaserPreference laserPreferences;

    public final DigitalEqualizerConfig digitalEqualizerPreferences;

    public final HexTilesPreference hexTilesPreferences;

    public final EnergySphereConfig energySpherePreferences;

    /**
     * Order matters here: the injector is stored before the accessors are built, and subclass
     * constructor bodies run only after all of them exist, so a subclass sees a complete base set.
     * Every field is final and assigned exactly once.
     */
    public PreferenceSet(Context context, SharedPreferencesInjector injector) {
        super(context);
        this.injector = injector;

        this.rendererPreferences = new RendererPreferences(context, injector);

        this.switcherPreferences = new SwitcherPreferences(context, injector);

        this.viewportPreferences = new ViewportPreferences(context, injector);

        // Each renderer preference comes from the factory typed as RendererPreference and is cast
        // to the class expected for its VisualizerType. If the factory returned another class for
        // a type, the cast would throw ClassCastException here and the set would not be
        // constructed.
        this.albumArtPreferences = (AlbumArtConfig) createPreference(VisualizerType.AlbumArt,
                context, injector);

        this.waveFormPreferences = (WaveformPreferences) createPreference(VisualizerType.WaveForm,
                context, injector);

        this.shinyParticlesPreferences = (ShinyParticlesPreference) createPreference(
                VisualizerType.ShinyParticles, context, injector);

        this.noiseFlowPreferences = (NoiseFlowPreference)createPreference(
                VisualizerType.NoiseFlow, context, injector);

        this.colorfulOrbPreferences = (ColorfulOrbConfig) createPreference(
                VisualizerType.ColorfulOrb, context, injector);

        this.simpleBarsPreferences = (SimpleBarsPreferences) createPreference(
                VisualizerType.SimpleBars, context, injector);

        this.heartBeatsPreferences = (HeartBeatsPreference) createPreference(
                VisualizerType.HeartBeats, context, injector);

        this.laserPreferences = (LaserPreference) createPreference(
                VisualizerType.Laser, context, injector);

        this.digitalEqualizerPreferences = (DigitalEqualizerConfig) createPreference(
                VisualizerType.DigitalEqualizer, context, injector);

        this.hexTilesPreferences = (HexTilesPreference) createPreference(
                VisualizerType.HexTiles, context, injector);

        this.energySpherePreferences = (EnergySphereConfig) createPreference(
                VisualizerType.EnergySphere, context, injector);
    }

    /**
     * Lets the eleven calls above share one short form. It passes the type, context and injector
     * straight to RendererPrefFactory.createRenderer and returns its result unchanged.
     */
    private static RendererPreference createPreference(VisualizerType type, Context context,
            SharedPreferencesInjector preferencesInjector) {
        return RendererPrefFactory.createRenderer(type, context, preferencesInjector);
    }

    private SharedPreferencesInjector getInjector() {
        return injector;
    }

    private RendererPreferences getRendererPreferences() {
        return rendererPreferences;
    }

    private SwitcherPreferences getSwitcherPreferences() {
        return switcherPreferences;
    }

    private ViewportPreferences getViewportPreferences() {
        return viewportPreferences;
    }

    private AlbumArtConfig getAlbumArtPreferences() {
        return albumArtPreferences;
    }

    private WaveformPreferences getWaveFormPreferences() {
        return waveFormPreferences;
    }

    private ShinyParticlesPreference getShinyParticlesPreferences() {
        return shinyParticlesPreferences;
    }

    private NoiseFlowPreference getNoiseFlowPreferences() {
        return noiseFlowPreferences;
    }

    private ColorfulOrbConfig getColorfulOrbPreferences() {
        return colorfulOrbPreferences;
    }

    private SimpleBarsPreferences getSimpleBarsPreferences() {
        return simpleBarsPreferences;
    }

    private HeartBeatsPreference getHeartBeatsPreferences() {
        return heartBeatsPreferences;
    }

    private LaserPreference getLaserPreferences() {
        return laserPreferences;
    }

    private DigitalEqualizerConfig getDigitalEqualizerPreferences() {
        return digitalEqualizerPreferences;
    }

    private HexTilesPreference getHexTilesPreferences() {
        return hexTilesPreferences;
    }

    private EnergySphereConfig getEnergySpherePreferences() {
        return energySpherePreferences;
    }

    /**
     * Fetches SharedPreferences from the injector on each call and registers the listener there.
     * Android holds such listeners only weakly, so the caller must keep its own reference for
     * callbacks to keep arriving.
     */
    public final void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        injector.onGetSharedPreferences().registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Must be given the same listener object that was registered. It is removed from whatever
     * SharedPreferences the injector returns now, so this undoes the registration only when the
     * injector hands back the same instance.
     */
    public final void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        injector.onGetSharedPreferences().unregisterOnSharedPreferenceChangeListener(listener);
    }

}
