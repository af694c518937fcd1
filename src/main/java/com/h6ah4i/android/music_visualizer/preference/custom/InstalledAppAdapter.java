/*
 * Backs the list of launchable installed apps in the app selection dialog. The constructor works
 * in a fixed order: it reads every installed application from the PackageManager and keeps only
 * those with a usable launch intent. It then wraps each kept app in an AppEntry and sorts the list
 * by label, ignoring case. getView reuses or inflates a row, writes the label, clears the radio
 * button and hands an AppIconKey to an AppIconLoader to fill the icon at a size taken from
 * dimension resources. Items are the ApplicationInfo objects, and each row's position serves as
 * its id.
 */
package com.h6ah4i.android.music_visualizer.preference.custom;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.h6ah4i.android.resources4.DimensionResources;
import com.h6ah4i.android.resources4.LayoutResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class InstalledAppAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private PackageManager packageManager;
    List/* <AppEntry> */ apps;
    private AppIconLoader iconLoader;
    private int iconWidth;
    private int iconHeight;

    public InstalledAppAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        packageManager = this.context.getPackageManager();
        // The ArrayList returned here is mutable, which the in-place sort below needs. Apps
        // installed after this point do not appear until a new adapter is built.
        apps = filterLaunchableApps(packageManager, packageManager.getInstalledApplications(0));
        iconLoader = new AppIconLoader(context);

        // Sorted in place, so row positions follow alphabetical order.
        // InstalledAppSelectorPreference searches this same list to find the row it should check.
        Collections.sort(apps, new AppLabelComparator(this));

        iconWidth = this.context.getResources().getDimensionPixelSize(DimensionResources.package_list_app_icon_width);
        iconHeight = this.context.getResources().getDimensionPixelSize(DimensionResources.package_list_app_icon_height);
    }

    /**
     * Linear scan that returns the first row whose package equals packageName, or -1 when none
     * does; a null argument never matches.
     */
    private int indexOfPackage(String packageName) {
        final int count = apps.size();
        for (int i = 0; i < count; i++) {
            AppEntry entry = (AppEntry) apps.get(i);
            String pkg = entry.info.packageName;
            if (pkg.equals(packageName))
                return i;
        }

        return -1;
    }

    private InstalledAppSelectorListItemView inflateItemView(ViewGroup parent) {
        return (InstalledAppSelectorListItemView) inflater
                .inflate(LayoutResources.app_selector_list_item, parent, false);
    }

    private static ArrayList/* <AppEntry> */ filterLaunchableApps(PackageManager pm, List list) {
        ArrayList apps = new ArrayList/* <AppEntry> */();

        final Iterator/* <ApplicationInfo> */ it = list.iterator();
        while (it.hasNext()) {
            ApplicationInfo info = (ApplicationInfo) it.next();
            // Any exception while looking up one package skips only that package, so one bad entry
            // cannot stop the rest of the list being built.
            try {
                // Packages without a launcher entry give null here and are left out.
                Intent intent = pm.getLaunchIntentForPackage(info.packageName);

                // Intents that resolve to the platform's ResolverActivity class are excluded as
                // well. A null component would throw here and is caught, skipping the app.
                if (intent != null &&
                        !"com.android.internal.app.ResolverActivity".equals(intent.getComponent().getClassName())) {
                    apps.add(new AppEntry(pm, info));
                }
            } catch (Exception e) {
            }
        }

        return apps;
    }

    @Override
    public final int getCount() {
        return apps.size();
    }

    @Override
    public final Object getItem(int position) {
        AppEntry entry = (AppEntry) apps.get(position);
        // Returns the ApplicationInfo rather than the AppEntry; InstalledAppSelectorPreference
        // casts getItemAtPosition to ApplicationInfo.
        return entry.info;
    }

    @Override
    public final long getItemId(int position) {
        // Position doubles as the id. The stable-id claim below depends on the list not being
        // reordered after the constructor's sort.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        /* view holding */
        InstalledAppSelectorListItemView itemView;
        if (convertView == null) {
            // Inflated with attachToRoot false, because the ListView attaches the row itself.
            itemView = (InstalledAppSelectorListItemView) inflater.inflate(
                    LayoutResources.app_selector_list_item,
                    parent, false);
        } else {
            itemView = (InstalledAppSelectorListItemView) convertView;
        }

        /* bind data to view */
        AppEntry appEntry = (AppEntry) apps.get(position);
        itemView.name.setText(appEntry.label);

        // Cleared on every bind so that a recycled row does not keep an earlier row's check. The
        // row is Checkable, so the list can apply its own checked state to it.
        itemView.radioButton.setChecked(false);

        /* load icon */
        AppIconKey key = new AppIconKey();
        // The key's position is one-based, e.g. row 0 gets 1; this is the value
        // AppIconKey.isIcsOrLater returns to the loader.
        key.position = position + 1;
        key.applicationInfo = appEntry.info;
        iconLoader.load(itemView.icon, iconWidth, iconHeight, false, key);

        return itemView;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }
}
