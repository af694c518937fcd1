package com.h6ah4i.android.audio.utils;

public final class AudioFrame {
    public int sampleRate;
    /**
     * Processors pass this count, not data.length, to native code.
     */
    public int dataLength;
    public int extraLength;
    public byte[] data;
    /**
     * When false, processors skip data and report inactive.
     */
    public boolean hasData;
    public byte[] extra;
    public boolean hasExtra;
}
