/*
 * Operations for driving a GL renderer: starting it, setting an int state, passing it a
 * GlRenderer, and running work on its render thread.
 */
package com.h6ah4i.android.audiovisualizer;

import com.h6ah4i.android.opengles.GlRenderer;

public abstract interface RendererController {
	
	void start();
	
	void setState( int n );
	
	void setOptions( GlRenderer glRenderer );
	
	void runOnRenderThread( Runnable runnable );
	
}
