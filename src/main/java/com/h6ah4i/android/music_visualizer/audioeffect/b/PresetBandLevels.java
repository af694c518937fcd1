/*
 * Holds fixed band-level tables for five presets, one set for 5-band and one for 6-band layouts,
 * and maps a preset index and a band count to the matching table. getBandLevels rejects indexes
 * outside 0..4 first, then picks a table through nested switches on band count and index, and
 * returns null for any band count other than 5 or 6.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.b;

public final class PresetBandLevels {
    private PresetBandLevels() {
        // non-public constructor
    }

    public static final short BANDS_5 = 5;
    public static final short PRESET_INDEX_0 = 0;
    public static final short PRESET_INDEX_1 = 1;
    public static final short PRESET_INDEX_2 = 2;
    public static final short PRESET_INDEX_3 = 3;
    public static final short PRESET_INDEX_4 = 4;
    /**
     * Each 5-band array has one entry per band, in band order from the first to the fifth; presets
     * 0 and 4 are both all zeros.
     */
    public static final short[] LEVELS_5_BAND_0 = new short[] {0, 0, 0, 0, 0};
    public static final short[] LEVELS_5_BAND_1 = new short[] {600, 500, 0, 0, 0};
    public static final short[] LEVELS_5_BAND_2 = new short[] {0, 0, 0, 500, 600};
    public static final short[] LEVELS_5_BAND_3 = new short[] {400, 200, -100, 200, 500};
    public static final short[] LEVELS_5_BAND_4 = new short[] {0, 0, 0, 0, 0};

    /**
     * The 6-band tables follow the same preset order, with one extra entry in each array.
     */
    public static final short[] LEVELS_6_BAND_0 = new short[] {0, 0, 0, 0, 0, 0};
    public static final short[] LEVELS_6_BAND_1 = new short[] {300, 600, 400, 0, 0, 0};
    public static final short[] LEVELS_6_BAND_2 = new short[] {0, 0, 0, 0, 500, 600};
    public static final short[] LEVELS_6_BAND_3 = new short[] {200, 400, 200, -100, 200, 500};
    public static final short[] LEVELS_6_BAND_4 = new short[] {0, 0, 0, 0, 0, 0};

    /**
     * Returns the shared static array itself, so a caller that writes into it changes the table
     * for every later caller. For example, getBandLevels(3, 5) yields {400, 200, -100, 200, 500},
     * getBandLevels(5, 5) yields null from the range check, and getBandLevels(1, 7) yields null
     * because no case matches 7.
     */
    public static short[] getBandLevels(int presetIndex, int numBands) {
        if (presetIndex < 0 || presetIndex >= 5)
            return null;

        short[] levels = null;

        switch (numBands) {
        case 5:
            switch (presetIndex) {
            case PresetBandLevels.PRESET_INDEX_0:
                levels = LEVELS_5_BAND_0;
                break;
            case PresetBandLevels.PRESET_INDEX_1:
                levels = LEVELS_5_BAND_1;
                break;
            case PresetBandLevels.PRESET_INDEX_2:
                levels = PresetBandLevels.LEVELS_5_BAND_2;
                break;
            case PresetBandLevels.PRESET_INDEX_3:
                levels = LEVELS_5_BAND_3;
                break;
            case PresetBandLevels.PRESET_INDEX_4:
                levels = LEVELS_5_BAND_4;
                break;
            }
            break;
        case 6:
            switch (presetIndex) {
            case PresetBandLevels.PRESET_INDEX_0:
                levels = LEVELS_6_BAND_0;
                break;
            case PresetBandLevels.PRESET_INDEX_1:
                levels = LEVELS_6_BAND_1;
                break;
            case PresetBandLevels.PRESET_INDEX_2:
                levels = LEVELS_6_BAND_2;
                break;
            case PresetBandLevels.PRESET_INDEX_3:
                levels = LEVELS_6_BAND_3;
                break;
            case PresetBandLevels.PRESET_INDEX_4:
                levels = LEVELS_6_BAND_4;
                break;
            }
            break;
        }

        return levels;
    }
}
