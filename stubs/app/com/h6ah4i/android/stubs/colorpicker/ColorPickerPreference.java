/*
 * Stand-in for the colour-picker preference library whose dialog the id tables name (layout
 * dialog_color_picker; views color_picker_view, old_color_panel, new_color_panel, hex_val) and
 * which no registry here serves. A preference that stores the colour as the int that the renderer,
 * background and clock settings read (getInt), with its default from a colour resource. Its dialog
 * shows the stored colour beside the one being picked; a touch on the colour field or an ARGB hex
 * value typed in picks it, and OK stores it. It is app code, so the build compiles stubs/app with
 * the main sources (README, "Stand-ins").
 */
package com.h6ah4i.android.stubs.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.h6ah4i.android.music_visualizer2.R;

public class ColorPickerPreference extends DialogPreference implements TextWatcher {
    private int value = Color.BLACK;
    private View newColorPanel;
    private EditText hexField;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.dialog_color_picker);
    }

    public int getValue() {
        return value;
    }

    private void setValue(int color) {
        value = color;
        persistInt(color);
        setSummary(String.format("#%08X", color));
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getColor(index, Color.BLACK);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        setValue(restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        view.findViewById(R.id.old_color_panel).setBackgroundColor(value);
        newColorPanel = view.findViewById(R.id.new_color_panel);
        hexField = (EditText) view.findViewById(R.id.hex_val);
        hexField.addTextChangedListener(this);
        ((ColorPickerView) view.findViewById(R.id.color_picker_view)).preference = this;
        pick(value);
    }

    void pick(int color) {
        hexField.setText(String.format("%08X", color));
        // a value typed in replaces the one shown
        hexField.selectAll();
    }

    /** The hex value as a colour, or null while it is no colour. */
    private Integer typedColor() {
        try {
            return Color.parseColor("#" + hexField.getText().toString().trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        Integer color = typedColor();
        if (color != null) {
            newColorPanel.setBackgroundColor(color);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        Integer color = typedColor();
        if (positiveResult && color != null && callChangeListener(color)) {
            setValue(color);
        }
    }
}
