/*
 * Declares engine control: start, source selection, speed setting and posting tasks.
 */
package com.h6ah4i.android.audiovisualizer;

public interface EngineControl {

    void start();

    void setSource(String path, boolean restart);

    void setSpeed(int progress);

    void postTask(Runnable task);
}
