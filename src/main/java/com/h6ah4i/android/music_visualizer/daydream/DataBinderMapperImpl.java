/*
 * Maps a layout resource id and its root view to a generated binding for the two dream layouts,
 * and lists two further mappers that data binding consults for layouts not handled here. A static
 * table turns each resource id into a small local code, and each code is then matched against the
 * root view's tag before a binding is built.
 */
package com.h6ah4i.android.music_visualizer.daydream;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dreambindings.LayoutDreamBindingImpl;
import dreambindings.LayoutDreamDigitalClockBindingImpl;

import java.util.ArrayList;
import java.util.List;

import text.StringHelper;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_LAYOUTDREAM = 1;
    private static final int LAYOUT_LAYOUTDREAMDIGITALCLOCK = 2;
    /**
     * SparseIntArray.get returns 0 for a missing key, so the codes start at 1 and any id absent
     * from this table reads as 0.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);
    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.h6ah4i.android.music_visualizer2.R.layout.layout_dream, LAYOUT_LAYOUTDREAM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.h6ah4i.android.music_visualizer2.R.layout.layout_dream_digital_clock, LAYOUT_LAYOUTDREAMDIGITALCLOCK);
    }
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Example: R.layout.layout_dream gives 1, and a root tagged "layout/layout_dream_0" yields
        // LayoutDreamBindingImpl; an unlisted id gives 0 and falls through to null.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_LAYOUTDREAM: {
                    if ("layout/layout_dream_0".equals(tag)) {
                        return new LayoutDreamBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concat("The tag for layout_dream is invalid. Received: ", tag));
                }
                case  LAYOUT_LAYOUTDREAMDIGITALCLOCK: {
                    if ("layout/layout_dream_digital_clock_0".equals(tag)) {
                        return new LayoutDreamDigitalClockBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.concat("The tag for layout_dream_digital_clock is invalid. Received: ", tag));
                }
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding c(View[] views, int layoutId) {
        // An empty view array returns null before any lookup; for a known layout a missing tag on
        // the first view still throws, and every other path ends in null.
        if(views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final List collectDependencies() {
        ArrayList result = new ArrayList(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.h6ah4i.android.music_visualizer.preference.DataBinderMapperImpl());
        return result;
    }
}
