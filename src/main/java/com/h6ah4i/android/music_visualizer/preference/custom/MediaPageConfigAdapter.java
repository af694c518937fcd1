/*
 * Adapter over a caller-supplied LinkedList of PageConfigItem objects, each shown as a
 * MediaChooserPageConfigListItemView row with the item's label. onItemMoved reorders that same
 * list in place, so the caller sees the user's new order. Before each getView call, the registered
 * drag listener, if any, receives the position and the view about to be reused. destroy clears the
 * drag and reset listeners. Ids come from each item's own id field rather than its position.
 */
package com.h6ah4i.android.music_visualizer.preference.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.resources4.LayoutResources;
import com.h6ah4i.android.widget.DragEventSource;
import com.h6ah4i.android.widget.OnItemDragListener;

import java.util.LinkedList;

public final class MediaPageConfigAdapter extends BaseAdapter implements
        Action, DragEventSource {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the caller's own list object, so changes made here are visible to the caller and
     * changes there show up here.
     */
    private LinkedList items;
    private OnItemDragListener dragListener;
    ResetListener listener;

    public MediaPageConfigAdapter(Context context, LinkedList items) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.items = items;
    }

    /**
     * convertView, when given, must be a row of this type, or the cast throws.
     */
    private View getItemView(int position, View convertView, ViewGroup parent) {
        /* view holding */
        MediaChooserPageConfigListItemView itemView;
        if (convertView == null) {
            itemView = (MediaChooserPageConfigListItemView) inflater.inflate(
                    LayoutResources.media_chooser_page_config_list_item,
                    parent, false);
        } else {
            itemView = (MediaChooserPageConfigListItemView) convertView;
        }

        /* bind data to view */
        PageConfigItem item = (PageConfigItem) items.get(position);

        bindItem(itemView, item);

        return itemView;
    }

    private MediaChooserPageConfigListItemView inflateItemView(ViewGroup parent) {
        return (MediaChooserPageConfigListItemView) inflater
                .inflate(LayoutResources.media_chooser_page_config_list_item, parent, false);
    }

    private static void bindItem(MediaChooserPageConfigListItemView itemView, PageConfigItem item) {
        itemView.text.setText(item.label);
    }

    private void setListener(ResetListener listener) {
        this.listener = listener;
    }

    @Override
    public final void destroy() {
        // Drops only the listener references; the items list stays in place.
        dragListener = null;
        listener = null;
    }

    @Override
    public final void onItemMoved(int fromPosition, int toPosition) {
        // Removes the item, then inserts it at the target index. Moving 0 to 2 in [A,B,C,D] gives
        // [B,C,D] and then [B,C,A,D]. toPosition is an index into the shortened list, and an index
        // out of range throws IndexOutOfBoundsException.
        PageConfigItem value = (PageConfigItem) items.remove(fromPosition);
        items.add(toPosition, value);
        // Tells the list view that the data changed so the rows are redrawn in the new order.
        notifyDataSetChanged();
    }

    @Override
    public final void setDragListener(OnItemDragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Uses the item's own id, so an item keeps its id after being moved.
        return ((PageConfigItem) items.get(position)).id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (dragListener != null) {
            // Called before binding with the view that may be reused, which can be null, so the
            // listener sees the row before it is rebound.
            dragListener.onItemDragState(position, convertView);
        }
        return getItemView(position, convertView, parent);
    }

    @Override
    public final boolean hasStableIds() {
        // Stable ids hold only if the item ids are unique within the list.
        return true;
    }
}
