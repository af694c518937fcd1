/*
 * Creates the per-renderer preference object for a renderer type, building the matching subclass
 * of RendererPreference with the given context and injected shared preferences. Each call builds a
 * fresh instance, and nothing is cached.
 */
package com.h6ah4i.android.music_visualizer.preference.helper;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.renderer.ColorfulOrbPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.HeartBeatsPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.LaserPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.NoiseFlowPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.RendererPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.ShinyParticlesPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.SimpleBarsPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.WaveFormPreferences;
import com.h6ah4i.android.music_visualizer.renderer.RendererType;

public final class RendererPreferenceFactory {

	private static final String TAG = RendererPreferenceFactory.class.getSimpleName();

	/**
	 * Private so the class is used only through its static method.
	 */
	private RendererPreferenceFactory() {
	}

	public static RendererPreference createRendererPreferences(RendererType rendererType, Context context,
			SharedPreferencesInjector preferences) {
		RendererPreference pref;

		// Each visual renderer type has a case. Any other value, including RendererType.Null, ends
		// in IllegalArgumentException, so callers must filter out the Null renderer first. A null
		// rendererType throws NullPointerException here.
		switch (rendererType) {
		case WaveForm:
			pref = new WaveFormPreferences(context, preferences);
			break;
		case ShinyParticles:
			pref = new ShinyParticlesPreference(context, preferences);
			break;
		case NoiseFlow:
			pref = new NoiseFlowPreference(context, preferences);
			break;
		case ColorfulOrb:
			pref = new ColorfulOrbPreference(context, preferences);
			break;
		case SimpleBars:
			pref = new SimpleBarsPreference(context, preferences);
			break;
		case HeartBeats:
			pref = new HeartBeatsPreference(context, preferences);
			break;
		case Laser:
			pref = new LaserPreference(context, preferences);
			break;
		default:
			throw new IllegalArgumentException();
		}

		return pref;
	}
}
