/*
 * Extends ColorPreference so that binding also sets the opacity of the preview color panel. After
 * the superclass q runs with the holder, the panel is found by its resource id and given alpha 1.0
 * when l() returns true, otherwise 0.38. If the lookup yields null, nothing is changed.
 */
package com.h6ah4i.android.music_visualizer.preference.material;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.h6ah4i.android.music_visualizer2.R;
import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.jaredrummler.android.colorpicker.ColorPreference;

import k6.e0_2;

public final class MaterialColorPreference extends ColorPreference {
    public MaterialColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialColorPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void q(e0_2 holder) {
        super.q(holder);
        View view =
            holder.I(R.id.cpv_preference_preview_color_panel);

        ColorPanelView panel = (ColorPanelView) view;
        if (panel != null) {
            // Dim the color preview while the preference is disabled
            float alpha = this.l() ? 1.0F : 0.38F;
            panel.setAlpha(alpha);
        }
    }
}
