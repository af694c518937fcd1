/*
 * Serves as a data-binding mapper with no layouts of its own. Its layout map starts empty, so
 * every lookup misses and both binder methods return null. collectDependencies hands the framework
 * the base-adapters mapper to consult instead.
 */
package com.h6ah4i.android.bindings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
   /**
    * Maps a layout resource id to a positive index. SparseIntArray.get returns 0 for absent keys,
    * which the binder methods read as a layout they do not handle.
    */
   public static final SparseIntArray layoutIdMap = new SparseIntArray(0);

   @Override
   public final List collectDependencies() {
      ArrayList result = new ArrayList(1);
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return result;
   }

   @Override
   public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
      if(layoutIdMap.get(layoutId) > 0) {
         Object tag = view.getTag();
         if(tag == null) {
            throw new RuntimeException("view must have a tag");
         }
      }

      return null;
   }

   @Override
   public final ViewDataBinding c(View[] views, int layoutId) {
      if(views.length != 0 && layoutIdMap.get(layoutId) > 0 && views[0].getTag() == null) {
         throw new RuntimeException("view must have a tag");
      }

      return null;
   }
}
