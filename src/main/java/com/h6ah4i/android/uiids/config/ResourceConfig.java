/*
 * Reads the drag-start vibration duration from the context's integer resources through one static
 * helper; the class cannot be instantiated.
 */
package com.h6ah4i.android.uiids.config;

import android.content.Context;

import com.h6ah4i.android.uiids.IntegerIds;

public final class ResourceConfig {
	private ResourceConfig() {
	};

	public static int getDragStartVibrationDuration(final Context context) {
		return context
				.getResources()
				.getInteger(
						IntegerIds.shared_config_on_drag_start_vibration_duration);
	}
}
