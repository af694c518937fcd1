/*
 * Forwards each life-cycle step and activity results to the PreferenceHolder that its activity
 * builds. The holder is called after super on the way up (create, start, resume) and before super
 * on the way down (pause, stop, destroy).
 */
package com.h6ah4i.android.preference;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Preference page fragment of a PreferenceActivityCompat. Its activity builds the page logic from
 * the fragment arguments (pref_compat_logic_id), and the fragment hands its life cycle on to it.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PreferenceFragmentCompat extends PreferenceFragment {
	private PreferenceHolder preferenceHolder;

	public PreferenceFragmentCompat() {
	}

	public PreferenceHolder getPreferenceHolder() {
		return preferenceHolder;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment must be hosted by a PreferenceActivityCompat; any other activity fails this
		// cast.
		PreferenceActivityCompat activity = (PreferenceActivityCompat) getActivity();
		// The factory receives the fragment wrapped in FragmentRef as the header argument,
		// together with the fragment arguments that carry the page's logic id.
		preferenceHolder = activity.createPreferenceHolder(new FragmentRef(this), getArguments());
		preferenceHolder.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		preferenceHolder.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		preferenceHolder.onResume();
	}

	@Override
	public void onPause() {
		preferenceHolder.onPause();
		super.onPause();
	}

	@Override
	public void onStop() {
		preferenceHolder.onStop();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		preferenceHolder.onDestroy();
		preferenceHolder = null;
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		preferenceHolder.onActivityResult(requestCode, resultCode, data);
	}
}
