package com.h6ah4i.android.preference;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import java.util.List;

/**
 * Settings activity with headers on the platform PreferenceActivity. Each header opens a
 * PreferenceFragmentCompat whose page logic createPreferenceHolder builds from the header's
 * pref_compat_logic_id extra. Started with that id (and pref_compat_title_res) in its intent, it
 * shows that one page without the header list.
 */
public abstract class PreferenceActivityCompat extends PreferenceActivity {
	private static final String EXTRA_LOGIC_ID = "pref_compat_logic_id";
	private static final String EXTRA_TITLE_RES = "pref_compat_title_res";

	/**
	 * The page host before Honeycomb, where pages are not fragments.
	 */
	PreferenceHolder preferenceHolder;

	public abstract PreferenceHolder createPreferenceHolder(Object header, Bundle args);

	public void buildHeaders(List targetList) {
	}

	protected final void loadHeaders(int resId, List targetList) {
		PreferenceHeaders.loadHeaders(this, getResources(), resId, targetList);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final Intent intent = getIntent();

		if (intent.hasExtra(EXTRA_LOGIC_ID) && !intent.hasExtra(EXTRA_SHOW_FRAGMENT)) {
			Bundle args = new Bundle();
			args.putInt(EXTRA_LOGIC_ID, intent.getIntExtra(EXTRA_LOGIC_ID, -1));
			intent.putExtra(EXTRA_SHOW_FRAGMENT, PreferenceFragmentCompat.class.getName());
			intent.putExtra(EXTRA_SHOW_FRAGMENT_ARGUMENTS, args);
			intent.putExtra(EXTRA_SHOW_FRAGMENT_TITLE, intent.getIntExtra(EXTRA_TITLE_RES, 0));
			intent.putExtra(EXTRA_NO_HEADERS, true);
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBuildHeaders(List<Header> target) {
		buildHeaders(target);
	}

	@Override
	protected boolean isValidFragment(String fragmentName) {
		try {
			return PreferenceFragmentCompat.class.isAssignableFrom(Class.forName(fragmentName));
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
