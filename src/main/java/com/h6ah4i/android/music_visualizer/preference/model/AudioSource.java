/*
 * Lists the audio source choices as the constants Normal, Snoop and Microphone.
 */
package com.h6ah4i.android.music_visualizer.preference.model;

public enum AudioSource {
    Normal,
    Snoop,
    Microphone
}
