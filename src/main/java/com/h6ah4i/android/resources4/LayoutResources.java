/*
 * Maps layout names to int values through public static final fields. Most fields get their value
 * in the declaration and so are compile-time constants. The first six are blank finals that only
 * the static initializer assigns. Callers therefore read those six from this class when it
 * initializes, instead of having the number copied into their own code.
 */
package com.h6ah4i.android.resources4;

public final class LayoutResources {
    /**
     * Blank final with no initializer here, so the static block must assign it exactly once or
     * compilation fails. It is not a constant expression, so it cannot appear as a switch case
     * label or an annotation value. A change to its value reaches callers without recompiling
     * them.
     */
    public static final int app_selector_list_item;
    public static final int app_selector_list_view;
    public static final int appwidget_config_trampoline;
    public static final int appwidget_config_trampoline_content;
    public static final int media_chooser_page_config_list_item;
    public static final int media_chooser_page_config_list_view;

    // Preference layouts
    public static final int preference_layout_image_preview = 2130903096;
    public static final int preference_widget_image_preview = 2130903098;

    public static final int preference_layout_seekbar = 2130903097;
    public static final int preference_widget_seekbar = 2130903099;

    public static final int appwidget_layout_4x1_black_text = 2130903048;
    public static final int appwidget_layout_4x1_white_text = 2130903049;

    public static final int number_picker = 2130903093;

    public static final int dialog_number_picker = 2130903061;
    public static final int pref_number_picker = 2130903095;

    public static final int spinner_dropdown_item_with_icon = 2130903101;

    // For audio effect settings
    public static final int audioeffect_control_panel = 2130903051;
    public static final int audioeffect_bassboost_panel = 2130903050;
    public static final int audioeffect_virtualizer_panel = 2130903056;
    public static final int audioeffect_equalizer_panel = 2130903053;
    public static final int audioeffect_equalizer_band = 2130903052;
    public static final int audioeffect_loudness_enhancer_panel = 2130903054;
    public static final int audioeffect_preset_reverb_panel = 2130903055;
    public static final int audioeffect_volume_panel = 2130903057;
    public static final int subcontent_bassboost_panel = 2130903102;
    public static final int subcontent_virtualizer_panel = 2130903106;
    public static final int subcontent_equalizer_panel = 2130903103;
    public static final int new_equalizer_preset_dialog = 2130903086;
    public static final int subcontent_loudness_enhancer_panel = 2130903104;
    public static final int subcontent_preset_reverb_panel = 2130903105;
    public static final int subcontent_volume_panel = 2130903107;

    // For playing queue
    public static final int list_item_playing_queue = 2130903077;

    // For color picker
    public static final int dialog_color_picker = 2130903060;

    // For notification
    public static final int notification_large = 2130903088;
    public static final int notification_large_no_albumart = 2130903089;
    public static final int notification_medium = 2130903090;
    public static final int notification_normal = 2130903091;
    public static final int notification_normal_alt = 2130903092;

    // Etc..
    public static final int draggable_list_view_layout = 2130903063;

    static {
        // Runs once, when the class initializes, before outside code can read any of these six
        // fields. Java requires each blank final above to be assigned here exactly once, so adding
        // a blank final means adding its assignment in this block.
        app_selector_list_item = 2130903044;
        app_selector_list_view = 2130903045;
        appwidget_config_trampoline = 2130903046;
        appwidget_config_trampoline_content = 2130903047;
        media_chooser_page_config_list_item = 2130903082;
        media_chooser_page_config_list_view = 2130903083;
    }

}
