/*
 * Base fragment for expandable chooser lists. onAttach takes the item listener, content session
 * and arguments from the host activity and bundle. onActivityCreated configures the list, builds
 * the subclass's adapter, restores its saved state and starts its loaders. Load results come back
 * through onLoadFinished, which reveals the list when the main loader completes. Filtering and
 * group expand or collapse turn thumbnails off and restart DelayedRefreshTask, which turns them
 * back on after a quiet delay. onDestroyView and onDestroy release the adapter and clear the
 * references.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.h6ah4i.android.audio_chooser.contents.AudioChooserCursorTreeAdapterBase;
import com.h6ah4i.android.audio_chooser.contents.AudioChooserFragmentArguments;
import com.h6ah4i.android.audio_chooser.contents.ContentLoaderCallbacks;
import com.h6ah4i.android.audio_chooser.contents.ContentsProvider;
import com.h6ah4i.android.audio_chooser.contents.ContentsSession;
import com.h6ah4i.android.audio_chooser.contents.MediaItemListener;
import com.h6ah4i.android.audio_chooser.filter.TextFilterable;
import com.h6ah4i.android.resources.LayoutIds;
import com.h6ah4i.android.utils.DelayedProcess;
import com.h6ah4i.android.utils.StateSaver;
import com.h6ah4i.android.widget.ExpandableListFragmentBase;

public class ExpandableChooserFragment extends ExpandableListFragmentBase
        implements ContentLoaderCallbacks, TextFilterable {
    private static final String LOG_TAG = ExpandableChooserFragment.class.getSimpleName();

    /**
     * Bundle key shared by onSaveInstanceState and onActivityCreated for the adapter's state.
     */
    protected static final String STATE_TREE_ADAPTER = "state_tree_adapter";

    protected static final int REFRESH_DELAY = 300;
    protected DelayedProcess refreshTimer;
    protected ContentsSession contentsProvider;
    protected AudioChooserCursorTreeAdapterBase treeAdapter;
    protected AudioChooserFragmentArguments arguments;
    protected MediaItemListener listener;
    /**
     * Empty-list text stored by setEmptyText and applied only when the main loader finishes.
     */
    protected CharSequence title;

    public ExpandableChooserFragment() {

    }

    // turns thumbnails off and turns them back on once the delay has passed
    private void pauseThumbnailLoading() {
        // Cancel comes before start, so repeated calls push the re-enable back; thumbnails return
        // only once the delay passes after the last call. Before onCreate() or after onDestroy() the timer is
        // null and nothing changes.
        if (refreshTimer != null) {
            refreshTimer.cancel();

            if (treeAdapter != null)
                treeAdapter.setThumbnailEnabled(false);

            refreshTimer.start();
        }
    }

    /**
     * Called by DelayedRefreshTask when the delay expires. It does nothing if the adapter was
     * already released.
     */
    void resumeThumbnailLoading() {
        if (treeAdapter != null)
            treeAdapter.setThumbnailEnabled(true);
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        // This fragment creates no loaders itself. treeAdapter.initLoaders() starts them, with
        // this fragment registered through setListener.
        return null;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(LayoutIds.expandable_list_view_layout,
                container, false);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // If the activity is not a MediaItemListener, the error is logged, listener stays null and
        // subclasses drop their events.
        try {
            this.listener = (MediaItemListener) activity;
        } catch (ClassCastException e) {
            Log.e(LOG_TAG, activity.toString()
                    + " must implement OnAudioItemChoosedListener");
        }

        // No catch here, so an activity that is not a ContentsProvider makes attach throw
        // ClassCastException.
        this.contentsProvider = ((ContentsProvider) activity)
                .getSession();

        // The arguments bundle must hold AudioChooserFragmentArguments under this key. Its
        // loaderId and volumeName are read later.
        this.arguments = (AudioChooserFragmentArguments) getArguments()
                .get("MusicChooserFragmentArguments");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timer exists from here until onDestroy(). Pauses requested before this point do nothing.
        refreshTimer = new DelayedRefreshTask(this);
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }

    @Override
    public void onLoadFinished(Loader loader, Cursor data) {
        final int id = loader.getId();

        if (data != null) {
            // Fast scroll turns on once any load returns more than one row. Nothing here turns it
            // back off, and only ensureList disables it.
            if (data.getCount() > 1)
                super.getExpandableListView().setFastScrollEnabled(true);
        }

        // Only the loader whose id equals arguments.loaderId reveals the list and applies the
        // stored empty text. Loads with other ids only affect fast scroll.
        if (id == arguments.loaderId) {
            super.setEmptyText(title);

            // Animates the reveal only while resumed, and otherwise shows the list immediately
            // without animation.
            if (isResumed()) {
                setListShown(true);
            } else {
                super.setListShown(true, false);
            }
        }
    }

    @Override
    public final void setEmptyText(CharSequence text) {
        // Stores instead of displaying, so empty text set during setup stays hidden until the main
        // load finishes.
        title = text;
    }

    /**
     * Runs from onActivityCreated() before the adapter exists. Overrides must call super.
     */
    protected void ensureList() {
        // Indicators off, fast scroll off until data arrives, and the fading edges and scrolling
        // cache disabled.
        ExpandableListView lv = super.getExpandableListView();

        lv.setGroupIndicator(null);
        lv.setChildIndicator(null);

        lv.setFastScrollEnabled(false);

        lv.setDrawingCacheEnabled(true);
        lv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        lv.setVerticalFadingEdgeEnabled(false);
        lv.setHorizontalFadingEdgeEnabled(false);
        lv.setScrollingCacheEnabled(false);
    }

    @Override
    public final void setFilterText(CharSequence constraint) {
        // With no adapter, filter calls are ignored, which covers before onActivityCreated and
        // after onDestroyView.
        if (treeAdapter != null) {
            pauseThumbnailLoading();
            treeAdapter.setFilterText(constraint);
        }
    }

    @Override
    public final boolean isFilterable() {
        boolean result = false;

        // Even this query pauses thumbnails and restarts the delay.
        if (treeAdapter != null) {
            pauseThumbnailLoading();
            result = treeAdapter.isFilterable();
        }

        return result;
    }

    @Override
    public final void clearFilterText() {
        if (treeAdapter != null) {
            pauseThumbnailLoading();
            treeAdapter.clearFilterText();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: configure the list, hide it without animation, then blank the base empty
        // text until the main load shows the list.
        ensureList();
        super.setListShown(false, false);
        super.setEmptyText("");

        // Create the adapter used to display the loaded data.
        treeAdapter = getAdapter();
        if (savedInstanceState != null) {
            // Restore the adapter's saved state
            if (treeAdapter instanceof StateSaver) {
                Parcelable restoreState = savedInstanceState
                        .getParcelable(STATE_TREE_ADAPTER);
                treeAdapter.restoreState(restoreState);
            }
        }

        // The listener is registered before initLoaders, so load callbacks reach this fragment.
        treeAdapter.setThumbnailEnabled(true);
        treeAdapter.setListener(this);
        setAdapter(treeAdapter);
        treeAdapter.initLoaders();
    }

    /**
     * Subclasses must override this. A null return makes onActivityCreated() throw NullPointerException.
     */
    protected AudioChooserCursorTreeAdapterBase getAdapter() {
        return null;
    }

    private static void releaseAdapter(AudioChooserCursorTreeAdapterBase adapter) {
        adapter.destroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only StateSaver adapters save state, under the same key onActivityCreated() reads back.
        if (treeAdapter != null) {
            // Save the adapter's state
            if (treeAdapter instanceof StateSaver) {
                Parcelable saveState = treeAdapter.saveState();
                outState.putParcelable(STATE_TREE_ADAPTER, saveState);
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter from the list before destroying it.
        setAdapter(null);

        if (treeAdapter != null) {
            releaseAdapter(treeAdapter);
            treeAdapter = null;
        }
    }

    @Override
    public final void onDestroy() {
        // Cancelled first so a pending DelayedRefreshTask cannot run after teardown.
        if (refreshTimer != null)
            refreshTimer.cancel();
        refreshTimer = null;

        // Normally already null after onDestroyView, so the adapter is not destroyed twice.
        if (treeAdapter != null) {
            releaseAdapter(treeAdapter);
            treeAdapter = null;
        }

        // All references are cleared before super.onDestroy().
        listener = null;
        contentsProvider = null;
        arguments = null;
        treeAdapter = null;
        title = null;

        super.onDestroy();
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // Expanding or collapsing a group pauses thumbnails and pushes back their return by
        // restarting the timer.
        super.onGroupCollapse(groupPosition);
        pauseThumbnailLoading();
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        super.onGroupExpand(groupPosition);
        pauseThumbnailLoading();
    }
}
