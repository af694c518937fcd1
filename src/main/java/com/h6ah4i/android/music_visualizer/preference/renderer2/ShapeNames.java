/*
 * Converts between ShapeType values and their localized names; findShape accepts either the enum
 * constant name or the label produced by getShapeName.
 */
package com.h6ah4i.android.music_visualizer.preference.renderer2;

import android.content.res.Resources;

import com.h6ah4i.android.resources4.StringIds;
import com.h6ah4i.android.music_visualizer.shape.ShapeType;

import java.security.InvalidParameterException;

public final class ShapeNames {
    @SuppressWarnings("unused")
    private static ShapeType findShape(Resources res, String shapeStr) {
        for (ShapeType shape : ShapeType.values()) {
            // The enum name is compared first, so the short-circuit || skips the resource lookup
            // on a name match; shapes are tried in values() order and the first match wins.
            if (shape.name().equals(shapeStr)
                    || getShapeName(res, shape).equals(shapeStr)) {
                return shape;
            }
        }
        // A string that matches no shape throws RuntimeException instead of returning null.
        throw new RuntimeException();
    }

    public static String getShapeName(Resources res, ShapeType shape) {
        if (res == null)
            throw new InvalidParameterException();
        // Only Circle, Heart, Star and Diamond have labels; any other ShapeType throws here, which
        // also stops findShape when its name check fails for that shape.
        switch (shape) {
            case Circle:
                return res.getString(StringIds.dotmap_shape_circle);
            case Heart:
                return res.getString(StringIds.dotmap_shape_heart);
            case Star:
                return res.getString(StringIds.dotmap_shape_star);
            case Diamond:
                return res.getString(StringIds.dotmap_shape_diamond);
            default:
                throw new IllegalStateException();
        }
    }
}
