/*
 * Maps this module's four layout resource ids to their binding classes. getDataBinder and the
 * views-array method c first turn a resource id into a small local code through LAYOUT_IDS. They
 * then check the root view's tag against the expected "layout/<name>_0" string before building the
 * binding. An id missing from the table yields null rather than an exception, while a known layout
 * with a missing or mismatched tag throws. collectDependencies names one further mapper from the
 * data binding library.
 */
package com.h6ah4i.android.music_visualizer.library_explorer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.h6ah4i.android.music_visualizer2.R;

import di.FlexibleToolbarSearchWidgetBinding;
import di.MediaChooserFragmentBinding;
import di.RecyclerViewListViewLayoutBinding;
import di.ToolbarSearchWidgetBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can
     * stand for a layout this mapper does not know.
     */
    private static final int LAYOUT_FLEXIBLE_TOOLBAR_SEARCH_WIDGET = 1;
    private static final int LAYOUT_MEDIA_CHOOSER_FRAGMENT = 2;
    private static final int LAYOUT_RECYCLERVIEWLISTVIEWLAYOUT = 3;
    private static final int LAYOUT_TOOLBARSEARCHWIDGET = 4;
    /**
     * Filled once in the static block below, keyed by R.layout id and valued by the local codes
     * above.
     */
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(4);
    static {
    LAYOUT_IDS.put(R.layout.flexible_toolbar_search_widget, LAYOUT_FLEXIBLE_TOOLBAR_SEARCH_WIDGET);
    LAYOUT_IDS.put(R.layout.media_chooser_fragment, LAYOUT_MEDIA_CHOOSER_FRAGMENT);
    LAYOUT_IDS.put(R.layout.recycler_view_list_view_layout, LAYOUT_RECYCLERVIEWLISTVIEWLAYOUT);
    LAYOUT_IDS.put(R.layout.toolbar_search_widget, LAYOUT_TOOLBARSEARCHWIDGET);
  }
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added on the next line.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: an id never put into LAYOUT_IDS reads back as 0, fails the > 0 test and falls
    // through to return null.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before the switch, so an untagged root fails with a RuntimeException
      // whichever known layout was requested.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FLEXIBLE_TOOLBAR_SEARCH_WIDGET: {
          // Only this exact tag is accepted; any other value, such as the tag of a different
          // layout, reaches the throw below.
          if ("layout/flexible_toolbar_search_widget_0".equals(tag)) {
            // The two toolbar widget bindings take a View array, so the single root is wrapped in
            // a one-element array; the other two bindings take the view directly.
            return new FlexibleToolbarSearchWidgetBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for flexible_toolbar_search_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIA_CHOOSER_FRAGMENT: {
          if ("layout/media_chooser_fragment_0".equals(tag)) {
            return new MediaChooserFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for media_chooser_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWLISTVIEWLAYOUT: {
          if ("layout/recycler_view_list_view_layout_0".equals(tag)) {
            return new RecyclerViewListViewLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_view_list_view_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARSEARCHWIDGET: {
          if ("layout/toolbar_search_widget_0".equals(tag)) {
            return new ToolbarSearchWidgetBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for toolbar_search_widget is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the id has no entry in LAYOUT_IDS.
    return null;
  }

  // Binding lookup for a layout inflated as several root views.
  @Override
  public final ViewDataBinding c(View[] views, int layoutId) {
    // An empty array has no first view to read a tag from, so it returns null before any lookup.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the whole array is then handed to the binding
      // unchanged.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only the two layouts whose bindings accept a View array have cases here;
      // media_chooser_fragment and recycler_view_list_view_layout match nothing and end at return
      // null.
      switch(localizedLayoutId) {
        case  LAYOUT_FLEXIBLE_TOOLBAR_SEARCH_WIDGET: {
          if ("layout/flexible_toolbar_search_widget_0".equals(tag)) {
            // In this path the binding receives null as its component instead of a passed-in
            // DataBindingComponent.
            return new FlexibleToolbarSearchWidgetBinding(null, views);
          }
          throw new IllegalArgumentException("The tag for flexible_toolbar_search_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARSEARCHWIDGET: {
          if ("layout/toolbar_search_widget_0".equals(tag)) {
            return new ToolbarSearchWidgetBinding(null, views);
          }
          throw new IllegalArgumentException("The tag for toolbar_search_widget is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }
}
