/*
 * Dialog preference that lets the user pick one launchable installed app and persists that app's
 * package name as a string. Opening the dialog builds a fresh InstalledAppAdapter, finds the row
 * for the stored package and checks it. Closing with a positive result saves a new value only when
 * a row is checked and its package is non-empty and different from the current one. Even then, the
 * change listener must accept the new value first. The list view and its adapter are released on
 * every close.
 */
package com.h6ah4i.android.music_visualizer.preference.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.h6ah4i.android.resources4.LayoutResources;

public class InstalledAppSelectorPreference extends DialogPreference implements
        AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Loaded in onSetInitialValue and replaced only after a successful persist; it is null when no
     * default was supplied and nothing was stored.
     */
    private String selectedPackage;

    public InstalledAppSelectorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstalledAppSelectorPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setSelectedPackage(String packageName) {
        // Persisting before caching keeps the field in step with what was written.
        persistString(packageName);
        selectedPackage = packageName;
    }

    @Override
    protected View onCreateDialogView() {

        Context context = this.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent because the dialog owns the root. The layout must contain a
        // ListView with the platform list id.
        View root = inflater.inflate(LayoutResources.app_selector_list_view, null);
        ListView listView = (ListView) root.findViewById(android.R.id.list);
        InstalledAppAdapter adapter = new InstalledAppAdapter(getContext());

        // position of the currently selected package, or -1 if not listed
        int initialSelection = -1;
        // Searches the adapter's sorted list for the stored package, e.g. if that app sorts third,
        // initialSelection becomes 2. A null or uninstalled package leaves -1, and no row is
        // checked.
        final int count = adapter.apps.size();
        for (int i = 0; i < count; i++) {
            AppEntry entry = (AppEntry) adapter.apps.get(i);
            if (entry.info.packageName.equals(selectedPackage)) {
                initialSelection = i;
                break;
            }
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // setItemChecked has an effect only if the ListView has a choice mode, which must come
        // from the layout.
        if (initialSelection >= 0)
            listView.setItemChecked(initialSelection, true);

        // Kept so that onDialogClosed can read the checked position.
        this.listView = listView;

        return root;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // listView is null if the dialog view was never created. The position then falls back to
        // INVALID_POSITION and nothing is saved.
        int position = (listView != null) ? listView.getCheckedItemPosition() : ListView.INVALID_POSITION;

        if (positiveResult && position >= 0) {
            ApplicationInfo applicationInfo = (ApplicationInfo) listView.getItemAtPosition(position);
            // A null item gives an empty name, which the check below rejects.
            String packageName = (applicationInfo != null) ? applicationInfo.packageName : "";

            if (!TextUtils.isEmpty(packageName)
                    && !packageName.equals(selectedPackage)) {
                // The listener can veto the change. When it returns false, both storage and
                // selectedPackage stay unchanged.
                if (callChangeListener(packageName)) {
                    setSelectedPackage(applicationInfo.packageName);
                }
            }
        }

        // Detaching the click listener and adapter releases the adapter and its icon loader
        // between openings; the next open builds new ones.
        if (listView != null) {
            listView.setOnItemClickListener(null);
            listView.setAdapter(null);
            listView = null;
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is read as a string, matching the persisted type.
        return a.getString(index);
    }

    @Override
    protected void onPrepareForRemoval() {
        super.onPrepareForRemoval();
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        if (restoreValue) {
            // With restoreValue the stored string is used, and defaultValue serves only as the
            // fallback when nothing is stored.
            selectedPackage = this.getPersistedString((String) defaultValue);
        } else {
            selectedPackage = (String) defaultValue;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }
}
