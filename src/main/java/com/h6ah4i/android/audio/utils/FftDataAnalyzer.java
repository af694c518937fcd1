/*
 * Turns FFT byte frames into per-band decibel levels smoothed over time, using native routines
 * when the library loads and Java code otherwise. setBandEdges sizes the level arrays and
 * setSampleRate sets the rate. Both rebuild bandCounts, which assigns consecutive magnitude bins
 * to bands. analyze sizes the magnitude buffer from the frame, then either computes only
 * magnitudes when analysis is skipped, or swaps current and previous levels and computes new ones.
 * setBandEdges must come before a full analyze, since the level and count arrays are otherwise
 * null.
 */
package com.h6ah4i.android.audio.utils;

import android.util.Log;

import com.h6ah4i.math.singlef.util.FloatMath;
import com.h6ah4i.math.singlef.util.FloatTolerance;

import java.util.Arrays;

public class FftDataAnalyzer {
    private static final String TAG = FftDataAnalyzer.class.getSimpleName();

    private static final boolean available;
    static {
        boolean libAvailable = false;
        try {
            System.loadLibrary("FftDataAnalyzer");
            libAvailable = true;
        } catch( UnsatisfiedLinkError e) {
            Log.w(TAG, "Failed to load native library");

        }
        available = libAvailable;
    }

    private final static int BLOCK_SIZE = 128;
    private final static float INV_128 = 1.0f / BLOCK_SIZE;


    private static final float THRESHOLD_EPSILON = 0.00015f;
    private static final int MIN_POWER = 2;

    private int sampleRate = 44100 * 1000; // millihertz
    private int[] bandEdges;
    private int[] bandCounts;
    private int[] magnitudes;
    public float[] bandLevels;
    private float[] previousLevels;
    /**
     * Weight of the new value when blending levels; 1.0 keeps no history.
     */
    private float smoothing = 1.0f;
    /**
     * Lowest level in dB, used both to clamp results and to refill levels on reset.
     */
    private float floorDb = -40.0f;
    private boolean skipAnalysis = false;

    private static native void analyzeMagnitudeImplNative(byte[] buffer,
            int[] mags);
    private static native void analyzeMagnitudeAndCalcBandsImplNative(
            byte[] buffer,
            float[] bands,
            float[] lastBands,
            int[] magnitudes,
            int[] bandCounts,
            float floorDb,
            float smoothing);

    private static native void calcBandsImplNative(
            float[] bands,
            float[] lastBands,
            int[] magnitudes,
            int[] bandCounts,
            float floorDb,
            float smoothing);

    private void setSkipAnalysis(boolean flag) {
        skipAnalysis = flag;
    }

    /**
     * Stores raw power re*re+im*im for each byte pair after the first, zeroing powers of 2 or
     * less; mags needs buffer.length/2-1 entries.
     */
    private static void computeMagnitudes(byte[] buffer, int[] mags) {
        byte[] data = buffer;
        int n = buffer.length / 2 - 1;

        for (int i = 0; i < n; i++) {
            int re = data[(i + 1) * 2 + 0];
            int im = data[(i + 1) * 2 + 1];

            int v = (re * re + im * im);
            if (v <= MIN_POWER) {
                v = 0;
            }

            mags[i] = v;
        }

    }

    /**
     * Sums each band's bins in order and converts scale*sum to dB as 20*log10(sqrt). It clamps the
     * result to the floor, then blends it with the previous value by the smoothing factor.
     */
    private static void calcBandLevels(float[] bands, float[] lastBands, int[] mags, int[] counts, float floor, float smooth) {
        final float a = smooth;
        final float b =  (1.0f - a);
        // 0.015625/256 is 1/16384; with 511 bins and 3 bands the scale is
        // (1/16384)*(60/511)*3^0.55, about 1.83/16384*0.117.
        final float scale = (0.015625f / 256.0f) *  ((float) (120 / 2) / (float) mags.length * (float) Math.pow((counts.length), 0.550000011920929));
        final int c = counts.length;
        int k = 0;

        for (int i = 0; i < c; i++) {
            int count = counts[i];

            int sum = 0;
            for (int j = 0; j < count; j++) {
                sum += mags[k];
                k++;
            }

            float db = 20.0f * (float) Math.log10(FloatMath.fastSqrt(scale * sum));
            if (db < floor) {
                db = floor;
            }

            // With smoothing 0.8, a new -20 dB over a previous -40 dB gives 0.8*-20 + 0.2*-40 =
            // -24 dB.
            bands[i] = a * db + b * lastBands[i];
        }
    }

    private static int[] bandCountsFor(int[] edges, int fs, int len) {
        int[] counts = new int[edges.length];
        int bandIndex = 0;

        for (int i = 0; i < len; i++) {
            // Bin frequency in millihertz, using long math so the product can't overflow; bins
            // above the top edge stay in the last band.
            int freq = (int) ((long) (fs / 2) * (i + 1) / (len + 1));
            if (freq > edges[bandIndex]) {
                bandIndex++;
                bandIndex = Math.min(bandIndex, edges.length - 1);
            }
            counts[bandIndex]++;
        }

        return counts;
    }

    private void analyzeBands(byte[] buffer) {
        if (available) {
            // The native routine computes magnitudes and bands in one call, writing the same
            // arrays as the Java pair below.
            analyzeMagnitudeAndCalcBandsImplNative(buffer, bandLevels, previousLevels, magnitudes, bandCounts, floorDb, smoothing);
        } else {
            computeMagnitudes(buffer, magnitudes);
            calcBandLevels(bandLevels, previousLevels, magnitudes, bandCounts, floorDb, smoothing);
        }
    }

    private void updateBandCounts() {
        if (bandEdges != null && magnitudes != null) {
            int[] edges = bandEdges;
            int fs = sampleRate;
            int len = magnitudes.length;

            int[] counts = new int[edges.length];
            int bandIndex = 0;

            for (int i = 0; i < len; i++) {
                int freq = (int) ((long) (fs / 2) * (i + 1) / (len + 1));
                if (freq > edges[bandIndex]) {
                    bandIndex++;
                    bandIndex = Math.min(bandIndex, edges.length - 1);
                }
                counts[bandIndex]++;
            }

            bandCounts = counts;
        }
    }

    private void ensureMagnitudeBuffer(final byte[] buffer) {
        final int n =  buffer.length / 2 - 1;
        // Reallocates only when the bin count changes, then remaps bins to bands for the new
        // length.
        if ((magnitudes == null) || (magnitudes.length != n)) {
            magnitudes = new int[n];
            updateBandCounts();
        }
    }

    private void computeMagnitudes(byte[] buffer) {
        if (available) {
            analyzeMagnitudeImplNative(buffer, magnitudes);
        } else {
            computeMagnitudes(buffer, magnitudes);
        }
    }

    private int[] getMagnitudes() {
        return magnitudes;
    }

    /**
     * Makes the latest result the previous levels and reuses the older array for output, so
     * nothing is allocated per frame. The public bandLevels field refers to a different array
     * after each full analyze.
     */
    private void swapBuffers() {
        final float[] temp = previousLevels;
        previousLevels = bandLevels;
        bandLevels = temp;
    }

    private void calcBands() {
        if (available) {
            calcBandsImplNative(bandLevels, previousLevels, magnitudes, bandCounts, floorDb, smoothing);
        } else {
            calcBandLevels(bandLevels, previousLevels, magnitudes, bandCounts, floorDb, smoothing);
        }
    }

    /**
     * Both arrays start at the floor, so smoothing rises from it rather than from zero.
     */
    private void resetLevels() {
        if (bandLevels != null) {
            Arrays.fill(bandLevels, floorDb);
        }

        if (previousLevels != null) {
            Arrays.fill(previousLevels, floorDb);
        }
    }

    private float[] getBandLevels() {
        return bandLevels;
    }

    public final void setBandEdges(int[] edges) {
        // Compares by reference, so passing the same array after editing it changes nothing.
        if (bandEdges != edges) {
            bandEdges = edges;
            bandLevels = new float[bandEdges.length];
            previousLevels = new float[bandEdges.length];
            resetLevels();
            updateBandCounts();
        }
    }

    public final void resetFloor() {
        // Sets the floor to -36 dB, within -100..0, and refills levels only when the value
        // actually changed.
        float f = FloatTolerance.clamp(-36.0f, -100.0f, 0.0f);
        if (floorDb != f) {
            floorDb = f;
            resetLevels();
        }
    }

    public final void resetSmoothing() {
        smoothing = FloatTolerance.clamp(0.80f, 0.0f, 1.0f);
    }

    /**
     * Expects millihertz like the default; only a changed rate remaps bins to bands.
     */
    public final void setSampleRate(final int rate) {
        if (sampleRate != rate) {
            sampleRate = rate;
            updateBandCounts();
        }
    }

    public final void analyze(final byte[] buffer) {
        ensureMagnitudeBuffer(buffer);

        // When skipping, both level arrays are left untouched and only the magnitudes update.
        if (skipAnalysis) {
            computeMagnitudes(buffer);
        } else {
            swapBuffers();
            analyzeBands(buffer);
        }
    }
}
