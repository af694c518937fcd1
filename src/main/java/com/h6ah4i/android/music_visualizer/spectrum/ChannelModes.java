/*
 * Keeps a channel count of 1 or 2 unchanged and turns any other value, such as 0 or 6, into 0.
 */
package com.h6ah4i.android.music_visualizer.spectrum;

public final class ChannelModes {
    public static int sanitizeChannels(int channels) {
        int channelss = 0;
        switch (channels) {
            case 1:
                channelss = 1;
                break;
            case 2:
                channelss = 2;
                break;
        }
        return channelss;
    }

}
