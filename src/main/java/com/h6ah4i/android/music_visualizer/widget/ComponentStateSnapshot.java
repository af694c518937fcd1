/*
 * An immutable copy of one widget's display settings. The constructor reads every getter of the
 * given WidgetState once into final fields, and each getter returns the stored value. Values read
 * later stay as they were when the snapshot was taken, whatever happens to the source afterward.
 */
package com.h6ah4i.android.music_visualizer.widget;

import android.content.ComponentName;

/**
 * Instances are made by WidgetStateCache for each widget id it caches, and handed back from its
 * getWidgetState.
 */
final class ComponentStateSnapshot implements WidgetState {
    private final ComponentName component;
    private final boolean showPlayPauseButton;
    private final boolean showPreviousButton;
    private final boolean showAlbumArt;
    /**
     * Public as well as returned by getSwitchRendererBehaviorIndex, so code in any package can
     * read it without going through the WidgetState interface.
     */
    public final int switchRendererBehaviorIndex;
    private final int widgetId;
    private final int backgroundOpacity;
    private final int backgroundCornerRadius;
    private final boolean showNextButton;
    private final boolean showRepeatButton;
    private final boolean showConfigButton;
    private final boolean showLiveWallpaperSwitch;
    private final boolean showShuffleButton;
    private final int textButtonColorIndex;
    private final int backgroundColorIndex;

    /**
     * The state must be non-null: the first getter call would otherwise throw NullPointerException
     * before any field is set. The fields are filled in a different order from their declaration,
     * but since each getter is called once with no dependency between them, the order has no
     * effect.
     */
    public ComponentStateSnapshot(WidgetState state) {
        this.widgetId = state.getAppWidgetId();
        this.component = state.getComponent();
        this.textButtonColorIndex = state.getTextButtonColorIndex();
        this.backgroundColorIndex = state.getBackgroundColorIndex();
        this.backgroundOpacity = state.getBackgroundOpacity();
        this.backgroundCornerRadius = state.getBackgroundCornerRadius();
        this.showAlbumArt = state.isShowAlbumArt();
        this.showPlayPauseButton = state.isShowPlayPauseButton();
        this.showPreviousButton = state.isShowPreviousButton();
        this.showNextButton = state.isShowNextButton();
        this.showShuffleButton = state.isShowShuffleButton();
        this.showRepeatButton = state.isShowRepeatButton();
        this.showConfigButton = state.isShowConfigButton();
        this.showLiveWallpaperSwitch = state.isShowLiveWallpaperSwitch();
        this.switchRendererBehaviorIndex = state.getSwitchRendererBehaviorIndex();
    }

    @Override
    public final ComponentName getComponent() {
        // Returns the same ComponentName reference the source state gave, not a new instance.
        return this.component;
    }

    @Override
    public final int getAppWidgetId() {
        return this.widgetId;
    }

    @Override
    public final int getTextButtonColorIndex() {
        return this.textButtonColorIndex;
    }

    @Override
    public final int getBackgroundColorIndex() {
        return this.backgroundColorIndex;
    }

    @Override
    public final int getBackgroundOpacity() {
        return this.backgroundOpacity;
    }

    @Override
    public final int getBackgroundCornerRadius() {
        return this.backgroundCornerRadius;
    }

    @Override
    public final boolean isShowAlbumArt() {
        return this.showAlbumArt;
    }

    @Override
    public final boolean isShowPlayPauseButton() {
        return this.showPlayPauseButton;
    }

    @Override
    public final boolean isShowPreviousButton() {
        return this.showPreviousButton;
    }

    @Override
    public final boolean isShowNextButton() {
        return this.showNextButton;
    }

    @Override
    public final boolean isShowShuffleButton() {
        return this.showShuffleButton;
    }

    @Override
    public final boolean isShowRepeatButton() {
        return this.showRepeatButton;
    }

    @Override
    public final boolean isShowConfigButton() {
        return this.showConfigButton;
    }

    @Override
    public final boolean isShowLiveWallpaperSwitch() {
        return this.showLiveWallpaperSwitch;
    }

    @Override
    public final int getSwitchRendererBehaviorIndex() {
        return this.switchRendererBehaviorIndex;
    }
}
