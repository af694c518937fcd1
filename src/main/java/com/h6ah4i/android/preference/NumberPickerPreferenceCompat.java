/*
 * DialogPreference holding an int, with its bounds, wrap flag, displayed labels and dialog layout
 * taken from XML attributes. Every constructor ends in initAttributes. The initial value is the
 * persisted int, falling back to the XML default clamped to the bounds. setValue stores, persists
 * and notifies, and both the initial-value and restore paths go through it. Instance state carries
 * the value only when the preference isn't persistent.
 */
package com.h6ah4i.android.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import com.h6ah4i.android.music_visualizer2.R;

import numberpicker.SavedState;

import styleables.PickerAttrs;

public class NumberPickerPreferenceCompat extends DialogPreference {

    /*
     * Member variables
     */

    // Value for the Preference
    public int value;

    // Max value for the Preference
    public int maxValue = Integer.MAX_VALUE;

    // Min value for the Preference
    public int minValue = Integer.MIN_VALUE;

    /**
     * String attribute read in initAttributes; null when the attribute is absent.
     */
    public String textKey = null;

    // Specify whether wrap-selector is enabled or not.
    public boolean wrapEnabled = true;

    /**
     * Labels from one of two text-array attributes, with index 1 tried before index 0; null when
     * neither is set.
     */
    public CharSequence[] displayedValues = null;

    // Specify whether value is initialized at least once or not.
    public boolean valueSet;

    /*
     * Constructors
     */

    public NumberPickerPreferenceCompat(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        super(context, set, defStyleAttr, defStyleRes);
        initAttributes(context, set, defStyleAttr, defStyleRes);
    }

    public NumberPickerPreferenceCompat(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        initAttributes(context, set, defStyle, 0);
    }

    public NumberPickerPreferenceCompat(Context context, AttributeSet set) {
        super(context, set);
        initAttributes(context, set, 0, 0);
    }

    public NumberPickerPreferenceCompat(Context context) {
        super(context, null);
        initAttributes(context, null, 0, 0);
    }

    /*
     * Methods
     */

    /**
     * Set value for the Preference
     *
     * @param value The value for the Preference
     */
    public final void setValue(final int value) {
        // Example: value starts at 0, so a first setValue(0) still persists 0 because valueSet is
        // false, but it skips notifyChanged since nothing changed. Later calls with the current
        // value do nothing.
        boolean changed = value != this.value;
        if (changed || !valueSet) {
            this.value = value;
            valueSet = true;
            persistInt(value);

            if (changed) {
                notifyChanged();
            }
        }
    }

    public final void initAttributes(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        final TypedArray a = context.obtainStyledAttributes(set, PickerAttrs.NUMBER_PICKER_PREFERENCE, defStyleAttr, defStyleRes);

        // Defaults are the current field values, so a missing min or max attribute leaves that
        // bound at Integer.MIN_VALUE or Integer.MAX_VALUE.
        this.minValue = a.getInt(3, this.minValue);
        this.maxValue = a.getInt(2, this.maxValue);
        this.textKey = a.getString(4);
        this.wrapEnabled = a.getBoolean(5, true);

        this.displayedValues = a.getTextArray(1);
        if (this.displayedValues == null) {
            // Fall back to the alternative text-array attribute
            this.displayedValues = a.getTextArray(0);
        }

        // Recycled only after every attribute has been read; the TypedArray must not be touched
        // afterwards.
        a.recycle();

        setDialogLayoutResource(R.layout.nppc_preference_dialog_number_picker);
    }

    @Override
    public final Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is read as an int, and is 0 when the attribute can't supply one.
        return a.getInt(index, 0);
    }

    @Override
    public final void onSetInitialValue(Object defaultValue) {
        final int defValue = defaultValue != null ? (int) defaultValue : 0;

        // Only the fallback is clamped, not a stored value. Example: with min 1, max 10 and
        // default 25, the result is 10 when nothing is stored, but a stored 42 is used as is.
        final int newValue = getPersistedInt(Math.min(Math.max(defValue, minValue), maxValue));

        setValue(newValue);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Exact class match, so the base state and any SavedState subclass both go to the
        // superclass unchanged.
        if (!state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState win = (SavedState) state;

        // The super state is restored first, then setValue reapplies the saved value.
        super.onRestoreInstanceState(win.getSuperState());

        setValue(win.value);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent preference gets its value back from storage through onSetInitialValue, so
        // only the super state is returned.
        if (this.isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final SavedState myState = new SavedState(superState);

        myState.value = this.value;

        return myState;
    }
}
