package com.h6ah4i.android.audiovisualizer;

public final class RenderOptions {

    public boolean debugEnabled;
    public int frameRate;
    public boolean smoothing;


    /**
     * Defaults are debugging off, frame rate 60 and smoothing off.
     */
    public RenderOptions() {
        debugEnabled = false;
        frameRate = 60;
        smoothing = false;
    }
}
