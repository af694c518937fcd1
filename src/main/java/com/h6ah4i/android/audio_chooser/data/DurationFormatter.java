/*
 * Turns a millisecond duration into "MM:SS" text with at least two minute digits, folding hours
 * and days into the minute count. For example, 3,725,000 ms gives s=5, m=2, h=1 and "62:05". One
 * version writes into a reused TextBuilder; the other fills a StringBuilder and returns a String.
 */
package com.h6ah4i.android.audio_chooser.data;

import com.h6ah4i.android.text.TextBuilder;

public final class DurationFormatter {

    public static TextBuilder formatDurationText(final TextBuilder output, final long durationInMilliseconds) {
        final int s = (int) ((durationInMilliseconds / (1000)) % 60);
        final int m = (int) ((durationInMilliseconds / (1000 * 60)) % 60);
        final int h = (int) ((durationInMilliseconds / (1000 * 60 * 60)) % 24);
        final int d = (int) (durationInMilliseconds / (1000 * 60 * 60 * 24));

        // Days and hours are multiplied back into minutes, so an hour or more shows a minute count
        // above 59. For example, 100 minutes appends 100 / 10 = 10 as "10", then "0", giving
        // "100".
        int minutes = 24 * d + h;
        minutes = 60 * minutes + m;

        output.clear();

        // minutes, at least two digits
        output.append(minutes / 10);
        output.append(minutes % 10);

        output.append(':');
        // two-digit seconds
        output.append(s / 10);
        output.append(s % 10);

        return output;
    }

    private static String formatDurationText(final StringBuilder sb, final long durationInMilliseconds) {
        final int s = (int) ((durationInMilliseconds / (1000)) % 60);
        final int m = (int) ((durationInMilliseconds / (1000 * 60)) % 60);
        final int h = (int) ((durationInMilliseconds / (1000 * 60 * 60)) % 24);
        final int d = (int) (durationInMilliseconds / (1000 * 60 * 60 * 24));

        int minutes = 24 * d + h;
        minutes = 60 * minutes + m;

        sb.setLength(0);

        // minutes, at least two digits
        sb.append(minutes / 10);
        sb.append(minutes % 10);

        sb.append(':');
        // two-digit seconds
        sb.append(s / 10);
        sb.append(s % 10);

        return sb.toString();
    }
}
