/*
 * Holds the chooser's tab list and drives a ViewPager and page indicator from it. Tabs live in the
 * inherited SparseArray keyed by FragmentId ordinal, so pager positions follow ordinal order, not
 * insertion order. populateTabs fills either the six top-level browse tabs or a single drill-down
 * tab for one artist or genre, and remembers that target's id in artistId or genreId. When a page
 * is created, buildArguments turns its TabInfo into an AudioChooserFragmentArguments bundle, which
 * the list fragments read back under the same key. reloadTabs swaps the tab set by detaching the
 * adapter, repopulating and reattaching.
 */
package com.h6ah4i.android.audio_chooser;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.aw;
import android.util.SparseArray;

import com.h6ah4i.android.audio_chooser.fragments.AlbumsFragment;
import com.h6ah4i.android.audio_chooser.fragments.ArtistsFragment;
import com.h6ah4i.android.audio_chooser.fragments.AudioTrackFragment;
import com.h6ah4i.android.audio_chooser.fragments.GenresFragment;
import com.h6ah4i.android.audio_chooser.fragments.PlayingQueueFragment;
import com.h6ah4i.android.audio_chooser.fragments.PlaylistFragment;
import com.h6ah4i.android.audio_chooser.fragments.TracksFragment;
import com.h6ah4i.android.audio_chooser.contents.AudioChooserFragmentArguments;
import com.h6ah4i.android.music_visualizer2.R;
import com.viewpagerindicator.c;

final class ChooserPagerAdapter extends TabPagerAdapterBase implements aw {

    /**
     * Package-visible; selectTab, getCurrentTabId and the attach and detach methods all act on
     * this pager.
     */
    final ViewPager viewPager;
    private final c pageIndicator;
    private final AudioChooserFragmentActivity activity;

    /**
     * Set only by populateTabs for an artist drill-down and read by buildArguments for the
     * FRAG_ID_ARTIST_ALBUMS tab; otherwise 0.
     */
    private long artistId;
    /**
     * Set only by populateTabs for a genre drill-down and read by buildArguments for the
     * FRAG_ID_GENRE_SONGS tab; otherwise 0.
     */
    private long genreId;

    public ChooserPagerAdapter(Context context,
            android.support.v4.app.k fm, AudioChooserFragmentActivity activity,
            ViewPager viewPager, c pageIndicator) {
        super(context, fm);

        this.viewPager = viewPager;
        this.pageIndicator = pageIndicator;
        this.activity = activity;

        // Populating first means the pager sees the full default tab set as soon as it is given
        // this adapter.
        populateTabs(FragmentId.FRAG_ID_NONE, 0, null);

        this.viewPager.setAdapter(this);
        this.pageIndicator.setViewPager(this.viewPager);
        this.pageIndicator.setOnPageChangeListener(this);
    }

    private void addTab(FragmentId id, Class clazz, int titleId) {
        String title = context.getResources().getString(titleId);
        putTab(id, clazz, title);
    }

    private void putTab(FragmentId id, Class clazz, String title) {
        // append keeps the array sorted by key, so a tab's pager position is its rank among the
        // ordinals present: ordinals 1, 3 and 5 give positions 0, 1 and 2 whatever order they were
        // added in.
        tabs.append(id.ordinal(), new TabInfo(id, clazz, title));
    }

    private void populateTabs(FragmentId targetFragmentId, long targetId, String targetName) {
        // Clearing the tabs and both ids first means no tab or id from the previous target
        // survives into the new set.
        tabs.clear();
        artistId = 0;
        genreId = 0;

        // A zero id counts as no target, so resetTabs, which always passes 0, always rebuilds the
        // default tabs; FRAG_ID_ARTISTS with id 0 still yields all six.
        if (targetFragmentId == FragmentId.FRAG_ID_NONE || targetId == 0) {
            addTab(FragmentId.FRAG_ID_GENRES, GenresFragment.class, R.string.indicator_title_genres);
            addTab(FragmentId.FRAG_ID_PLAYING_QUEUE, PlayingQueueFragment.class,
                    R.string.indicator_title_playing_queue);
            addTab(FragmentId.FRAG_ID_ARTISTS, ArtistsFragment.class, R.string.indicator_title_artists);
            addTab(FragmentId.FRAG_ID_ALBUMS, AlbumsFragment.class, R.string.indicator_title_albums);
            addTab(FragmentId.FRAG_ID_SONGS, AudioTrackFragment.class, R.string.indicator_title_songs);
            addTab(FragmentId.FRAG_ID_PLAYLISTS, PlaylistFragment.class, R.string.indicator_title_playlists);
        } else {
            // A nonzero id with a target other than artists or genres matches neither branch and
            // leaves the tab list empty.
            if (targetFragmentId == FragmentId.FRAG_ID_ARTISTS) {
                Resources resources = context.getResources();

                artistId = targetId;

                // The title joins the target name and the albums label, so artist X gets "X - "
                // followed by that label.
                putTab(FragmentId.FRAG_ID_ARTIST_ALBUMS, AlbumsFragment.class,
                        targetName + " - " + resources.getString(R.string.indicator_title_albums));
            } else if (targetFragmentId == FragmentId.FRAG_ID_GENRES) {
                Resources resources = context.getResources();

                genreId = targetId;

                putTab(FragmentId.FRAG_ID_GENRE_SONGS, TracksFragment.class,
                        targetName + " - " + resources.getString(R.string.indicator_title_songs));
            }
        }
    }
    
    final void resetTabs(FragmentId targetFragmentId) {
        populateTabs(targetFragmentId, 0, null);
    }

    public final void reloadTabs(FragmentId targetFragmentId, long targetId, String targetName) {
        // The pager is detached while the tabs are cleared and refilled so it never reads
        // positions from a half-built list; reattaching then rebuilds its pages from the new set.
        detachAdapter();
        populateTabs(targetFragmentId, targetId, targetName);
        attachAdapter();
    }

    @Override
    public final void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void a_(int position) {
    }

    @Override
    public final void b_(int state) {
        // Passes each call on to activity.onPagerStateChanged() and drops the state value; the two
        // callbacks above do nothing.
        activity.onPagerStateChanged();
    }

    public final void selectTab(FragmentId tab) {
        SparseArray tabs = this.tabs;
        // The key's index in the sorted array equals the pager position, the same mapping getTab
        // reverses with keyAt; the tab must be in the current set.
        final int index = tabs.indexOfKey(tab.ordinal());
        viewPager.setCurrentItem(index);
    }

    final void detachAdapter() {
        viewPager.setAdapter(null);
    }

    final void attachAdapter() {
        viewPager.setAdapter(this);
        pageIndicator.a();
    }

    public final FragmentId getCurrentTabId() {
        int pos = viewPager.getCurrentItem();
        // Maps the pager's current position back to a tab through getTab, so it relies on the tabs
        // matching what the pager shows.
        return getTab(pos).id;
    }

    /*
     * Overrides
     */

    @Override
    protected final Bundle buildArguments(TabInfo info) {
        Bundle args = new Bundle();
        AudioChooserFragmentArguments fargs = new AudioChooserFragmentArguments();

        final FragmentId tabId = info.id;

        // Every tab queries the external volume; the fragments pass this name to the
        // MediaStore.Audio getContentUri calls.
        fargs.setVolumeName("external");
        // The loader id is the tab's ordinal shifted by TYPE_SHIFT, so each tab type gets its own
        // id; ExpandableBaseFragment compares finished loaders against it.
        fargs.setLoaderId(tabId.ordinal() << AudioChooserFragmentArguments.TYPE_SHIFT);

        switch (tabId) {
            case FRAG_ID_NONE:
                // populateTabs never adds a FRAG_ID_NONE tab, so this branch is reached only if
                // such an entry is in the tab list.
                throw new IllegalStateException();
            case FRAG_ID_PLAYING_QUEUE:
            case FRAG_ID_GENRES:
            case FRAG_ID_PLAYLISTS:
                fargs.setSectionIndexEnabled(false);
                break;
            case FRAG_ID_ARTISTS:
            case FRAG_ID_ALBUMS:
            case FRAG_ID_SONGS:
                fargs.setSectionIndexEnabled(true);
                break;
            case FRAG_ID_ARTIST_ALBUMS:
                fargs.setSectionIndexEnabled(false);
                // Uses the id stored by the last populateTabs call, which is the artist this
                // single tab was built for.
                fargs.setArtistId(artistId);
                break;
            case FRAG_ID_GENRE_SONGS:
                fargs.setSectionIndexEnabled(true);
                // Uses the genre id stored by the last populateTabs call, so the songs tab lists
                // only that genre's tracks.
                fargs.setGenreId(genreId);
                break;
        }

        // ListBaseFragment and ExpandableBaseFragment read the arguments back under this same key
        // when attached.
        args.putParcelable("MusicChooserFragmentArguments", fargs);
        return args;
    }

}
