/*
 * Builds RemoteViews for the player widget. buildViews picks layout and color variants from the
 * widget's text/button color index. It wires click pending intents when FLAG_CLICK_HANDLERS is
 * set, chooses button icons from bits of the flag word, and sets title, background and per-button
 * visibility. The album-art helpers add one or two images on top of the buildViews result.
 */
package com.h6ah4i.android.music_visualizer.widget;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.h6ah4i.android.music_visualizer.albumart.RemoteViewsHelper;
import com.h6ah4i.android.music_visualizer.core.PendingIntentFactory;
import com.h6ah4i.android.resourceids.AppWidgetResources;
import com.h6ah4i.android.resources3.DrawableIds;
import com.h6ah4i.android.resources3.ViewIds;
import com.h6ah4i.android.utils.BitmapUtils;

final class WidgetViewBuilder {

    /**
     * Flag word layout: bit 0 is play/pause active and bit 1 is shuffle active. Bits 2 and 3 form
     * the repeat field, read through REPEAT_MASK. Bit 4 asks for click handlers.
     */
    public static final int FLAG_PLAY_PAUSE_ACTIVE = 0x01;
    public static final int FLAG_SHUFFLE_ACTIVE = 0x02;
    public static final int REPEAT_NONE = 0x00;
    public static final int REPEAT_ONE = 0x04;
    public static final int REPEAT_ALL = 0x08;
    public static final int REPEAT_MASK = 0x0C;
    public static final int FLAG_CLICK_HANDLERS = 0x10;

    private WidgetViewBuilder() {
    }

    /**
     * Each icon helper passes the color variant and a fixed or flag-chosen index to
     * AppWidgetResources.getButtonIconRes.
     */
    private static int previousIcon(int color) {
        return AppWidgetResources.getButtonIconRes(
                color, 7);
    }

    private static int nextIcon(int color) {
        return AppWidgetResources.getButtonIconRes(
                color, 10);
    }

    /**
     * Index 9 when FLAG_PLAY_PAUSE_ACTIVE is set, else 8; options 0x11 gives 9.
     */
    private static int playPauseIcon(int color, int options) {
        return AppWidgetResources.getButtonIconRes(
                color,
                ((options & FLAG_PLAY_PAUSE_ACTIVE) != 0)
                        ? 9
                        : 8);
    }

    /**
     * Index 3 when FLAG_SHUFFLE_ACTIVE is set, else 2.
     */
    private static int shuffleIcon(int color, int options) {
        return AppWidgetResources.getButtonIconRes(
                color,
                ((options & FLAG_SHUFFLE_ACTIVE) != 0)
                        ? 3
                        : 2);
    }

    private static int switchRendererIcon(int color) {
        return AppWidgetResources.getButtonIconRes(
                color,
                11);
    }

    /**
     * Used for the config button: true selects index 0 and false index 1.
     */
    private static int iconForFlag(int color, boolean flag) {
        return AppWidgetResources.getButtonIconRes(color, flag
                ? 0
                : 1);
    }

    /**
     * Reads only bits 2 and 3. Options 0x19 masks to 0x08 and picks index 6, while 0x0C matches no
     * case and falls to index 4.
     */
    private static int repeatIcon(int color, int options) {
        int icon;
        switch (options & REPEAT_MASK) {
            case REPEAT_ALL:
                icon = 6;
                break;
            case REPEAT_ONE:
                icon = 5;
                break;
            case REPEAT_NONE:
            default:
                icon = 4;
                break;
        }
        return AppWidgetResources.getButtonIconRes(color, icon);
    }

    /**
     * Collapses the color index: 0 stays 0 and every other value becomes 1.
     */
    private static int playbackStateIndex(WidgetState state) {
        switch (state.getTextButtonColorIndex()) {
            case 0:
                return 0;

            default:
                return 1;
        }
    }

    /**
     * Same mapping as playbackStateIndex.
     */
    private static int playbackStateIndexAlt(WidgetState state) {
        switch (state.getTextButtonColorIndex()) {
            case 0:
                return 0;

            default:
                return 1;
        }
    }

    /**
     * Returns the layout resource from AppWidgetResources.getLayoutRes; buildViews creates the
     * RemoteViews from it.
     */
    private static int baseIcon(int color) {
        return AppWidgetResources.getLayoutRes(color);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view gives up its space in the layout.
     */
    private static int visibility(boolean v) {
        return (v ? View.VISIBLE : View.GONE);
    }

    /**
     * Behavior index 1 picks base 9, index 2 picks 10, and index 0 or any other value picks 8. The
     * base is added to the widget's id to fetch the intent; behavior 2 with id 100 asks for 110.
     */
    private static PendingIntent buildModeIntent(PendingIntentFactory factory,
            WidgetState state, int id) {
        int requestCode;
        switch (state.getSwitchRendererBehaviorIndex()) {
            case 1:
                requestCode = 9;
                break;

            case 2:
                requestCode = 10;
                break;

            default:
                requestCode = 8;
                break;
        }

        return factory.getPendingIntent(requestCode + id);
    }

    /**
     * Single-image variant: shows the bitmap at artState.state, or clears the image and hides the
     * container.
     */
    private static RemoteViews buildViewsWithArt(
            Context context, ComponentName appWidgetName, int appWidgetId,
            int id, int flag, String title, AlbumArtViewState artState, WidgetState state) {

        RemoteViews rvs = buildViews(context, appWidgetName, appWidgetId, id, flag, title, state);

        if (state.isShowAlbumArt()) {
            Bitmap bitmap = BitmapUtils.getValidBitmap(artState.getAlbumArt(artState.state));
            setAlbumArt(rvs, ViewIds.albumArt, bitmap);
            rvs.setViewVisibility(ViewIds.albumArtContainer, View.VISIBLE);
        } else {
            setAlbumArt(rvs, ViewIds.albumArt, null);
            rvs.setViewVisibility(ViewIds.albumArtContainer, View.GONE);
        }

        return rvs;
    }

    public static RemoteViews buildViews(
            Context context, ComponentName appWidgetName, int appWidgetId,
            int id, int flag, String title, WidgetState state) {

        final String pkgName = context.getPackageName();
        // Layout and color both come from getTextButtonColorIndex: 0 selects variant 0, and 1 or
        // any other value selects variant 1.
        final int layout;
        switch (state.getTextButtonColorIndex()) {
            case 0:
                layout = 0;
                break;
            case 1:
                layout = 1;
                break;
            default:
                layout = 1;
                break;
        }

        final int color;
        switch (state.getTextButtonColorIndex()) {
            case 0:
                color = 0;
                break;
            case 1:
                color = 1;
                break;
            default:
                color = 1;
                break;
        }

        final RemoteViews rvs = new RemoteViews(pkgName, baseIcon(layout));
        // Each target gets the pending intent at id plus a fixed offset, so every widget uses a
        // block of request codes starting at id. The title and the album-art container share
        // offset 0.
        if ((flag & FLAG_CLICK_HANDLERS) != 0) {
            final PendingIntentFactory factory = PendingIntentFactory.getFactory(context);

            rvs.setOnClickPendingIntent(ViewIds.textTitle,
                    factory.getPendingIntent(id + 0));

            rvs.setOnClickPendingIntent(ViewIds.albumArtContainer,
                    factory.getPendingIntent(id + 0));

            rvs.setOnClickPendingIntent(ViewIds.buttonPrevious,
                    factory.getPendingIntent(id + 2));

            rvs.setOnClickPendingIntent(ViewIds.buttonPlayPause,
                    factory.getPendingIntent(id + 4));

            rvs.setOnClickPendingIntent(ViewIds.buttonNext,
                    factory.getPendingIntent(id + 3));

            rvs.setOnClickPendingIntent(ViewIds.buttonShuffle,
                    factory.getPendingIntent(id + 5));

            rvs.setOnClickPendingIntent(ViewIds.buttonRepeat,
                    factory.getPendingIntent(id + 6));

            // This button's offset comes from buildModeIntent and depends on the widget's behavior
            // setting.
            rvs.setOnClickPendingIntent(ViewIds.buttonLiveWallpaperSwitchRenderer,
                    buildModeIntent(factory, state, id));

            // The config button uses offset 1 and carries the widget's component and id.
            rvs.setOnClickPendingIntent(
                    ViewIds.buttonConfig,
                    factory.buildConfigureIntent(id + 1,
                            appWidgetName, appWidgetId));
        }

        // Icons are set whether or not click handlers were attached, from the flag bits and the
        // color variant.
        rvs.setImageViewResource(ViewIds.buttonPlayPause,
                playPauseIcon(color, flag));

        rvs.setImageViewResource(ViewIds.buttonShuffle,
                shuffleIcon(color, flag));

        rvs.setImageViewResource(ViewIds.buttonRepeat,
                repeatIcon(color, flag));

        rvs.setImageViewResource(ViewIds.buttonPrevious,
                previousIcon(color));

        rvs.setImageViewResource(ViewIds.buttonNext,
                nextIcon(color));

        rvs.setImageViewResource(ViewIds.buttonLiveWallpaperSwitchRenderer,
                switchRendererIcon(color));

        rvs.setTextViewText(ViewIds.textTitle, title);

        // The background resource comes from color index, opacity and corner radius, and is
        // applied by calling setBackgroundResource on the container.
        rvs.setInt(ViewIds.containerAppWidget, "setBackgroundResource",
                AppWidgetResources.getBackgroundRes(
                        state.getBackgroundColorIndex(), state.getBackgroundOpacity(),
                        state.getBackgroundCornerRadius()));

        rvs.setViewVisibility(ViewIds.buttonShuffle, visibility(state.isShowShuffleButton()));
        rvs.setViewVisibility(ViewIds.buttonPrevious, visibility(state.isShowPreviousButton()));
        rvs.setViewVisibility(ViewIds.buttonPlayPause, visibility(state.isShowPlayPauseButton()));
        rvs.setViewVisibility(ViewIds.buttonNext, visibility(state.isShowNextButton()));
        rvs.setViewVisibility(ViewIds.buttonRepeat, visibility(state.isShowRepeatButton()));
        // The config button is always visible; isShowConfigButton only switches its icon through
        // iconForFlag.
        rvs.setImageViewResource(ViewIds.buttonConfig, iconForFlag(color, state.isShowConfigButton()));
        rvs.setViewVisibility(ViewIds.buttonConfig, visibility(true));
        rvs.setViewVisibility(ViewIds.buttonLiveWallpaperSwitchRenderer, visibility(state.isShowLiveWallpaperSwitch()));

        return rvs;
    }

    /**
     * Passes DrawableIds.ic_appwidget_albumart_alt together with the bitmap to
     * RemoteViewsHelper.setImageOrResource.
     */
    static final void setAlbumArt(RemoteViews rvs, int resId, Bitmap bitmap) {
        RemoteViewsHelper.setImageOrResource(rvs, resId, bitmap, DrawableIds.ic_appwidget_albumart_alt);
    }

    /**
     * Calls setBackgroundResource on the view, passing the alpha argument as the resource id.
     */
    private static void setBackgroundRes(RemoteViews rvs, int resId, int alpha) {
        rvs.setInt(resId, "setBackgroundResource", alpha);
    }

    /**
     * Two-slot variant: fills both art views and sets the container's displayed child only when
     * stateChanged. With an unchanged state, the views carry no child selection.
     */
    private static RemoteViews buildViewsWithTwoArt(
            Context context, ComponentName appWidgetName, int appWidgetId,
            int id, int flag, String title, AlbumArtViewState artState,
            WidgetState state) {

        RemoteViews rvs = buildViews(context, appWidgetName, appWidgetId,
                id, flag, title, state);

        if (state.isShowAlbumArt()) {
            Bitmap bitmap0 = BitmapUtils.getValidBitmap(artState.getAlbumArt(0));
            Bitmap bitmap1 = BitmapUtils.getValidBitmap(artState.getAlbumArt(1));

            setAlbumArt(rvs, ViewIds.albumArt1, bitmap0);
            setAlbumArt(rvs, ViewIds.albumArt2, bitmap1);
            if (artState.stateChanged) {
                RemoteViewsHelper.setDisplayedChild(rvs, ViewIds.albumArtContainer, artState.state);
            }
            rvs.setViewVisibility(ViewIds.albumArtContainer, View.VISIBLE);
        } else {
            setAlbumArt(rvs, ViewIds.albumArt1, null);
            setAlbumArt(rvs, ViewIds.albumArt2, null);
            rvs.setViewVisibility(ViewIds.albumArtContainer, View.GONE);
        }

        return rvs;
    }
}
