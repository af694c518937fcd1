/*
 * Finds the CheckedTextView with id android.R.id.text1 inside a list row once. fromView stores the
 * holder as the row's tag and reuses it, so later binds to a recycled row skip the findViewById
 * lookup.
 */
package com.h6ah4i.android.music_visualizer.preference;

import android.view.View;
import android.widget.CheckedTextView;

final class ListItemHolder {
    public CheckedTextView text;

    ListItemHolder(View view) {
        this.text = (CheckedTextView) view.findViewById(android.R.id.text1);
    }

    private static ListItemHolder fromView(View view) {
        Object tag = view.getTag();
        ListItemHolder holder;
        if (tag instanceof ListItemHolder) {
            holder = (ListItemHolder) tag;
        } else {
            holder = new ListItemHolder(view);
            view.setTag(holder);
        }
        return holder;
    }
}
