/*
 * A preference with a seek bar that stores an int value between min and max. The bar itself runs
 * from 0 to max - min, so value = min + bar progress, and bar progress = value - min. A user drag
 * arrives through SeekBarListener at onUserProgressChanged, which clamps and snaps the value,
 * consults the change listener, then updates and persists it. Changes written to the shared
 * preferences by anyone arrive through PreferenceChangeListener at onPrefChanged. That listener is
 * registered on attach and unregistered before removal. The progress field holds the value before
 * any view exists, and onBindView pushes it into the views.
 */
package com.h6ah4i.android.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class SeekBarPreference extends Preference {
	/**
	 * Lets onUserProgressChanged reach the progress field, which its parameter of the same name
	 * shadows.
	 */
	final SeekBarPreference self = this;
	
	private static final String TAG = SeekBarPreference.class.getSimpleName();
	private static final int DEFAULT_VALUE = 0;

	private int max = 100;
	private int min = 0;
	private int interval = 1;
	/**
	 * Stays empty when no attributes are given. With attributes but no units, readAttributes sets
	 * it to " / max".
	 */
	private String units = "";
	
	public ValueFormatter formatter;
	
	private TextView valueView;
	private TextView unitsView;
	private SeekBar seekBar;
	/**
	 * The current value in the min..max range, not the bar position.
	 */
	public int progress;

	/**
	 * Created once per instance so that the object registered on attach is the same one
	 * unregistered before removal. SharedPreferences does not hold listeners strongly, so this
	 * field also keeps the listener alive.
	 */
	private final SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
	private final SeekBar.OnSeekBarChangeListener seekBarListener;

	public SeekBarPreference(Context context) {
		super(context);
		prefsListener = new PreferenceChangeListener(this);
		seekBarListener = new SeekBarListener(this);
		readAttributes(context, null);
	}

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		prefsListener = new PreferenceChangeListener(this);
		seekBarListener = new SeekBarListener(this);
		readAttributes(context, attrs);
	}

	public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		prefsListener = new PreferenceChangeListener(this);
		seekBarListener = new SeekBarListener(this);
		readAttributes(context, attrs);
	}
	
	/**
	 * The layouts are set even without attributes. The default units text is built after the loop,
	 * so it uses the final max whatever the attribute order: max 50 with no units gives " / 50".
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		super.setLayoutResource(PreferenceLayoutIds.preference_layout_seekbar);
		super.setWidgetLayoutResource(PreferenceLayoutIds.preference_widget_seekbar);

		if (attrs != null) {
			String unitsStr = null;
			TypedArray a = context.obtainStyledAttributes(attrs, SeekBarPreferenceAttrs.SeekBarPreference);
	 
			int ni = a.getIndexCount();
			for (int i = 0; i < ni; i++) {
				int attr = a.getIndex(i);
	 
				if (attr == SeekBarPreferenceAttrs.SeekBarPreference_android_max) {
					max = a.getInt(attr, max);
				} else if (attr == SeekBarPreferenceAttrs.SeekBarPreference_min) {
					min = a.getInt(attr, min);
				}
				else if (attr == SeekBarPreferenceAttrs.SeekBarPreference_interval) {
					interval = a.getInt(attr, interval);
				}
				else if (attr == SeekBarPreferenceAttrs.SeekBarPreference_units) {
					unitsStr = a.getString(attr);
				}
			}
	 
			a.recycle();
	 
			if (unitsStr != null)
				units = unitsStr;
			else
				units = String.format(Locale.getDefault(), " / %d", max);
		}
	}

	/**
	 * Reacts only to this preference's key, reading 0 if the entry is missing. Because
	 * setProgressValue ignores an unchanged value, the echo of this preference's own persistInt
	 * causes no second update.
	 */
	void onPrefChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals(this.getKey())) {
			setProgressValue(sharedPreferences.getInt(key, 0));
		}
	}
	
	static void noop() {
		// Intentionally empty.
	}

	/**
	 * Reformats the current value at once, so a new formatter shows without waiting for a rebind.
	 */
	private void setFormatter(ValueFormatter formatter) {
	   this.formatter = formatter;
	   updateValueText(progress);
	}

	// non-public but shared methods

	final void setProgressValue(int val) {
		// No-op for an equal value. Otherwise the field, the bar and the text are updated. With
		// min 10, a value of 25 puts the bar at 15.
		if (progress != val) {
			progress = val;

			if (seekBar != null)
				seekBar.setProgress(progress  - min);
	
			updateValueText(val);
		}
	}
	
	/**
	 * Does nothing before onBindView has found the value view. Without a formatter the value is
	 * shown as a plain decimal.
	 */
	public final void updateValueText(int val) {
		if (valueView != null) {
			String valStr;
			
			if (formatter != null)
				valStr = formatter.formatValue(val);
			else
				valStr = String.valueOf(val);
			
			valueView.setText(valStr);
		}
	}
	
	/**
	 * The bar position is turned back into a value, clamped, and snapped to a multiple of
	 * interval. Snapping is to multiples of interval itself, not offsets from min. Example: min
	 * 10, interval 5, bar 13 gives value 23, and round(4.6) * 5 = 25.
	 */
	final void onUserProgressChanged(SeekBar seekBar, int progress) {
		int value = min + progress;
		int newValue = value;
		
		// limit the value within min and max
		if (value > max) {
			newValue = max;
		} else if (value < min) {
			newValue = min;
		} else {
			if (interval == 1 || value % interval == 0) {
				// Linear values
				newValue = value;
			}
			else {
				// Snap to the nearest multiple of the interval
				newValue  = Math.round((float) value / interval) * interval;
			}
		}
		// Snapping can round past a bound, so the value is clamped again: max 98, interval 5,
		// value 98 gives round(19.6) * 5 = 100, which becomes 98.
		newValue = Math.max(min, Math.min(max, newValue));
		
		// A rejected value moves the bar back to the stored value. An accepted one is shown and
		// then persisted.
		if (!callChangeListener(newValue)) {
			// The new value has been rejected
			seekBar.setProgress(self.progress - min);
		} else {
			// The new value has been accepted
			setProgressValue(newValue);
			// Persisting fires onPrefChanged with the same value, which setProgressValue then
			// ignores.
			persistInt(newValue);
		}
	}
	
	/**
	 * Exposes the protected notifyChanged within the package, so the listener classes can ask for
	 * a rebind.
	 */
	final void notifyValueChanged() {
		this.notifyChanged();
	}
	
	@Override
	protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
		super.onAttachedToHierarchy(preferenceManager);
		SharedPreferences sharedPref = this.getSharedPreferences();
		// Registration happens here rather than in the constructor because the shared preferences
		// are only reachable once a PreferenceManager is attached.
		sharedPref.registerOnSharedPreferenceChangeListener(prefsListener);
	}
	
	@Override
	public void onBindView(View view) {
		// The views are found by fixed ids. A missing or mistyped view throws a RuntimeException,
		// which is logged, and the remaining steps are skipped. The bar range is max - min: min 10
		// and max 60 give 0..50.
		super.onBindView(view);

		try {
			valueView = ((TextView) view.findViewById(SeekBarWidgetIds.seekBarPrefValue));
			seekBar = (SeekBar)view.findViewById(SeekBarWidgetIds.seekBar);
			unitsView = ((TextView) view.findViewById(SeekBarWidgetIds.seekBarPrefUnits));
			
			// setMinimumWidth takes pixels.
			valueView.setMinimumWidth(30);
			
			seekBar.setMax(max - min);
			seekBar.setProgress(progress - min);
			seekBar.setOnSeekBarChangeListener(seekBarListener);
			
			unitsView.setText(units);
	
			updateValueText(progress);
		} catch (RuntimeException e) {
			Log.e(TAG, "onBindView()", e);
		}
	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// A default missing from XML reads as 0.
		return a.getInt(index, DEFAULT_VALUE);
	}

	@Override
	protected void onPrepareForRemoval() {
		// Unregistering before the superclass removal stops changes from reaching a preference
		// that is being removed.
		this.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(prefsListener);
		super.onPrepareForRemoval();
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// When restoring, the persisted int is used, falling back to the current progress.
		// Otherwise the XML default is persisted and used, and a default that is not an Integer is
		// logged and replaced by 0.
		int initialValue = DEFAULT_VALUE;
		
		if (restoreValue) {
			initialValue = this.getPersistedInt(progress);
		}
		else {
			int def;
			
			try {
				def = (Integer) defaultValue;
			}
			catch (Exception ex) {
				Log.e(TAG, "Invalid default value: " + defaultValue.toString());
				def = DEFAULT_VALUE;
			}

			this.persistInt(def);
			initialValue = def;
		}
		
		// Only the field is set here. The bar and text receive it when onBindView runs.
		progress = initialValue;
	}
}
