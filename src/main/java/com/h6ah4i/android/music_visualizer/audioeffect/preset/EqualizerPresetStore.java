/*
 * Persists equalizer presets in a private SharedPreferences file, one entry per preset keyed by a
 * random UUID string. Each value is a JSON object holding the name, the text form of the
 * Equalizer.Settings and the locked flag. Writers pack entries with packPreset and commit with
 * apply, and readers fetch the string by id and unpack it with unpackEntry, which yields null on
 * any parse failure. saveEntry and setLocked rewrite only ids that already exist, so a new preset
 * is created only through addPreset.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.preset;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;
import android.util.Log;

import com.h6ah4i.android.callback.Action;

import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class EqualizerPresetStore implements Action {
	private static final String TAG = EqualizerPresetStore.class.getSimpleName();

    public SharedPreferences prefs;

    public static final String PREFS_NAME = "equalizer_presets";
    private static final String KEY_NAME = "name";
    private static final String KEY_SETTINGS = "settings";
    private static final String KEY_LOCKED = "locked";

    /**
     * Constructor
     *
     * @param context
     */
    public EqualizerPresetStore(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = context.getSharedPreferences(PREFS_NAME, 0);
    }

    private void updateSettings(String id, Equalizer.Settings settings) {
        if (id == null)
            throw new IllegalArgumentException("The argument 'id' can't be a null");

        if (settings == null)
            throw new IllegalArgumentException("The argument 'settings' can't be a null");

        // Nothing happens when the id is not stored; otherwise the entry is rewritten unless the
        // check below treats the old and new settings as equal.
        EqualizerPreset item = getEntry(id);
        if (item != null) {
            boolean isEquals = false;
            Equalizer.Settings s1 = item.settings;
            Equalizer.Settings s2 = settings;
            if (s1 != null && s2 != null) {
                if (s1 == s2) {
                    isEquals = true;
                } else {
                    // The settings count as equal only when curPreset and numBands match and both
                    // point to the same bandLevels array instance; equal band values held in
                    // separate arrays count as different and cause a write.
                    if (s1.curPreset == s2.curPreset && s1.numBands == s2.numBands) {
                        isEquals = s1.bandLevels != null && s2.bandLevels != null && s1.bandLevels == s2.bandLevels;
                    }
                }
            }

            if (isEquals == false) {
                item.settings = settings;
                saveEntry(item);
            }
        }
    }

    private void updateName(String id, String name) {
        if (id == null)
            throw new IllegalArgumentException("The argument 'id' can't be a null");

        if (name == null)
            throw new IllegalArgumentException("The argument 'name' can't be a null");

        EqualizerPreset item = getEntry(id);
        if (item != null && item.name.equals(name) == false) {
            item.name = name;
            saveEntry(item);
        }
    }

    private static String packEntry(EqualizerPreset entry) {
        return packPreset(entry.name, entry.settings, entry.locked);
    }

    private static String packPreset(String name, Equalizer.Settings settings, boolean locked) {
        String result = null;
        try {
            JSONObject jobj = new JSONObject();
            jobj.put(KEY_NAME, name);
            // toString gives the text form that the Equalizer.Settings(String) constructor parses
            // back in unpackEntry. A null settings throws here; the exception is caught and the
            // method returns null.
            jobj.put(KEY_SETTINGS, settings.toString());
            jobj.put(KEY_LOCKED, locked);

            result = jobj.toString();
        } catch (JSONException e) {
            Log.w(TAG, "pack()", e);
        } catch (RuntimeException e) {
            Log.w(TAG, "pack()", e);
        }
        return result;
    }

    private void removeEntry(String id) {
    	prefs.edit().remove(id).apply();
    }

    private static EqualizerPreset unpackEntry(String serializedString) {
        String name = null;
        String settingsString = null;
        boolean locked = false;

        EqualizerPreset item = null;

        try {
            JSONObject jobj = new JSONObject(serializedString);

            name = jobj.getString(KEY_NAME);
            settingsString = jobj.getString(KEY_SETTINGS);
            // If the locked key is missing, getBoolean throws after name and settingsString are
            // already set, so the entry is still built with locked false. A missing name or
            // settings key leaves that value null, and no entry is built.
            locked = jobj.getBoolean(KEY_LOCKED);

        } catch (JSONException e) {
            Log.e(TAG, "unpack()", e);
        } catch (RuntimeException e) {
            Log.e(TAG, "unpack()", e);
        }

        if (name != null && settingsString != null) {
            try {
                // A string that is not in the expected format throws IllegalArgumentException,
                // which is logged and leaves the result null.
                Equalizer.Settings settings = new Equalizer.Settings(settingsString);
                item = new EqualizerPreset();
                item.name = name;
                item.settings = settings;
                item.locked = locked;
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "get()", e);
            } catch (RuntimeException e) {
                Log.e(TAG, "get()", e);
            }
        }

        return item;
    }

    private String generateUniqueId() {
        // Up to ten random UUIDs are tried; the first one not already used as a key is returned,
        // and null is returned only if all ten collide.
        for (int i = 0; i < 10; i++) {
            String candidateKey = UUID.randomUUID().toString();
            if (prefs.contains(candidateKey) == false)
                return candidateKey;
        }
        return null;
    }

    private int getEntryCount() {
        return prefs.getAll().size();
    }

    private void clearAll() {
    	prefs.edit().clear().apply();
    }

    /**
     * Retrieves a preset entry
     *
     * @param id
     *            preset entry ID
     * @return found entry; null for not found
     */
    public final EqualizerPreset getEntry(String id) {
        EqualizerPreset entry = null;

        // A missing id yields null here, and a stored value that cannot be parsed also yields null
        // because unpackEntry returns null.
        String packed = prefs.getString(id, null);
        if (packed != null) {
            entry = unpackEntry(packed);
            if (entry != null)
                entry.id = id;
        }

        return entry;
    }

    /**
     * Adds a new preset
     *
     * @param name
     *            preset name
     * @param settings
     *            equalizer settings
     * @param locked
     *            whether the preset is locked
     * @return Preset entry id; empty string when no unique id could be generated
     */
    public final String addPreset(String name, Equalizer.Settings settings, boolean locked) {
        if (name == null)
            throw new IllegalArgumentException("The argument 'name' can't be a null");

        // When id generation fails, no key is written.
        String id = generateUniqueId();
        if (id == null) {
            Log.e(TAG, "Failed to generate a NEW UUID");
            id = "";
        } else {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a getEntry right after this call sees the new preset.
            prefs.edit().putString(id, packPreset(name, settings, locked)).apply();
        }

        return id;
    }

    @Override
    public final void destroy() {
        // After destroy, prefs is null, and any other method that uses it throws
        // NullPointerException.
        prefs = null;
    }

    public final void saveEntry(EqualizerPreset entry) {
        if (entry == null)
            throw new IllegalArgumentException("The argument 'item' can't be a null");

        // An unknown id is ignored rather than creating a new entry.
        if (prefs.contains(entry.id))
        	prefs.edit().putString(entry.id, packPreset(entry.name, entry.settings, entry.locked)).apply();
    }

    public final void setLocked(String id, boolean locked) {
        if (id == null)
            throw new IllegalArgumentException("The argument 'id' can't be a null");

        EqualizerPreset entry = getEntry(id);
        if (entry != null) {
            // The entry is rewritten only when the flag actually changes; an unknown id does
            // nothing.
            if (entry.locked != locked) {
                entry.locked = locked;
                saveEntry(entry);
            }
        }
    }

    public final Set getAllIds() {
        // Keys come from getAll() in no defined order, which is why PresetAdapter sorts its
        // snapshot by name.
        return prefs.getAll().keySet();
    }
}
