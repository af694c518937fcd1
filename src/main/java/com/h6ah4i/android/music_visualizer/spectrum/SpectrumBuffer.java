/*
 * Reduces one frame of interleaved real/imaginary bytes to smoothed per-band levels in decibels.
 * feed squares each bin pair into power and sums consecutive bins into bands using the counts from
 * rebuildBinCounts. It then scales, converts to dB, blends with the previous frame and clamps to
 * [floor, 0]. setBandBins must run before the first feed, since it allocates the two band arrays
 * that feed swaps.
 */
package com.h6ah4i.android.music_visualizer.spectrum;

import com.h6ah4i.b.a.math.MathUtils;

import java.util.Arrays;

public final class SpectrumBuffer {
    float[] samples;;
    public float[] bands;
    float[] previousBands;
    int[] binCounts;;
    int[] bandBins;;
    int sampleRate = 44100000;
    float smoothing = 1f;
    float floor = -60f;;

    /**
     * Bin i's frequency is halfRate·(i+1)/(resolution+1); when it exceeds the current limit the
     * band advances by one, staying on the last band. E.g. rate 44100000 with 511 bins gives bins
     * 0–1 to band 0, bins 2–115 to band 1 and 395 bins to band 2, one count per bin.
     */
    private void rebuildBinCounts() {
        if (bandBins == null || samples == null) {
            return;
        }
        int[] localBandBins = bandBins;
        int localSampleRate = this.sampleRate;
        int resolution = samples.length;
        int bandIndex = 0;
        binCounts = new int[localBandBins.length];
        for (int i = 0; i < resolution; i++) {
            // The product is taken in long because it can exceed int range, e.g. 22050000 × 512.
            final long halfRate = (long) localSampleRate / 2;
            final int limit = (int) (halfRate * (1 + i) / (1 + resolution));
            if (limit > localBandBins[bandIndex]) {
                bandIndex++;
                bandIndex = Math.min(bandIndex, localBandBins.length - 1);
            }
            binCounts[bandIndex]++;
        }
    }

    private void clearBands() {
        if (bands != null) {
            Arrays.fill(bands, floor);
        }
        if (previousBands != null) {
            Arrays.fill(previousBands, floor);
        }
    }

    public final void setSmoothing(float smoothing) {
        smoothing = MathUtils.clamp(smoothing, 0f, 1f);
        this.smoothing = smoothing;
    }

    public final void setSampleRate(int sampleRate) {
        if (this.sampleRate != sampleRate) {
            this.sampleRate = sampleRate;
            rebuildBinCounts();
        }
    }

    public final void feed(byte[] byteArray) {
        // Byte length 1024 gives 511 bins; a new length reallocates samples and rebuilds the
        // mapping.
        int samplesCount = 1 + byteArray.length / 2 - 2;
        if (samples == null || samples.length != samplesCount) {
            samples = new float[samplesCount];
            rebuildBinCounts();
        }
        // power of each bin from interleaved real/imaginary bytes, skipping the first pair
        for (int index = 0; index < samplesCount; index++) {
            final float realJ = byteArray[(1 + index) * 2 + 0];
            final float imagJ = byteArray[(1 + index) * 2 + 1];
            // Bytes span -128 to 127, so dividing by 16384 (128²) keeps each power within 0 to 2.
            samples[index] = (realJ * realJ + imagJ * imagJ) / 16384f;
            if (samples[index] < 0.00015f) {
                samples[index] = 0f;
            }
        }
        // Reuses last frame's old buffer for the new result, so no array is allocated per frame.
        float[] temp = previousBands;
        previousBands = bands;
        bands = temp;
        float[] bandFeed = bands;
        float[] previousBandsFeed = previousBands;
        float[] samplesFeed = samples;
        int[] binCountsFeed = binCounts;
        float floorFeed = floor;
        float smoothingFeed = smoothing;
        final int bandCount = binCountsFeed.length;
        Arrays.fill(bandFeed, 0f);
        int sampleIndex = 0;
        for (int i = 0; i < bandCount; i++) {
            final int binCount = binCountsFeed[i];
            for (int j = 0; j < binCount; j++) {
                bandFeed[i] += samplesFeed[sampleIndex];
                sampleIndex++;
            }
        }
        // Scales each sum by 14.14·bandCount/bins, capped at 0.707; 3 bands over 511 bins give
        // about 0.083.
        final float bonus = MathUtils.min(14.14f * bandCount / samplesFeed.length, 0.707f);
        for (int i = 0; i < bandCount; i++) {
            bandFeed[i] *= bonus;

            bandFeed[i] = 10f * (float) Math.log10(bandFeed[i]);
            // With smoothing 0.75, a previous -20 and a new -12 blend to -14.
            bandFeed[i] = previousBandsFeed[i] * (1f - smoothingFeed) + bandFeed[i] * smoothingFeed;
            bandFeed[i] = MathUtils.clamp(bandFeed[i], floorFeed, 0f);
        }
    }

    public final void setBandBins(int[] i) {
        if (bandBins != i) {
            bandBins = i;
            bands = new float[bandBins.length];
            previousBands = new float[bandBins.length];
            clearBands();
            rebuildBinCounts();
        }
    }

    public final void setFloor(float f) {
        f = MathUtils.clamp(f, -100f, 0f);
        if (floor != f) {
            floor = f;
            clearBands();
        }
    }

}
