/*
 * Data binding mapper that turns inflated views of two layouts into their generated binding
 * objects. getDataBinder maps the layout resource id to a local index, checks the root view's tag
 * and builds the matching binding. Layouts it does not know yield null. collectDependencies names
 * the other mappers to consult for layouts outside this module.
 */
package com.h6ah4i.android.music_visualizer.preference;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.h6ah4i.android.music_visualizer2.R;

import bindings.RendererPickerListItemBinding;
import bindings.RendererPickerListRecyclerViewBinding;

import strings.StringConcat;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each known layout resource id to a local index, 1 or 2; SparseIntArray.get returns 0 for
   * a missing key, so any index above 0 means the layout is handled here.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(2);

  static {
    layoutIdMap.put(R.layout.renderer_picker_list_item, 1);
    layoutIdMap.put(R.layout.renderer_picker_list_recycler_view, 2);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Other mappers are consulted for layouts this one does not know.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.h6ah4i.android.music_visualizer.audioeffect.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is an error rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must be the exact string for this layout; any other tag throws with the tag
          // received in the message, instead of returning null.
          if("layout/renderer_picker_list_item_0".equals(tag)) {
            return new RendererPickerListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringConcat.concat("The tag for renderer_picker_list_item is invalid. Received: ", tag));
        }
        case  2: {
          if("layout/renderer_picker_list_recycler_view_0".equals(tag)) {
            return new RendererPickerListRecyclerViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringConcat.concat("The tag for renderer_picker_list_recycler_view is invalid. Received: ", tag));
        }
      }
    }
    // Reached for layouts this mapper does not handle, leaving them to the other mappers.
    return null;
  }

  @Override
  public final ViewDataBinding c(View[] views, int layoutId) {
    // An empty view array yields null before any lookup.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    // For a known layout only the tag of the first view is checked; if it is present the method
    // still returns null, since neither layout has a binding built here.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
