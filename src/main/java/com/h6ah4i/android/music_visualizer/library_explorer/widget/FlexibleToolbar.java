/*
 * Builds a toolbar from an inflated data-bound layout and shows, hides, enables and labels its
 * buttons according to a ToolbarMenu preset. The constructor inflates the layout and creates one
 * EditToggle each for the queue and playlist edit buttons. setupToolbarMenu combines the chosen
 * menu with the search widget's active state and the listener's queue editability into a
 * ToolbarMenuState, and skips all view work when that state equals the stored one. Fixed buttons
 * get their descriptions and the shared ClickDispatcher in onAttachedToWindow. The two edit
 * buttons get theirs in setupToolbarMenu, because their labels depend on the state.
 */
package com.h6ah4i.android.music_visualizer.library_explorer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.p2_2;
import androidx.databinding.DataBindingUtil;

import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.widget.SafeAppCompatImageButton;

import java.util.Objects;

import databinding.FlexibleToolbarBinding;

import explorer.QueueEditSource;

import explorerwidget.ToolbarEventListener;
import explorerwidget.ToolbarMenu;
import explorerwidget.ToolbarMenuState;

import listener.ClickDispatcher;

import toggle.EditToggle;

import util.Utils;

public final class FlexibleToolbar extends LinearLayout {
    // init
    public final FlexibleToolbarBinding binding;

    // helper
    public final EditToggle queueEditToggle;
    public final EditToggle playlistEditToggle;

    // data
    public ToolbarMenuState menuState;
    public ToolbarEventListener eventListener;

    /**
     * One shared dispatcher is attached to the navigation button and to every button that passes
     * through setButtonDescription.
     */
    public final ClickDispatcher clickListener;

    public p2_2 overflowMenu;

    public FlexibleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToParent true makes the layout's views children of this
        // LinearLayout, so the binding fields point at live children of this toolbar.
        binding = DataBindingUtil.inflate(inflater, R.layout.flexible_toolbar_search_widget, this, true, null);
        // Both toggles use the same four drawable resources, so they look alike and differ only in
        // the button they drive.
        queueEditToggle = new EditToggle(
                binding.queueEditButton,
                R.drawable.ic_menu_edit_24, R.drawable.ic_menu_done_24,
                R.drawable.ic_edit_to_done_24, R.drawable.ic_done_to_edit_24);
        playlistEditToggle = new EditToggle(
                binding.playlistEditButton,
                R.drawable.ic_menu_edit_24, R.drawable.ic_menu_done_24,
                R.drawable.ic_edit_to_done_24, R.drawable.ic_done_to_edit_24);

        // The initial state uses MENU_NONE with search and queue editing off. A first
        // setupToolbarMenu call with that same combination returns early and leaves the layout's
        // default visibilities untouched.
        menuState = new ToolbarMenuState(MENU_NONE, false, false);

        // Instance-state saving is off for this view, so the framework does not restore any of its
        // state after recreation; the views reflect only what setupToolbarMenu sets.
        setSaveEnabled(false);

        clickListener = new ClickDispatcher(this, 8);
    }

    public final void setupToolbarMenu(ToolbarMenu menu) {
        final boolean isSearching = binding.searchWidget.isSearchActive();
        // A non-null listener must also implement QueueEditSource or the cast throws; a null
        // listener counts as not editable.
        final boolean isQueueEditable = eventListener != null && ((QueueEditSource) eventListener).isQueueEditable();
        final ToolbarMenuState newState = new ToolbarMenuState(
                menu,
                isSearching,
                isQueueEditable);

        // An equal state means nothing has changed, so repeated calls with the same menu and flags
        // do no view work.
        if (Objects.equals(newState, this.menuState))
            return;

        this.menuState = newState;

        // The search widget uses INVISIBLE rather than GONE, so it keeps its layout space. For
        // example, with search enabled and inactive, the widget is INVISIBLE and the filter button
        // is VISIBLE; once search is active, the filter button is GONE.
        binding.searchWidget.setVisibility(menu.enableSearch && isSearching ? View.VISIBLE : View.INVISIBLE);
        binding.filterButton.setVisibility(menu.enableSearch && !isSearching ? View.VISIBLE : View.GONE);
        binding.enqueueAllButton.setVisibility(menu.enableEnqueueAll ? View.VISIBLE : View.GONE);

        binding.queueEditButton.setVisibility(menu.enableQueueEdit | menu.enablePlayQueueEdit ?
                View.VISIBLE : View.GONE);

        // This checks the visibility just set, so the toggle and description change only for a
        // shown button; a hidden button keeps its last toggle state.
        if (binding.queueEditButton.getVisibility() == View.VISIBLE) {
            // Inside this branch the second argument is always true, since the button is visible
            // only when that same expression holds.
            queueEditToggle.update(menu.enablePlayQueueEdit, menu.enableQueueEdit | menu.enablePlayQueueEdit);
            setButtonDescription(
                    binding.queueEditButton,
                    menu.enablePlayQueueEdit ? R.string.menu_title_finish_edit_play_queue : R.string.menu_title_edit_play_queue);
        }

        binding.playlistEditButton.setVisibility(menu.enablePlaylistEdit | menu.enableCurrentPlaylistEdit ?
                View.VISIBLE : View.GONE);

        if (binding.playlistEditButton.getVisibility() == View.VISIBLE) {
            playlistEditToggle.update(menu.enableCurrentPlaylistEdit, menu.enablePlaylistEdit | menu.enableCurrentPlaylistEdit);
            setButtonDescription(
                    binding.playlistEditButton,
                    menu.enableCurrentPlaylistEdit ? R.string.menu_title_finish_edit_playlist : R.string.menu_title_edit_playlist);
        }

        binding.newPlaylistButton.setVisibility(menu.enableCurrentPlaylistEdit ? View.VISIBLE : View.GONE);
        // Enabled state follows the listener's queue editability, while visibility follows the
        // menu, so the button can be shown but disabled.
        binding.clearQueueButton.setEnabled(isQueueEditable);
        binding.clearQueueButton.setVisibility(menu.enableClearPlayQueue ? View.VISIBLE : View.GONE);
        // A menu resource ID of 0, as in MENU_NONE, disables the overflow button.
        binding.overflowButton.setEnabled(menu.menuResID != 0);
    }

    /**
     * Sets the button's description text through Utils and attaches the shared dispatcher, so
     * every button passing through here reports clicks to the same ClickDispatcher.
     */
    public final void setButtonDescription(
            SafeAppCompatImageButton button,
            @StringRes int stringResId) {
        Utils.setDescription(button, getResources().getText(stringResId));
        button.setOnClickListener(clickListener);
    }

    /**
     * These descriptions are fixed and are reapplied on each attach; the edit buttons are left out
     * because their labels change with the menu state.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        binding.navigationButton.setOnClickListener(clickListener);

        setButtonDescription(binding.filterButton, R.string.menu_title_filter_list_item);
        setButtonDescription(binding.enqueueAllButton, R.string.menu_title_enqueue_all);
        setButtonDescription(binding.clearQueueButton, R.string.menu_title_clear_play_queue);
        setButtonDescription(binding.newPlaylistButton, R.string.menu_title_new_playlist);
        setButtonDescription(binding.overflowButton, R.string.menu_overflow_description);
    }

    public CharSequence getCurrentSearchWords() {
        return binding.searchWidget.getQuery();
    }

    // PUBLIC API
    public ImageView getNavigationButton() {
        return binding.navigationButton;
    }

    public ToolbarSearchWidget getSearchWidget() {
        return binding.searchWidget;
    }

    /**
     * The listener must be set before setupToolbarMenu for queue editability to count; setting it
     * does not rerun the setup.
     */
    public void setEventListener(ToolbarEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public ToolbarEventListener getEventListener() {
        return eventListener;
    }

    // static data; the last argument marks the parameters that keep their default values
    public static final ToolbarMenu MENU_NONE = new ToolbarMenu(false, false, false, false, false, false, false, false, 0, 511);
    /**
     * Each non-empty preset passes a real menu resource, so the overflow button is enabled for all
     * of them and disabled only for MENU_NONE.
     */
    public static final ToolbarMenu MENU_PLAY_QUEUE = new ToolbarMenu(true, false, true, false, false, false, false, true, R.menu.audio_library_explorer_menu_play_queue, 122);
    public static final ToolbarMenu MENU_PLAY_QUEUE_EDIT = new ToolbarMenu(true, false, false, true, false, false, false, true, R.menu.audio_library_explorer_menu_play_queue_edit, 118);
    public static final ToolbarMenu MENU_ARTISTS = new ToolbarMenu(true, true, false, false, false, false, false, false, R.menu.audio_library_explorer_menu_artists, 252);
    public static final ToolbarMenu MENU_ALBUMS = new ToolbarMenu(true, true, false, false, false, false, false, false, R.menu.audio_library_explorer_menu_albums, 252);
    public static final ToolbarMenu MENU_SONGS = new ToolbarMenu(true, true, false, false, false, false, false, false, R.menu.audio_library_explorer_menu_songs, 252);
    public static final ToolbarMenu MENU_GENRES = new ToolbarMenu(true, true, false, false, false, false, false, false, R.menu.audio_library_explorer_menu_genres, 252);
    public static final ToolbarMenu MENU_PLAYLIST = new ToolbarMenu(true, false, false, false, true, false, false, false, R.menu.audio_library_explorer_menu_playlist, 238);
    public static final ToolbarMenu MENU_PLAYLIST_EDIT = new ToolbarMenu(true, false, false, false, false, true, true, false, R.menu.audio_library_explorer_menu_playlist_edit, 158);
}
