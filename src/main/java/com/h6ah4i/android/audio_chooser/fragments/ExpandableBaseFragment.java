/*
 * Shared base for expandable MediaStore lists. On attach it takes the listener, the dependencies
 * and the AudioChooserFragmentArguments stored by the pager adapter. c() configures the list,
 * creates the subclass's adapter, restores saved state and starts loading, and e() detaches and
 * releases the adapter. While filtering, expanding or collapsing, adapter updates are switched off
 * until an ExpandableRefreshTask turns them back on. Empty-list text is held in filterText and
 * applied only when the loader matching the arguments' loader id finishes.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.h6ah4i.android.audio_chooser.filter.FilterController;
import com.h6ah4i.android.audio_chooser.contents.AudioChooserCursorTreeAdapterBase;
import com.h6ah4i.android.audio_chooser.contents.AudioChooserFragmentArguments;
import com.h6ah4i.android.audio_chooser.contents.ChooserDependencies;
import com.h6ah4i.android.audio_chooser.contents.CursorLoaderCallbacks;
import com.h6ah4i.android.audio_chooser.contents.HasChooserDependencies;
import com.h6ah4i.android.audio_chooser.contents.MediaStoreListener;
import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.utils.DelayedProcess;
import com.h6ah4i.android.utils.StateProvider;
import com.h6ah4i.android.widget.ExpandableListFragment;

public class ExpandableBaseFragment extends ExpandableListFragment
        implements FilterController, CursorLoaderCallbacks {

    private static final String logTag = ExpandableBaseFragment.class
            .getSimpleName();

    /**
     * Null when the activity does not implement MediaStoreListener; subclasses check it before
     * notifying.
     */
    protected MediaStoreListener listener;
    protected ChooserDependencies chooserDependencies;
    /**
     * Created in c() and set to null in e(); ExpandableRefreshTask reads this field directly and
     * skips its work when it is null.
     */
    protected AudioChooserCursorTreeAdapterBase adapter;
    protected AudioChooserFragmentArguments arguments;
    protected DelayedProcess delayedProcess;
    /**
     * Holds the empty-list text passed to setEmptyText until a matching load finishes.
     */
    protected CharSequence filterText;

    // pauses adapter updates and re-enables them after a delay
    private void suspendUpdates() {
        // Relies on delayedProcess from a(Bundle); the refresh task later re-enables updates on
        // whatever adapter this field then holds.
        delayedProcess.stop();
        if (adapter != null)
            adapter.setUpdatesEnabled(false);
        delayedProcess.startImmediately();
    }

    /**
     * Subclasses must override this, because c() calls methods on the result without a null check.
     */
    protected AudioChooserCursorTreeAdapterBase createAdapter() {
        return null;
    }

    /**
     * Overrides must call super first, as AlbumsFragment does; indicators are cleared and fast
     * scroll is enabled for every expandable list.
     */
    protected void ensureList() {
        ExpandableListView list = super.getExpandableListView();

        list.setGroupIndicator(null);
        list.setChildIndicator(null);
        list.setFastScrollEnabled(true);
        list.setDrawingCacheEnabled(true);
        list.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        list.setVerticalFadingEdgeEnabled(false);
        list.setHorizontalFadingEdgeEnabled(false);
        list.setScrollingCacheEnabled(false);
    }

    @Override
    public final android.support.v4.a.d a(int id, Bundle args) {
        return null;
    }

    /*
     * Overrides
     */

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.expandable_list_view_layout,
                container, false);
        return v;
    }

    @Override
    public final void a(Activity activity) {
        super.a(activity);

        try {
            // A failed cast is only logged, so listener stays null and clicks go unreported.
            listener = (MediaStoreListener) activity;
        } catch (ClassCastException e) {
            Log.e(logTag, activity.toString()
                    + " must implement OnAudioItemChoosedListener");
        }

        // Unlike the listener cast, this one is not guarded, so the activity must implement
        // HasChooserDependencies.
        chooserDependencies = ((HasChooserDependencies) activity)
                .getChooserDependencies();

        // Reads the arguments under the same key that ChooserPagerAdapter.buildArguments writes
        // them with.
        arguments = (AudioChooserFragmentArguments) q
                .get("MusicChooserFragmentArguments");
    }

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // The refresh task holds this fragment and re-enables updates on its adapter after the
        // delay.
        delayedProcess = new ExpandableRefreshTask(this);
    }

    @Override
    public final void a(android.support.v4.a.d loader) {
    }

    @Override
    public void a(android.support.v4.a.d loader, Cursor data) {
        // Only a loader whose id equals the one buildArguments derived for this tab changes the
        // display; results from other loaders leave it as is.
        if (loader.m == arguments.getLoaderId()) {
            // Applies the text stored by the overridden setEmptyText, such as the album message
            // AlbumsFragment set in ensureList.
            super.setEmptyText(filterText);

            if (w) {
                // The list should now be shown.
                setListShown(true);
            } else {
                super.setListShownInternal(true, false);
            }
        }
    }

    @Override
    public final void setEmptyText(CharSequence text) {
        // Only stores the text; code that needs it on screen right away calls super.setEmptyText,
        // as c() does with the blank string.
        filterText = text;
    }

    /*
     * Interface: FilterController
     */

    @Override
    public final void setFilterText(CharSequence filterText) {
        // The adapter must already exist from c(); hasFilter and onFilterEnd share this
        // precondition.
        suspendUpdates();
        adapter.setFilterText(filterText);
    }

    @Override
    public final boolean hasFilter() {
        // Even this query pauses updates for another delay before answering.
        suspendUpdates();
        return adapter.hasFilter();
    }

    @Override
    public final void onFilterEnd() {
        suspendUpdates();
        adapter.onFilterEnd();
    }

    /*
     * Overrides
     */

    @Override
    public final void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        // The list is configured and hidden, with a blank empty text, before the adapter exists,
        // so nothing shows until the first matching load finishes.
        this.ensureList();
        super.setListShownInternal(false, false);
        super.setEmptyText("");

        adapter = createAdapter();
        // d() writes this state under the same key; it is restored only for adapters that
        // implement StateProvider.
        if (savedInstanceState != null && adapter instanceof StateProvider) {
            Parcelable parcelable = savedInstanceState
                    .getParcelable("state_tree_adapter");
            adapter.restoreState(parcelable);
        }

        adapter.setUpdatesEnabled(true);
        // Callbacks are registered before setAdapter and before loading starts, so the load
        // results reach this fragment.
        adapter.setCursorLoaderCallbacks(this);
        setAdapter(adapter);

        // REQUIRED: start loading
        adapter.startLoading();
    }

    @Override
    public final void d(Bundle outState) {
        super.d(outState);

        if (adapter != null && adapter instanceof StateProvider) {
            Parcelable parcelable = adapter.saveState();
            outState.putParcelable("state_tree_adapter", parcelable);
        }
    }

    @Override
    public final void e() {
        super.e();

        // The list is detached before release so it stops reading from the adapter; clearing the
        // field makes a pending ExpandableRefreshTask do nothing.
        setAdapter((ExpandableListAdapter) null);

        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        super.onGroupCollapse(groupPosition);

        // Expanding and collapsing groups pause updates the same way filtering does.
        suspendUpdates();
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        super.onGroupExpand(groupPosition);

        suspendUpdates();
    }
}
