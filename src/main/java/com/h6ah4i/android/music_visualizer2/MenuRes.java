/*
 * Four menu name constants with consecutive int values from 2131689472 to 2131689475, accessed
 * statically.
 */
package com.h6ah4i.android.music_visualizer2;

public final class MenuRes {
  public static final int audio_chooser_menu = 2131689472;
  public static final int audioeffect_equalizer_preset_item_menu = 2131689473;
  public static final int menu_pref_common = 2131689474;
  public static final int visualizer_main_menu = 2131689475;
}
