/*
 * Maps each visual renderer type to two resources: the XML resource of its preference screen, and
 * an integer logic value read through a Context.
 */
package com.h6ah4i.android.music_visualizer.preference.helper;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.renderer.RendererType;
import com.h6ah4i.android.music_visualizer2.R;

public final class RendererResources {
	/**
	 * Returns only a resource id. The Null renderer and any unlisted type throw
	 * IllegalArgumentException.
	 */
	static public int getXmlResource(RendererType rendererType) {
		int xml_id = 0;

		switch (rendererType) {
		case WaveForm:
			xml_id = R.xml.preferences_renderer_waveform;
			break;
		case ShinyParticles:
			xml_id = R.xml.preferences_renderer_shiny_particles;
			break;
		case NoiseFlow:
			xml_id = R.xml.preferences_renderer_noise_flow;
			break;
		case ColorfulOrb:
			xml_id = R.xml.preferences_renderer_colorful_orb;
			break;
		case SimpleBars:
			xml_id = R.xml.preferences_renderer_simple_bars;
			break;
		case HeartBeats:
			xml_id = R.xml.preferences_renderer_heart_beats;
			break;
		case Laser:
			xml_id = R.xml.preferences_renderer_laser;
			break;
		default:
			throw new IllegalArgumentException();
		}

		return xml_id;
	}

	/**
	 * Unlike getXmlResource, this resolves the id to its integer value, which may vary with
	 * resource configuration. The context must be non-null.
	 */
	public static int getLogicValue(Context context, RendererType rendererType) {
		int id = 0;

		switch (rendererType) {
		case WaveForm:
			id = R.integer.pref_logic_renderer_waveform;
			break;
		case ShinyParticles:
			id = R.integer.pref_logic_renderer_shiny_particles;
			break;
		case NoiseFlow:
			id = R.integer.pref_logic_renderer_noise_flow;
			break;
		case ColorfulOrb:
			id = R.integer.pref_logic_renderer_colorful_orb;
			break;
		case SimpleBars:
			id = R.integer.pref_logic_renderer_simple_bars;
			break;
		case HeartBeats:
			id = R.integer.pref_logic_renderer_heart_beats;
			break;
		case Laser:
			id = R.integer.pref_logic_renderer_laser;
			break;
		default:
			throw new IllegalArgumentException();
		}

		return context.getResources().getInteger(id);
	}
}
