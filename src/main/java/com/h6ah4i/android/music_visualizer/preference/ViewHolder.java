/*
 * Caches a row's text view, found by android.R.id.text1, so recycled list rows skip the lookup.
 * getHolder reuses a holder stored in the view's tag, or creates one and stores it there.
 */
package com.h6ah4i.android.music_visualizer.preference;

import android.view.View;
import android.widget.TextView;

final class ViewHolder {
    public TextView titleView;

    ViewHolder(View view) {
        titleView =
                (TextView)view.findViewById(android.R.id.text1);
    }

    private static ViewHolder getHolder(View view) {
        Object tag = view.getTag();
        ViewHolder holder;

        if (tag instanceof ViewHolder) {
            holder = (ViewHolder)tag;
        } else {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        return holder;
    }
}
