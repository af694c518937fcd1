/*
 * Hosts an ExpandableListView inside a fragment, building a default view tree of a content frame
 * holding a centered empty-text view under the list, and binding to it lazily. Every public
 * accessor and setter goes through ensureList, which finds the list and helper views in the
 * fragment's view, registers this fragment as the child-click and group expand/collapse listener,
 * applies any adapter stored earlier, and posts a focus request. The adapter can be set before the
 * view exists; it is kept in the field and handed to the list once ensureList runs. The listShown
 * flag and the content frame's visibility together decide whether the list is displayed, with
 * fades when animating.
 */
package com.h6ah4i.android.widget.expandable;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.h6ah4i.android.view.IdRes;

public class ExpandableListFragment extends Fragment implements
        android.view.View.OnCreateContextMenuListener,
        ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupExpandListener {

    /**
     * View ids given to the empty-text view and the content frame in onCreateView, and used by
     * ensureList to find them again.
     */
    static final int EMPTY_TEXT_ID = 0x00ff0001;
    static final int CONTENT_FRAME_ID = 0x00ff0003;

    /**
     * Bound lazily by ensureList and cleared in onDestroyView; FocusRunnable reads it directly, so
     * it must be set whenever that runnable runs.
     */
    ExpandableListView listView;
    public ExpandableListAdapter adapter;

    /**
     * Whether the content frame is meant to be visible; setListShown returns early when asked for
     * the state it already records.
     */
    private boolean listShown;
    /**
     * Whether the empty-text view has been attached to the current list; reset in onDestroyView so
     * a new list gets it again.
     */
    private boolean emptyViewSet;

    private TextView emptyTextView;
    private View emptyView;

    private final Handler handler = new Handler();
    private View contentContainer;

    /**
     * Posted by ensureList and removed in onDestroyView, so it does not run after listView has
     * been set to null.
     */
    private final Runnable focusRunnable = new FocusRunnable(this);

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

    /**
     * Returns false so child clicks are reported as not handled unless a subclass overrides this.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        return false;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Builds a root frame holding a content frame, which stacks the centered empty-text view
        // first and the list on top of it, all filling their parent.
        final FrameLayout root = new FrameLayout(getActivity());
        final FrameLayout lframe = new FrameLayout(getActivity());
        lframe.setId(CONTENT_FRAME_ID);
        TextView tv = new TextView(getActivity());
        tv.setId(EMPTY_TEXT_ID);
        tv.setGravity(Gravity.CENTER);
        lframe.addView(tv, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ExpandableListView lv = new ExpandableListView(getActivity());
        lv.setId(android.R.id.list);
        lv.setDrawSelectorOnTop(false);
        lframe.addView(lv, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(lframe, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ensureList();
    }

    /**
     * Before the view exists only the field is set, and ensureList applies it later. The first
     * adapter set on a bound, hidden list shows it, fading in only if the view is attached to a
     * window, that is, has a window token.
     */
    public final void setAdapter(ExpandableListAdapter adapter) {
        final boolean hadAdapter = (this.adapter != null);
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
            if (!listShown && !hadAdapter) {
                setListShown(true, getView().getWindowToken() != null);
            }
        }
    }

    private void setSelectionPosition(int position) {
        ensureList();
        listView.setSelection(position);
    }

    private ExpandableListAdapter getAdapter() {
        return adapter;
    }

    private long getSelectedItemId() {
        ensureList();
        return listView.getSelectedId();
    }

    private long getSelectedItemPosition() {
        ensureList();
        return listView.getSelectedPosition();
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending focus request, which would otherwise read the listView field after it
        // is nulled below.
        handler.removeCallbacks(focusRunnable);
        listView = null;
        emptyViewSet = false;
        super.onDestroyView();
    }

    public final ExpandableListView getExpandableListView() {
        ensureList();
        return listView;
    }

    /**
     * Needs the empty-text view found by ensureList; a root that is itself the list, or lacks that
     * id, leaves it null and triggers the exception.
     */
    public void setEmptyText(CharSequence text) {
        ensureList();
        if (emptyTextView == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        emptyTextView.setText(text);
        // The empty view is attached to each new list only once, on the first call.
        if (!emptyViewSet) {
            listView.setEmptyView(emptyTextView);
            emptyViewSet = true;
        }
    }

    public void setListShown(boolean shown) {
        setListShown(shown, true);
    }

    public void setListShownNoAnimation(boolean shown) {
        setListShown(shown, false);
    }

    /**
     * ensureList comes first so the flag and container match the current view. Without a content
     * frame only the flag changes. Example: hiding with animate true starts a fade-out and then
     * sets the frame GONE.
     */
    private void setListShown(boolean shown, boolean animate) {
        ensureList();
        if (listShown == shown) {
            return;
        }
        listShown = shown;
        if (contentContainer == null) {
            return;
        }
        if (shown) {
            if (animate) {
                contentContainer.startAnimation(
                        AnimationUtils.loadAnimation(getActivity(),
                                android.R.anim.fade_in));
            }
            contentContainer.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                contentContainer.startAnimation(
                        AnimationUtils.loadAnimation(getActivity(),
                                android.R.anim.fade_out));
            }
            contentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once per view, since later calls return at once. Needs getView() to be non-null, so it
     * cannot succeed before onCreateView has returned a view.
     */
    private void ensureList() {
        if (listView != null) {
            return;
        }
        View root = getView();
        if (root == null) {
            throw new IllegalStateException("Content view not yet created");
        }
        // A root that is the list itself is used directly, with no empty view or content frame.
        if (root instanceof ExpandableListView) {
            listView = (ExpandableListView) root;
        } else {
            emptyTextView = (TextView) root.findViewById(EMPTY_TEXT_ID);
            if (emptyTextView == null) {
                emptyView = root.findViewById(android.R.id.empty);
            }
            contentContainer = root.findViewById(CONTENT_FRAME_ID);
            // The list is looked up by IdRes.expandable_list; a missing view or one of another
            // class throws.
            View rawListView = root.findViewById(IdRes.expandable_list);
            if (!(rawListView instanceof ExpandableListView)) {
                if (rawListView == null) {
                    throw new RuntimeException(
                            "Your content must have a ExpandableListView whose id attribute is " +
                                    "'android.R.id.list'");
                }
                throw new RuntimeException(
                        "Content has view with id attribute 'android.R.id.list' "
                                +
                                "that is not a ExpandableListView class");
            }
            listView = (ExpandableListView) rawListView;
            if (emptyView != null) {
                listView.setEmptyView(emptyView);
            }
        }
        // listView is already assigned, so the setAdapter and setListShown calls below reenter
        // ensureList and return at once. listShown starts true, so with no adapter
        // setListShown(false, false) differs from it and hides the frame without a fade until an
        // adapter arrives. With an adapter, hadAdapter is true, so setAdapter only hands it to the
        // list.
        listShown = true;
        listView.setOnChildClickListener(this);
        listView.setOnGroupExpandListener(this);
        listView.setOnGroupCollapseListener(this);
        if (this.adapter != null) {
            setAdapter(adapter);
        } else {
            setListShown(false, false);
        }
        // Focus is requested on a later turn of the message loop through the handler.
        handler.post(focusRunnable);
    }
}
