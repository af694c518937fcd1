/*
 * Pairs a colour with a SpectrumBandState built from the pattern provider chosen for a ShapeType,
 * so the renderer can animate and tint each of its three bands separately. Heart, HeartMask, Note1
 * and Note2 each map to their own provider. Any other ShapeType constant throws
 * IllegalArgumentException when the slot is constructed, so custom shape indices from the
 * renderer's extras must resolve to one of these four.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.graphics.color.Color2;
import com.h6ah4i.android.music_visualizer.renderer.shape.NarrowPatternTable;
import com.h6ah4i.android.music_visualizer.renderer.shape.ShapeProvider;
import com.h6ah4i.android.music_visualizer.renderer.shape.ShapeType;
import com.h6ah4i.android.music_visualizer.renderer.shape.SpectrumBandState;
import com.h6ah4i.android.music_visualizer.shape.pattern.HeartPattern;
import com.h6ah4i.android.music_visualizer.renderer.shape.SpectrumBandTableB;
import com.h6ah4i.android.music_visualizer.renderer.shape.WidePatternTable;

final class ShapeSlot {
    public final SpectrumBandState shape;
    public final Color2 color;

    public ShapeSlot(ShapeType shapeType, Color2 color) {
        this.color = color;

        ShapeProvider provider;

        switch (shapeType) {
            case Heart:
                provider = new HeartPattern();
                break;
            case HeartMask:
                provider = new SpectrumBandTableB();
                break;
            case Note1:
                provider = new WidePatternTable();
                break;
            case Note2:
                provider = new NarrowPatternTable();
                break;
            default:
                throw new IllegalArgumentException();
        }

        this.shape = new SpectrumBandState(provider);
    }
}
