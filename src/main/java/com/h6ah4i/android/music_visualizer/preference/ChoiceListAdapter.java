/*
 * Adapts a list of ChoiceItem objects to a ListView and shows each item's label in the platform's
 * one-line list row. Rows are recycled, and a ViewHolder cached in the row's tag saves looking up
 * the text view again.
 */
package com.h6ah4i.android.music_visualizer.preference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

final class ChoiceListAdapter extends BaseAdapter {
    private List items;
    private LayoutInflater inflater;

    public ChoiceListAdapter(Context context, List items) {
        inflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.items = items;
    }

    /**
     * The list is raw, so each element is cast when read; an element of any other type throws
     * ClassCastException here.
     */
    private ChoiceItem getItemAt(int position) {
        return (ChoiceItem)items.get(position);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are offset by one, so position 0 has id 1.
        return position + 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(
                    android.R.layout.simple_list_item_1, parent, false);
        }

        Object tag = convertView.getTag();
        ViewHolder holder;

        // A reused row already carries its holder; a freshly inflated row gets a new holder stored
        // in its tag.
        if (tag instanceof ViewHolder) {
            holder = (ViewHolder)tag;
        } else {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        ChoiceItem item = getItemAt(position);

        holder.titleView.setText(item.label);

        return convertView;
    }
}
