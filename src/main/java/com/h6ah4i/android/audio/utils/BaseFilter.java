/*
 * Skeleton for sample filters that gates every apply call on an enabled flag. A subclass supplies
 * init, resetState and the three apply variants for unsigned 8-bit, float and signed 16-bit input.
 * configure runs init and stores its result as the flag, so nothing is applied until a configure
 * call succeeds. disable clears the flag, and destroy and finalize both go through it, so a
 * subclass can release its resources by overriding disable.
 */
package com.h6ah4i.android.audio.utils;

import com.h6ah4i.android.callback.Action;

public abstract class BaseFilter implements Action {
    private boolean enabled;

    protected BaseFilter() {
        enabled = false;
    }

    @Override
    public final void destroy() {
        disable();
    }

    protected abstract boolean init(FilterParams params);

    protected abstract void resetState();

    protected abstract void applyU8(
            byte[] input, int inputOffset,
            float[] output, int outputOffset,
            int nsamples);

    protected abstract void applyF32(
            float[] input, int inputOffset,
            float[] output, int outputOffset,
            int nsamples);

    protected abstract void applyS16(
            short[] input, int inputOffset,
            float[] output, int outputOffset,
            int nsamples);

    protected void disable() {
        enabled = false;
    }

    /**
     * A failed init leaves the filter disabled even if an earlier configure succeeded, because the
     * flag is overwritten rather than combined.
     */
    public final boolean configure(FilterParams params) {
        enabled = init(params);
        return enabled;
    }

    public final void reset() {
        if (enabled) {
            resetState();
        }
    }

    private boolean isEnabled() {
        return enabled;
    }

    private void dispatchU8(
            byte[] input, int inputOffset,
            float[] output, int outputOffset,
            int nsamples) {
        if (enabled) {
            applyU8(input, inputOffset, output, outputOffset, nsamples);
        }
    }

    private void dispatchF32(
            float[] input, int inputOffset,
            float[] output, int outputOffset,
            int nsamples) {
        if (enabled) {
            applyF32(input, inputOffset, output, outputOffset, nsamples);
        }
    }

    private void dispatchS16(
            short[] input, int inputOffset,
            float[] output, int outputOffset,
            int nsamples) {
        if (enabled) {
            applyS16(input, inputOffset, output, outputOffset, nsamples);
        }
    }

    /**
     * The only public apply path always reads from index 0 of input and writes from index 0 of
     * output, using the 8-bit variant; a disabled filter leaves output untouched.
     */
    public final void process(byte[] input, float[] output, int nsamples) {
        if (enabled) {
            applyU8(input, 0, output, 0, nsamples);
        }
    }

    private void processF32(float[] input, float[] output, int nsamples) {
        if (enabled) {
            applyF32(input, 0, output, 0, nsamples);
        }
    }

    private void processS16(short[] input, float[] output, int nsamples) {
        if (enabled) {
            applyS16(input, 0, output, 0, nsamples);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Any Exception from an overridden disable is swallowed, so super.finalize still runs
            // in the finally block.
            disable();
        } catch (Exception ex) {
            // ignore
        } finally {
            super.finalize();
        }
    }
}
