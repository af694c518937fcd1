/*
 * Holds 20 int constants declared in ASCII name order, but their values do not rise with that
 * order: albumArtContainer, fourth by name, has 2131427351, which is below albumArt at 2131427352.
 * The values fill 2131427350 to 2131427365 and 2131427425 to 2131427428, with no repeats.
 */
package com.h6ah4i.android.resourceids;

public final class ViewIds {
    public static final int albumArt = 2131427352;
    public static final int albumArt1 = 2131427364;
    public static final int albumArt2 = 2131427365;
    public static final int albumArtContainer = 2131427351;
    public static final int buttonConfig = 2131427355;
    public static final int buttonLiveWallpaperSwitchRenderer = 2131427363;
    public static final int buttonNext = 2131427361;
    public static final int buttonPlayPause = 2131427360;
    public static final int buttonPrevious = 2131427359;
    public static final int buttonRepeat = 2131427362;
    /**
     * buttonShuffle comes before buttonsContainer because capital 'S' sorts before lowercase 's'.
     */
    public static final int buttonShuffle = 2131427358;
    public static final int buttonsContainer = 2131427357;
    public static final int containerAppWidget = 2131427350;
    public static final int imageView_dragHandle = 2131427425;
    public static final int textTitle = 2131427354;
    public static final int textView_Duration = 2131427428;
    public static final int textView_TrackNo = 2131427426;
    public static final int textView_TrackTitle = 2131427427;
    public static final int titleSeparator = 2131427356;
    public static final int title_config_container = 2131427353;
}
