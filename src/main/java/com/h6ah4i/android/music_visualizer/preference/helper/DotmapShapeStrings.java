/*
 * Maps each dot-map shape type to its localized display name from string resources.
 */
package com.h6ah4i.android.music_visualizer.preference.helper;

import android.content.res.Resources;

import com.h6ah4i.android.music_visualizer.renderer.shape.ShapeType;
import com.h6ah4i.android.music_visualizer2.R;

import java.security.InvalidParameterException;

public final class DotmapShapeStrings {
	/**
	 * Null resources throw InvalidParameterException before the switch. A null shapeType throws
	 * NullPointerException at the switch. Any enum value without a case here throws
	 * IllegalStateException rather than returning an empty string.
	 */
	public static String getShapeName(Resources res, ShapeType shapeType) {
		if (res == null)
			throw new InvalidParameterException();

		int strId = 0;

		switch (shapeType) {
		case Heart:
			strId = R.string.dotmap_shape_heart;
			break;
		case Star:
			strId = R.string.dotmap_shape_star;
			break;
		case Diamond:
			strId = R.string.dotmap_shape_diamond;
			break;
		case Circle:
			strId = R.string.dotmap_shape_circle;
			break;
		default:
			throw new IllegalStateException();
		}

		return res.getString(strId);
	}
}
