/*
 * Drives the chooser's tabbed pager. It fills the inherited registry with page descriptors: either
 * the top-level tabs, in the order given by the launch arguments, or a single detail page for an
 * artist, genre or album. It then rebuilds the pager and indicator from that registry. The detail
 * ids live in artistId, genreId and albumId; getFragmentArgs copies them into each fragment's
 * arguments and saveLastState records them. Changing pages follows one order: clearRegistry
 * detaches the adapter, showPage refills the registry, and refreshPager reattaches it and
 * refreshes the indicator and options menu. Before Honeycomb, selecting a page also keeps the
 * current fragment's text filter in step with the activity's search box.
 */
package com.h6ah4i.android.audio_chooser;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.h6ah4i.android.audio_chooser.contents.AudioChooserFragmentArguments;
import com.h6ah4i.android.audio_chooser.data.MediaNameLookup;
import com.h6ah4i.android.audio_chooser.filter.TextFilterable;
import com.h6ah4i.android.audio_chooser.fragments.AlbumChooserFragment;
import com.h6ah4i.android.audio_chooser.fragments.ArtistChooserFragment;
import com.h6ah4i.android.audio_chooser.fragments.AudioTrackChooserFragment;
import com.h6ah4i.android.audio_chooser.fragments.GenreChooserFragment;
import com.h6ah4i.android.audio_chooser.fragments.MediaTrackChooserFragment;
import com.h6ah4i.android.audio_chooser.fragments.PlayingQueueFragment;
import com.h6ah4i.android.audio_chooser.fragments.PlaylistChooserFragment;
import com.h6ah4i.android.resources.StringIds;

import java.lang.ref.WeakReference;

class AudioChooserPagerAdapter extends
        FragmentTabsAdapter implements ViewPager.OnPageChangeListener {
    private static final String TAG = AudioChooserPagerAdapter.class.getSimpleName();
    private AudioChooserPager pager;
    private com.viewpagerindicator.PageIndicator indicator;

    /**
     * Holds the activity weakly; onPageSelected and refreshPager check get() for null and skip the
     * activity work when it is gone.
     */
    private WeakReference activityRef;

    /**
     * Id of the entity shown on a detail page. showPage resets all three to 0 and then sets at
     * most one of them.
     */
    long artistId;
    long genreId;
    long albumId;
    /**
     * Built lazily from launchArgs.fragIds and kept for later rebuilds.
     */
    private FragmentId[] pageOrder;

    /**
     * Supplies fragIds for the tab order, and position, which getFragmentArgs uses as the list
     * header type for several pages.
     */
    private AudioChooserLaunchArgs launchArgs;

    public AudioChooserPagerAdapter(Context context, FragmentManager fm,
            AudioChooserFragmentActivity activity, AudioChooserPager pager,
            com.viewpagerindicator.PageIndicator indicator, AudioChooserLaunchArgs arg_values) {
        super(context, fm);

        this.pager = pager;
        this.indicator = indicator;

        this.activityRef = new WeakReference(activity);
        this.launchArgs = arg_values;

        // Fills the registry with the top-level tabs before the adapter is attached below, so the
        // pager has pages when setAdapter runs.
        this.findFragmentInfo(FragmentId.FRAG_ID_NONE);

        this.pager.setAdapter(this);
        this.indicator.setViewPager(this.pager);
        this.indicator.setOnPageChangeListener(this);
    }

    private void showPage(FragmentId pageId, long arg_id, String arg_title) {
        // The registry holds either the tab set or one detail page, so it is emptied and the
        // detail ids reset before either is added.
        registry.clear();

        artistId = 0;
        genreId = 0;
        albumId = 0;

        // An arg_id of 0 falls back to the tabs even for a detail page id; for example,
        // showPage(FRAG_ID_SINGLE_ALBUM, 0, title) shows the tabs, not an album.
        if (pageId == FragmentId.FRAG_ID_NONE || arg_id == 0) {
            if (pageOrder == null) {
                // mapping: integer id => FragmentId
                int[] remap = launchArgs.fragIds;
                FragmentId[] tmp = new FragmentId[remap.length];
                {
                    FragmentId[] all_pages = FragmentId.values();

                    for (int i = 0; i < remap.length; i++) {
                        // Each fragIds entry is an enum ordinal and must lie in 0 to
                        // values().length-1.
                        tmp[i] = all_pages[remap[i]];
                    }
                }

                pageOrder = tmp;
            }

            for (FragmentId id : pageOrder) {
                // fragIds may list only the six tab ids; any other id makes showPageInOrder
                // throw.
                showPageInOrder(id);
            }
        } else if (pageId == FragmentId.FRAG_ID_ARTIST_ALBUMS) {
            // The detail title joins the artist name and the localized albums label with " - ".
            Resources res = getContext().getResources();
            artistId = arg_id;

            registerFragment(FragmentId.FRAG_ID_ARTIST_ALBUMS, AlbumChooserFragment.class,
                    arg_title + " - " + res.getString(StringIds.indicator_title_albums));
        } else if (pageId == FragmentId.FRAG_ID_GENRE_SONGS) {
            Resources res = getContext().getResources();

            genreId = arg_id;

            registerFragment(FragmentId.FRAG_ID_GENRE_SONGS, AudioTrackChooserFragment.class,
                    arg_title + " - " + res.getString(StringIds.indicator_title_songs));
        } else if (pageId == FragmentId.FRAG_ID_SINGLE_ALBUM) {
            albumId = arg_id;

            // A single album page uses the album name alone as its title.
            registerFragment(FragmentId.FRAG_ID_SINGLE_ALBUM, AlbumChooserFragment.class, arg_title);
        }
    }

    /**
     * Maps each top-level tab id to its fragment class and title string id; detail ids and
     * FRAG_ID_NONE reach the default and throw.
     */
    private void showPageInOrder(FragmentId pageId) {
        switch (pageId) {
            case FRAG_ID_GENRES:
                registerFragment(pageId, GenreChooserFragment.class,
                        StringIds.indicator_title_genres);
                break;

            case FRAG_ID_PLAYING_QUEUE:
                registerFragment(pageId, PlayingQueueFragment.class,
                        StringIds.indicator_title_playing_queue);
                break;

            case FRAG_ID_ARTISTS:
                registerFragment(pageId,
                        ArtistChooserFragment.class,
                        StringIds.indicator_title_artists);
                break;

            case FRAG_ID_ALBUMS:
                registerFragment(pageId,
                        AlbumChooserFragment.class,
                        StringIds.indicator_title_albums);
                break;

            case FRAG_ID_SONGS: {
                registerFragment(pageId,
                        MediaTrackChooserFragment.class,
                        StringIds.indicator_title_songs);
                break;
            }

            case FRAG_ID_PLAYLISTS: {
                registerFragment(pageId,
                        PlaylistChooserFragment.class,
                        StringIds.indicator_title_playlists);
                break;
            }

            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Returns the id of the entity shown by the current detail page, or 0 when a top-level tab is
     * current or no page can be found.
     */
    private long getCurrentPageParam() {
        FragmentId pageId = getCurrentPageId();
        long ret;

        switch (pageId) {
            case FRAG_ID_ARTIST_ALBUMS:
                ret = artistId;
                break;

            case FRAG_ID_GENRE_SONGS:
                ret = genreId;
                break;

            case FRAG_ID_SINGLE_ALBUM:
                ret = albumId;
                break;

            default:
                ret = 0;
                break;
        }

        return ret;
    }

    /**
     * Same lazy mapping as in showPage; both fill the shared pageOrder field, so whichever runs
     * first builds the array the other reuses.
     */
    private FragmentId[] getPageOrder() {
        if (pageOrder == null) {
            // mapping: integer id => FragmentId
            int[] remap = launchArgs.fragIds;
            FragmentId[] tmp = new FragmentId[remap.length];
            {
                FragmentId[] all_pages = FragmentId.values();

                for (int i = 0; i < remap.length; i++) {
                    tmp[i] = all_pages[remap[i]];
                }
            }

            pageOrder = tmp;
        }

        return pageOrder;
    }

    /**
     * Leaves a detail page by rebuilding the tabs and selecting the matching tab: artist albums go
     * to Artists, genre songs to Genres, and a single album to Albums. Returns false, changing
     * nothing, when the current page is not a detail page.
     */
    private boolean goBackFromDetail() {
        FragmentId pageId = getCurrentPageId();
        boolean ret = true;

        if (pageId == FragmentId.FRAG_ID_ARTIST_ALBUMS) {
            clearRegistry();
            showPage(FragmentId.FRAG_ID_NONE, 0, null);
            refreshPager();
            indexOfFragment(FragmentId.FRAG_ID_ARTISTS);
        } else if (pageId == FragmentId.FRAG_ID_GENRE_SONGS) {
            clearRegistry();
            showPage(FragmentId.FRAG_ID_NONE, 0, null);
            refreshPager();
            indexOfFragment(FragmentId.FRAG_ID_GENRES);
        } else if (pageId == FragmentId.FRAG_ID_SINGLE_ALBUM) {
            clearRegistry();
            showPage(FragmentId.FRAG_ID_NONE, 0, null);
            refreshPager();
            indexOfFragment(FragmentId.FRAG_ID_ALBUMS);
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Captures the current page id and, for a detail page, the entity id in position; for a tab
     * page, position keeps the value the new object starts with.
     */
    private AudioChooserLastStateObject saveLastState() {
        FragmentId fragmentId = getCurrentPageId();
        AudioChooserLastStateObject state = new AudioChooserLastStateObject();

        state.fragmentId = fragmentId;

        switch (fragmentId) {
            case FRAG_ID_ARTIST_ALBUMS:
                state.position = artistId;
                break;

            case FRAG_ID_GENRE_SONGS:
                state.position = genreId;
                break;

            case FRAG_ID_SINGLE_ALBUM:
                state.position = albumId;
                break;

            default:
                break;
        }

        return state;
    }

    @Override
    protected final Bundle getFragmentArgs(PageDescriptor pageDescriptor) {
        Bundle params = new Bundle();
        AudioChooserFragmentArguments arguments = new AudioChooserFragmentArguments();
        FragmentId pageId = pageDescriptor.pageId;

        arguments.volumeName = "external";
        // The loader id is the page's enum ordinal shifted left by TYPE_SHIFT, so it varies with
        // the page kind and its low TYPE_SHIFT bits are zero.
        arguments.loaderId = pageId.ordinal() << AudioChooserFragmentArguments.TYPE_SHIFT;

        switch (pageId) {
            case FRAG_ID_GENRES:
                arguments.listHeaderType = 0;
                break;

            case FRAG_ID_PLAYING_QUEUE:
                arguments.listHeaderType = 0;
                break;

            case FRAG_ID_ARTISTS:
                // Artists, Albums, Songs and Genre songs take the list header type from
                // launchArgs.position; the other pages use 0.
                arguments.listHeaderType = launchArgs.position;
                break;

            case FRAG_ID_ALBUMS:
                arguments.listHeaderType = launchArgs.position;
                break;

            case FRAG_ID_SONGS:
                arguments.listHeaderType = launchArgs.position;
                break;

            // Detail pages also carry the id that showPage stored for them.
            case FRAG_ID_ARTIST_ALBUMS:
                arguments.listHeaderType = 0;
                arguments.selectedArtist = artistId;
                break;

            case FRAG_ID_GENRE_SONGS:
                arguments.listHeaderType = launchArgs.position;
                arguments.selectedGenre = genreId;
                break;

            case FRAG_ID_SINGLE_ALBUM:
                arguments.listHeaderType = 0;
                arguments.selectedAlbum = albumId;
                break;

            case FRAG_ID_PLAYLISTS:
                arguments.listHeaderType = 0;
                break;

            // These ids do not name a page, so a descriptor that carries one throws here.
            case FRAG_ID_NONE:
            case FRAG_ID_LAST_OPENED:
                throw new IllegalStateException();

            default:
                break;
        }

        params.putParcelable("MusicChooserFragmentArguments", arguments);
        return params;
    }

    /**
     * Only detaches the adapter from the pager; showPage clears the registry itself, and
     * refreshPager attaches the adapter again.
     */
    final void clearRegistry() {
        pager.setAdapter(null);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    /**
     * Restores a page saved by saveLastState. A top-level tab is only selected. A detail page is
     * rebuilt: its name is looked up in MediaStore from the saved id so the title can be
     * recomposed. FRAG_ID_NONE and FRAG_ID_LAST_OPENED match no case and change nothing.
     */
    public final void restoreLastState(AudioChooserLastStateObject state) {
        FragmentId fragmentId = state.fragmentId;
        long position = state.position;
        Context context = getContext();

        switch (fragmentId) {
            case FRAG_ID_GENRES:
            case FRAG_ID_PLAYING_QUEUE:
            case FRAG_ID_ARTISTS:
            case FRAG_ID_ALBUMS:
            case FRAG_ID_SONGS:
            case FRAG_ID_PLAYLISTS:
                indexOfFragment(fragmentId);
                break;

            case FRAG_ID_ARTIST_ALBUMS: {
                Uri uri;

                // Example: position 42 gives the external artists URI with 42 appended, and that
                // row's artist column becomes the title prefix.
                uri = MediaStore.Audio.Artists.getContentUri("external");
                uri = ContentUris.withAppendedId(uri, position);
                String name = MediaNameLookup.queryColumn(context, uri, "artist");
                setFragmentTarget(FragmentId.FRAG_ID_ARTIST_ALBUMS, position, name);
                break;
            }

            case FRAG_ID_GENRE_SONGS: {
                Uri uri;

                uri = MediaStore.Audio.Genres.getContentUri("external");
                uri = ContentUris.withAppendedId(uri, position);
                String name = MediaNameLookup.queryColumn(context, uri, "name");
                setFragmentTarget(FragmentId.FRAG_ID_GENRE_SONGS, position, name);
                break;
            }

            case FRAG_ID_SINGLE_ALBUM: {
                Uri uri = MediaStore.Audio.Albums.getContentUri("external");
                uri = ContentUris.withAppendedId(uri, position);
                String name = MediaNameLookup.queryColumn(context, uri, "album");
                setFragmentTarget(FragmentId.FRAG_ID_SINGLE_ALBUM, position, name);
                break;
            }
        }
    }

    /**
     * Passes arg_id 0, which by the rule in showPage always yields the top-level tabs whatever
     * pageId is.
     */
    final void findFragmentInfo(FragmentId pageId) {
        showPage(pageId, 0, null);
    }

    /**
     * The adapter is detached before the registry changes and reattached afterwards, so the pager
     * and indicator are rebuilt from the new pages.
     */
    public final void setFragmentTarget(FragmentId pageId, long param, String subtitle) {
        clearRegistry();
        showPage(pageId, param, subtitle);
        refreshPager();
    }

    public final void setUpdatesEnabled(boolean enabled) {
        pager.setPagingEnabled(enabled);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Selects the tab for fragment_id through the indicator, found by the enum ordinal in the
     * registry order; nothing happens when that page is not registered.
     */
    public final void indexOfFragment(FragmentId fragment_id) {
        int index = registry.orderedOrdinals.indexOf(fragment_id.ordinal());

        if (index >= 0) {
            indicator.setCurrentItem(index);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        AudioChooserFragmentActivity activity = (AudioChooserFragmentActivity) activityRef.get();

        if (activity != null) {
            // From Honeycomb on the menu is rebuilt; earlier platforms instead close the menu and
            // sync the filter here.
            if (AudioChooserFragmentActivity.isHoneycombOrLater()) {
                ActivityCompat.invalidateOptionsMenu(activity);
            } else {
                activity.closeOptionsMenu();

                Fragment fragment = activity.mPagerAdapter.getCurrentFragment();

                if (fragment != null && (fragment instanceof TextFilterable)) {
                    boolean visible = activity.isSearchVisible();
                    CharSequence filter_str = activity.getSearchQuery();
                    TextFilterable filterable = (TextFilterable) fragment;

                    // A visible search box pushes its query to a fragment that accepts filtering;
                    // a hidden one clears any filter the fragment still has.
                    if (visible) {
                        if (filterable.isFilterable()) {
                            filterable.setFilterText(filter_str);
                        }
                    } else {
                        filterable.setFilterText(null);
                        filterable.clearFilterText();
                    }
                }
            }
        }
    }

    /**
     * Reattaching the adapter rebuilds the pages from the registry; the indicator and options menu
     * are then refreshed to match.
     */
    final void refreshPager() {
        pager.setAdapter(this);
        indicator.notifyDataSetChanged();

        AudioChooserFragmentActivity activity = (AudioChooserFragmentActivity) activityRef.get();

        if (activity != null) {
            ActivityCompat.invalidateOptionsMenu(activity);
        }
    }

    /**
     * Falls back to FRAG_ID_NONE, logging the exception, when the lookup throws, for example after
     * release has set pager to null.
     */
    public final FragmentId getCurrentPageId() {
        FragmentId fragmentId = FragmentId.FRAG_ID_NONE;

        try {
            PageDescriptor info = getFragmentInfoAt(pager.getCurrentItem());

            fragmentId = info.pageId;
        } catch (RuntimeException e) {
            Log.d(TAG, "getCurrentPageId()", e);
        }

        return fragmentId;
    }

    /**
     * Returns null when the current position has no descriptor or no fragment class; unlike
     * getCurrentPageId, it does not catch exceptions.
     */
    public final Fragment getCurrentFragment() {
        Fragment fragment = null;

        int currentItem = pager.getCurrentItem();
        PageDescriptor info = getFragmentInfoAt(currentItem);

        if (info != null && info.fragmentClass != null) {
            fragment = (Fragment) instantiateItem(pager, currentItem);
        }

        return fragment;
    }

    /**
     * Unregisters the page listener and detaches the adapter before dropping the references, then
     * lets the superclass release its own state; the null checks skip parts already released.
     */
    @Override
    public final void release() {
        if (indicator != null) {
            indicator.setOnPageChangeListener(null);
            indicator = null;
        }

        if (pager != null) {
            pager.setAdapter(null);
            pager = null;
        }

        activityRef = null;

        super.release();
    }
}
