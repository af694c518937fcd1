/*
 * Base list fragment for the chooser screens: it connects a cursor adapter made by a subclass to
 * the list, forwards filter text to that adapter and routes row taps to subclass hooks. onAttach
 * takes the item listener and contents session from the host activity and the arguments from the
 * bundle. onActivityCreated then configures the list, creates the adapter, restores its saved
 * state and starts its loaders. The list stays hidden until onLoadFinished shows it. While
 * filtering, placeholders are turned off and ScrollUpdateTask turns them back on after
 * SCROLL_DELAY_MS; both view and fragment teardown release the adapter.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.h6ah4i.android.audio_chooser.contents.AudioChooserCursorAdapterBase;
import com.h6ah4i.android.audio_chooser.contents.AudioChooserFragmentArguments;
import com.h6ah4i.android.audio_chooser.contents.ContentLoaderCallbacks;
import com.h6ah4i.android.audio_chooser.contents.ContentsProvider;
import com.h6ah4i.android.audio_chooser.contents.ContentsSession;
import com.h6ah4i.android.audio_chooser.contents.MediaItemListener;
import com.h6ah4i.android.audio_chooser.filter.TextFilterable;
import com.h6ah4i.android.resources.LayoutIds;
import com.h6ah4i.android.utils.DelayedProcess;
import com.h6ah4i.android.utils.StateSaver;
import com.h6ah4i.android.widget.ListFragmentBase;

public class ChooserListFragment extends ListFragmentBase implements
        LoaderManager.LoaderCallbacks<Cursor>, TextFilterable, ContentLoaderCallbacks {

    private static final String LOG_TAG = ChooserListFragment.class.getSimpleName();
    protected static final String STATE_ADAPTER_KEY = "state_adapter";

    /**
     * Set in onAttach from the bundle entry "MusicChooserFragmentArguments"; subclasses read
     * volumeName from it to build content URIs.
     */
    protected AudioChooserFragmentArguments arguments;
    /**
     * Obtained from the host activity as a ContentsProvider and passed to the adapters that
     * subclasses create.
     */
    protected ContentsSession contentsFactory;
    /**
     * Stays null when the host activity is not a MediaItemListener, so subclass dispatches check
     * it before calling.
     */
    protected MediaItemListener itemListener;

    protected AudioChooserCursorAdapterBase adapter;

    /**
     * Holds the empty-list text given to the overridden setEmptyText; it is applied to the list
     * only when loading finishes.
     */
    protected CharSequence title;

    /**
     * Created in onCreate and set to null in onDestroy, so it is null outside that span.
     */
    protected DelayedProcess scrollUpdateTask;
    protected static final int SCROLL_DELAY_MS = 300;

    /**
     * The base returns null; subclasses override it, because onActivityCreated calls methods on
     * the result without checking for null.
     */
    protected AudioChooserCursorAdapterBase createAdapter() {
        return null;
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public final void onLoadFinished(Loader loader, Cursor data) {

        // The stored text is shown only now, so the empty message does not appear while the cursor
        // is still loading.
        super.setEmptyText(title);

        // Fast scroll is turned on only for more than one row; configureListView turned it off at
        // setup.
        if (data != null && data.getCount() > 1) {
            super.getListView().setFastScrollEnabled(true);
        }

        // The list should now be shown.
        if (isResumed()) {
            // A resumed fragment fades the list in; otherwise the list is shown at once, with no
            // animation.
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {

    }

    /**
     * Subclasses can override this to detach their own hooks before calling it; this base version
     * destroys the adapter.
     */
    protected void releaseAdapter(AudioChooserCursorAdapterBase adapter) {
        adapter.destroy();
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        // Drops the ListView and row View and passes only the position and id to the subclass
        // hook.
        onItemClick(position, id);
    }

    /**
     * A tap on the row at position; subclasses pass it to the item listener.
     */
    public void onItemClick(int position, long id) {
    }

    @Override
    public final boolean isFilterable() {
        if (adapter == null)
            return false;

        // Asking whether filtering is possible already counts as filter activity: it turns
        // placeholders off and restarts the delay before they come back.
        this.pauseScrollUpdates();

        return adapter.isFilterable();
    }

    @Override
    public final void clearFilterText() {
        if (adapter != null) {
            this.pauseScrollUpdates();
            adapter.clearFilterText();
        }
    }

    @Override
    public final void setFilterText(CharSequence constraint) {
        // Each filter change pauses placeholders first, so rows are drawn without them until the
        // delayed task turns them back on.
        if (adapter != null) {
            this.pauseScrollUpdates();
            adapter.setFilterText(constraint);
        }
    }

    /**
     * Overrides the list's own empty-text setter so that calls only store the text; onLoadFinished
     * later passes it to super. Calling super.setEmptyText directly bypasses this.
     */
    @Override
    public final void setEmptyText(CharSequence text) {
        this.title = text;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // Checks that the container activity has implemented
        // the callback interface. If not, an error is logged.
        try {
            // If the host is not a MediaItemListener, the cast fails, the error is logged and
            // itemListener stays null.
            itemListener = (MediaItemListener) activity;
        } catch (ClassCastException e) {
            Log.e(LOG_TAG, activity.toString()
                    + " must implement OnAudioItemChoosedListener");
        }

        // Unlike the listener cast, this cast is not caught, so the host activity must implement
        // ContentsProvider.
        ContentsProvider provider = (ContentsProvider) activity;
        contentsFactory = provider.getSession();

        arguments = (AudioChooserFragmentArguments) getArguments().get("MusicChooserFragmentArguments");
    }

    /**
     * on create
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One task serves every pause; pauseScrollUpdates cancels and restarts it.
        scrollUpdateTask = new ScrollUpdateTask(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.list_view_layout, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs before the adapter exists, so subclasses that set empty text here only store it in
        // title.
        this.configureListView();

        // Hide the list until loading has finished
        setListShownNoAnimation(false);

        // Text view should be set
        super.setEmptyText("");

        adapter = this.createAdapter();

        // Saved state is applied before the loaders start.
        if (savedInstanceState != null && adapter instanceof StateSaver) {
            adapter.restoreState(savedInstanceState.getParcelable(STATE_ADAPTER_KEY));
        }

        // Placeholders start enabled; filtering turns them off for SCROLL_DELAY_MS.
        adapter.setPlaceholderEnabled(true);
        // The fragment receives the adapter's loader callbacks, which lead to onLoadFinished
        // revealing the list.
        adapter.setLoaderListener(this);

        setListAdapter(adapter);

        // The loaders start last, after the adapter is attached to the list.
        adapter.startLoaders();

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (adapter != null && adapter instanceof StateSaver) {
            // Saved under STATE_ADAPTER_KEY and read back in onActivityCreated when the fragment
            // is recreated.
            outState.putParcelable(STATE_ADAPTER_KEY, adapter.saveState());
        }
    }

    protected void configureListView() {
        ListView lv = super.getListView();

        // Stays off until onLoadFinished sees more than one row.
        lv.setFastScrollEnabled(false);

        lv.setDrawingCacheEnabled(true);
        lv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        lv.setVerticalFadingEdgeEnabled(false);
        lv.setHorizontalFadingEdgeEnabled(false);
        lv.setScrollingCacheEnabled(false);
    }

    private void pauseScrollUpdates() {
        if (scrollUpdateTask == null)
            return;

        // Any pending run is cancelled before placeholders are turned off, and the task is then
        // restarted so that its delayed run calls enableAdapter.
        scrollUpdateTask.cancel();

        if (adapter != null)
            adapter.setPlaceholderEnabled(false);

        scrollUpdateTask.restart();

    }

    /**
     * Called by ScrollUpdateTask after its delay; does nothing once the adapter has been released.
     */
    final void enableAdapter() {
        if (adapter != null)
            adapter.setPlaceholderEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The list lets go of the adapter before the adapter is destroyed.
        setListAdapter(null);

        if (adapter != null) {
            this.releaseAdapter(adapter);
            // Setting the field to null keeps onDestroy from releasing the same adapter a second
            // time.
            adapter = null;
        }
    }

    /**
     * on destroy
     */
    @Override
    public void onDestroy() {
        // Stop scroll update task
        if (scrollUpdateTask != null) {
            // Cancelled first so that no delayed enableAdapter runs while the fragment is being
            // torn down.
            scrollUpdateTask.cancel();
        }

        scrollUpdateTask = null;

        if (adapter != null) {
            this.releaseAdapter(adapter);
            adapter = null;
        }

        // Drops the references taken from the activity and the arguments in onAttach.
        itemListener = null;
        contentsFactory = null;
        arguments = null;

        title = null;

        super.onDestroy();
    }

}
