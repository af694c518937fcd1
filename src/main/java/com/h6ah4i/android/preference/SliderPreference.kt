/*
 * Keeps a float within a lower and upper bound, shows it on a Material Slider with optional value
 * text, and stores it as an int or a float. The init block reads styled attributes for range,
 * step, display and integer mode, and onSetInitialValue then restores the stored value through
 * updateValue, which clamps, redraws the text and persists. onBindViewHolder pushes the current
 * state into the bound slider and registers the listeners again. onSliderChanged sends user moves
 * through callChangeListener before updateValue. When the preference isn't persistent, value and
 * range survive through SliderSavedState.
 */
package com.h6ah4i.android.preference

import android.content.Context
import android.content.res.TypedArray
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.bumptech.glide.f_2
import com.google.android.material.slider.Slider
import com.h6ah4i.android.music_visualizer2.R

import kotlinx.coroutines.runBlocking

import pk.SliderChangeListener
import pk.SliderKeyListener
import pk.SliderSavedState
import pk.SliderTouchListener

import qa.MathUtils

class SliderPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.sliderPreferenceStyle,
    defStyleRes: Int = 0
) :
    Preference(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {

    private var slider: Slider? = null
    private var valueText: TextView? = null
    /**
     * The clamped current value; the slider and the value text are refreshed from it, never the
     * reverse except in onSliderChanged.
     */
    private var value = 0f
    var isDragging: Boolean = false

    private val changeListener = SliderChangeListener(this)
    private val touchListener = SliderTouchListener(this)
    private val keyListener = SliderKeyListener(this)

    var valueFrom = 0f
    var valueTo = 0f
    var enabledByDefault = false
        set(value) {
            if (value == field) {
                return
            }
            field = value
        }

    var alwaysShowValue = false

    var vibrate = false

    /**
     * Assigned once in init; it selects int or float storage and text format and forces stepSize
     * to 1.
     */
    val integerValues: Boolean

    var stepSize = 0f
        set(value) {
            if (value == field) {
                return
            }
            field = value
        }

    var tickVisible = false

    var valueSuffix: String? = null

    /**
     * With range 0..100, an input of 150 becomes 100; if that equals the current value the method
     * returns before persisting or redrawing. Callers pass updateSeekBar false when the slider
     * produced the value, so it is not rebound.
     */
    fun updateValue(value: Float, updateSeekBar: Boolean) {
        var value = value
        value = MathUtils.clamp(value, valueFrom, valueTo)
        if (value == this.value) {
            return
        }
        this.value = value
        updateValueText(this.value)

        // persistInt truncates toward zero, so 3.7 is stored as 3 while this.value keeps 3.7.
        if (integerValues) {
            persistInt(this.value.toInt())
        } else if (shouldPersist() && this.value != getPersistedFloat(Float.NaN)) {
            // Persist through the data store if one is set, otherwise through shared preferences
            val dataStore = preferenceDataStore
            if (dataStore != null) {
                // runBlocking holds the calling thread until the suspend write returns.
                runBlocking {
                    dataStore.setValueSuspend(
                        key,
                        this@SliderPreference.value
                    )
                }
            } else {
                val editor = preferenceManager.editor
                editor.putFloat(key, this.value)
                tryCommit(editor)
            }
        }

        if (updateSeekBar) {
            notifyChanged()
        }
    }

    /**
     * When the change listener rejects the new value, the slider is moved back to the stored value
     * so view and state agree.
     */
    fun onSliderChanged(slider: Slider) {
        val newValue = slider.value
        if (newValue != value) {
            if (callChangeListener(newValue)) {
                updateValue(newValue, false)
            } else {
                slider.value = value
                updateValueText(value)
            }
        }
    }

    private fun updateValueText(value: Float) {
        val valueText = valueText
        if (valueText != null) {
            // In integer mode 42.0 shows as "42", otherwise "42.0"; with suffix "dB" the text
            // becomes "42 dB".
            val valueStr = if (integerValues) {
                value.toInt().toString()
            } else {
                value.toString()
            }
            valueText.text = if ((valueStr.isNotEmpty() && ((valueSuffix?.isNotEmpty()) ?: false))) {
                "${valueStr} ${valueSuffix}"
            } else {
                valueStr
            }
        }
    }

    public override fun onGetDefaultValue(a: TypedArray, index: Int): Any {
        return a.getFloat(index, 0f)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder.itemView.setOnKeyListener(keyListener)
        (holder.findViewById(R.id.slider) as Slider).apply {
            // Held views are rebound, so old listeners are removed first; the new ones are added
            // only after range and value are set, so those assignments do not reach
            // onSliderChanged.
            clearOnChangeListeners()
            clearOnSliderTouchListeners()

            valueTo = this@SliderPreference.valueTo
            valueFrom = this@SliderPreference.valueFrom
            this.value = this@SliderPreference.value
            isTickVisible = this@SliderPreference.tickVisible

            // A stepSize of 0 leaves the slider's own step setting in place.
            if (this@SliderPreference.stepSize > 0) {
                this.stepSize = this@SliderPreference.stepSize
            }

            isEnabled = this@SliderPreference.isEnabled

            addOnChangeListener(changeListener)
            addOnSliderTouchListener(touchListener)

            this@SliderPreference.slider = this
        }

        var valueText: TextView? = holder.findViewById(R.id.slider_value) as TextView
        if (alwaysShowValue) {
            valueText?.visibility = View.VISIBLE
        } else {
            if ((valueSuffix?.isNotEmpty()) ?: false) {
                valueText?.visibility = View.VISIBLE
            } else {
                valueText?.visibility = View.GONE
                // The field is set to null for a hidden text, so updateValueText skips it.
                valueText = null
            }
        }
        this.valueText = valueText

        updateValueText(value)

    }

    /**
     * A stored value of the wrong type throws ClassCastException and the default is used instead;
     * a null default gives 0. A restored value equal to the current 0 makes updateValue return
     * early without persisting.
     */
    override fun onSetInitialValue(defaultValue: Any?) {
        var restoredValue = 0f
        try {
            if (integerValues) {
                val defaultValueAsFloat = defaultValue as Float?
                restoredValue = getPersistedInt(
                    defaultValueAsFloat?.toInt() ?: 0
                ).toFloat()
            } else {
                val defaultValueAsFloat = defaultValue as Float?
                restoredValue = getPersistedFloat(defaultValueAsFloat ?: 0f)
            }
        } catch (e: ClassCastException) {
            val defaultValueAsFloat = defaultValue as Float?
            restoredValue = defaultValueAsFloat ?: 0f
        }

        updateValue(restoredValue, true)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only a SliderSavedState carries this class's fields; any other state goes straight to
        // the superclass.
        if (state !is SliderSavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)
        value = state.value
        valueFrom = state.valueFrom
        valueTo = state.valueTo
        notifyChanged()
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        // Persistent preferences reload their value from storage in onSetInitialValue, so the
        // plain superclass state is enough.
        if (isPersistent) {
            return superState
        }
        val myState = SliderSavedState(superState!!)
        myState.value = value
        myState.valueFrom = valueFrom
        myState.valueTo = valueTo

        return myState
    }

    init {
        val a = context.obtainStyledAttributes(
            attrs,
            f_2.h,
            defStyleAttr, defStyleRes
        )
        valueFrom = a.getFloat(8, 0f)
        val valueTo = a.getFloat(9, 100f)

        // The upper bound never falls below valueFrom
        val newTo = if (valueTo < valueFrom) valueFrom else valueTo
        // valueTo starts at 0, so any nonzero bound from the attributes is assigned here.
        if (newTo != this.valueTo) {
            this.valueTo = newTo
            notifyChanged()
        }
        enabledByDefault = a.getBoolean(0, true)
        alwaysShowValue = a.getBoolean(2, false)
        vibrate = a.getBoolean(7, false)

        integerValues = a.getBoolean(1, false)
        // Integer mode ignores the step attribute and always uses a step of 1.
        stepSize = if (integerValues) {
            1f
        } else {
            a.getFloat(5, 0f)
        }
        tickVisible = a.getBoolean(6, true)
        valueSuffix = a.getString(4)
        // The TypedArray is recycled only after every attribute read above.
        a.recycle()
    }
}
