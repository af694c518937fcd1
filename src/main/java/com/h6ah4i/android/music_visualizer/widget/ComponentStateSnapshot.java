package com.h6ah4i.android.music_visualizer.widget;

import android.content.ComponentName;

/**
 * Fixed copy of a WidgetState taken at construction. Each getter returns what the same-named
 * getter of the source returned then, so later changes to the source do not show here.
 */
final class ComponentStateSnapshot implements WidgetState {
    private final ComponentName component;
    private final boolean showArt;
    private final boolean showProgress;
    private final boolean showTitle;
    public final int style;
    private final int widgetId;
    private final int maxWidth;
    private final int maxHeight;
    private final boolean showTime;
    private final boolean showButtons;
    private final boolean showVisualizer;
    private final boolean showShuffle;
    private final boolean showBackground;
    private final int minWidth;
    private final int minHeight;

    /**
     * Calls every getter of state exactly once, so a null state throws NullPointerException. The
     * ComponentName is kept by reference.
     */
    public ComponentStateSnapshot(WidgetState state) {
        this.widgetId = state.getAppWidgetId();
        this.component = state.getComponent();
        this.minWidth = state.getTextButtonColorIndex();
        this.minHeight = state.getBackgroundColorIndex();
        this.maxWidth = state.getBackgroundOpacity();
        this.maxHeight = state.getBackgroundCornerRadius();
        this.showTitle = state.isShowAlbumArt();
        this.showArt = state.isShowPlayPauseButton();
        this.showProgress = state.isShowPreviousButton();
        this.showTime = state.isShowNextButton();
        this.showBackground = state.isShowShuffleButton();
        this.showButtons = state.isShowRepeatButton();
        this.showVisualizer = state.isShowConfigButton();
        this.showShuffle = state.isShowLiveWallpaperSwitch();
        this.style = state.getSwitchRendererBehaviorIndex();
    }

    @Override
    public final ComponentName getComponent() {
        return this.component;
    }

    @Override
    public final int getAppWidgetId() {
        return this.widgetId;
    }

    @Override
    public final int getTextButtonColorIndex() {
        return this.minWidth;
    }

    @Override
    public final int getBackgroundColorIndex() {
        return this.minHeight;
    }

    @Override
    public final int getBackgroundOpacity() {
        return this.maxWidth;
    }

    @Override
    public final int getBackgroundCornerRadius() {
        return this.maxHeight;
    }

    @Override
    public final boolean isShowAlbumArt() {
        return this.showTitle;
    }

    @Override
    public final boolean isShowPlayPauseButton() {
        return this.showArt;
    }

    @Override
    public final boolean isShowPreviousButton() {
        return this.showProgress;
    }

    @Override
    public final boolean isShowNextButton() {
        return this.showTime;
    }

    @Override
    public final boolean isShowShuffleButton() {
        return this.showBackground;
    }

    @Override
    public final boolean isShowRepeatButton() {
        return this.showButtons;
    }

    @Override
    public final boolean isShowConfigButton() {
        return this.showVisualizer;
    }

    @Override
    public final boolean isShowLiveWallpaperSwitch() {
        return this.showShuffle;
    }

    @Override
    public final int getSwitchRendererBehaviorIndex() {
        return this.style;
    }
}
