/*
 * Pager adapter that builds each page fragment from descriptors registered in a FragmentRegistry.
 * registerFragment stores a PageDescriptor under the FragmentId ordinal and appends that ordinal
 * to an ordered list, so tab order is registration order. A page position maps first to an
 * ordinal, then to its descriptor. After release the registry is gone, so the adapter must not be
 * used again.
 */
package com.h6ah4i.android.audio_chooser;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import com.h6ah4i.android.audio_chooser.data.FragmentRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/*package*/ class FragmentTabsAdapter extends FragmentStatePagerAdapter {

    /**
     * The reference is weak so the adapter does not keep the context alive; getItem returns null
     * once it is cleared.
     */
    private WeakReference contextRef;
    /*package*/ FragmentRegistry registry;

    public FragmentTabsAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.contextRef = new WeakReference(context);
        this.registry = new FragmentRegistry();
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment = null;

        Context context = getContext();
        if (context != null) {
            PageDescriptor info = getFragmentInfoAt(position);

            if (info != null && info.fragmentClass != null) {
                fragment = Fragment.instantiate(
                        context,
                        info.fragmentClass.getName(),
                        getFragmentArgs(info));
            }
        }
        return fragment;
    }

    /**
     * Returns no arguments here; subclasses override it to pass a Bundle to each new fragment.
     */
    protected Bundle getFragmentArgs(PageDescriptor fragmentInfo) {
        return null;
    }

    private int indexOfFragment(FragmentId fragmentId) {
        // Gives the tab position of a page, or -1 if that page was never registered.
        return registry.orderedOrdinals.indexOf(Integer.valueOf(fragmentId.ordinal()));
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        final PageDescriptor info = getFragmentInfoAt(i);
        return info.title;
    }

    @Override
    public final int getCount() {
        return registry.infoByOrdinal.size();
    }

    public void release() {
        this.contextRef = null;
        if (registry != null) {
            registry.clear();
        }
        this.registry = null;
    }

    protected final void registerFragment(FragmentId fragmentId, Class fragmentClass, int titleResId) {
        // This needs a live context, so call it before release and while the context still exists.
        Resources resources = getContext().getResources();
        String title = resources.getString(titleResId);

        registerFragment(fragmentId, fragmentClass, title);
    }

    protected final void registerFragment(FragmentId fragmentId, Class fragmentClass, String title) {
        FragmentRegistry registry = this.registry;

        SparseArray infoByOrdinal = registry.infoByOrdinal;
        ArrayList orderedOrdinals = registry.orderedOrdinals;

        final int fragOrdinal = fragmentId.ordinal();

        // Registering the same id twice throws, which keeps the map and the ordered list the same
        // size so getCount stays correct.
        if (infoByOrdinal.get(fragOrdinal) != null) {
            throw new IllegalStateException();
        }
        infoByOrdinal.append(fragOrdinal, new PageDescriptor(fragmentId, fragmentClass, title));
        // For example, registering SONGS then ARTISTS puts ordinals 4 and 2 at positions 0 and 1.
        orderedOrdinals.add(fragOrdinal);
    }

    private PageDescriptor findFragmentInfo(FragmentId fragmentId) {
        return registry.getInfo(fragmentId.ordinal());
    }

    protected final PageDescriptor getFragmentInfoAt(int fragmentOrdinal) {
        FragmentRegistry registry = this.registry;
        ArrayList orderedOrdinals = registry.orderedOrdinals;

        int ordinal;
        if (fragmentOrdinal >= 0 && fragmentOrdinal < orderedOrdinals.size()) {
            ordinal = ((Integer) orderedOrdinals.get(fragmentOrdinal)).intValue();
        } else {
            // An out-of-range position is looked up as key -1, which no FragmentId ordinal uses.
            ordinal = -1;
        }

        return registry.getInfo(ordinal);
    }

    protected final Context getContext() {
        return (Context) this.contextRef.get();
    }

    private void clearRegistry() {
        registry.clear();
    }
}
