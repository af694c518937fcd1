/*
 * Detects beats in three frequency bands from FFT frames. It uses a native library when the
 * library loads and returns a non-zero handle, and Java code otherwise. On the Java path, process
 * sizes the magnitude buffer and bin-to-band counts, then turns interleaved real/imaginary bytes
 * into 8-bit magnitudes. It sums those into weighted band levels with adaptive peak and hysteresis
 * thresholds, then sets per-band beat flags. Both paths fill the same beats, levels and band-level
 * arrays, which the getters return by reference. destroy frees the native handle and leaves the
 * Java path in charge.
 */
package com.h6ah4i.android.audio.utils;

import android.util.Log;

import com.h6ah4i.android.callback.Action;
import com.h6ah4i.math.singlef.util.FloatMath;
import com.h6ah4i.math.singlef.util.FloatTolerance;

import java.util.Arrays;

public class BeatDetector implements BeatDetector2, BandSmoother, Action {
    private static final String TAG = BeatDetector.class.getSimpleName();

    private static final boolean DEBUG = false;

    private static final boolean NATIVE_LOADED;
    static {
        // NATIVE_LOADED is fixed once per class load, and a failed load only logs a warning so the
        // Java path can still run.
        boolean loaded = false;
        try {
            System.loadLibrary("BeatDetector");
            loaded = true;
        } catch ( UnsatisfiedLinkError e) {
            Log.w(TAG, "Failed to load native library");
            loaded = false;
        }
        NATIVE_LOADED = loaded;
    }

    private final static int BLOCK_SIZE = 128;
    /**
     * A full-scale signed byte bin of 128 gives power 128*128, which INV_128 squared maps back to
     * 1.
     */
    private final static float INV_128 = 1.0f / BLOCK_SIZE;

    public static final int BAND_COUNT = 3;

    public static final int[] BAND_EDGES = {
        200000, // 200Hz
        5500000, // 5.5kHz
        22000000, // 22kHz
    };
    /**
     * Per-band gains applied to the summed 8-bit magnitudes in updateBandLevels, indexed like
     * BAND_EDGES.
     */
    private static final float[] BAND_WEIGHTS = {
            0.350f,
            0.080f,
            0.125f,
    };

    private static final float THRESHOLD_EPSILON = 0.00015f;
    private static final int MIN_POWER = 2;
    /**
     * Frames the low byte of a band's hold counter counts down after that band fires.
     */
    private static final int HOLD_FRAMES[] = { 6, 4, 4 };
    private static final int UBYTE_MAX = 255;
    // high bit: level has not yet fallen below the lower threshold; low byte: remaining hold frames
    private static final int FLAG_BIT = 0x80000000;

    private long nativeHandle;
    private boolean useNative;

    private boolean detected;
    private int[] beatFlags;
    private float[] bandLevels;
    /**
     * Millihertz, the same unit as BAND_EDGES; a change makes prepareBuffers rebuild the band
     * counts.
     */
    private int sampleRate = 44100 * 1000;
    private byte[] magnitudes;
    private int[] bandCounts;
    private int[] holdCounters;
    public boolean[] beats;
    public float[] levels;
    public float[] peakLevels;
    public float[] upperThresholds;
    public float[] lowerThresholds;

    /**
     * Maps a bin power n to 0..255 as 255*sqrt(n)/128, rounded and clamped; n = 16384 gives 255,
     * and n = 4096 gives about 127.5+0.5 = 128.
     */
    private static final byte encodeMagnitude(int n) {
        int v = (int) (UBYTE_MAX * FloatMath.fastSqrt(n * INV_128 * INV_128) + 0.5f);
        if (v > UBYTE_MAX) {
            v = UBYTE_MAX;
        } else if (v < 0) {
            v = 0;
        }
        return (byte) v;
    }

    private void computeMagnitudes(byte[] buffer) {
        byte[] data = buffer;
        byte[] mags = magnitudes;
        // Bytes come as real/imaginary pairs and pair 0 is skipped, so a 1024-byte buffer yields
        // 511 bins.
        int n =  buffer.length / 2 - 1;

        for (int i = 0; i < n; i++) {
            int re = data[(i + 1) * 2 + 0];
            int im = data[(i + 1) * 2 + 1];

            int v = re * re + im * im;
            // Powers of 2 or less, such as re = 1 and im = 1, count as silence.
            if (v <= MIN_POWER) {
                v = 0;
            }

            mags[i] = encodeMagnitude(v);
        }
    }

    private void prepareBuffers(byte[] buffer, int rate) {
        final int n =  buffer.length / 2 - 1;

        // Rebuilds only when the bin count or the rate changes, so steady input reuses the arrays.
        if ((magnitudes == null) || (magnitudes.length != n) || (sampleRate != rate)) {
            sampleRate = rate;
            magnitudes = new byte[n];

            if (magnitudes != null) {
                int[] edges = BAND_EDGES;
                int fs = sampleRate;
                int len = magnitudes.length;

                int[] counts = new int[edges.length];
                int bandIndex = 0;

                for (int i = 0; i < len; i++) {
                    // Bin frequency in millihertz, computed in long so fs/2 times the index can't
                    // overflow int; 44100000 and 511 bins put bin 0 at 22050000/512 = 43066.
                    int freq = (int) ((long) (fs / 2) * (i + 1) / (len + 1));
                    // Moves up at most one band per bin and never past the last band, so all bins
                    // above the top edge land in the final band.
                    if (freq > edges[bandIndex]) {
                        bandIndex++;
                        bandIndex = Math.min(bandIndex, edges.length - 1);
                    }
                    counts[bandIndex]++;
                }

                bandCounts = counts;
            }
        }
    }

    /**
     * Same bin-to-band mapping as prepareBuffers, returned for the given edges, rate and bin count
     * instead of stored.
     */
    private static int[] bandCountsFor(int[] edges, int fs, int len) {
        int [] counts = new int[edges.length];
        int prev = 0;
        for (int i = 0; i < len; i++) {
            int freq = (int) ((long) (fs / 2) * (i + 1) / (len + 1));
            if (freq > edges[prev]) {
                prev++;
                prev = Math.min(prev, edges.length - 1);
            }
            counts[prev]++;
        }
        return counts;
    }

    /**
     * A band fires only when its counter is zero and its smoothed level reaches the upper
     * threshold. The counter then holds FLAG_BIT plus HOLD_FRAMES. FLAG_BIT clears once the level
     * drops to the lower threshold, and the low byte counts down one per frame, so the band can
     * fire again only after both. Example: band 0 fires with FLAG_BIT|6; after six frames, with
     * the level at or below lower at least once, the counter is 0 again.
     */
    private void updateBeatFlags() {
        float[] levels = this.levels;
        boolean[] beats = this.beats;
        int[] counters = this.holdCounters;
        float[] uppers = this.upperThresholds;
        float[] lowers = this.lowerThresholds;

        for (int i = 0; i < BAND_COUNT; i++) {
            boolean beat = false;

            float upper = uppers[i];
            float lower = lowers[i];
            float lv = levels[i];

            int count = counters[i];

            if (count == 0) {
                if (lv >= upper) {
                    count = FLAG_BIT | HOLD_FRAMES[i];
                    beat = true;
                }
            } else {
                if ((count & FLAG_BIT) != 0) {
                    if (lv <= lower) {
                        count = (count & (~FLAG_BIT));
                    }
                }
                if ((count & 0xFF) != 0) {
                    int c = (count & 0xFF) - 1;
                    count &= (~0xFF);
                    count |= c;
                }
            }

            counters[i] = count;
            beats[i] = beat;
        }
    }

    private void updateBandCounts() {
        if (magnitudes != null) {
            int[] edges = BAND_EDGES;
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

    /**
     * Walks magnitudes band by band in bandCounts order, so the counts must sum to the magnitude
     * length. The raw level is the byte sum over 255 times the band weight. The peak follows it
     * slowly, faster when rising (5%) than when falling (2.5%), and the thresholds sit just above
     * and below the peak.
     */
    private void updateBandLevels() {
        final float[] peaks = peakLevels;
        final float[] uppers = upperThresholds;
        final float[] lowers = lowerThresholds;
        final float[] levels2 = bandLevels;
        final float[] levels = this.levels;
        final byte[] mags = magnitudes;
        final int[] counts = bandCounts;
        int c = counts.length;
        int j = 0;
        for (int i = 0; i < c; i++) {
            int count = counts[i];

            int level = 0;
            for (int k = 0; k < count; k++) {
                level += (mags[j] & 0xFF);
                j++;
            }

            float lv = ((1.0f / 255.0f) * (level * BAND_WEIGHTS[i]));
            levels2[i] = lv;

            float peakLv = peaks[i];

            // Margins shrink for higher bands; with three bands, band 0 gets +0.039/-0.018 and
            // band 2 gets +0.013/-0.006.
            float up = 0.013f * (c - i);
            float down = 0.006f * (c - i);

            if (lv > peakLv) {
                peakLv = (peakLv * 0.95f) + (lv * 0.05f);
            } else {
                peakLv = (peakLv * 0.975f)+ (lv * 0.025f);
            }

            // The peak floor drops per band, 0.05, 0.03 and 0.01, so quiet input cannot pull the
            // thresholds to zero.
            peakLv = FloatTolerance.clamp(
                    peakLv,
                    0.05f - (i * 0.02f),
                    0.975f);

            peaks[i] = peakLv;
            uppers[i] = FloatTolerance.atMost(peakLv + up, 1.0f);
            lowers[i] = FloatTolerance.atLeast(peakLv - down, 0.01f);
            // The slower 70/30 average is what updateBeatFlags compares with the thresholds;
            // bandLevels keeps the unsmoothed value.
            levels[i] = levels[i] * 0.7f + lv * 0.3f;
        }
    }

    /**
     * Java-path arrays exist only when native is unused; peaks and both thresholds start at 0.1.
     */
    public BeatDetector() {
        if (NATIVE_LOADED) {
            try {
                nativeHandle = BeatDetector.createNativeImplHandle();
                useNative = (nativeHandle != 0);
            } catch (Throwable t) {
                useNative = false;
            }
        }

        beats = new boolean[BAND_COUNT];
        beatFlags = new int[BAND_COUNT];
        bandLevels = new float[BAND_COUNT];
        levels = new float[BAND_COUNT];

        Arrays.fill(beats, false);
        Arrays.fill(beatFlags, 0);
        Arrays.fill(bandLevels, 0.0f);
        Arrays.fill(levels, 0.0f);

        if (!useNative) {
            holdCounters = new int[BAND_COUNT];
            peakLevels = new float[BAND_COUNT];
            upperThresholds = new float[BAND_COUNT];
            lowerThresholds = new float[BAND_COUNT];

            Arrays.fill(peakLevels, 0.1f);
            Arrays.fill(upperThresholds, 0.1f);
            Arrays.fill(lowerThresholds, 0.1f);
            Arrays.fill(holdCounters, 0);
        }
    }

    @Override
    public final void destroy() {
        if (!NATIVE_LOADED) {
            return;
        }

        if (nativeHandle != 0) {
            BeatDetector.deleteNativeImplHandle(nativeHandle);
            nativeHandle = 0;
        }
        // When native was in use the Java arrays were never made, so they are built here and
        // process continues on the Java path.
        if (holdCounters == null) {
            holdCounters = new int[BAND_COUNT];
            peakLevels = new float[BAND_COUNT];
            upperThresholds = new float[BAND_COUNT];
            lowerThresholds = new float[BAND_COUNT];

            Arrays.fill(peakLevels, 0.1f);
            Arrays.fill(upperThresholds, 0.1f);
            Arrays.fill(lowerThresholds, 0.1f);
            Arrays.fill(holdCounters, 0);
        }
        useNative = false;
    }

    /**
     * The detector's release, the same as destroy.
     */
    public final void release() {
        destroy();
    }

    @Override
    public final boolean process(final AudioFrame frame) {
        if (frame.hasData) {
            if (useNative) {
                BeatDetector.updateImplNative(
                        nativeHandle,
                        frame.data, frame.samplingRate,
                        bandLevels, levels, beats);
            }
            else {
                prepareBuffers(frame.data, frame.samplingRate);
                computeMagnitudes(frame.data);
                updateBandLevels();
                updateBeatFlags();
            }

            detected = true;

            for (int i = 0; i < beats.length; i++) {
                beatFlags[i] = (beats[i] ? 1 : 0);
            }
        } else {
            detected = false;
        }
        return detected;
    }

    @Override
    public final void reset() {
        detected = false;
    }

    @Override
    public final boolean isActive() {
        return detected;
    }

    @Override
    public final boolean[] getBeats() {
        return beats;
    }

    @Override
    public final int[] getBeatStates() {
        return beatFlags;
    }

    @Override
    public final float[] getSmoothedBands() {
        return bandLevels;
    }

    @Override
    public final float[] getSmoothingState() {
        return levels;
    }

    private static native long createNativeImplHandle();
    private static native void deleteNativeImplHandle(long handle);
    private static native void updateImplNative(
            long handle,
            byte[] buffer, int sampleRate,
            float[] outBands,
            float[] outScores,
            boolean[] beats
    );

    @Override
    protected void finalize() throws Throwable {
        try {
            destroy();
        } finally {
            super.finalize();
        }
    }
}
