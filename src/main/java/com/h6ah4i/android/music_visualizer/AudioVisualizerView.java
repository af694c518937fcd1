/*
 * Subclass of VisualizerSurfaceView with no added behaviour; both constructors pass their
 * arguments straight to the superclass.
 */
package com.h6ah4i.android.music_visualizer;

import android.content.Context;
import android.util.AttributeSet;

public class AudioVisualizerView extends com.h6ah4i.android.audiovisualizer.view.VisualizerSurfaceView {

	public AudioVisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AudioVisualizerView(Context context) {
		super(context);
	}

}
