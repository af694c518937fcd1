/*
 * Adapter for a single-choice list of RendererItem rows. getView inflates the platform
 * single-choice row layout, reuses a ListItemHolder kept in the row's tag, and sets the checked
 * mark from selectedPosition. RendererSelectFragment writes selectedPosition directly and then
 * calls notifyDataSetChanged to redraw.
 */
package com.h6ah4i.android.music_visualizer.preference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

final class RendererListAdapter extends BaseAdapter {
    /**
     * Index of the checked row, or -1 so that no row is checked. It is package-visible because the
     * fragment sets it directly rather than through the private setter.
     */
    int selectedPosition = -1;
    private LayoutInflater inflater;
    private List items;

    public RendererListAdapter(Context context, List items) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    private int getSelectedPosition() {
        return selectedPosition;
    }

    private void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public final RendererItem getItemAt(int position) {
        return (RendererItem) this.items.get(position);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are offset by one, so position 0 gets id 1 and no item gets id 0.
        return 1 + position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the inflated layout and its holder tag, so inflation runs
        // only for new rows.
        if (convertView == null) {
            convertView = this.inflater.inflate(
                    android.R.layout.simple_list_item_single_choice, parent, false);
        }
        Object tag = convertView.getTag();
        ListItemHolder holder;
        if (tag instanceof ListItemHolder) {
            holder = (ListItemHolder) tag;
        } else {
            holder = new ListItemHolder(convertView);
            convertView.setTag(holder);
        }
        RendererItem item = getItemAt(position);
        holder.text.setText(item.title);
        // Every row is rebound on each getView call, so a reused row that was checked before is
        // cleared here unless it is the selected position.
        holder.text.setChecked(position == selectedPosition);
        return convertView;
    }
}
