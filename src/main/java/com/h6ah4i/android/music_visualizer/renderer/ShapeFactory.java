/*
 * Picks a pattern for the requested ShapeType and wraps it in a SweepAnimator, keeping the
 * caller's RGBColor alongside it. All the work happens in construction, and both fields are final
 * and set once.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.music_visualizer.shape.PatternProvider;
import com.h6ah4i.android.music_visualizer.shape.ShapeType;
import com.h6ah4i.android.music_visualizer.shape.SweepAnimator;
import com.h6ah4i.android.music_visualizer.shape.pattern.CirclePattern;
import com.h6ah4i.android.music_visualizer.shape.pattern.DiamondPattern;
import com.h6ah4i.android.music_visualizer.shape.pattern.HeartPattern;
import com.h6ah4i.android.music_visualizer.shape.pattern.StarPattern;
import com.h6ah4i.color.RGBColor;

final class ShapeFactory
{
    public final RGBColor             callback;
    public final SweepAnimator shape;

    public ShapeFactory(final ShapeType shapeType, final RGBColor callback)
    {
        this.callback = callback;
        final PatternProvider pattern;
        // Switching on a null shapeType throws NullPointerException before any case runs.
        switch (shapeType)
        {
            case Circle:
            {
                pattern = new CirclePattern();
                break;
            }
            case Star:
            {
                pattern = new StarPattern();
                break;
            }
            case Heart:
            {
                pattern = new HeartPattern();
                break;
            }
            case Diamond:
            {
                pattern = new DiamondPattern();
                break;
            }
            // Any ShapeType other than Circle, Star, Heart or Diamond fails here, so a new enum
            // constant needs its own case.
            default:
            {
                throw new IllegalArgumentException();
            }
        }
        this.shape = new SweepAnimator(pattern);
    }
}
