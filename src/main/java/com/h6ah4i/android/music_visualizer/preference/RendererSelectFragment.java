/*
 * Fragment that lists the available visualizer renderers and lets the user pick one.
 * onActivityCreated builds the list from two parallel string-array resources, leaves out the
 * blank-screen renderer, and checks the row of the renderer currently stored in preferences. A tap
 * broadcasts a switch request carrying the renderer name. A long press opens that renderer's
 * preference screen. Both paths update the adapter's selection and then finish the host activity,
 * so the fragment never stays on screen after a choice.
 */
package com.h6ah4i.android.music_visualizer.preference;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.h6ah4i.android.music_visualizer.intents.MusicIntents;
import com.h6ah4i.android.music_visualizer.preference.settings.RendererPreferences;
import com.h6ah4i.android.music_visualizer.preference.storage.WallpaperPreferences;
import com.h6ah4i.android.music_visualizer.preference.renderer2.RendererPrefs;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.resources4.LayoutResources;
import com.h6ah4i.android.resources4.ResourceIds;

import java.util.ArrayList;

public final class RendererSelectFragment extends ListFragment
        implements AdapterView.OnItemLongClickListener {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                LayoutResources.appwidget_config_trampoline_content, container, false);
    }

    @Override
    public final void onListItemClick(ListView listView, View view, int position, long id) {
        FragmentActivity activity = getActivity();
        RendererListAdapter rendererListAdapter = (RendererListAdapter) getListAdapter();
        RendererItem item = rendererListAdapter.getItemAt(position);
        // The adapter redraws only when the selection really changes. Tapping the row that is
        // already checked skips the redraw but still sends the broadcast.
        if (position != rendererListAdapter.selectedPosition) {
            rendererListAdapter.selectedPosition = position;
            rendererListAdapter.notifyDataSetChanged();
        }
        String rendererName = item.rendererName;
        // The broadcast is sent before finish(), and it goes through the activity's context.
        sendRendererSwitch(activity, rendererName);
        activity.finish();
    }

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        Resources resources = getResources();
        ArrayList rendererList = new ArrayList();
        // The two arrays are read by the same index i, so entry i of the titles must match entry i
        // of the renderer names. If the values array has fewer entries than the titles array, the
        // loop throws ArrayIndexOutOfBoundsException.
        String[] rendererNames = resources.getStringArray(ResourceIds.strarray_pref_entries_renderer_types);
        String[] rendererTypeStrings = resources.getStringArray(ResourceIds.strarray_pref_entryvalues_renderer_types);
        WallpaperPreferences wallpaperPrefs = new WallpaperPreferences(activity);
        RendererPreferences rendererPrefs = new RendererPreferences(activity, wallpaperPrefs);
        // Selection is matched by enum constant name, because the array values are compared
        // against VisualizerType names.
        String activeRenderName = rendererPrefs.getRendererType().name();
        // Stays -1 when the stored renderer is not in the filtered list, for example when it is
        // BlankScreen, and then no row is checked.
        int selectedPosition = -1;
        for (int i = 0; i < rendererNames.length; i++) {
            RendererItem item = new RendererItem(rendererNames[i], rendererTypeStrings[i]);
            // the blank screen renderer is not offered in this list
            if (item.rendererName.equals(VisualizerType.BlankScreen.name()))
                continue;
            if (item.rendererName.equals(activeRenderName)) {
                // The size is read before add, so the value is the item's index in the filtered
                // list rather than in the resource arrays. For example, if array entry 1 is
                // BlankScreen and is skipped, the item at array index 3 becomes list position 2.
                selectedPosition = rendererList.size();
            }
            rendererList.add(item);
        }

        RendererListAdapter rendererListAdapter = new RendererListAdapter(activity, rendererList);
        rendererListAdapter.selectedPosition = selectedPosition;
        setListAdapter(rendererListAdapter);
        // ListFragment handles taps only, so long presses are routed to onItemLongClick here and
        // must be turned on explicitly.
        getListView().setOnItemLongClickListener(this);
        getListView().setLongClickable(true);
    }

    @Override
    public final void onDestroyView() {
        // Removes this fragment as the list's long-click listener before super.onDestroyView()
        // runs. The null check covers getListView() returning no list.
        ListView listView = getListView();
        if (listView != null) {
            listView.setOnItemLongClickListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public final boolean onItemLongClick(AdapterView aview, View view, int position, long id) {
        FragmentActivity activity = getActivity();
        RendererListAdapter rendererListAdapter = (RendererListAdapter) getListAdapter();
        RendererItem item = rendererListAdapter.getItemAt(position);
        if (position != rendererListAdapter.selectedPosition) {
            rendererListAdapter.selectedPosition = position;
            rendererListAdapter.notifyDataSetChanged();
        }
        // Enum.valueOf throws IllegalArgumentException if the renderer name string is not exactly
        // a VisualizerType constant name.
        VisualizerType rendererType = Enum.valueOf(VisualizerType.class, item.rendererName);
        startCompatActivity(activity, rendererType);
        activity.finish();
        // Returning true consumes the long press, so onListItemClick does not also fire for it.
        return true;
    }

    /**
     * Starts the wallpaper preference component with two extras, the header title resource id and
     * the preference logic id, both looked up for the chosen renderer type.
     */
    private static void startCompatActivity(Context context, VisualizerType rendererType) {
        Intent intent = new Intent();
        intent.setComponent(MusicIntents.WALLPAPER_PREFERENCE_COMPONENT);
        intent.putExtra("pref_compat_title_res", RendererPrefs.getHeaderTitleResId(rendererType));
        intent.putExtra("pref_compat_logic_id", RendererPrefs.getPrefLogicId(context, rendererType));
        context.startActivity(intent);
    }

    /**
     * Sends an implicit broadcast with a fixed category and action, and puts the renderer name in
     * the "renderer" extra. The receiver must match both the category and the action.
     */
    private static void sendRendererSwitch(Context context, String rendererName) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.addCategory("com.h6ah4i.android.music_visualizer2.intent.category.LIVE_WALLPAPER");
        broadcastIntent.setAction("com.h6ah4i.android.music_visualizer2.livewallpaper.switchrenderer");
        broadcastIntent.putExtra("renderer", rendererName);
        context.sendBroadcast(broadcastIntent);
    }
}
