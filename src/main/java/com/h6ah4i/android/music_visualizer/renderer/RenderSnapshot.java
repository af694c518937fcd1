/*
 * Mutable holder for the last surface and audio state DelegatingRenderer has seen, copied for
 * replay.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class RenderSnapshot implements Cloneable {
    public byte[] waveform = null;
    public byte[] fft = null;
    public int sampleRate = 44100000;
    public GL10 gl = null;
    public EGLConfig config = null;
    public int width = 0;
    public int height = 0;
    public boolean paused = false;

    @Override
    protected final Object clone() {
        try {
            // Object.clone makes a shallow copy; because the class is Cloneable, the null branch
            // is never reached.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
