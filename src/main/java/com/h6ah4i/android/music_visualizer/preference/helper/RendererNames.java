/*
 * Resolves a renderer type's display name in two steps: getNameResource maps the type to a string
 * resource id, and getName looks that id up, treating the Null renderer as nameless.
 */
package com.h6ah4i.android.music_visualizer.preference.helper;

import android.content.res.Resources;

import com.h6ah4i.android.music_visualizer.renderer.RendererType;
import com.h6ah4i.android.music_visualizer2.R;

import java.security.InvalidParameterException;

public final class RendererNames {
	public static String getName(Resources res, RendererType rendererType) {
		if (res == null)
			throw new InvalidParameterException();

		int strId = getNameResource(rendererType);

		// Id 0 marks the Null renderer, which has no string resource, so it yields an empty string
		// instead of a lookup of resource 0.
		return (strId == 0) ? "" : res.getString(strId);
	}

	/**
	 * Callers that use the returned id directly must check for 0 before passing it to a resource
	 * lookup.
	 */
	public static int getNameResource(RendererType rendererType) {
		int strId = 0;

		switch (rendererType) {
		case WaveForm:
			strId = R.string.renderer_waveform;
			break;
		case ShinyParticles:
			strId = R.string.renderer_shiny_particles;
			break;
		case NoiseFlow:
			strId = R.string.renderer_noise_flow;
			break;
		case ColorfulOrb:
			strId = R.string.renderer_colorful_orb;
			break;
		case SimpleBars:
			strId = R.string.renderer_simple_bars;
			break;
		case HeartBeats:
			strId = R.string.renderer_heart_beats;
			break;
		case Laser:
			strId = R.string.renderer_laser;
			break;
		case Null:
			strId = 0;
			break;
		default:
			throw new IllegalArgumentException();
		}

		return strId;
	}
}
