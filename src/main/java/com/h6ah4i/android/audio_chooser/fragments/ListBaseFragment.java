/*
 * Shared base for flat MediaStore lists, matching ExpandableBaseFragment but with a ListView and a
 * ListRefreshTask. On attach it picks up the listener, the dependencies and the arguments bundle.
 * c() configures and hides the list, creates the subclass's adapter, restores state saved under
 * "state_adapter", registers for load callbacks and starts loading. Filter calls pause adapter
 * updates until the refresh task's delay passes, and e() detaches and releases the adapter.
 * Empty-list text set by subclasses is kept in filterText and applied after a load finishes.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.y;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.h6ah4i.android.audio_chooser.filter.FilterController;
import com.h6ah4i.android.audio_chooser.contents.AudioChooserCursorAdapterBase;
import com.h6ah4i.android.audio_chooser.contents.AudioChooserFragmentArguments;
import com.h6ah4i.android.audio_chooser.contents.ChooserDependencies;
import com.h6ah4i.android.audio_chooser.contents.CursorLoaderCallbacks;
import com.h6ah4i.android.audio_chooser.contents.HasChooserDependencies;
import com.h6ah4i.android.audio_chooser.contents.MediaStoreListener;
import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.utils.DelayedProcess;
import com.h6ah4i.android.utils.StateProvider;
import com.h6ah4i.android.widget.LongClickListFragment;

public class ListBaseFragment extends LongClickListFragment
        implements y<Cursor>, FilterController, CursorLoaderCallbacks {

    private static final String logTag = ListBaseFragment.class.getSimpleName();
    
    /**
     * Created in a(Bundle); suspendUpdates cannot run before that.
     */
    protected DelayedProcess delayedProcess;
    protected AudioChooserFragmentArguments arguments;
    /**
     * Created in c() and cleared in e(); ListRefreshTask reads it directly.
     */
    protected AudioChooserCursorAdapterBase adapter;
    /**
     * Pending empty-list text, not the current filter.
     */
    protected CharSequence filterText;

    protected ChooserDependencies chooserDependencies;
    protected MediaStoreListener listener;

    // pauses adapter updates and re-enables them after a delay
    private void suspendUpdates() {
        // Every filter call, hasFilter included, comes through here, turning updates off and
        // restarting the refresh task.
        delayedProcess.stop();
        if (adapter != null)
            adapter.setUpdatesEnabled(false);
        delayedProcess.startImmediately();
    }
    
    protected void setupListView() {
        // Takes the ListView from the parent's ensureList; subclasses call super first and then
        // set their empty text.
        ListView list = super.ensureList();

        list.setFastScrollEnabled(true);
        list.setDrawingCacheEnabled(true);
        list.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        list.setVerticalFadingEdgeEnabled(false);
        list.setHorizontalFadingEdgeEnabled(false);
        list.setScrollingCacheEnabled(false);
    }
    
    /**
     * Must be overridden, because c() uses the result without a null check.
     */
    protected AudioChooserCursorAdapterBase createAdapter() {
        return null;
    }
    
    /*
     * Overrides
     */

    @Override
    public final android.support.v4.a.d a(int id, Bundle args) {
        return null;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.list_view_layout, container, false);
        return v;
    }

    @Override
    public final void a(Activity activity) {
        super.a(activity);

        try {
            // A failed cast only logs, so listener may stay null and subclasses check it.
            listener = (MediaStoreListener) activity;
        } catch (ClassCastException e) {
            Log.e(logTag, activity.toString()
                    + " must implement OnAudioItemChoosedListener");
        }

        // This cast is unguarded, so the activity must implement HasChooserDependencies.
        chooserDependencies = ((HasChooserDependencies) activity)
                .getChooserDependencies();

        // Same key that ChooserPagerAdapter.buildArguments stores the arguments under.
        arguments = (AudioChooserFragmentArguments) q
                .get("MusicChooserFragmentArguments");
    }

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        delayedProcess = new ListRefreshTask(this);
    }

    @Override
    public final void a(android.support.v4.a.d loader) {
    }

    @Override
    public final void a(android.support.v4.a.d loader, Cursor data) {
        // Unlike the expandable base, this runs for any finished loader and applies the stored
        // empty text.
        super.setEmptyText(filterText);

        if (w) {
            // The list should now be shown.
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    @Override
    public final void setEmptyText(CharSequence filterText) {
        // Only stores the text; super.setEmptyText is what changes the display.
        this.filterText = filterText;
    }

    /*
     * Interface: FilterController
     */

    @Override
    public final void setFilterText(CharSequence filterText) {
        suspendUpdates();
        // Needs the adapter from c(); hasFilter and onFilterEnd have the same precondition.
        adapter.setFilterText(filterText);
    }

    @Override
    public final boolean hasFilter() {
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
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        // The subclass's setupListView runs here and stores its empty text before the blank text
        // below is shown.
        this.setupListView();

        this.setListShownNoAnimation(false);
        super.setEmptyText("");

        adapter = createAdapter();
        if (savedInstanceState != null && adapter instanceof StateProvider) {
            Parcelable parcelable = savedInstanceState.getParcelable("state_adapter");
            adapter.restoreState(parcelable);
        }

        // Callbacks are set before setAdapter and startLoading so the first results come back to
        // this fragment.
        adapter.setUpdatesEnabled(true);
        adapter.setCursorLoaderCallbacks(this);

        this.setAdapter(adapter);

        // REQUIRED: start loading
        adapter.startLoading();
    }

    @Override
    public final void d(Bundle outState) {
        super.d(outState);
        
        if (adapter != null && adapter instanceof StateProvider) {
            Parcelable parcelable =
                    adapter.saveState();
            // After recreation, c() reads this back from the same key.
            outState.putParcelable("state_adapter", parcelable);
        }
    }
    
    @Override
    public final void e() {
        super.e();

        // Detaching first, then releasing and clearing the field, means a pending ListRefreshTask
        // finds no adapter to re-enable.
        this.setAdapter((ListAdapter) null);

        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

}
