/*
 * Builds a HashMap from two string-array resources, pairing keys with values by index.
 */
package com.h6ah4i.android.utils;

import android.content.res.Resources;

import java.util.HashMap;

public final class StringArrayMaps {
	private StringArrayMaps() {
	};

	public static HashMap buildMap(Resources resources, int keysId, int valuesId) {
		final String[] keys = resources.getStringArray(keysId);
		final String[] values = resources.getStringArray(valuesId);
		final HashMap map = new HashMap(keys.length);
		// values must be at least as long as keys, and a repeated key keeps its last value.
		for (int i = 0; i < keys.length; i++) {
			map.put(keys[i], values[i]);
		}
		return map;
	}
}
