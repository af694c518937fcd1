/*
 * Strips listeners, drawables and adapters from a View and recursively from every descendant.
 * releaseView is the public entry: it runs the clear steps on the view itself, then for a
 * ViewGroup clears the hierarchy listener and descends into each child. clearViewListeners wraps
 * each reset in its own try that swallows any Throwable, so one failing setter does not stop the
 * rest, and setters added after API 10 are gated on Build.VERSION.SDK_INT.
 */
package com.h6ah4i.android.utils;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.h6ah4i.android.compat2.ViewCompat;

public final class ViewCleaner {

    private ViewCleaner() {
    }

    public static void releaseView(View v) {
        if (v == null)
            return;

        clearViewListeners(v);

        clearBackgroundDrawable(v);

        clearImageViewDrawable(v);

        clearImageButtonDrawable(v);

        clearAdapterViewListeners(v);

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            clearHierarchyChangeListener(vg);
            
            int i, n;

            // The child count is read once before the loop; children are handled depth-first, each
            // subtree released before the next sibling.
            for (i = 0, n = vg.getChildCount(); i < n; i++) {
                releaseView(vg.getChildAt(i));
            }
        }
    }

    private static void clearHierarchyChangeListener(ViewGroup v) {
        try {
            v.setOnHierarchyChangeListener(null);
        } catch (Throwable t) {
            // ignore
        }
    }

    @SuppressWarnings("deprecation")
    private static void clearBackgroundDrawable(View v) {
        // The cast fixes the argument type as Drawable so the null selects that overload.
        ViewCompat.setBackground(v, (Drawable) null);
    }

    private static void clearImageViewDrawable(View v) {
        if (v instanceof ImageView) {
            ImageView iv = (ImageView) v;
            iv.setImageDrawable(null);
        }
    }

    private static void clearImageButtonDrawable(View v) {
        if (v instanceof ImageButton) {
            ImageButton ib = (ImageButton) v;
            ib.setImageDrawable(null);
        }
    }

    private static void clearAdapterViewListeners(View v) {
        if (v instanceof AdapterView<?>) {
            // One try covers all four calls, so a Throwable from any of them skips those after it,
            // including setAdapter(null).
            try {
                AdapterView<?> adapterView = (AdapterView<?>) v;

                adapterView.setOnItemSelectedListener(null);
                adapterView.setOnItemClickListener(null);
                adapterView.setOnItemLongClickListener(null);
                adapterView.setAdapter(null);
            } catch (Throwable t) {

            }
        }
    }

    private static void clearViewListeners(View v) {
        try {
            // AdapterView overrides setOnClickListener to throw a RuntimeException, which this try
            // absorbs for adapter views.
            v.setOnClickListener(null);
        } catch (Throwable t) {
            // ignore
        }
        try {
            v.setOnCreateContextMenuListener(null);
        } catch (Throwable t) {
            // ignore
        }
        try {
            v.setOnFocusChangeListener(null);
        } catch (Throwable t) {
            // ignore
        }
        try {
            v.setOnKeyListener(null);
        } catch (Throwable t) {
            // ignore
        }
        try {
            v.setOnLongClickListener(null);
        } catch (Throwable t) {
            // ignore
        }
        try {
            v.setOnTouchListener(null);
        } catch (Throwable t) {
            // ignore
        }

        // HONEYCOMB is API 11; these gates keep older platforms from calling methods they lack.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                v.setOnDragListener(null);
            } catch (Throwable t) {
                // ignore
            }
            try {
                v.setOnSystemUiVisibilityChangeListener(null);
            } catch (Throwable t) {
                // ignore
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            try {
                v.setOnGenericMotionListener(null);
            } catch (Throwable t) {
                // ignore
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                v.setOnHoverListener(null);
            } catch (Throwable t) {
                // ignore
            }
        }
    }

}
