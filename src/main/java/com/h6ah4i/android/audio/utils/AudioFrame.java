package com.h6ah4i.android.audio.utils;

public final class AudioFrame {
    public int captureRate;
    /**
     * The sampling rate in millihertz, which processors pass to native code.
     */
    public int samplingRate;
    public int extraLength;
    public byte[] data;
    /**
     * When false, processors skip data and report inactive.
     */
    public boolean hasData;
    public byte[] extra;
    public boolean hasExtra;
}
