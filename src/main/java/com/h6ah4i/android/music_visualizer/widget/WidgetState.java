/*
 * Describes one app widget's display settings, keyed by provider component and widget id: which
 * buttons and album art show, the background color, opacity and corner radius, and the text and
 * button color. The numbered constants form index ranges: eleven background colors (0 to 10),
 * three text colors, three sizes, two positions and two button behaviors.
 */
package com.h6ah4i.android.music_visualizer.widget;

import android.content.ComponentName;

public interface WidgetState {
    int BUTTON_BEHAVIOR_0 = 0;
    int BUTTON_BEHAVIOR_1 = 1;
    int BACKGROUND_COLOR_0 = 0;
    int BACKGROUND_COLOR_1 = 1;
    int BACKGROUND_COLOR_2 = 2;
    int BACKGROUND_COLOR_3 = 3;
    int BACKGROUND_COLOR_4 = 4;
    int BACKGROUND_COLOR_5 = 5;
    int BACKGROUND_COLOR_6 = 6;
    int BACKGROUND_COLOR_7 = 7;
    int BACKGROUND_COLOR_8 = 8;
    int BACKGROUND_COLOR_9 = 9;
    int BACKGROUND_COLOR_10 = 10;
    int TEXT_COLOR_0 = 0;
    int TEXT_COLOR_1 = 1;
    int TEXT_COLOR_2 = 2;
    /**
     * No getter in this interface returns a size or position index; the SIZE and POSITION
     * constants stand alone here.
     */
    int SIZE_0 = 0;
    int SIZE_1 = 1;
    int SIZE_2 = 2;
    int POSITION_0 = 0;
    int POSITION_1 = 1;

    ComponentName getComponent();
    int getAppWidgetId();
    int getTextButtonColorIndex();
    int getBackgroundColorIndex();
    int getBackgroundOpacity();
    int getBackgroundCornerRadius();
    boolean isShowAlbumArt();
    boolean isShowPlayPauseButton();
    boolean isShowPreviousButton();
    boolean isShowNextButton();
    boolean isShowShuffleButton();
    boolean isShowRepeatButton();
    boolean isShowConfigButton();
    boolean isShowLiveWallpaperSwitch();
    int getSwitchRendererBehaviorIndex();
}
