/*
 * Shows a two-row list that lets the user choose between configuring an app widget and configuring
 * the live wallpaper. The rows are built in onActivityCreated and shown through ChoiceListAdapter.
 * A click maps the row position to a launch method, which starts the settings activity named in
 * MusicIntents, and then the host activity finishes.
 */
package com.h6ah4i.android.music_visualizer.preference;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.h6ah4i.android.music_visualizer.intents.MusicIntents;
import com.h6ah4i.android.resources4.LayoutResources;
import com.h6ah4i.android.resources4.StringIds;

import java.util.ArrayList;
import java.util.List;

public final class WidgetConfigChooserFragment extends ListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                LayoutResources.appwidget_config_trampoline_content,
                container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        List<ChoiceItem> items = new ArrayList<ChoiceItem>();

        // Row order matters: position 0 must be the widget entry and position 1 the wallpaper
        // entry, to match onListItemClick.
        items.add(new ChoiceItem(getString(StringIds.appwidget_config_trampoline_item_appwidget_config)));
        items.add(new ChoiceItem(getString(StringIds.appwidget_config_trampoline_item_livewallpaper_config)));

        setListAdapter(new ChoiceListAdapter(getActivity(), items));
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        switch (position) {
            case 0:
                launchWidgetConfig();
                break;

            case 1:
                launchWallpaperConfig();
                break;

            default:
                break;
        }

        // The host finishes after every click, including an unmatched position or a widget launch
        // that is skipped because the intent is null.
        getActivity().finish();
    }

    private void launchWidgetConfig() {
        Intent intent = getActivity().getIntent();

        if (intent != null) {
            // The widget id and provider passed to this activity are copied onto the new intent; a
            // missing id becomes INVALID_APPWIDGET_ID.
            int appWidgetId = intent.getIntExtra("appWidgetId",
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            ComponentName appWidgetProvider = intent.getParcelableExtra("appWidgetProvider");

            Intent newIntent = new Intent();
            newIntent.setComponent(MusicIntents.APP_WIDGET_PREFERENCE_COMPONENT);
            newIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            // setFlags replaces any existing flags with this one, which keeps the launched screen
            // out of the recent tasks list.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            newIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            newIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, appWidgetProvider);

            startActivity(newIntent);
        }
    }

    private void launchWallpaperConfig() {
        Intent newIntent = new Intent();
        newIntent.setComponent(MusicIntents.WALLPAPER_PREFERENCE_COMPONENT);
        // No widget extras are passed here; the wallpaper settings screen is opened by its
        // component name alone.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(newIntent);
    }
}
