/*
 * Gathers per-frame rendering state: a render context, a beat detector, a band smoother, viewport
 * layout, four frame buffers, the latest FFT and waveform bytes with their presence flags, and
 * frame counters. pushState copies the audio fields into one reused AudioFrame and runs the beat
 * detector and then the band smoother on it. release destroys the detector and smoother when they
 * implement Action and clears the references, after which pushState throws NullPointerException.
 */
package com.h6ah4i.android.audiovisualizer;

import android.media.audiofx.Visualizer;

import com.h6ah4i.android.audio.utils.AudioFrame;
import com.h6ah4i.android.audio.utils.BandSmoother;
import com.h6ah4i.android.audio.utils.BeatDetector2;
import com.h6ah4i.android.audio.utils.FrequencyBandSmoother;
import com.h6ah4i.android.audio.utils.NewBeatDetector;
import com.h6ah4i.android.audiovisualizer.core.ViewportLayout;
import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.opengles.FrameBuffer;
import com.h6ah4i.android.opengles.RenderContext;

public final class VisualizerFrameState implements Action {
    
    public RenderContext surface = new RenderContext();
    /**
     * One AudioFrame is reused by each pushState call rather than allocated per frame.
     */
    AudioFrame frameInfo;    
    public BeatDetector2 beatDetector = new NewBeatDetector();
    public BandSmoother bandSmoother = new FrequencyBandSmoother();
    public ViewportLayout renderSettings = new ViewportLayout();
    public RendererOffsets params;
    public int audioTimeMs;
    public boolean hasWaveform;
    public boolean hasFft;
    
    public float scaleX;
    public float scaleY;
    
    public int rendererFrameCount;
    public int rendererFlags;
    public int elapsedFrameCount;
    public int samplingRate;
    public int captureRate;
    
    public FrameBuffer transitionBuffer;
    public FrameBuffer previousBuffer;
    public FrameBuffer screenBuffer;
    public FrameBuffer offScreenBuffer;
    public byte[] fft;
    public boolean enabled;
    public byte[] waveform;
    
    public VisualizerFrameState() {
        super();
        // Visualizer.getMaxCaptureRate is a static Android call, so no Visualizer instance is
        // needed here.
        frameInfo = new AudioFrame();
        // start from the maximum capture rate
        frameInfo.captureRate = Visualizer.getMaxCaptureRate();
    }
    
    private BandSmoother getBandSmoother() {
        return bandSmoother;
    }
    
    private void setParams(RendererOffsets p) {
        params = p;
    }
    
    private BeatDetector2 getBeatDetector() {
        return beatDetector;
    }
    
    private void pushState() {
        AudioFrame frameInfo = this.frameInfo;
        
        // FFT bytes go into data and waveform bytes into extra, each with its own presence flag,
        // plus the sampling rate.
        frameInfo.data = this.fft;
        frameInfo.hasData = this.hasFft;
        frameInfo.extra = this.waveform;
        frameInfo.hasExtra = this.hasWaveform;
        frameInfo.samplingRate = this.samplingRate;
        
        // update waveform level
        beatDetector.process(frameInfo);
        
        // update FFT
        bandSmoother.process(frameInfo);
    }

    public final void release() {
        
        // destroy is called only when the object implements Action; otherwise it is simply
        // dropped.
        final Object beatDetector = this.beatDetector;
        
        if (beatDetector instanceof Action)
            ((Action) beatDetector).destroy();
        
        this.beatDetector = null;
        
        final Object bandSmoother = this.bandSmoother;
        
        if (bandSmoother instanceof Action)
            ((Action) bandSmoother).destroy();
        
        this.bandSmoother = null;
        
        if (surface != null)
            surface = null;
        
        if (renderSettings != null)
            renderSettings = null;
        
        // The frame buffers are dereferenced here, not destroyed.
        screenBuffer = null;
        offScreenBuffer = null;
        previousBuffer = null;
        transitionBuffer = null;
    }
    
    @Override
    public final void destroy() {
        // Same as release.
        release();
    }

}
