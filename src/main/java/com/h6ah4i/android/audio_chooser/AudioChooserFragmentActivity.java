/*
 * Runs an audio picker whose pages come from AudioChooserPagerAdapter and whose items report taps
 * through the MediaItemListener callbacks at the end of the class. Each callback opens an
 * operation dialog, adds tracks to the PlayingQueueManager held by the application object, opens a
 * drill-down page, or ends the activity with an AudioChooserResultData result. Dialogs are shown
 * under string tags, and lookup maps the tags to listener objects built in the field initializers.
 * ActivityStates is restored in onCreate, saved in onSaveInstanceState and consumed in onResume,
 * which selects the first page once per creation.
 */
package com.h6ah4i.android.audio_chooser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.h6ah4i.android.audio_chooser.contents.ContentsProvider;
import com.h6ah4i.android.audio_chooser.contents.ContentsSession;
import com.h6ah4i.android.audio_chooser.contents.MediaItemListener;
import com.h6ah4i.android.audio_chooser.data.DataChangeListener;
import com.h6ah4i.android.audio_chooser.data.MediaQueries;
import com.h6ah4i.android.audio_chooser.data.PlaylistEditor;
import com.h6ah4i.android.audio_chooser.dialog.AddToPlaylistDialogFragment;
import com.h6ah4i.android.audio_chooser.dialog.ArtistOperationDialogFragment;
import com.h6ah4i.android.audio_chooser.dialog.ArtistOperationListener;
import com.h6ah4i.android.audio_chooser.dialog.AlbumOperationListener;
import com.h6ah4i.android.audio_chooser.dialog.AudioAlbumOperationDialogFragment;
import com.h6ah4i.android.audio_chooser.dialog.ClearPlayingQueueDialogFragment;
import com.h6ah4i.android.audio_chooser.dialog.ClearPlayingQueueListener;
import com.h6ah4i.android.audio_chooser.dialog.DeleteMediaFileDialogFragment;
import com.h6ah4i.android.audio_chooser.dialog.DeleteMediaFileListener;
import com.h6ah4i.android.audio_chooser.dialog.DeletePlaylistDialogFragment;
import com.h6ah4i.android.audio_chooser.dialog.DeletePlaylistListener;
import com.h6ah4i.android.audio_chooser.dialog.EnqueueAllDialogFragment;
import com.h6ah4i.android.audio_chooser.dialog.EnqueueProgressListener;
import com.h6ah4i.android.audio_chooser.dialog.GenreOperationDialogFragment;
import com.h6ah4i.android.audio_chooser.dialog.GenreOperationListener;
import com.h6ah4i.android.audio_chooser.dialog.ModifyPlaylistDialogFragment;
import com.h6ah4i.android.audio_chooser.dialog.ModifyPlaylistListener;
import com.h6ah4i.android.audio_chooser.dialog.NewPlaylistDialogFragment;
import com.h6ah4i.android.audio_chooser.dialog.NewPlaylistListener;
import com.h6ah4i.android.audio_chooser.dialog.PlaylistNameListener;
import com.h6ah4i.android.audio_chooser.dialog.PlaylistSaveListener;
import com.h6ah4i.android.audio_chooser.dialog.PlayingQueueOperationDialogFragment;
import com.h6ah4i.android.audio_chooser.dialog.PlayingQueueOperationListener;
import com.h6ah4i.android.audio_chooser.dialog.PlaylistEntryOperationDialogFragment;
import com.h6ah4i.android.audio_chooser.dialog.PlaylistEntryOperationListener;
import com.h6ah4i.android.audio_chooser.dialog.PlaylistOperationDialogFragment;
import com.h6ah4i.android.audio_chooser.dialog.PlaylistOperationListener;
import com.h6ah4i.android.audio_chooser.dialog.ProgressDialogFragment;
import com.h6ah4i.android.audio_chooser.dialog.SavePlayingQueueAsPlaylistDialogFragment;
import com.h6ah4i.android.audio_chooser.dialog.TrackOperationDialogFragment;
import com.h6ah4i.android.audio_chooser.dialog.TrackOperationListener;
import com.h6ah4i.android.audio_chooser.filter.TextFilterable;
import com.h6ah4i.android.audio_chooser.view.SearchViewImpl;
import com.h6ah4i.android.compat.ActionBarHelper;
import com.h6ah4i.android.compat.DialogFragmentCompat;
import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.compat2.DisplayCompat;
import com.h6ah4i.android.compat2.HoneycombSearchViewAdapter;
import com.h6ah4i.android.compat2.SearchViewAdapter;
import com.h6ah4i.android.music_visualizer.core.PlayingQueueProvider;
import com.h6ah4i.android.music_visualizer.intents.MusicIntents;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueItemContract;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueManager;
import com.h6ah4i.android.resources.Ids;
import com.h6ah4i.android.resources.LayoutIds;
import com.h6ah4i.android.resources.MenuIds;
import com.h6ah4i.android.resources.Style;
import com.h6ah4i.android.utils.MediaUriUtils;
import com.h6ah4i.android.widget.TimedToast;

import java.util.Arrays;
import java.util.HashMap;

public class AudioChooserFragmentActivity extends DialogFragmentCompat implements FragmentManager.OnBackStackChangedListener, MediaItemListener,
        ContentsProvider, DataChangeListener, ObjectLookup {
    /**
     * Passed to TimedToast.makeTimedText as the display time of the toast shown after a single
     * track is enqueued.
     */
    private static final int TOAST_DURATION = 2500;
    static final String TAG = AudioChooserFragmentActivity.class.getSimpleName();

	/**
	 * getLaunchArgs and onResume read the two LAUNCH keys from the starting Intent.
	 * finishWithResult writes the two RESULT keys into the result Intent, so these strings must
	 * match whatever the launching side uses.
	 */
	public static final String EXTRA_LAUNCH_ARGS = "audio_chooesr_launch_args";
	public static final String EXTRA_RESULT_DATA = "audio_chooser_result_data";
	public static final String EXTRA_LAUNCH_LAST_STATE = "audio_chooesr_launch_last_state";
	public static final String EXTRA_RESULT_LAST_STATE = "audio_chooser_result_last_state";

	/**
	 * Has a single column, so enqueueAudioTrack can read the title with getString(0) without
	 * looking up a column index.
	 */
	private static final String[] PROJECTION_TITLE = new String[] { MediaStore.MediaColumns.TITLE };
    /**
     * Menu item sets for each kind of page, picked by onPrepareOptionsMenu. An id listed here
     * becomes visible and, unless a separate enable set is given, enabled. Any id not listed is
     * hidden.
     */
    private static final int[] MENU_IDS_BASIC = new int[] { Ids.menu_enqueueAll,
            Ids.menu_clear_playing_queue, };

    private static final int[] MENU_IDS_WITH_FILTER = new int[] { Ids.menu_filter,
            Ids.menu_enqueueAll, Ids.menu_clear_playing_queue, };

    private static final int[] MENU_IDS_PLAYLISTS = new int[] { Ids.menu_filter,
            Ids.menu_newPlaylist, Ids.menu_enqueueAll, Ids.menu_clear_playing_queue, };

    private static final int[] MENU_IDS_PLAYING_QUEUE = new int[] { Ids.menu_filter,
            Ids.menu_saveAsPlaylist, Ids.menu_clear_playing_queue, };

    static {
        // Sorting is required because applyMenuItemStates tests membership with
        // Arrays.binarySearch, which gives undefined results on an unsorted array. Resource ids
        // are not guaranteed to be listed in ascending order above.
        Arrays.sort(MENU_IDS_BASIC);
        Arrays.sort(MENU_IDS_WITH_FILTER);
        Arrays.sort(MENU_IDS_PLAYLISTS);
        Arrays.sort(MENU_IDS_PLAYING_QUEUE);
    }

    /**
     * Created in onCreate and set to null in onDestroy. Every playlist create, add and remove in
     * this class goes through it, so those calls assume the activity is between the two.
     */
    PlaylistEditor mPlaylistManager;
    /**
     * On API 11 and later this wraps the menu item's action view and is replaced every time the
     * options menu is created. Earlier versions get a SearchViewImpl once in onCreate. It stays
     * null until then, which the search helpers check before use.
     */
    private SearchViewAdapter mSearchView;
    /**
     * Non-null only between onStart and onStop, when it is registered for changes under the
     * playing queue URI.
     */
    private ContentObserver mQueueObserver;
    private TimedToast mToast;
    /**
     * Reused by formatTitle, so each toast clears the buffer with setLength(0) instead of
     * allocating a new builder.
     */
    private StringBuilder mTitleBuilder;

    /**
     * While true, updateFragmentState does not invalidate the options menu. resumeSearch clears
     * the flag and then invalidates the menu once.
     */
    boolean mSearchSuspended = false;

    /**
     * Created in onCreate after setContentView and set to null in onDestroy. Most page, search and
     * menu methods dereference it without a null check, so they must run inside that window.
     */
    AudioChooserPagerAdapter mPagerAdapter;
    private ContentsSession mContents;

    /**
     * Filled lazily by getLaunchArgs from the launch Intent, or with defaults when the extra is
     * absent.
     */
    private AudioChooserLaunchArgs mLaunchArgs;
    private ActivityStates mActivityStates;
    /**
     * Raw map from dialog tag to listener. It is built on the first lookup call and then kept for
     * the life of the activity.
     */
    private HashMap mDialogListeners;

    /**
     * Each listener is bound to this activity and registered in buildDialogListenerMap under a
     * dialog tag. Because these are final fields, every lookup of a tag returns the same instance
     * while the activity lives.
     */
    private final NewPlaylistListener mNewPlaylistListener = new PlaylistCreateHandler(this);
    private final ModifyPlaylistListener mModifyPlaylistListener = new PlaylistRenamer(this);
    private final PlaylistSaveListener mAddToPlaylistListener = new ActivityTrackListener(this);
    private final DeletePlaylistListener mConfirmDeletePlaylistListener =
            new PlaylistDeleteHandler(this);
    private final PlaylistEntryOperationListener mPlaylistEntryListener =
            new TrackActionHandler(this);
    private final PlaylistOperationListener mPlaylistListener = new PlaylistMemberHandler(this);
    private final TrackOperationListener mAudioTrackListener = new TrackMenuHandler(
            this);
    private final PlayingQueueOperationListener mPlayingQueueListener =
            new SingleTrackHandler(this);
    private final PlaylistNameListener mSavePlaylistListener =
            new PlaylistTracksLoader(this);
    private final AlbumOperationListener mAudioAlbumListener = new MediaActionHandler(this);
    private final ArtistOperationListener mArtistListener 	 = 
    		new ResultSelectionHandler(this);
    private final GenreOperationListener mGenreListener 	 = new AlbumSelectionHandler(this);
    private final ClearPlayingQueueListener mConfirmClearListener =
            new PlayingQueueClearHandler(this);
    private final EnqueueAllDialogFragment.ActionListener mConfirmEnqueueListener 	 = new RefreshHandler(this);
    private final EnqueueProgressListener mProgressListener = new QueueChangeHandler(this);
    private final DeleteMediaFileListener mConfirmDeleteMediaListener =
            new ItemDeleteHandler(this);

    // MenuKey press event handling
    private boolean mMenuKeyDown = false;
    /**
     * mMenuKeyDown is set only by a short press in onKeyDown. onKeyLongPress marks a long press
     * only when that down was seen first. onKeyUp clears both flags and swallows the release that
     * ended a long press.
     */
    private boolean mMenuKeyLongPressed = false;

    /**
     * The Menu and Search keys share the same down, long-press and up tracking.
     */
    private static boolean isMenuKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH;
    }

    private Fragment getCurrentFragment() {
        return mPagerAdapter.getCurrentFragment();
    }

    private void setupActionBar() {
        ActionBarHelper actionbar = getActionBarHelper();
        actionbar.setDisplayShowHomeEnabled(false);
        actionbar.actionBar.hideLogo();
        actionbar.setDisplayShowTitleEnabled(false);
    }

    /**
     * Builds "[count] title" in the shared builder. For example, contentTitle "Intro" with count
     * 12 gives "[12] Intro". The returned String is a copy, so reusing the builder on the next
     * call does not change earlier results.
     */
    private String formatTitle(String contentTitle, int count) {
        if (mTitleBuilder == null) {
            mTitleBuilder = new StringBuilder();
        } else {
            mTitleBuilder.setLength(0);
        }

        // Format title
        mTitleBuilder.append("[").append(count).append("] ").append(contentTitle);

        return mTitleBuilder.toString();
    }
	
    /**
     * Reads the launch args extra on the first call and caches it. If the extra is missing, a
     * default AudioChooserLaunchArgs is cached, so callers never receive null.
     */
    private AudioChooserLaunchArgs getLaunchArgs() {
        if (mLaunchArgs == null) {
            mLaunchArgs = (AudioChooserLaunchArgs) getIntent().getParcelableExtra(EXTRA_LAUNCH_ARGS);
        }

        if (mLaunchArgs == null)
            mLaunchArgs = new AudioChooserLaunchArgs();

        return mLaunchArgs;
    }

    /**
     * Created once with the application context and reused, so repeated enqueues change the text
     * of one toast object rather than building a new one each time.
     */
    private TimedToast getToast() {
        if (mToast == null) {
            mToast = TimedToast.makeTimedText(getApplicationContext(), "", TOAST_DURATION);
        }
        return mToast;
    }

    /**
     * Returns true only when the current page implements TextFilterable. Unlike handleSearch, it
     * does not check isFilterable before passing the text on.
     */
    private boolean applySearchQuery(CharSequence query) {
        Fragment frag = mPagerAdapter.getCurrentFragment();
        if (frag != null && frag instanceof TextFilterable) {
            ((TextFilterable) frag).setFilterText(query);
            return true;
        }
        return false;
    }

    /**
     * Expands the search view with the given query only when the current page is both
     * TextFilterable and reports isFilterable. Otherwise it returns false and leaves the search
     * view as it is.
     */
    private boolean handleSearch(String query) {
        Fragment fragment = mPagerAdapter.getCurrentFragment();
        boolean handled = false;
        if (fragment != null && fragment instanceof TextFilterable
                && ((TextFilterable) fragment).isFilterable()) {
            updateSearchState(true, query);
            handled = true;
        }
        return handled;
    }

    /**
     * Does nothing until a search view exists. Expanding sets the query with submit true.
     * Collapsing sets a null query without submitting. In both cases focus leaves the field and
     * the soft keyboard is hidden.
     */
    private void updateSearchState(boolean expand, CharSequence query) {
        final SearchViewAdapter sv = mSearchView;
        if (sv != null) {
            setSearchIconified(sv, !expand);
            sv.setQuery(expand ? query : null, expand);
            sv.clearFocus();
            hideSoftInput(sv.getConbinedView());

            // Collapsing also clears the page's filter twice: setFilterText(null) and then
            // clearFilterText. It then moves focus to the page's view so no input focus stays on
            // the collapsed search field.
            if (!expand) {
                Fragment f = mPagerAdapter.getCurrentFragment();

                if (f != null) {
                    if (f instanceof TextFilterable) {
                        final TextFilterable filterable = (TextFilterable)f;
                        filterable.setFilterText(null);
                        filterable.clearFilterText();
                    }

                    final android.view.View v = f.getView();
                    if (v != null) {
                        v.requestFocus();
                    }
                }
            }
        }
    }

    private static void setSearchIconified(SearchViewAdapter sv, boolean iconified) {
        sv.setIconified(iconified);
        // The first call may not take effect, so apply it again if needed
        if (sv.isIconified() != iconified)
            sv.setIconified(iconified);
    }

    /**
     * Fragments can call this whenever their state changes; the menu is rebuilt through
     * onPrepareOptionsMenu unless search is currently suspended.
     */
    final void updateFragmentState() {
        if (!mSearchSuspended) {
            ActivityCompat.invalidateOptionsMenu(this);
        }
    }

    void suspendSearch() {
        mSearchSuspended = true;
    }

    void resumeSearch() {
        mSearchSuspended = false;
        updateFragmentState();
    }

    /**
     * Returns "" when no search view exists yet, so callers such as showExternalProgressDialog can
     * call toString on the result without a null check.
     */
    final CharSequence getSearchQuery() {
        CharSequence ret = "";
        if (mSearchView != null) {
            ret = mSearchView.getQuery();
        }

        return ret;
    }

    /**
     * Runs on each options menu creation on API 11 and later. It wraps the filter item's action
     * view in a new adapter and copies the previous adapter's iconified state, so an open search
     * stays open when the menu is rebuilt. The width is capped to three quarters of the display's
     * shorter side.
     */
    @TargetApi(11)
    private void setupSearchMenuItem(Menu menu) {
        MenuItem item = menu.findItem(Ids.menu_filter);
        SearchViewAdapter oldSearch = mSearchView;
        SearchViewAdapter sv = new HoneycombSearchViewAdapter(item.getActionView());
        mSearchView = sv;

        if (oldSearch != null) {
            setSearchIconified(sv, oldSearch.isIconified());
        }

        Point size = new Point();
        DisplayCompat.getRealSize(getWindowManager().getDefaultDisplay(), size);
        // The multiplication happens before the integer division. For a 1080x1920 display, min is
        // 1080, 1080*3 is 3240, and 3240/4 gives a maximum width of 810.
        int maxWidth = Math.min(size.x, size.y) * 3 / 4;
        sv.setMaxWidth(maxWidth);

        sv.clearFocus();
        hideSoftInput(sv.getConbinedView());

        configureSearchView(sv);
    }

    /**
     * A null view is skipped, since it has no window token to pass to hideSoftInputFromWindow.
     */
    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Every listed id becomes visible and enabled. Passing null hides and disables every item in
     * the menu.
     */
    private static void applyMenuIds(Menu menu, int[] ids) {
        applyMenuItemStates(menu, ids, null);
    }

    /**
     * visibles decides visibility and, by default, enablement. A distinct enables array then
     * overrides enablement alone. Example with an empty queue: visibles {filter, saveAsPlaylist,
     * clear} and enables {filter, enqueueAll, clear} leave saveAsPlaylist shown but disabled, and
     * enqueueAll enabled but hidden.
     */
    private static void applyMenuItemStates(Menu menu, int[] visibles, int[] enables) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            boolean visible = false;
            boolean enabled = false;
            int id = item.getItemId();
            if (visibles != null) {
                visible = Arrays.binarySearch(visibles, id) >= 0;
                enabled = visible;
            }

            // This is a reference comparison. When the caller passes the same array twice, as the
            // playing queue page does when the queue has items, the second search is skipped and
            // enabled stays equal to visible.
            if (enables != null && visibles != enables) {
                enabled = Arrays.binarySearch(enables, id) >= 0;
            }

            item.setVisible(visible);
            item.setEnabled(enabled);
            // Visible items get show-as-action flag 2 and hidden ones 0, so the action bar
            // placement changes together with visibility.
            MenuItemCompat.setShowAsAction(item, visible ? 2 : 0);
        }
    }

    /**
     * Search views start collapsed to an icon, and their text changes go to a SearchQueryListener
     * bound to this activity.
     */
    private void configureSearchView(SearchViewAdapter sv) {
        sv.setIconifiedByDefault(true);
        sv.setOnQueryTextListener(new SearchQueryListener(this));
    }

    /**
     * Adds the whole array, because the count passed is ids.length.
     */
    void addTracksToPlaylist(String volumeName, long playlistId, long[] ids) {
        mPlaylistManager.addMembers(volumeName, playlistId, ids, ids.length);
    }

    /**
     * Creates the playlist, then reads the media_uri of every playing queue row and converts each
     * one with MediaUriUtils.toMediaUri. Rows that do not convert are skipped, so index counts
     * only the usable ids. If createPlaylist returns null or the queue is empty, no members are
     * added.
     */
    private void enqueueSelectedPlaylist(String volumeName, String playlistName) {
        final Uri newPlaylist = mPlaylistManager.createPlaylist(volumeName, playlistName);
        if (newPlaylist != null) {
            Cursor c = null;
            try {
                c = MediaQueries.queryPlayingQueue(null).query(this);
                if (c.moveToFirst()) {
                    long[] ids = new long[c.getCount()];
                    int index = 0;
                    final int colMediaUri = c.getColumnIndex("media_uri");
                    do {
                        Uri mediaUri = Uri.parse(c.getString(colMediaUri));
                        Uri audioUri = MediaUriUtils.toMediaUri(this, mediaUri);
                        // Only the first index slots of ids are filled. For example, 5 queue rows
                        // with 2 unconvertible URIs give an array of length 5 and index 3, so
                        // addMembersByUri receives a count of 3.
                        if (audioUri != null) {
                            ids[index] = ContentUris.parseId(audioUri);
                            index++;
                        }
                    } while (c.moveToNext());
                    if (index > 0)
                        mPlaylistManager.addMembersByUri(newPlaylist, ids, index);
                }
            } finally {
                if (c != null)
                    c.close();
            }
        }
    }

    /**
     * Only invalidates the options menu, so onPrepareOptionsMenu reapplies the item states for the
     * current page.
     */
    void dismissDialogs() {
        ActivityCompat.invalidateOptionsMenu(this);
    }

    /**
     * Search counts as visible only when its combined view is VISIBLE and it is not iconified. It
     * is false before any search view exists.
     */
    final boolean isSearchVisible() {
        if (mSearchView == null)
            return false;

        final int visibility = mSearchView.getConbinedView().getVisibility();
        final boolean iconified = mSearchView.isIconified();
        return visibility == View.VISIBLE && !iconified;
    }

    static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= 11;
    }

    private void dismissAllDialogs() {
        ActivityCompat.invalidateOptionsMenu(this);
    }

    private void updateSearchState() {
        updateSearchState(false, null);
    }

    private void clearSearch() {
        updateSearchState(false, null);
    }

    /**
     * On API 11 and later the menu rebuild drives search state. Earlier versions apply or clear
     * the page filter directly in handleSearchToggle.
     */
    private void onSearchStateChanged() {
        if (isHoneycombOrLater()) {
            ActivityCompat.invalidateOptionsMenu(this);
        } else {
            handleSearchToggle();
        }
    }

    /**
     * Closes the options menu first, then syncs the current page with the search view. A visible
     * search applies its query only to a filterable page. A hidden search clears the filter
     * whether or not the page is filterable.
     */
    private void handleSearchToggle() {
        this.closeOptionsMenu();
        Fragment fragment = mPagerAdapter.getCurrentFragment();
        if (fragment != null && fragment instanceof TextFilterable) {
            boolean searchIsVisible = isSearchVisible();
            CharSequence query = getSearchQuery();
            TextFilterable filterable = (TextFilterable) fragment;
            if (searchIsVisible) {
                if (filterable.isFilterable()) {
                    filterable.setFilterText(query);
                }
            } else {
                filterable.setFilterText(null);
                filterable.clearFilterText();
            }
        }
    }

    /**
     * The tag "ProgressDialogFragment" is the key under which lookup returns mProgressListener.
     */
    private void showProgressDialog(FragmentId pageId, String volumeName, String query, long targetId) {
        showDialog(ProgressDialogFragment.newInstance(pageId, volumeName, query, targetId),
                "ProgressDialogFragment");
    }

    /**
     * Sends the current search text and a target id that depends on the page. For example, on the
     * genre songs page with adapter.genreId 42, it shows the progress dialog for volume "external"
     * with targetId 42. Pages that are not drill-downs send 0.
     */
    void showExternalProgressDialog() {
        String query = getSearchQuery().toString();
        FragmentId pageId = mPagerAdapter.getCurrentPageId();
        AudioChooserPagerAdapter adapter = mPagerAdapter;
        long targetId;
        switch (adapter.getCurrentPageId()) {
            case FRAG_ID_ARTIST_ALBUMS:
                targetId = adapter.artistId;
                break;
            case FRAG_ID_GENRE_SONGS:
                targetId = adapter.genreId;
                break;
            case FRAG_ID_SINGLE_ALBUM:
                targetId = adapter.albumId;
                break;
            default:
                targetId = 0L;
                break;
        }
        showProgressDialog(pageId, "external", query, targetId);
    }

    protected final void showNewPlaylistDialog(String targetVolume, long[] contentIds) {
        showDialog(NewPlaylistDialogFragment.newInstance(targetVolume, contentIds),
                "NewPlaylistDialogFragment");
    }

    void showModifyPlaylistDialog(Uri playlistUri, long id) {
        showDialog(ModifyPlaylistDialogFragment.newInstance(playlistUri, id),
                "ModifyPlaylistDialogFragment");
    }

    private void showTrackOperationDialog(Uri contentUri, long id) {
        showDialog(TrackOperationDialogFragment.newInstance(contentUri, id),
                "AudioTrackOperationDialogFragment");
    }

    private void showAlbumDialog(Uri contentUri, long primaryId, long secondaryId) {
        showDialog(AudioAlbumOperationDialogFragment.newInstance(contentUri, primaryId, secondaryId),
                "AudioTrackOperationDialogFragment");
    }

    private void showArtistDialog(Uri contentUri, long contentId, String contentTitle) {
        showDialog(ArtistOperationDialogFragment.newInstance(contentUri, contentId, contentTitle),
                "ArtistOperationDialogFragment");
    }

    private void showGenreDialog(Uri contentUri, long contentId, String contentTitle) {
        showDialog(GenreOperationDialogFragment.newInstance(contentUri, contentId, contentTitle),
                "GenreOperationDialogFragment");
    }

    void showAddToPlaylistDialog(Uri contentUri, long[] contentIds) {
        showDialog(AddToPlaylistDialogFragment.newInstance(contentUri, contentIds),
                "AddToPlaylistDialogFragment");
    }

    private void showPlaylistEntryDialog(Uri contentUri, long contentId, int position) {
        showDialog(PlaylistEntryOperationDialogFragment.newInstance(contentUri, contentId, position),
                "PlaylistEntryOperationDialogFragment");
    }

    /**
     * The play command and the queue item id travel as a broadcast through LocalBroadcastManager,
     * so they stay inside this process.
     */
    final void playQueueItem(long itemId) {
        Intent i = MusicIntents.localCommandIntent("play");
        i.putExtra("queueItemId", itemId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    /**
     * The order here matters. ActivityStates must exist before restorePending is set, the window
     * feature and theme must be applied before setContentView, and the views must be inflated
     * before the pager adapter looks them up.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        restoreActivityStates(icicle);
        // Set on every creation so that only the first onResume after it selects the starting
        // page. Later resumes, such as returning from another app, keep the page the user is on.
        mActivityStates.restorePending = true;

        // Android requires window features to be requested before setContentView. This gives an
        // action bar on API 11 and later and no title bar on earlier versions.
        requestWindowFeature(getWindowFeature());

        // The theme is applied before setContentView so the tabs-on-bottom layout inflates with
        // its matching style.
        if (getLaunchArgs().tabsOnBottom)
            setTheme(Style.media_chooser_tabs_bottom_theme);

        setContentView(getLaunchArgs().tabsOnBottom ? LayoutIds.media_chooser_activity_tabs_bottom : LayoutIds
                .media_chooser_activity);

        getSupportFragmentManager().addOnBackStackChangedListener(this);

        mPlaylistManager = new PlaylistEditor(this);
        AudioChooserPager pager = (AudioChooserPager) findViewById(Ids.pager);
        com.viewpagerindicator.PageIndicator indicator =
                (com.viewpagerindicator.PageIndicator) findViewById(Ids.indicator);
        // The fragment manager is set up above before it is handed to the adapter.
        mPagerAdapter = new AudioChooserPagerAdapter(this, getSupportFragmentManager(),
                this, pager, indicator, getLaunchArgs());

        // Shows the pager when the launch args list at least one page, and shows the empty text
        // view otherwise.
        findViewById(getLaunchArgs().fragIds.length > 0 ? Ids.pager
                : Ids.emptyText).setVisibility(View.VISIBLE);

        // Earlier versions have no action view in the menu, so the search view is created here
        // once instead of in setupSearchMenuItem.
        if (!isHoneycombOrLater()) {
            mSearchView = new SearchViewImpl(this);
            configureSearchView(mSearchView);
        }

        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Back first collapses an open search and consumes the press. Next, on the three drill-down
     * pages, it runs the same adapter sequence, differing only in the parent page id passed to
     * indexOfFragment. On any other page it finishes with a canceled result.
     */
    @Override
    public void onBackPressed() {
        if (isSearchVisible()) {
            updateSearchState();
            ActivityCompat.invalidateOptionsMenu(this);
        } else {
            boolean backpressed = false;
            AudioChooserPagerAdapter pagerAdapter = mPagerAdapter;
            FragmentId currentPageId = pagerAdapter.getCurrentPageId();
            if (currentPageId == FragmentId.FRAG_ID_ARTIST_ALBUMS) {
                pagerAdapter.clearRegistry();
                pagerAdapter.findFragmentInfo(FragmentId.FRAG_ID_NONE);
                pagerAdapter.refreshPager();
                pagerAdapter.indexOfFragment(FragmentId.FRAG_ID_ARTISTS);

                backpressed = true;
            } else if (currentPageId == FragmentId.FRAG_ID_GENRE_SONGS) {
                pagerAdapter.clearRegistry();
                pagerAdapter.findFragmentInfo(FragmentId.FRAG_ID_NONE);
                pagerAdapter.refreshPager();
                pagerAdapter.indexOfFragment(FragmentId.FRAG_ID_GENRES);

                backpressed = true;
            } else if (currentPageId == FragmentId.FRAG_ID_SINGLE_ALBUM) {
                pagerAdapter.clearRegistry();
                pagerAdapter.findFragmentInfo(FragmentId.FRAG_ID_NONE);
                pagerAdapter.refreshPager();
                pagerAdapter.indexOfFragment(FragmentId.FRAG_ID_ALBUMS);

                backpressed = true;
            }

            // finishWithResult(null) sets RESULT_CANCELED but can still attach the last-opened
            // state before super.onBackPressed runs.
            if (!backpressed) {
                finishWithResult(null);
                super.onBackPressed();
            }
        }
    }

    /**
     * Requests a 32-bit RGBA_8888 surface format for this activity's window.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
    }

    /**
     * Picks the action bar feature on API 11 and later and the no-title feature before that. Both
     * are resolved as static values so onCreate can request them before any view exists.
     */
    private static int getWindowFeature() {
        return isHoneycombOrLater() ? getActionBarFeature() : getNoTitleFeature();
    }

    @TargetApi(11)
    private static int getActionBarFeature() {
        return Window.FEATURE_ACTION_BAR;
    }

    private static int getNoTitleFeature() {
        return Window.FEATURE_NO_TITLE;
    }

    private void createLegacySearchView() {
        mSearchView = new SearchViewImpl(this);
        configureSearchView(mSearchView);
    }

    /**
     * Keys are the tag strings passed to showDialog throughout this class, each paired with the
     * listener field that serves that dialog.
     */
    private HashMap buildDialogListenerMap() {
        HashMap results = new HashMap();
        results.put("NewPlaylistDialogFragment", mNewPlaylistListener);
        results.put("ModifyPlaylistDialogFragment", mModifyPlaylistListener);
        results.put("AddToPlaylistDialogFragment", mAddToPlaylistListener);
        results.put("ConfirmDeletePlaylistDialogFragment", mConfirmDeletePlaylistListener);
        results.put("PlaylistEntryOperationDialogFragment", mPlaylistEntryListener);
        results.put("PlaylistOperationDialogFragment", mPlaylistListener);
        results.put("AudioTrackOperationDialogFragment", mAudioTrackListener);
        results.put("PlayingQueueOperationDialogFragment", mPlayingQueueListener);
        results.put("SavePlayingQueueAsPlaylistDialogFragment", mSavePlaylistListener);

        results.put("AudioAlbumOperationDialogFragment", mAudioAlbumListener);
        results.put("ArtistOperationDialogFragment", mArtistListener);
        results.put("GenreOperationDialogFragment", mGenreListener);
        
        results.put("ConfirmClearPlayingQueueDialogFragment", mConfirmClearListener);
        results.put("ConfirmEnqueueAllDialogFragment", mConfirmEnqueueListener);
        results.put("ProgressDialogFragment", mProgressListener);
        results.put("ConfirmDeleteMediaFileDialogFragment", mConfirmDeleteMediaListener);
        return results;
    }

    /**
     * Builds the map on the first call. A tag with no entry returns null, because HashMap.get
     * returns null for an absent key.
     */
    @Override
    public final Object lookup(String tag) {
        if (mDialogListeners == null) {
            mDialogListeners = buildDialogListenerMap();
        }
        return mDialogListeners.get(tag);
    }

    /**
     * Replaces the current states only when the bundle holds a saved ActivityStates object.
     * Otherwise it keeps what is already there, or creates defaults, so mActivityStates is never
     * null afterwards.
     */
    private void restoreActivityStates(Bundle icicle) {
        if (icicle != null) {
            ActivityStates saved =
                    (ActivityStates) icicle.getParcelable("ActivityStates");
            if (saved != null) {
                mActivityStates = saved;
            }
        }
        if (mActivityStates == null) {
            mActivityStates = new ActivityStates();
        }
    }

    /**
     * A null data gives RESULT_CANCELED with an empty Intent, while non-null data gives RESULT_OK
     * with the data attached. When the primary page is FRAG_ID_LAST_OPENED, the current page is
     * also stored in a last-state object of the same type that onResume reads from
     * EXTRA_LAUNCH_LAST_STATE.
     */
    final void finishWithResult(AudioChooserResultData data) {

        Intent i = new Intent();
        int resultCode = Activity.RESULT_CANCELED;
        if (data != null) {
            resultCode = Activity.RESULT_OK;
            i.putExtra(EXTRA_RESULT_DATA, data);
        }

        // write new last state
        if (mPagerAdapter != null && getLaunchArgs().getPrimaryFragment() == FragmentId.FRAG_ID_LAST_OPENED) {
            AudioChooserPagerAdapter adapter = mPagerAdapter;
            FragmentId id = adapter.getCurrentPageId();

            AudioChooserLastStateObject stateObj = new AudioChooserLastStateObject();
            stateObj.fragmentId = id;

            // Only drill-down pages store an id in position. For example, if the album page is
            // showing adapter.albumId 7, the result is fragmentId FRAG_ID_SINGLE_ALBUM with
            // position 7. Other pages leave position at its default.
            switch (id) {
                case FRAG_ID_ARTIST_ALBUMS:
                    stateObj.position = adapter.artistId;
                    break;
                case FRAG_ID_GENRE_SONGS:
                    stateObj.position = adapter.genreId;
                    break;
                case FRAG_ID_SINGLE_ALBUM:
                    stateObj.position = adapter.albumId;
                    break;

                default:
                    break;
            }

            i.putExtra(EXTRA_RESULT_LAST_STATE, stateObj);
        }

        setResult(resultCode, i);
        finish();
    }

    private void clearPlayingQueue() {
        PlayingQueueManager queue = getQueueManager();
        if (queue != null) {
            synchronized (queue) {
                try {
                    queue.client.delete(PlayingQueueItemContract.CONTENT_URI, null, null);
                } catch (RemoteException e) {
                    Log.e(PlayingQueueManager.LOG_TAG, "clear", e);
                }
                queue.currentState.reset();
                queue.persistState(queue.currentState);
                queue.reloadCursor(0L);
            }
        }
    }

    /**
     * Each of these query helpers returns the _id values of the matching rows, in cursor order.
     * The album, artist and genre variants take their volume name from the path of queueUri.
     */
    static long[] queryAllTrackIds(final Context context, Uri queueUri) {
        return readTrackIds(MediaQueries.queryQueueEntries(queueUri, true).query(context));
    }

    static long[] queryAlbumTrackIds(final Context context, Uri queueUri, long albumId,
            long artistId) {
        return readTrackIds(MediaQueries.queryAlbumSongs(MediaUriUtils
                .getContentPathType(queueUri), albumId, artistId, true).query(context));
    }

    static long[] queryArtistTrackIds(final Context context, Uri queueUri, long artistId) {
        return readTrackIds(MediaQueries.queryArtistSongs(MediaUriUtils
                .getContentPathType(queueUri), artistId, true).query(context));
    }

    static long[] queryGenreTrackIds(final Context context, Uri queueUri, long genreId) {
        return readTrackIds(MediaQueries.queryGenreMembers(MediaUriUtils
                .getContentPathType(queueUri), genreId, null, true).query(context));
    }

    /**
     * The array is sized to the row count before reading, and the cursor is closed in finally once
     * the try is entered. An empty cursor gives an empty array.
     */
    private static long[] readTrackIds(Cursor c) {
        long[] ids = new long[c.getCount()];

        try {
            int index = 0;
            final int colContentId = c.getColumnIndex(BaseColumns._ID);
            if (c.moveToFirst()) {
                do {
                    ids[index] = c.getLong(colContentId);
                    index++;
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }

        return ids;
    }

    /**
     * Looks up the album name and album_id from a single media row, then opens the single album
     * page. loadInBackground runs synchronously on the calling thread here. If no row is found,
     * the target id stays 0 and the name stays null.
     */
    void showSingleAlbum(Uri contentUri, long albumId) {
        String albumName = null;
        long albumNativeId = 0;
        Uri uri = ContentUris.withAppendedId(contentUri, albumId);
        String[] projection = new String[] {
                "_id", "album", "album_id", };
        Cursor c = null;

        try {
            CursorLoader l = new CursorLoader(this, uri, projection, null, null, null);
            c = l.loadInBackground();
            if (c.moveToFirst()) {
                albumName = c.getString(c.getColumnIndex("album"));
                albumNativeId = c.getLong(c.getColumnIndex("album_id"));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        setFragmentTarget(FragmentId.FRAG_ID_SINGLE_ALBUM, albumNativeId, albumName);
    }

    /**
     * Same lookup pattern as showSingleAlbum, but it reads the artist name and artist_id and opens
     * the artist albums page.
     */
    void showArtistAlbums(Uri contentUri, long contentId) {
        String artistName = null;
        long artistId = 0;
        Uri uri = ContentUris.withAppendedId(contentUri, contentId);
        String[] projection = new String[] {
                "_id", "artist", "artist_id", };
        Cursor c = null;

        try {
            CursorLoader l = new CursorLoader(this, uri, projection, null, null, null);
            c = l.loadInBackground();
            if (c.moveToFirst()) {
                artistName = c.getString(c.getColumnIndex("artist"));
                artistId = c.getLong(c.getColumnIndex("artist_id"));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        setFragmentTarget(FragmentId.FRAG_ID_ARTIST_ALBUMS, artistId, artistName);
    }

    /**
     * Points the adapter at the drill-down target, with the name passed as filter text. It then
     * collapses search, which also clears the old page's filter, and rebuilds the menu for the new
     * page.
     */
    private void setFragmentTarget(FragmentId fgId, long id, String filterText) {
        mPagerAdapter.setFragmentTarget(fgId, id, filterText);
        updateSearchState(false, null);
        ActivityCompat.invalidateOptionsMenu(this);
    }

    void showDeletePlaylistDialog(Uri playlistUri, long playlistId) {
        showDialog(DeletePlaylistDialogFragment.newInstance(playlistUri, playlistId),
                "ConfirmDeletePlaylistDialogFragment");
    }

    @Override
    public final void onBackStackChanged() {
    }

    /**
     * When playMode is true, the queue item's operation dialog opens. Otherwise the item is played
     * right away.
     */
    @Override
    public final void onIdToggled(long contentId, boolean playMode) {
        if (playMode) {
            showDialog(PlayingQueueOperationDialogFragment.newInstance(contentId, false),
                    "PlayingQueueOperationDialogFragment");
        } else {
            playQueueItem(contentId);
        }
    }

    /**
     * Enqueues the track first, then reads its title for the toast. The toast shows the queue
     * count after the add, for example "[5] Title" when the queue now holds 5 items.
     */
    private void enqueueAudioTrack(Uri contentUri, long contentId) {
        enqueueTrackIds(contentUri, new long[] {
            contentId
        });
        Uri uri = ContentUris.withAppendedId(contentUri, contentId);
        String title = null;
        Cursor c = null;
        try {
            CursorLoader l = new CursorLoader(this, uri, PROJECTION_TITLE, null, null,
                    null);
            c = l.loadInBackground();
            // If no row matches, getString(0) on a cursor with no current row throws a
            // RuntimeException. That is logged, the title stays null and becomes "", and the toast
            // still shows the count.
            c.moveToFirst();
            title = c.getString(0);
        } catch (RuntimeException e) {
            Log.e(TAG, "onEnqueueAudioTrack()", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        if (title == null)
            title = "";

        if (title != null) {
            int count = getQueueManager().getCount();
            String formattedTitle = formatTitle(title, count);
            TimedToast toast = getToast();
            toast.setText(formattedTitle);
            toast.show();
        }
    }

    void showDeleteMediaDialog(Uri contentUri, long contentId) {
        showDialog(DeleteMediaFileDialogFragment.newInstance(contentUri, contentId),
                "ConfirmDeleteMediaFileDialogFragment");
    }

    /**
     * playMode opens the entry dialog. Otherwise, when showTitles is set, the tapped track is
     * enqueued and the activity stays open. Without showTitles, the activity finishes with the
     * whole playlist as the result.
     */
    @Override
    public final void onUriResultFlagged(Uri playlistUri, int position, boolean playMode) {
        if (playMode) {
            showPlaylistEntryDialog(playlistUri, MediaUriUtils.getPlaylistId(playlistUri), position);
        } else {
            if (getLaunchArgs().showTitles) {
                // The position indexes the playlist's full track list. For example, position 3
                // selects the fourth id that queryAllTrackIds returns.
                long mediaId = queryAllTrackIds(this, playlistUri)[position];
                enqueueAudioTrack(MediaStore.Audio.Media.getContentUri(MediaUriUtils
                        .getContentPathType(playlistUri)), mediaId);
            } else {
                finishWithPlaylistTrack(playlistUri, MediaUriUtils.getPlaylistId(playlistUri), position);
            }
        }
    }

    /**
     * Removes the playlist member at that position. The volume and playlist id are both parsed
     * from playlistUri.
     */
    @Override
    public final void onUriResult(Uri playlistUri, int position) {
        final String targetVolume = MediaUriUtils.getContentPathType(playlistUri);
        final long playlistId = MediaUriUtils.getPlaylistId(playlistUri);
        mPlaylistManager.removeMemberAt(targetVolume, playlistId, position);
    }

    /**
     * Returns every track of the album, optionally restricted by artist, as media ids on the same
     * volume as contentUri.
     */
    final void finishWithAlbumTrack(Uri contentUri, long id, long artistId, int position) {

        AudioChooserResultData data = new AudioChooserResultData();
        Uri queueUri = ContentUris.withAppendedId(contentUri, id);

        data.baseUri = MediaStore.Audio.Media.getContentUri(MediaUriUtils.getContentPathType(contentUri));
        data.ids = queryAlbumTrackIds(this, queueUri, id, artistId);
        // primaryId carries the tapped position in data.ids, not a media id.
        data.primaryId = position;

        finishWithResult(data);
    }

    /**
     * Returns exactly one track, with contentUri kept as the base URI.
     */
    final void finishWithTrack(Uri contentUri, long id) {

        AudioChooserResultData data = new AudioChooserResultData();

        data.baseUri = contentUri;
        data.ids = new long[] { id };

        finishWithResult(data);
    }

    /**
     * Builds the members URI from volume and playlistId, then returns all member track ids against
     * the volume's audio media URI.
     */
    void finishWithPlaylistTrack(final Uri playlistUri, long playlistId,
            int position) {
        AudioChooserResultData data = new AudioChooserResultData();
        String volumeName = MediaUriUtils.getContentPathType(playlistUri);
        Uri queueUri = MediaStore.Audio.Playlists.Members.getContentUri(volumeName, playlistId);

        data.baseUri = MediaStore.Audio.Media.getContentUri(volumeName);
        data.ids = queryAllTrackIds(this, queueUri);

        // A negative position leaves primaryId at its default, which is what finishWithPlaylist
        // relies on by passing -1.
        if (position >= 0) {
            data.primaryId = position;
        }

        finishWithResult(data);
    }

    void finishWithPlaylist(Uri playlistUri, long playlistId) {
        finishWithPlaylistTrack(playlistUri, playlistId, -1);
    }

    private void finishWithGenreTracks(Uri contentUri, long id) {

        AudioChooserResultData data = new AudioChooserResultData();
        Uri queueUri = MediaStore.Audio.Media.getContentUri(MediaUriUtils.getContentPathType(contentUri));

        data.baseUri = MediaStore.Audio.Media.getContentUri(MediaUriUtils.getContentPathType(contentUri));

        data.ids = queryGenreTrackIds(this, queueUri, id);

        finishWithResult(data);
    }

    /**
     * Despite its parameter name, contentId is used as an artist id, so the result lists every
     * track of that artist on the volume taken from contentUri.
     */
    void finishWithMediaFile(final Uri contentUri, long contentId) {
        AudioChooserResultData data = new AudioChooserResultData();
        Uri queueUri = MediaStore.Audio.Media.getContentUri(MediaUriUtils.getContentPathType(contentUri));

        data.baseUri = MediaStore.Audio.Media.getContentUri(MediaUriUtils.getContentPathType(contentUri));
        data.ids = queryArtistTrackIds(this, queueUri, contentId);

        finishWithResult(data);
    }

    /**
     * Reached from enqueueTrackIds with the count before the add and whatever addByIds returned.
     * For example, enqueueing into a queue of 0 items with a positive result moves to position 0
     * and broadcasts a play for that item's id.
     */
    protected final void onQueueItemsRemoved(int startPosition, int newCount) {
        PlayingQueueManager queue = getQueueManager();
        // When tracks were added to an empty queue, start from its first item
        if (startPosition == 0 && newCount > 0) {
            queue.moveToPosition(0);
            playQueueItem(queue.getCurrentItemId());
        }
    }

    private void showClearQueueDialog() {
        showDialog(ClearPlayingQueueDialogFragment.newInstance(),
                "ConfirmClearPlayingQueueDialogFragment");
    }

    private void showEnqueueAllDialog() {
        showDialog(EnqueueAllDialogFragment.newInstance(),
                "ConfirmEnqueueAllDialogFragment");
    }

    private void showSavePlaylistDialog(String volumeName) {
        showDialog(SavePlayingQueueAsPlaylistDialogFragment.newInstance(volumeName),
                "SavePlayingQueueAsPlaylistDialogFragment");
    }

    /**
     * oldCount must be read before addByIds, because onQueueItemsRemoved uses it to detect that
     * the queue was empty before this add.
     */
    protected final void enqueueTrackIds(Uri contentUri, long[] contentIds) {
        PlayingQueueManager queue = getQueueManager();
        int oldCount = queue.getCount();
        int newCount = queue.addByIds(contentUri, contentIds);
        onQueueItemsRemoved(oldCount, newCount);
    }

    /**
     * Looks up the queue row's media_uri column. It returns null when no row has that queue item
     * id.
     */
    protected final Uri getMediaUriForQueueItem(long queueItemId) {
        Uri result = null;
        Uri queueUri = ContentUris.withAppendedId(PlayingQueueItemContract.CONTENT_URI, queueItemId);
        Cursor c = null;
        try {
            CursorLoader l = new CursorLoader(this, queueUri, new String[] {
                    "_id", "media_uri", },
                    null, null, null);
            c = l.loadInBackground();
            if (c.moveToFirst()) {
                result = Uri.parse(c
                        .getString(c.getColumnIndex("media_uri")));
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Assumes the application object implements PlayingQueueProvider; any other Application class
     * makes this cast throw ClassCastException.
     */
    final PlayingQueueManager getQueueManager() {
        PlayingQueueProvider provider =
                (PlayingQueueProvider) getApplicationContext();
        return provider.getPlayingQueue();
    }

    /**
     * Collapses search before finishing, which clears the current page's filter.
     */
    @Override
    public void finish() {
        clearSearch();
        super.finish();
    }

    /**
     * On API 11 and later, each menu creation builds a fresh search adapter around the new action
     * view. Earlier versions keep the one made in onCreate.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(MenuIds.audio_chooser_menu, menu);

        if (isHoneycombOrLater())
            setupSearchMenuItem(menu);

        return true;
    }

    /**
     * The query is saved only when search is visible and the text is not empty. Otherwise
     * searchQuery is null, so onResume after recreation does not reopen search.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CharSequence query = "";
        mActivityStates.searchQuery = null;
        if (isSearchVisible()) {
            query = getSearchQuery();
            query = query.toString();
            if (!TextUtils.isEmpty(query))
                mActivityStates.searchQuery = (String) query;
        }

        outState.putParcelable("ActivityStates", mActivityStates);
    }

    /**
     * The bundle reaches restoreActivityStates a second time here, after onCreate has already
     * restored from it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        restoreActivityStates(savedInstanceState);
    }

    /**
     * Detaching every search listener before dropping the adapter means callbacks no longer
     * reference this activity. The pager adapter is released before its field is cleared.
     */
    @Override
    public void onDestroy() {
        // Paired with addOnBackStackChangedListener(this) in onCreate.
        getSupportFragmentManager().removeOnBackStackChangedListener(this);

        if (mSearchView != null) {
            mSearchView.setOnCloseListener(null);
            mSearchView.setOnQueryTextFocusChangeListener(null);
            mSearchView.setOnQueryTextListener(null);
            mSearchView.setOnSuggestionListener(null);
            mSearchView = null;
        }

        if (mPagerAdapter != null)
            mPagerAdapter.release();

        mPagerAdapter = null;
        mLaunchArgs = null;
        mContents = null;
        mPlaylistManager = null;

        super.onDestroy();
    }

    /**
     * Created on first request from the launch args and kept until onDestroy clears it.
     */
    @Override
    public final ContentsSession getSession() {
        if (mContents == null) {
            mContents = new ContentsSession(this, getLaunchArgs());
        }
        return mContents;
    }

    /**
     * Only a long-press event of the Menu key is passed to onKeyLongPress. That method returns
     * true for menu keys, so such events are consumed here. Every other key, including a
     * long-pressed Search key, falls through to super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        final boolean isLongPress = event.isLongPress();
        if (isMenuKey(keyCode) && !event.isLongPress()) {
            mMenuKeyDown = true;
        }
        if (keyCode != KeyEvent.KEYCODE_MENU || !isLongPress || !onKeyLongPress(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    /**
     * Menu keys are always reported as handled. Search opens only when a short press was seen
     * first and search is not already visible. Other keys are left to the default long-press
     * handling.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (isMenuKey(keyCode)) {
            if (mMenuKeyDown) {
                mMenuKeyLongPressed = true;
                if (!isSearchVisible()) {
                    onSearchRequested();
                }
            }
        } else {
            handled = super.onKeyLongPress(keyCode, event);
        }
        return handled;
    }

    /**
     * Both flags are reset on every menu key release. The release after a long press returns true,
     * so super.onKeyUp never sees it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isMenuKey(keyCode)) {
            final boolean longPressed = mMenuKeyLongPressed;

            mMenuKeyDown = false;
            mMenuKeyLongPressed = false;

            if (longPressed) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * New playlists and saved queues always target the "external" volume. Every item id, known or
     * not, is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        long itemId = item.getItemId();
        if (itemId == Ids.menu_newPlaylist) {
            showNewPlaylistDialog("external", null);
        } else if (itemId == Ids.menu_filter) {
            onSearchRequested();
        } else if (itemId == Ids.menu_saveAsPlaylist) {
            showSavePlaylistDialog("external");
        } else if (itemId == Ids.menu_clear_playing_queue) {
            showClearQueueDialog();
        } else if (itemId == Ids.menu_enqueueAll) {
            showEnqueueAllDialog();
        }

        return true;
    }

    /**
     * The saved query, which is usually null, becomes the initial search text. When the page
     * cannot be filtered, the request goes to the default search handling instead.
     */
    @Override
    public boolean onSearchRequested() {
        boolean handled = false;
        CharSequence query = mActivityStates.searchQuery;

        Fragment fragment = mPagerAdapter.getCurrentFragment();
        if (fragment != null && fragment instanceof TextFilterable
                && ((TextFilterable) fragment).isFilterable()) {
            updateSearchState(true, query);
            handled = true;
        }

        if (!handled)
            handled = super.onSearchRequested();

        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The order here matters: search is reopened only if a query was saved, and the starting page
     * is selected only when onCreate flagged it.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before any branch runs, so a resume that fails to select a page does
        // not retry on the next resume.
        boolean restoreFragmentPos = mActivityStates.restorePending;
        mActivityStates.restorePending = false;

        setFullscreen(getLaunchArgs().multiSelect);
        
        if (isHoneycombOrLater()) {
            ActionBarHelper actionbar = getActionBarHelper();
            actionbar.setDisplayShowHomeEnabled(false);
            actionbar.actionBar.hideLogo();
            actionbar.setDisplayShowTitleEnabled(false);
        }

        if (mActivityStates.searchQuery != null) {
            onSearchRequested();
        }

        // FRAG_ID_LAST_OPENED restores the page from the last-state extra when one was passed. Any
        // other primary id goes to indexOfFragment instead.
        if (restoreFragmentPos) {
            FragmentId id = getLaunchArgs().getPrimaryFragment();
            if (id == FragmentId.FRAG_ID_LAST_OPENED) {
                AudioChooserLastStateObject stateObj = (AudioChooserLastStateObject) getIntent()
                        .getParcelableExtra(EXTRA_LAUNCH_LAST_STATE);
                if (stateObj != null) {
                    mPagerAdapter.restoreLastState(stateObj);
                }
            } else {
                mPagerAdapter.indexOfFragment(id);
            }
        }
    }

    /**
     * Unregistering here pairs with the registration in onStart, so queue changes are not observed
     * while the activity is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (mQueueObserver != null) {
            getContentResolver().unregisterContentObserver(mQueueObserver);
            mQueueObserver = null;
        }
    }

    /**
     * The observer object is created once and then re-registered on each start. The true argument
     * also delivers changes to URIs below the playing queue URI.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (mQueueObserver == null)
            mQueueObserver = new MediaStoreObserver(this, new Handler());

        getContentResolver().registerContentObserver(
                PlayingQueueItemContract.CONTENT_URI, true, mQueueObserver);
    }

    /**
     * Throws IllegalStateException when the menu or pager adapter is missing rather than
     * continuing. It then shows the item set for the current page.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        PlayingQueueManager queue = getQueueManager();

        if (menu == null) {
            throw new IllegalStateException("menu is null");
        }
        if (mPagerAdapter == null) {
            throw new IllegalStateException("mPagerAdapter is null");
        }

        switch (mPagerAdapter.getCurrentPageId()) {
            case FRAG_ID_ARTISTS:
            case FRAG_ID_ALBUMS:
            case FRAG_ID_SONGS:
            case FRAG_ID_GENRES:
            case FRAG_ID_ARTIST_ALBUMS:
            case FRAG_ID_GENRE_SONGS:
                applyMenuIds(menu, MENU_IDS_WITH_FILTER);
                break;

            case FRAG_ID_PLAYLISTS:
                applyMenuIds(menu, MENU_IDS_PLAYLISTS);
                break;

            case FRAG_ID_PLAYING_QUEUE: {
                // "Save as playlist" is enabled only when the queue has items
                int[] ids = (queue != null && queue.getCount() > 0) ? MENU_IDS_PLAYING_QUEUE
                        : MENU_IDS_WITH_FILTER;
                applyMenuItemStates(menu, MENU_IDS_PLAYING_QUEUE, ids);
            }
                break;

            // The single album page has no filter item, only enqueue all and clear queue.
            case FRAG_ID_SINGLE_ALBUM:
                applyMenuIds(menu, MENU_IDS_BASIC);
                break;

            // With no page, or only the last-opened marker, every item is hidden and disabled.
            case FRAG_ID_NONE:
            case FRAG_ID_LAST_OPENED:
                applyMenuIds(menu, null);
                break;

            default:
                break;
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Pager updates are switched off when the data changes and switched back on by onInvalidated.
     */
    @Override
    public final void onChanged() {
        if (mPagerAdapter != null) {
            // Must be paired with onInvalidated, or pager updates stay disabled.
            mPagerAdapter.setUpdatesEnabled(false);
        }
    }

    @Override
    public final void onInvalidated() {
        if (mPagerAdapter != null) {
            mPagerAdapter.setUpdatesEnabled(true);
        }
    }

    /**
     * Queue removals and moves coming from the list go straight to the shared PlayingQueueManager.
     */
    @Override
    public final void onItemRemoved(long queueItemId) {
        removeFromPlayingQueue(queueItemId);
    }

    @Override
    public final void onItemMoved(int fromIndex, int toIndex) {
        onPlayingQueueMoved(fromIndex, toIndex);
    }

    private void onPlayingQueueMoved(int fromIndex, int toIndex) {
        PlayingQueueManager queue = getQueueManager();
        queue.moveItem(fromIndex, toIndex);
    }

    void removeFromPlayingQueue(long queueItemId) {
        PlayingQueueManager queue = getQueueManager();
        queue.removeItem(queueItemId);
    }

    private void showPlayingQueueDialog(long contentId) {
        showDialog(PlayingQueueOperationDialogFragment.newInstance(contentId, false),
                "PlayingQueueOperationDialogFragment");
    }

    /**
     * Removes every queue item that points at the file before deleting its media row. Any
     * exception, including from the queue step, is logged at debug level and swallowed. r is the
     * number of rows the resolver deleted.
     */
    void deleteMediaFile(Uri contentUri, long contentId) {
        try {
            Uri targetUri = ContentUris.withAppendedId(contentUri, contentId);
            getQueueManager().removeItemsByUri(targetUri);

            int r = getContentResolver().delete(targetUri, null, null);

            Log.v(TAG, "Track removed " + targetUri + ", result = " + r);
        } catch (Exception e) {
            String uriStr = contentUri == null ? "null" : contentUri.toString();
            Log.d(TAG, "deleteMediaFile(contentUri = " + uriStr + ", contentId = "
                    + contentId + ")", e);
        }
    }

    /**
     * Opens the playlist operation dialog for this playlist.
     */
    @Override
    public final void onUriIdEvent(Uri contentUri, long contentId) {
        showDialog(
                PlaylistOperationDialogFragment.newInstance(contentUri, contentId),
                "PlaylistOperationDialogFragment");
    }

    /**
     * Opens the album operation dialog with both ids.
     */
    @Override
    public final void onUriRangeEvent(Uri contentUri, long primaryId, long secondaryId) {
        showDialog(
                AudioAlbumOperationDialogFragment.newInstance(contentUri, primaryId,
                        secondaryId), "AudioAlbumOperationDialogFragment");
    }

    /**
     * The album list follows the same three-way choice as a single track. playMode opens the track
     * dialog. showTitles enqueues the track at position in the album's track list. Otherwise the
     * activity finishes with the whole album and that position.
     */
    @Override
    public final void onUriDetailedEvent(Uri contentUri, long primaryId, long secondaryId,
            long contentId, int position, boolean playMode) {
        if (playMode) {
            showTrackOperationDialog(MediaStore.Audio.Media.getContentUri(MediaUriUtils
                    .getContentPathType(contentUri)), contentId);
        } else {
            if (getLaunchArgs().showTitles) {
                long mediaId = queryAlbumTrackIds(this, contentUri, primaryId,
                        secondaryId)[position];
                enqueueAudioTrack(MediaStore.Audio.Media.getContentUri(MediaUriUtils
                        .getContentPathType(contentUri)), mediaId);
            } else {
                finishWithAlbumTrack(contentUri, primaryId, secondaryId, position);
            }
        }

    }

    /**
     * playMode opens the artist dialog. Otherwise the artist albums page opens, with the title
     * used as its filter text.
     */
    @Override
    public final void onUriNamedEvent(Uri contentUri, long primaryId, String title,
            boolean playMode) {
        if (playMode) {
            showDialog(
                    ArtistOperationDialogFragment.newInstance(contentUri, primaryId,
                            title), "ArtistOperationDialogFragment");
        } else {
            setFragmentTarget(FragmentId.FRAG_ID_ARTIST_ALBUMS, primaryId, title);
        }

    }

    /**
     * playMode opens the genre dialog. Otherwise the genre songs page opens, with the title used
     * as its filter text.
     */
    @Override
    public final void onUriNamedRemoved(Uri contentUri, long primaryId, String title,
            boolean playMode) {
		if (playMode) {
	        showDialog(
	                GenreOperationDialogFragment.newInstance(contentUri, primaryId,
	                        title), "GenreOperationDialogFragment");
		} else {
            setFragmentTarget(FragmentId.FRAG_ID_GENRE_SONGS, primaryId, title);
		}

    }

    /**
     * playMode opens the track dialog. Otherwise the track is either enqueued while the activity
     * stays open, when showTitles is set, or returned as the only result.
     */
    @Override
    public final void onUriToggled(Uri contentUri, long contentId, boolean playMode) {
        if (playMode)
            showTrackOperationDialog(contentUri, contentId);
        else
            if (getLaunchArgs().showTitles) {
                enqueueAudioTrack(contentUri, contentId);
            } else {
                finishWithTrack(contentUri, contentId);
            }

    }

}
