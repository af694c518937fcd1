/*
 * Turns frames of interleaved real/imaginary spectrum bytes into per-band levels and beat flags.
 * analyze gets smoothed dB band levels from a SpectrumBuffer, moves a peak follower toward them,
 * eases a display level toward the peak, and sets a threshold below and a ceiling above it. A
 * per-band counter flags a band when its peak dips under the threshold and later climbs over the
 * ceiling. State carries across calls, and the returned flag array is reused.
 */
package com.h6ah4i.android.music_visualizer.spectrum;

import com.h6ah4i.b.a.math.MathUtils;

import java.util.Arrays;

public final class SpectrumAnalyzer {
    /**
     * Band limits share the units of the sample rate passed to analyze; every bin above the last
     * limit falls into the last band.
     */
    public final static int[] BAND_LIMITS = {
            120000, 5000000, 22000000
    };
    final static float peakDecay = 0.75f;;
    final static float peakHangAcc = 5f;;
    public final static float floorDb = -35f;
    private SpectrumBuffer buffer;
    private float[] peaks;
    private float[] previousPeaks;
    private int[] holdCounters;
    public float[] displayLevels;;
    public float[] thresholds;;
    public float[] ceilings;;
    private boolean[] peakFlags;
    
    public SpectrumAnalyzer() {
        buffer = new SpectrumBuffer();
        peaks = new float[BAND_LIMITS.length];
        previousPeaks = new float[BAND_LIMITS.length];
        holdCounters = new int[BAND_LIMITS.length];
        displayLevels = new float[BAND_LIMITS.length];
        thresholds = new float[BAND_LIMITS.length];
        ceilings = new float[BAND_LIMITS.length];
        peakFlags = new boolean[BAND_LIMITS.length];
        Arrays.fill(peaks, floorDb);
        Arrays.fill(displayLevels, floorDb * 0.9f);
    }

    public final float[] getPeaks() {
        return peaks;
    }

    public final boolean[] analyze(byte[] bytes, int sampleRate) {
        // These setters act only on a change (the band array is compared by reference), so after
        // the first frame they rebuild nothing unless the rate changes.
        buffer.setSampleRate(sampleRate);
        buffer.setBandBins(BAND_LIMITS);
        buffer.setFloor(floorDb);
        buffer.setSmoothing(0.75f);
        buffer.feed(bytes);
        float[] bands = buffer.bands;
        final int bandCount = bands.length;
        for (int i = 0; i < bandCount; i++) {
            // A rising band lifts the peak by at most 5 dB without overshooting, e.g. peak -35 and
            // band -20 give -30. A falling band lowers it by 0.75 dB, but not below the band or
            // above 0, e.g. peak -10 and band -20 give -10.75.
            if (bands[i] > peaks[i]) {
                float peak = peaks[i];
                peak = peak + peakHangAcc;
                peak = MathUtils.clamp(peak, floorDb, bands[i]);
                peaks[i] = peak;
            }
            else if (bands[i] < peaks[i]) {
                float peak = peaks[i];
                peak = peak - peakDecay;
                peak = MathUtils.clamp(peak, bands[i], 0f);
                peaks[i] = peak;
            }
            previousPeaks[i] = bands[i];
        }
        for (int i = 0; i < bandCount; i++) {
            // k runs from 1/bandCount to 1, so higher bands may fall lower, get a smaller gap down
            // to the threshold and a smaller rise up to the ceiling; flags are cleared every
            // frame.
            float k = 1f * (i + 1) / bandCount;
            peakFlags[i] = false;
            float distanceBetweenDisplayAndPeak = peaks[i] - displayLevels[i];
            float peaksFactor;
            // The farther the peak sits above the display level, the larger the share of the gap
            // closed this frame, e.g. display -31.5 and peak -10 differ by 21.5, so 10% gives
            // -29.35.
            if (distanceBetweenDisplayAndPeak > 15f) {
                peaksFactor = 0.1f;
            }
            else if (distanceBetweenDisplayAndPeak > 10f) {
                peaksFactor = 0.075f;
            }
            else if (distanceBetweenDisplayAndPeak > 5f) {
                peaksFactor = 0.05f;
            }
            else if (distanceBetweenDisplayAndPeak > 0f) {
                peaksFactor = 0.025f;
            }
            else {
                peaksFactor = 0.02f;
            }
            float displayDecay = displayLevels[i] * (1f - peaksFactor);
            float displayBonus = peaksFactor * peaks[i];
            displayLevels[i] = displayDecay + displayBonus;
            float limit = 0.9f + k * 0.05f;
            displayLevels[i] = MathUtils.clamp(displayLevels[i], floorDb * limit, -7f);
            // floorDb is negative, so for the last band the threshold sits 0.525 dB below the
            // display level and the ceiling 1.225 dB above it.
            thresholds[i] = displayLevels[i] + floorDb * (0.015f + 0.02f * (1f - k));
            ceilings[i] = displayLevels[i] + floorDb * (-0.07f + 0.035f * k);
            // arm when the peak falls below the threshold, fire when it rises above the ceiling,
            // then hold for a few frames before re-arming
            if (holdCounters[i] == 0) {
                if (peaks[i] < thresholds[i]) {
                    holdCounters[i]++;
                }
            }
            else if (holdCounters[i] == 1) {
                if (peaks[i] > ceilings[i]) {
                    peakFlags[i] = true;
                    holdCounters[i]++;
                }
            }
            else if (holdCounters[i] < 10) {
                holdCounters[i]++;
            }
            else {
                holdCounters[i] = 0;
            }
        }
        return peakFlags;
    }

}
