/*
 * Supplies spinner rows for stored equalizer presets. It keeps a snapshot of entries loaded from
 * EqualizerPresetStore and sorted by name, reloads it in the constructor and in both notify
 * methods before observers are told, and binds each row's name and lock icon through a cached
 * PresetViewHolder. destroy releases the context, store and list, after which the adapter must not
 * be used.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.music_visualizer.audioeffect.preset.EqualizerPreset;
import com.h6ah4i.android.music_visualizer.audioeffect.preset.EqualizerPresetStore;
import com.h6ah4i.android.resources2.LayoutResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public class PresetAdapter extends BaseAdapter implements Action {
	private static final String TAG = PresetAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    private EqualizerPresetStore presetStore;

    /**
     * Snapshot of EqualizerPreset objects ordered by name; spinner positions are indexes into this
     * list.
     */
    public ArrayList items;

    /**
     * Constructor
     *
     * @param context
     *            Context
     * @param store
     *            EqualizerPresetStore instance
     */
    public PresetAdapter(Context context, EqualizerPresetStore store) {
        this.context = context;
        this.presetStore = store;

        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList();

        refreshItems(presetStore, items);
    }

    /**
     * Linear scan of the snapshot; it returns -1 for a null id or for an id that is not in the
     * list.
     */
    private int findIndexById(String id) {
        if (id == null)
            return -1;

        for (int i = 0; i < items.size(); i++)
            if (((EqualizerPreset) items.get(i)).id.equals(id))
                return i;

        return -1;
    }

    /**
     * Ids are one-based, so position 0 maps to 1, and getItemId keeps -1 for invalid positions.
     */
    private static long toItemId(int position) {
        return position + 1;
    }

    private View bindItemView(int position, View convertView, ViewGroup parent) {
        // A holder is created and tagged only for a newly inflated view; recycled views reuse the
        // holder in their tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(
                    LayoutResources.spinner_dropdown_item_with_icon, parent,
                    false);
            PresetViewHolder holder = new PresetViewHolder();
            holder.label = (TextView) convertView
                    .findViewById(android.R.id.text1);
            holder.icon = (ImageView) convertView
                    .findViewById(android.R.id.icon);
            convertView.setTag(holder);
        }
        PresetViewHolder holder = (PresetViewHolder) convertView.getTag();

        EqualizerPreset item = (EqualizerPreset) items.get(position);
        holder.label.setText(item.name);

        // INVISIBLE keeps the icon's space, so a row has the same layout whether or not its preset
        // is locked.
        holder.icon.setVisibility(item.locked ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }

    private View inflateDropdownView(ViewGroup parent) {
        return inflater.inflate(
                LayoutResources.spinner_dropdown_item_with_icon, parent, false);
    }

    private static void refreshItems(EqualizerPresetStore store, ArrayList items) {
        // The list is cleared in place rather than replaced, so the public items field keeps
        // referring to the same object.
        items.clear();

        Set<String> ids = store.getAllIds();

        // An id whose entry cannot be unpacked is skipped because getEntry returns null; a
        // RuntimeException for one id is logged and the loop continues.
        for (String id : ids) {
            try {
                EqualizerPreset p = store.getEntry(id);

                if (p != null) {
                    items.add(p);
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "updateItemsCache", e);
            }
        }

        // sort entries
        Collections.sort(items, new PresetNameComparator());
    }

    /**
     * Valid positions are 0..size-1; a null list, as after destroy, makes every position invalid.
     */
    private static boolean isValidPosition(ArrayList items, int position) {
        if (items == null)
            return false;
        if (position < 0 || position >= items.size())
            return false;
        return true;
    }

    @Override
    public final void destroy() {
        context = null;
        presetStore = null;
        inflater = null;
        items.clear();
        items = null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (isValidPosition(items, position) == false)
            return null;

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (isValidPosition(items, position) == false)
            return -1L;

        return toItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // With no presets the spinner still needs a view, so an unbound row is inflated and
        // convertView is ignored.
        if (getCount() == 0) {
            // Create dummy spinner item view
            view = inflateDropdownView(parent);
        } else {
            view = bindItemView(position, convertView, parent);
        }

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // The snapshot is reloaded before super notifies observers, so the spinner counts the new
        // list.
        refreshItems(presetStore, items);
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        // Uses the same reload-then-notify order as notifyDataSetChanged.
        refreshItems(presetStore, items);
        super.notifyDataSetInvalidated();
    }
}
