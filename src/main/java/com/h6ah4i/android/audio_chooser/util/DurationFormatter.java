/*
 * Clears the builder and writes a millisecond duration as zero-padded minutes and seconds, with
 * hours and days folded into minutes; 125000 ms becomes 02:05.
 */
package com.h6ah4i.android.audio_chooser.util;

import com.h6ah4i.android.text.TextBuilder;

public final class DurationFormatter {

    public static TextBuilder appendDuration(TextBuilder msg, long duration) {
        int second = (int) (duration / 1000 % 60);
        int minute = ((int) (duration / 3600000 % 24)) * 60 + ((int) (duration / 60000 % 60))
                + (int) (duration / 86400000) * 24 * 60;

        msg.clear();
        msg.append(minute / 10);
        msg.append(minute % 10);
        msg.append(':');
        msg.append(second / 10);
        msg.append(second % 10);

        return msg;
    }

}
