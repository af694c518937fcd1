/*
 * Draws a Material slider whose track paint holds a horizontal gradient between two colors, and
 * whose thumb and value paint take one color from 64 steps along that range. Two paints are taken
 * from private BaseSlider fields by reflection and changed in place before super.onDraw, so the
 * base class draws with them. The work is cached against the last canvas width and step index, and
 * setting either end color resets both caches.
 */
package com.google.android.material.slider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.h6ah4i.android.music_visualizer2.R
import java.lang.reflect.Field
import kotlin.math.roundToInt
import a3.d_2
import yb.FocusedThumbDrawable

class GradientTrackSlider(context: Context, attrs: AttributeSet) :
        Slider(context, attrs) {
    companion object {
        private val gradientPaintField: Field
        private val valuePaintField: Field

        /**
         * Runs once when the class is loaded; if BaseSlider has no field with either name,
         * getDeclaredField throws and the class cannot be initialized.
         */
        init {
            gradientPaintField =
                    BaseSlider::class.java.getDeclaredField("H").also { it.isAccessible = true }
            valuePaintField =
                    BaseSlider::class.java.getDeclaredField("J").also { it.isAccessible = true }
        }
    }

    private val thumbDrawable = FocusedThumbDrawable()
    private val stepCount = 64
    /**
     * Spacing between neighbouring steps is 1/63, so step 0 maps to 0.0 and step 63 maps to 1.0.
     */
    private val stepSize = 1.0f / (stepCount - 1)

    /**
     * Property initializers run after the Slider constructor, so the base class has already
     * created the paint read here.
     */
    private val gradientPaint: Paint = (gradientPaintField.get(this) as Paint)
            .also {
                it.style = Paint.Style.STROKE
            }

    private val valuePaint: Paint = valuePaintField.get(this) as Paint

    /**
     * -1 never matches a real width or step, so the first draw, or the next draw after a color
     * change, recomputes everything.
     */
    private var lastWidth = -1

    private var lastStepIndex = -1

    init {
        thumbDrawable.apply {
            val dimension = context.resources.getDimension(R.dimen.focused_element_stroke_width)
            if (strokeWidth != dimension) {
                strokeWidth = dimension
                strokePaint.strokeWidth = dimension
                invalidateSelf()
            }
            val color = ContextCompat.getColor(
                    context,
                    R.color.player_control_focused_accent_color
            )
            if (accentColor != color) {
                accentColor = color
                strokePaint.color = color
                invalidateSelf()
            }
        }
        setCustomThumbDrawable(thumbDrawable)
    }

    var fromTrackColor: Int = Color.RED
        set(color) {
            if (color == field) return
            field = color
            lastWidth = -1
            lastStepIndex = -1
            invalidate()
        }

    var toTrackColor: Int = Color.YELLOW
        set(color) {
            if (color == field) return
            field = color
            lastWidth = -1
            lastStepIndex = -1
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // Maps the value onto 0..1 and rounds to the nearest step; a value halfway along gives 0.5
        // * 63 = 31.5, which roundToInt makes step 32, fraction 32/63 ≈ 0.508.
        val ratio = ((value - valueFrom) / (valueTo - valueFrom)).coerceIn(0f, 1f)
        val stepIndex = (ratio * (stepCount - 1)).roundToInt()
        // The thumb fill and value paint are recolored only when the step changes, so small moves
        // within one step redo nothing.
        if (lastStepIndex != stepIndex) {
            lastStepIndex = stepIndex
            val color = d_2.c(
                    fromTrackColor, stepIndex * stepSize, toTrackColor
            )
            if (thumbDrawable.fillPaint.color != color) {
                thumbDrawable.fillPaint.color = color
                thumbDrawable.invalidateSelf()
            }
            valuePaint.color = color
        }

        val width = canvas.width
        // The gradient spans x = 0 to the canvas width, so a new width needs a new shader; CLAMP
        // repeats the end colors beyond that span.
        if (lastWidth != width) {
            lastWidth = width
            gradientPaint.shader = LinearGradient(
                    0f, 0f, width.toFloat(), 0f, fromTrackColor,
                    toTrackColor, Shader.TileMode.CLAMP
            )
        }

        super.onDraw(canvas)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (thumbDrawable.focused != gainFocus) {
            thumbDrawable.focused = gainFocus
            thumbDrawable.invalidateSelf()
        }
    }
}
