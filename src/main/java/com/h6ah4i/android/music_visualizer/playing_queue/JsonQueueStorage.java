/*
 * Persists a string-to-integer state map as a JSON object string in PlayerState's shuffle states
 * setting. load parses that string back into a map, and save serializes the map into it.
 */
package com.h6ah4i.android.music_visualizer.playing_queue;

import android.text.TextUtils;
import android.util.Log;

import com.h6ah4i.android.music_visualizer.builtin_player.PlayerState;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stores the state as a JSON object string in the player's shuffle states setting.
 */
public class JsonQueueStorage extends QueueStorage {
    private static final String TAG = JsonQueueStorage.class.getSimpleName();

    final PlayerState settings;

    public JsonQueueStorage(PlayerState settings) {
        this.settings = settings;
    }

    @Override
    public final Map load() {
        Map stateMap = new HashMap();
        try {
            String jstr = settings.getShuffleStates();
            // An empty or missing setting yields an empty map.
            if (!TextUtils.isEmpty(jstr)) {
                JSONObject jsonObject = new JSONObject(jstr);
                Iterator keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    int value = jsonObject.getInt(key);
                    stateMap.put(key, value);
                }
            }
        } catch (Exception e) {
            // Any failure is logged and the entries read so far are returned, so a malformed value
            // midway gives a partial map.
            Log.e(TAG, "load() failed", e);
        }
        return stateMap;
    }

    @Override
    public final void save(Map stateMap) {
        // Writes the map's entries as a JSON object; load later reads each value back with getInt.
        JSONObject jsonObject = new JSONObject(stateMap);
        String jstr = jsonObject.toString();
        settings.setShuffleStates(jstr);
    }
}
