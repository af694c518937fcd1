package com.h6ah4i.android.audio_chooser.dialog;

/**
 * Progress listener for enqueuing process
 */
public interface EnqueueProgressListener {
    void onEnqueueStarted();

    /**
     * origQueueCount is the queue size before enqueuing. Both values are 0 when enqueuing failed.
     */
    void onEnqueueFinished(int origQueueCount, int addedQueueCount);
}
