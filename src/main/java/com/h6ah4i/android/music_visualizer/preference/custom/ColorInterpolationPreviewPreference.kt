/*
 * Previews a color interpolation as a left-to-right linear gradient from startColor to endColor,
 * using two or three stops. q samples the interpolator at sampleCount evenly spaced positions and
 * converts each sampled color through the shared scratchColor into a packed ARGB Int. It caches
 * that array in cachedColors and sets it on a GradientDrawable in the preview ImageView. The
 * interpolator is kept and reused until resetInterpolation(true) drops it. All four constructors
 * apply the same layout resources and flag setup.
 */
package com.h6ah4i.android.music_visualizer.preference.custom

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.preference.Preference
import color.HslColor
import color.HsvColor
import color.RgbColor
import color.RgbaColor
import colorconversion.HsvConverter
import colormath.HslConverter
import com.h6ah4i.android.music_visualizer2.R
import interpolation.ColorInterpolator
import k6.e0_2

class ColorInterpolationPreviewPreference : Preference {

    /**
     * Read only when a new interpolator is built, so changing it takes effect only after
     * resetInterpolation(true).
     */
    var threeStops = false
    /**
     * Applied with setMode whenever colors are rebuilt, even on a reused interpolator, so
     * resetInterpolation(false) is enough after changing it.
     */
    var interpolationMode = 0
    var interpolator: ColorInterpolator? = null

    /**
     * Null means the next q call recomputes; a non-null array is used as is, even if startColor,
     * endColor or sampleCount changed since it was made.
     */
    var cachedColors: IntArray? = null

    var startColor: Int = Color.BLACK
    var endColor: Int = Color.BLACK
    var sampleCount: Int = 10

    /**
     * Pass true after changing threeStops, startColor or endColor, because those are read only
     * when the interpolator is created; false is enough after changing interpolationMode or
     * sampleCount.
     */
    fun resetInterpolation(resetInterpolator: Boolean) {
        cachedColors = null

        if (resetInterpolator) {
            interpolator = null
        }

        m()
    }

    /**
     * One instance is shared by every sample: each iteration overwrites it and packs it before the
     * next one starts.
     */
    val scratchColor = RgbaColor()

    override fun q(holder: e0_2) {
        super.q(holder)

        val previewView =
            holder.I(R.id.color_interpolation_preview_view) as ImageView

        val colors =
            cachedColors
                ?: (0 until sampleCount).let { sampleRange ->
                    val interp =
                        (interpolator
                            ?: let {
                                // Three stops when threeStops is set, otherwise two; startColor
                                // and endColor are passed with that count.
                                val numStops = if (threeStops) 3 else 2

                                ColorInterpolator(
                                    numStops,
                                    startColor,
                                    endColor
                                )
                            })
                            .also { interpolator = it }
                            .apply {
                                this.setMode(interpolationMode)
                            }

                    // sampleCount needs to be at least 2 for the step to be finite; with 10, step
                    // is 1/9 and t runs 0, 0.111… up to 1.0.
                    val step = 1f / (sampleCount - 1)

                    // Channels are floats scaled by 255 and truncated, then packed as alpha, red,
                    // green, blue; for example alpha 1.0, red 1.0, green 0.5 and blue 0 give 255,
                    // 255, 127, 0, which is 0xFFFF7F00.
                    sampleRange.map { i ->
                        val t = i * step

                        // The sampled color is read from currentColor after this call, not from a
                        // return value.
                        interp.interpolate(t)

                        interp.currentColor.also {
                            when (it) {
                                is RgbColor ->
                                    scratchColor.let { c ->
                                        c.red = it.red
                                        c.green = it.green
                                        c.blue = it.blue
                                    }
                                is RgbaColor ->
                                    scratchColor.let { c ->
                                        c.red = it.red
                                        c.green = it.green
                                        c.blue = it.blue
                                        c.alpha = it.alpha
                                    }
                                else -> {
                                    // HSV and HSL colors are written into scratchColor by their
                                    // converters instead of being copied channel by channel.
                                    when (it) {
                                        is HsvColor -> HsvConverter.toRgba(it, scratchColor)
                                        is HslColor -> HslConverter.toRgba(it, scratchColor)
                                    }
                                }
                            }
                        }

                        ((scratchColor.alpha * 255f).toInt() shl 24) or
                            ((scratchColor.red * 255f).toInt() shl 16) or
                            ((scratchColor.green * 255f).toInt() shl 8) or
                            ((scratchColor.blue * 255f).toInt() shl 0)
                    }.toIntArray()
                }
                .also { cachedColors = it }

        // compose gradient drawable with interpolated colors
        val gradientDrawable =
            (previewView.drawable as? GradientDrawable) ?: GradientDrawable()

        // The view's existing drawable is reused when it is a GradientDrawable, so repeated q
        // calls update it in place.
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT

        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT

        gradientDrawable.colors = colors

        previewView.setImageDrawable(gradientDrawable)
        // Alpha is 1.0 when l() returns true and 0.38 otherwise.
        previewView.alpha =
            if (l()) {
                1.0f
            } else {
                0.38f
            }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        k0 = R.layout.preference_layout_color_interpolation_preview
        l0 = R.layout.preference_widget_color_interpolation_preview
        // Each flag is cleared, and m() is called, only when it was set; X is cleared
        // unconditionally.
        if (W) {
            W = false
            m()
        }
        X = false
        if (j0) {
            j0 = false
            m()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
        0
    ) {
        k0 = R.layout.preference_layout_color_interpolation_preview
        l0 = R.layout.preference_widget_color_interpolation_preview
        if (W) {
            W = false
            m()
        }
        X = false
        if (j0) {
            j0 = false
            m()
        }
    }

    @Suppress("unused")
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        k0 = R.layout.preference_layout_color_interpolation_preview
        l0 = R.layout.preference_widget_color_interpolation_preview
        if (W) {
            W = false
            m()
        }
        X = false
        if (j0) {
            j0 = false
            m()
        }
    }

    @Suppress("unused")
    constructor(context: Context) : super(context, null) {
        k0 = R.layout.preference_layout_color_interpolation_preview
        l0 = R.layout.preference_widget_color_interpolation_preview
        if (W) {
            W = false
            m()
        }
        X = false
        if (j0) {
            j0 = false
            m()
        }
    }
}
