/*
 * Tracks three channels of decaying pulses, each kept in a five-slot ring. A beat writes 1 at the
 * channel's cursor and advances the cursor, then every positive slot drops by 0.02, or by 0.035 in
 * low quality.
 */
package com.h6ah4i.android.music_visualizer.renderer;

final class PulseLevels
{
    public static final int COUNT = 3;
    float[][] values = new float[COUNT][5];
    int[] cursors = new int[COUNT];

    public PulseLevels() {}

    private void updateLevels(final boolean[] isPlaying, final boolean lowQuality)
    {
        final float speed = lowQuality ? -0.035f : -0.02f;
        for (int i = 0; i < 3; ++i)
        {
            final boolean beat = isPlaying[i];

            if (beat)
            {
                values[i][cursors[i]] = 1f;
                cursors[i] = (cursors[i] + 1) % values[i].length;
            }

            for (int j = 0; j < values[i].length; ++j)
            {
                if (values[i][j] > 0)
                {
                    // A slot can end slightly below zero and then stays there, e.g. 1 after 29
                    // low-quality steps is about -0.015.
                    values[i][j] += speed;
                }
            }
        }
    }

    private float[][] getValues()
    {
        return values;
    }
}
