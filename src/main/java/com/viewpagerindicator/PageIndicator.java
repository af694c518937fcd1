package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * A view that shows which page of a ViewPager is current and lets the user pick another. The
 * ViewPagerIndicator library is not served by a registry, so this and TabPageIndicator stand in
 * for it with the members the app calls.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
