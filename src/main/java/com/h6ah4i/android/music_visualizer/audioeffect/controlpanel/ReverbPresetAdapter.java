/*
 * Supplies spinner rows for reverb presets from two parallel resource arrays: entryNames gives
 * each row's label and presetValues gives the value that getItem returns. getCount is taken from
 * presetValues, rows are bound through a cached ReverbViewHolder, and destroy drops every
 * reference.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.resources2.LayoutResources;
import com.h6ah4i.android.resources2.MiscResources;

public class ReverbPresetAdapter extends BaseAdapter implements Action {
	private static final String TAG = ReverbPresetAdapter.class
			.getSimpleName();

	private Context context;
	private LayoutInflater inflater;

	public int[] presetValues;
	/**
	 * Must be at least as long as presetValues, because bindItemView indexes it with positions up
	 * to presetValues.length - 1.
	 */
	private String[] entryNames;

	/**
	 * Constructor
	 *
	 * @param context
	 *            Context
	 */
	public ReverbPresetAdapter(Context context) {
		this.context = context;

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Resources res = context.getResources();
		this.entryNames = res
				.getStringArray(MiscResources.strarray_audioeffect_entries_preset_reverb);
		this.presetValues = res
				.getIntArray(MiscResources.intarray_audioeffect_entryvalues_preset_reverb);
	}

	/**
	 * Linear scan in which the short argument widens to int for the comparison; -1 means the value
	 * was not found.
	 */
	private int indexOfValue(short value) {
		for (int i = 0; i < presetValues.length; i++)
			if (presetValues[i] == value)
				return i;

		return -1;
	}

	private static long toItemId(int position) {
		return position + 1;
	}

	private View bindItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					LayoutResources.spinner_dropdown_item_with_icon, parent,
					false);
			ReverbViewHolder holder = new ReverbViewHolder();
			holder.label = (TextView) convertView
					.findViewById(android.R.id.text1);
			convertView.setTag(holder);
		}
		ReverbViewHolder holder = (ReverbViewHolder) convertView.getTag();

		holder.label.setText(entryNames[position]);

		return convertView;
	}

	private View inflateItemView(ViewGroup parent) {
		return inflater.inflate(
				LayoutResources.spinner_dropdown_item_with_icon, parent, false);
	}

	@Override
	public final void destroy() {
		context = null;
		inflater = null;
		entryNames = null;
		presetValues = null;
	}

	@Override
	public int getCount() {
		return presetValues.length;
	}

	@Override
	public Object getItem(int position) {
		// The int value is narrowed to short and boxed as a Short, and narrowing keeps only the
		// low 16 bits, so 65537 would become 1. Position is not checked, so an index outside
		// 0..getCount()-1 throws.
		return (short) presetValues[position];
	}

	@Override
	public long getItemId(int position) {
		return toItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		// When the arrays are empty, an unbound row is inflated so the spinner still gets a view.
		if (getCount() == 0) {
			// Create dummy spinner item view
			view = inflateItemView(parent);
		} else {
			view = bindItemView(position, convertView, parent);
		}

		return view;
	}
}
