/*
 * Declares the lifecycle of one visualizer: it is given the SharedRenderer, is created, receives a
 * VisualizerFrameState on attach, resize, render and detach, is resumed, destroyed and disposed,
 * and reports a name and flags.
 */
package com.h6ah4i.android.audiovisualizer;

import com.h6ah4i.android.callback.Action;

public interface VisualizerRenderer extends Action {
    /**
     * MODE_A and MODE_C are both 0. MODE_B, MODE_D, MODE_E and MODE_F are 1, 2, 4 and 8, so they
     * can be combined as bits.
     */
    static final int MODE_A = 0;
    static final int MODE_B = 1;
    static final int MODE_C = 0;
    static final int MODE_D = 2;
    static final int MODE_E = 4;
    static final int MODE_F = 8;
	
    void resize(final int n, final int n2);
    
    void attach(final VisualizerFrameState visualizerFrameState);
    
    void setRenderer(final SharedRenderer sharedRenderer);
    
    void dispose(final boolean b);
    
    void onCreate();
    
    void onAttach(final VisualizerFrameState visualizerFrameState);
    
    void onResume();
    
    void onDetach(final VisualizerFrameState visualizerFrameState);
    
    int getFlags();
    
    void onResize(final VisualizerFrameState visualizerFrameState);
    
    String getName();
    
    void onRender(final VisualizerFrameState visualizerFrameState);
    
    void onDestroy();
}
