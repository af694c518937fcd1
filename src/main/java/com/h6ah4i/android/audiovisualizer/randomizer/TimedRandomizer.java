/*
 * Randomizer whose update re-picks a random mode once per interval. shouldRandomize compares
 * wall-clock time with the last change; once the interval has passed, it records the time, draws a
 * new interval and returns true. A fresh interval is also drawn on each setMode.
 */
package com.h6ah4i.android.audiovisualizer.randomizer;

import com.h6ah4i.math.singlef.generator.RandomSource;
import com.h6ah4i.math.singlef.util.FloatTolerance;

public final class TimedRandomizer extends AbstractRandomizer {
    final RandomSource random = new RandomSource(System.currentTimeMillis());
    long lastChangeTime;
    long lastCheckTime;
    int intervalMs;

    public TimedRandomizer(RandomizerConfig cfg) {
        super(cfg);
        intervalMs = computeInterval();
    }

    private int computeInterval() {
        int interval = config.interval;
        int variance = config.variance;
        int result = interval;

        if (variance != 0) {
            // The offset is variance percent of interval times a random factor from nextFloat(-1,
            // 1), with a minimum of 3000 ms. For example, interval 10000, variance 20 and factor
            // 0.5 gives 11000. Variance 100 with factor -1 gives 0, which is raised to 3000.
            int vari = (int) (variance * 0.01f * (interval * random.nextFloat(-1.0f, 1.0f)));
            int limit = 3000;
            result = (int) FloatTolerance.clampMin((interval + vari), (limit));
        }

        return result;
    }

    @Override
    public final void setMode(String mode, boolean forced) {
        super.setMode(mode, forced);
        intervalMs = computeInterval();
    }

    @Override
    public final void commit() {
        super.commit();
    }

    @Override
    public final void reset() {
        // lastChangeTime is kept, so the next interval is still measured from the last change.
        lastCheckTime = 0;
        super.reset();
    }

    @Override
    protected final boolean shouldRandomize() {
        boolean result = false;
        long lastTime = lastChangeTime;
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastTime;
        lastCheckTime = currentTime;

        // The first call only starts timing and returns false; a re-pick needs a later call after
        // more than intervalMs has passed.
        if (lastTime != 0) {
            if (interval > intervalMs) {
                lastChangeTime = currentTime;
                intervalMs = computeInterval();
                result = true;
            }
        } else {
            lastChangeTime = currentTime;
            intervalMs = computeInterval();
        }

        return result;
    }

}
