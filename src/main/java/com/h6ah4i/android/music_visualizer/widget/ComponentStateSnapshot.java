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
        this.widgetId = state.getResources();
        this.component = state.getContext();
        this.minWidth = state.getPreferences();
        this.minHeight = state.getLayoutId();
        this.maxWidth = state.getColor();
        this.maxHeight = state.getSize();
        this.showTitle = state.isEnabled();
        this.showArt = state.isVisible();
        this.showProgress = state.isAnimated();
        this.showTime = state.isClickable();
        this.showBackground = state.isRunning();
        this.showButtons = state.isSwitched();
        this.showVisualizer = state.isLocked();
        this.showShuffle = state.isFocused();
        this.style = state.getPosition();
    }

    @Override
    public final ComponentName getContext() {
        return this.component;
    }

    @Override
    public final int getResources() {
        return this.widgetId;
    }

    @Override
    public final int getPreferences() {
        return this.minWidth;
    }

    @Override
    public final int getLayoutId() {
        return this.minHeight;
    }

    @Override
    public final int getColor() {
        return this.maxWidth;
    }

    @Override
    public final int getSize() {
        return this.maxHeight;
    }

    @Override
    public final boolean isEnabled() {
        return this.showTitle;
    }

    @Override
    public final boolean isVisible() {
        return this.showArt;
    }

    @Override
    public final boolean isAnimated() {
        return this.showProgress;
    }

    @Override
    public final boolean isClickable() {
        return this.showTime;
    }

    @Override
    public final boolean isRunning() {
        return this.showBackground;
    }

    @Override
    public final boolean isSwitched() {
        return this.showButtons;
    }

    @Override
    public final boolean isLocked() {
        return this.showVisualizer;
    }

    @Override
    public final boolean isFocused() {
        return this.showShuffle;
    }

    @Override
    public final int getPosition() {
        return this.style;
    }
}
