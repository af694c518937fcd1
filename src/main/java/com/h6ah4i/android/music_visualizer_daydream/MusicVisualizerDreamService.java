/*
 * Runs the music visualizer as a daydream. onCreate writes default values from the general and
 * per-renderer preference XMLs into a dedicated private preferences file. onViewInflated builds an
 * audio effect from the operating mode, configures it with a request priority and the mic bass
 * boost strength, and initializes the surface view with that effect and a renderer config. When
 * the digital clock preference is on, a clock widget is created on attach. Its ticker gets a first
 * tick on dreaming start and is cancelled on dreaming stop, and the widget is torn down on detach.
 * The preference set is created lazily and dropped on detach and destroy.
 */
package com.h6ah4i.android.music_visualizer_daydream;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;

import com.h6ah4i.android.audiovisualizer.EffectFactory;
import com.h6ah4i.android.audiovisualizer.dream.VisualizerDreamService;
import com.h6ah4i.android.audiovisualizer.view.VisualizerSurfaceView;
import com.h6ah4i.android.music_visualizer.albumart.AudioSourceTypes;
import com.h6ah4i.android.music_visualizer.albumart.RendererConfigBuilder;
import com.h6ah4i.android.music_visualizer.core.SharedVisualizerFactoryProvider;
import com.h6ah4i.android.music_visualizer.preference.groups.SecondaryPreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.renderer2.RendererPrefs;
import com.h6ah4i.android.music_visualizer.preference.settings.OperatingModePreferences;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.opengles.test.TestResultInfo;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class MusicVisualizerDreamService extends VisualizerDreamService {
    private static final String TAG = MusicVisualizerDreamService.class.getSimpleName();

    private SecondaryPreferenceSet prefsHelper;

    /**
     * Creates the preference set on first use; onDetachedFromWindow and onDestroy clear it, so the
     * next call builds a new one.
     */
    private SecondaryPreferenceSet getPreferenceSet() {
        if (prefsHelper == null) {
            prefsHelper = new SecondaryPreferenceSet(getApplicationContext());
        }
        return prefsHelper;
    }

    private void onSetup() {
        final Context context = this;
        int[] prefXmlResIDs = new int[]{
                R.xml.preferences_general_daydream,
                R.xml.preferences_switcher,
                R.xml.preferences_renderers_common,
                R.xml.preferences_renderers_individual,
        };

        // readAgain is true so each XML is re-read, but setDefaultValues only fills keys that have
        // no stored value yet.
        for (final int prefXmlResID : prefXmlResIDs) {
            PreferenceManager.setDefaultValues(
                    context,
                    "com.h6ah4i.android.music_visualizer2.daydream_prefs",
                    Context.MODE_PRIVATE, prefXmlResID, true);
        }

        for (final VisualizerType type : VisualizerType.values()) {
            final int resID = RendererPrefs.getPreferencesResId(type);

            // A non-positive id means the renderer type has no preference XML, so it is skipped.
            if (resID > 0) {
                PreferenceManager.setDefaultValues(context, "com.h6ah4i.android.music_visualizer2.daydream_prefs", Context.MODE_PRIVATE, resID, true);
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.layout_dream;
    }

    @Override
    public final void onViewInflated(VisualizerSurfaceView view, TestResultInfo testResultInfo) {
        super.onViewInflated(view, testResultInfo);

        SecondaryPreferenceSet prefs = getPreferenceSet();
        int serial = 2;

        // create a visualizer
        final int audioSource = AudioSourceTypes.toVisualizerAudioSourceType(prefs.operatingModePreferences.getOperatingMode());
        EffectFactory effectFactory = SharedVisualizerFactoryProvider.from(this);
        // The same priority goes to configure and to createEffect below.
        final int requestPriority = 3;

        // Returns the same cached instance as prefs above.
        final OperatingModePreferences modePrefs = getPreferenceSet().operatingModePreferences;
        // Reads the mic bass boost strength, falling back to its default when the key is unset.
        effectFactory.configure(requestPriority,
                modePrefs.preferences.getInt(modePrefs.keyMicBassBoostStrength, modePrefs.defaultMicBassBoostStrength));

        view.initialize(serial, testResultInfo, effectFactory.createEffect(audioSource, requestPriority),
                RendererConfigBuilder.createRendererConfig(prefs));
    }

    @Override
    public final int getTestLayoutId() {
        return R.id.stub_glTestSurfaceView;
    }

    @Override
    public final int getEngineViewId() {
        return R.id.stub_musicVisualizerView;
    }

    @Override
    public final int getFallbackViewId() {
        return R.id.stub_musicVisualizerView_Alt;
    }

    @Override
    public final String getEngineSource() {
        // Reports the renderer type as its enum constant name.
        return getPreferenceSet().rendererPreferences.getRendererType().name();
    }

    /**
     * The clock widget; it stays null when the clock preference is off or after detach.
     */
    private DigitalClockWidget visualizer;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The widget is built only when the clock is enabled; the dreaming callbacks skip it
        // otherwise.
        if (getPreferenceSet().digitalClockPreferences.isEnabled()) {
            visualizer = new DigitalClockWidget(this.getApplicationContext(),
                    (RelativeLayout)(findViewById(R.id.visualizerViewContainer)), getPreferenceSet().digitalClockPreferences);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        onSetup();
    }

    @Override
    public void onDestroy() {
        prefsHelper = null;
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels the ticker, then clears its handler, listener and task. It also releases the
        // tick handler and drops the context, so nothing holds the widget after detach.
        if (visualizer != null) {
            DigitalClockWidget widget = visualizer;
            if (widget.ticker != null) {
                widget.ticker.cancel();
                MinuteTicker updater = widget.ticker;
                updater.cancel();
                updater.handler = null;
                updater.listener = null;
                updater.tickTask = null;
                widget.ticker = null;
            }
            if (widget.tickHandler != null) {
                widget.tickHandler.release();
                widget.tickHandler = null;
            }
            widget.context = null;
            visualizer = null;
        }

        // Dropped so a later attach reads fresh preferences.
        prefsHelper = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDreamingStarted() {
        super.onDreamingStarted();

        if (visualizer != null) {
            // run the first tick right away, but only once
            MinuteTicker updater = visualizer.ticker;
            if (!updater.running) {
                updater.tickTask.run();
                updater.running = true;
            }
        }
    }

    @Override
    public void onDreamingStopped() {
        if (visualizer != null) {
            // Stops further ticks before the base class stops dreaming.
            visualizer.ticker.cancel();
        }

        super.onDreamingStopped();
    }

}
