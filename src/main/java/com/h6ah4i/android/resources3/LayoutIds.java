/*
 * Holds named int ids for appwidget, audio-effect panel, list, dialog, notification and spinner
 * layouts, spanning 2130903048 to 2130903107 with gaps. The literal-initialized fields are
 * compile-time constants copied into callers, while the five notification fields are blank finals
 * set in the static block and read at run time.
 */
package com.h6ah4i.android.resources3;

public final class LayoutIds {

    /**
     * The two appwidget layouts and the eight audio-effect layouts form one consecutive run,
     * 2130903048 to 2130903057.
     */
    public static final int appwidget_layout_4x1_black_text = 2130903048;
    public static final int appwidget_layout_4x1_white_text = 2130903049;
    public static final int audioeffect_bassboost_panel = 2130903050;
    public static final int audioeffect_control_panel = 2130903051;
    public static final int audioeffect_equalizer_band = 2130903052;
    public static final int audioeffect_equalizer_panel = 2130903053;
    public static final int audioeffect_loudness_enhancer_panel = 2130903054;
    public static final int audioeffect_preset_reverb_panel = 2130903055;
    public static final int audioeffect_virtualizer_panel = 2130903056;
    public static final int audioeffect_volume_panel = 2130903057;
    /**
     * 2130903058 to 2130903062 and 2130903064 to 2130903076 are not used by any name in this
     * class.
     */
    public static final int draggable_list_view_layout = 2130903063;
    public static final int list_item_playing_queue = 2130903077;
    public static final int new_equalizer_preset_dialog = 2130903086;
    /**
     * Blank final; as it is not a constant expression, it cannot be a switch case label.
     */
    public static final int notification_large;
    public static final int notification_large_no_albumart;
    public static final int notification_medium;
    public static final int notification_normal;
    public static final int notification_normal_alt;
    public static final int spinner_dropdown_item_with_icon = 2130903101;
    public static final int subcontent_bassboost_panel = 2130903102;
    public static final int subcontent_equalizer_panel = 2130903103;
    public static final int subcontent_loudness_enhancer_panel = 2130903104;
    public static final int subcontent_preset_reverb_panel = 2130903105;
    public static final int subcontent_virtualizer_panel = 2130903106;
    public static final int subcontent_volume_panel = 2130903107;

    static {
        // The five notification ids are consecutive, 2130903088 to 2130903092, falling between
        // new_equalizer_preset_dialog (2130903086) and spinner_dropdown_item_with_icon
        // (2130903101).
        notification_large = 2130903088;
        notification_large_no_albumart = 2130903089;
        notification_medium = 2130903090;
        notification_normal = 2130903091;
        notification_normal_alt = 2130903092;
    }
}
