/*
 * Common contract for stages that take audio frames one by one, with an activity query and a
 * reset.
 */
package com.h6ah4i.android.audio.utils;

public interface AudioProcessor {
    boolean process(AudioFrame frame);

    boolean isActive();

    void reset();
}
