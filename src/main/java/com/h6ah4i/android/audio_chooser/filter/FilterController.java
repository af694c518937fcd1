/*
 * Contract for a component that takes filter text, reports whether a filter is active, and is told
 * when filtering ends.
 */
package com.h6ah4i.android.audio_chooser.filter;

public interface FilterController
{
	public boolean hasFilter();
	public void setFilterText(CharSequence s);
	public void onFilterEnd();
}
