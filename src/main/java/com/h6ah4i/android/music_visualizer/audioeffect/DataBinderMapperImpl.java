/*
 * Maps the audio-effect layouts to their generated binding classes. The static map gives each of
 * the four layout ids an index from 1 to 4. getDataBinder looks up that index, checks the view's
 * tag against the expected layout tag and builds the matching binding. It throws on a missing or
 * wrong tag and returns null for unknown layouts. collectDependencies lists the base-adapters
 * mapper and the bindings-package mapper so the framework can consult them too.
 */
package com.h6ah4i.android.music_visualizer.audioeffect;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.h6ah4i.android.music_visualizer2.R;

import databinding.AudioEffectBottomSheetFragmentBindingImpl;
import databinding.EqualizerPresetSpinnerDropdownItemBindingImpl;
import databinding.NewEqualizerPresetDialogBindingImpl;
import databinding.PresetRervebSpinnerDropdownItemBindingImpl;

import format.Messages;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
   /**
    * Capacity 4 matches the four entries put below. Absent keys read as 0, which marks a layout
    * this mapper does not handle.
    */
   public static final SparseIntArray layoutIdMap = new SparseIntArray(4);

   static {
      layoutIdMap.put(R.layout.audio_effect_bottom_sheet_fragment, 1);
      layoutIdMap.put(R.layout.equalizer_preset_spinner_dropdown_item, 2);
      layoutIdMap.put(R.layout.new_equalizer_preset_dialog, 3);
      layoutIdMap.put(R.layout.preset_rerveb_spinner_dropdown_item, 4);
   }

   @Override
   public final List collectDependencies() {
      ArrayList result = new ArrayList(2);
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      result.add(new com.h6ah4i.android.bindings.DataBinderMapperImpl());
      return result;
   }

   @Override
   public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
      // For example, R.layout.new_equalizer_preset_dialog gives 3, so case 3 requires the tag
      // layout/new_equalizer_preset_dialog_0. Any other layout id gives 0 and falls through to
      // null.
      int localizedLayoutId = layoutIdMap.get(layoutId);
      if(localizedLayoutId > 0) {
         Object tag = view.getTag();
         // A mapped layout must carry its generated tag. The check runs before the switch so that
         // every case compares against a non-null tag.
         if(tag == null) {
            throw new RuntimeException("view must have a tag");
         }

         switch(localizedLayoutId) {
         case 1:
            if("layout/audio_effect_bottom_sheet_fragment_0".equals(tag)) {
               return new AudioEffectBottomSheetFragmentBindingImpl(bindingComponent, view);
            }

            throw new IllegalArgumentException(Messages.concat("The tag for audio_effect_bottom_sheet_fragment is invalid. Received: ", tag));
         case 2:
            if("layout/equalizer_preset_spinner_dropdown_item_0".equals(tag)) {
               return new EqualizerPresetSpinnerDropdownItemBindingImpl(bindingComponent, view);
            }

            throw new IllegalArgumentException(Messages.concat("The tag for equalizer_preset_spinner_dropdown_item is invalid. Received: ", tag));
         case 3:
            if("layout/new_equalizer_preset_dialog_0".equals(tag)) {
               return new NewEqualizerPresetDialogBindingImpl(bindingComponent, view);
            }

            throw new IllegalArgumentException(Messages.concat("The tag for new_equalizer_preset_dialog is invalid. Received: ", tag));
         case 4:
            if("layout/preset_rerveb_spinner_dropdown_item_0".equals(tag)) {
               return new PresetRervebSpinnerDropdownItemBindingImpl(bindingComponent, view);
            }

            throw new IllegalArgumentException(Messages.concat("The tag for preset_rerveb_spinner_dropdown_item is invalid. Received: ", tag));
         }
      }

      return null;
   }

   @Override
   public final ViewDataBinding c(View[] views, int layoutId) {
      // Only views[0] is checked, and only for a mapped layout. An empty array skips the check,
      // and the method then returns null.
      if(views.length != 0 && layoutIdMap.get(layoutId) > 0 && views[0].getTag() == null) {
         throw new RuntimeException("view must have a tag");
      }

      return null;
   }
}
