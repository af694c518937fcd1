/*
 * Maps this module's data-binding layouts to their binding classes and lists the mappers of other
 * modules. A layout resource ID is first turned into a local case number through layoutIdMap. The
 * view's tag must then match the expected layout tag, or an exception is thrown. Layout IDs that
 * aren't in the map give null.
 */
package com.h6ah4i.android.music_visualizer2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import textutil.Strings;

import viewbinding.MediaControlBarBinding;
import viewbinding.PlayerControlsFragmentBinding;
import viewbinding.RemoveAdsOptionsDialogBinding;
import viewbinding.VideoRecordingSettingsBottomSheetFragmentBinding;
import viewbinding.VideoRecordingUiFragmentBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Case numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and the > 0
   * checks below read 0 as a layout this mapper doesn't know.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(5);

  static {
    layoutIdMap.put(R.layout.media_control_bar, 1);
    layoutIdMap.put(R.layout.player_controls_fragment, 2);
    layoutIdMap.put(R.layout.remove_ads_options_dialog, 3);
    layoutIdMap.put(R.layout.video_recording_settings_bottom_sheet_fragment, 4);
    layoutIdMap.put(R.layout.video_recording_ui_fragment, 5);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Builds fresh mapper instances on every call; the six dependencies match the initial
    // capacity.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.h6ah4i.android.bindings.DataBinderMapperImpl());
    result.add(new com.h6ah4i.android.music_visualizer.audioeffect.DataBinderMapperImpl());
    result.add(new com.h6ah4i.android.music_visualizer.daydream.DataBinderMapperImpl());
    result.add(new com.h6ah4i.android.music_visualizer.library_explorer.DataBinderMapperImpl());
    result.add(new com.h6ah4i.android.music_visualizer.preference.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.player_controls_fragment gives 2, and the view must then carry the tag
    // layout/player_controls_fragment_0, or an IllegalArgumentException names the tag that was
    // received.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For any known layout, a view without a tag fails with RuntimeException before a case is
      // chosen.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/media_control_bar_0".equals(tag)) {
            // Only this binding is built from a View array, here holding just the single root
            // view.
            return new MediaControlBarBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException(Strings.concat("The tag for media_control_bar is invalid. Received: ", tag));
        }
        case  2: {
          if("layout/player_controls_fragment_0".equals(tag)) {
            return new PlayerControlsFragmentBinding(component, view);
          }
          throw new IllegalArgumentException(Strings.concat("The tag for player_controls_fragment is invalid. Received: ", tag));
        }
        case  3: {
          if("layout/remove_ads_options_dialog_0".equals(tag)) {
            return new RemoveAdsOptionsDialogBinding(component, view);
          }
          throw new IllegalArgumentException(Strings.concat("The tag for remove_ads_options_dialog is invalid. Received: ", tag));
        }
        case  4: {
          if("layout/video_recording_settings_bottom_sheet_fragment_0".equals(tag)) {
            return new VideoRecordingSettingsBottomSheetFragmentBinding(component, view);
          }
          throw new IllegalArgumentException(Strings.concat("The tag for video_recording_settings_bottom_sheet_fragment is invalid. Received: ", tag));
        }
        case  5: {
          if("layout/video_recording_ui_fragment_0".equals(tag)) {
            return new VideoRecordingUiFragmentBinding(component, view);
          }
          throw new IllegalArgumentException(Strings.concat("The tag for video_recording_ui_fragment is invalid. Received: ", tag));
        }
      }
    }
    // Reached only for layouts missing from layoutIdMap, since each of the five cases returns or
    // throws.
    return null;
  }

  @Override
  public final ViewDataBinding c(View[] views, int layoutId) {
    // Checked before views[0] is read, so an empty array gives null rather than an index
    // exception.
    if (views.length == 0) return null;
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/media_control_bar_0".equals(tag)) {
            return new MediaControlBarBinding(null, views);
          }
          throw new IllegalArgumentException(Strings.concat("The tag for media_control_bar is invalid. Received: ", tag));
        }
      }
    }
    return null;
  }
}
