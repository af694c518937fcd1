/*
 * Keeps page descriptors keyed by FragmentId ordinal in a SparseArray, plus a list of those
 * ordinals in registration order so pages can also be found by position. Every lookup that finds
 * nothing returns one shared placeholder descriptor with FRAG_ID_NONE instead of null.
 */
package com.h6ah4i.android.audio_chooser.data;

import android.util.SparseArray;

import com.h6ah4i.android.audio_chooser.FragmentId;
import com.h6ah4i.android.audio_chooser.PageDescriptor;

import java.util.ArrayList;

public final class FragmentRegistry {
    /**
     * Shared result for every miss in getInfo, so callers never receive null.
     */
    private static final PageDescriptor NO_FRAGMENT_INFO =
            new PageDescriptor(FragmentId.FRAG_ID_NONE, null, "");

    public SparseArray infoByOrdinal = new SparseArray<>();
    public ArrayList orderedOrdinals = new ArrayList<>();

    private PageDescriptor getInfoById(FragmentId id) {
        return getInfo(id.ordinal());
    }

    private void register(FragmentId id, Class fragmentClass, String titleText) {

        final SparseArray infoByOrdinal = this.infoByOrdinal;
        final ArrayList orderedOrdinals = this.orderedOrdinals;
        final int idOrdinal = id.ordinal();

        // Registering the same id twice throws IllegalStateException, which keeps the map and the
        // ordered list the same size.
        if (infoByOrdinal.get(idOrdinal) != null) {
            throw new IllegalStateException();
        }

        infoByOrdinal.append(idOrdinal, new PageDescriptor(id, fragmentClass, titleText));
        orderedOrdinals.add(idOrdinal);
    }

    private int size() {
        return infoByOrdinal.size();
    }

    private int indexOfId(FragmentId id) {
        // The ordinal is boxed, so indexOf compares Integer values; an unregistered id gives -1.
        return orderedOrdinals.indexOf(id.ordinal());
    }

    private PageDescriptor getInfoAt(int position) {
        final ArrayList orderedOrdinals = this.orderedOrdinals;

        // A position outside the list maps to ordinal -1, which no enum ordinal can equal, so
        // getInfo falls back to the placeholder.
        final int ordinal = (position >= 0 && position < orderedOrdinals.size())
                ? ((Integer)orderedOrdinals.get(position)).intValue() : (-1);

        return getInfo(ordinal);
    }

    public final PageDescriptor getInfo(int index) {
        final SparseArray array = this.infoByOrdinal;

        final PageDescriptor o = (PageDescriptor)array.get(index);
        if (o == null) {
            return NO_FRAGMENT_INFO;
        } else {
            return o;
        }
    }

    public final void clear() {
        if (this.infoByOrdinal != null) {
            this.infoByOrdinal.clear();
        }

        if (this.orderedOrdinals != null) {
            this.orderedOrdinals.clear();
        }
    }

}
