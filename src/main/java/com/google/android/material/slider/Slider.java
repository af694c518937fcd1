/*
 * Exposes a single-value slider on top of BaseSlider. The constructor reads an optional
 * android:value attribute. Getters return fields kept by the base class or values from the state
 * of the ShapeDrawable F0. Setters update those fields, pass colours or widths on to helper
 * objects, and then request a redraw or relayout. Many setters compare the new value with the
 * current one first and do nothing when they match. The combined tick and track tint getters only
 * work while their paired active and inactive lists are equal, which the combined setters ensure.
 */
package com.google.android.material.slider;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;

import corner.CornerSpec;

import java.util.List;

import label.LabelFormatter;

import shape.ShapeDrawable;
import shape.ShapeModel;

import shapebuilder.ShapeBuilder;

import shapeutil.ShapeFactory;

public class Slider extends BaseSlider {
    public Slider(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The attribute array has one entry, so index 0 refers to android.R.attr.value. The value
        // is applied only when the attribute is present; otherwise the value set by the base
        // constructor stays.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, new int[]{android.R.attr.value});
        if (typedArray.hasValue(0)) {
            setValue(typedArray.getFloat(0, 0.0f));
        }
        // TypedArray instances are pooled, so it is released once the single attribute has been
        // read.
        typedArray.recycle();
    }

    public float getThumbElevation() {
        return this.F0.state.elevation;
    }

    public ColorStateList getThumbStrokeColor() {
        return this.F0.state.strokeColor;
    }

    public float getThumbStrokeWidth() {
        return this.F0.state.strokeWidth;
    }

    public ColorStateList getThumbTintList() {
        return this.F0.state.fillColor;
    }

    public ColorStateList getTickTintList() {
        // B0 is returned only when both tick lists are equal. They are equal after
        // setTickTintList, but separate calls to the active and inactive setters can make them
        // differ, and then this method throws.
        if (this.C0.equals(this.B0)) {
            return this.B0;
        }
        throw new IllegalStateException("The inactive and active ticks are different colors. Use the getTickColorInactive() and getTickColorActive() methods instead.");
    }

    public ColorStateList getTrackTintList() {
        // Same rule as for ticks: this only succeeds while D0 and E0 are equal, as
        // setTrackTintList leaves them.
        if (this.E0.equals(this.D0)) {
            return this.D0;
        }
        throw new IllegalStateException("The inactive and active parts of the track are different colors. Use the getInactiveTrackColor() and getActiveTrackColor() methods instead.");
    }

    public void setCustomThumbDrawable(int i) {
        setCustomThumbDrawable(getResources().getDrawable(i));
    }

    public void setFocusedThumbIndex(int i) {
        // Valid indices run from 0 to r0.size() - 1; for example, with two entries an index of 2
        // throws. t0 is stored before M.w receives the same index.
        if (i < 0 || i >= this.r0.size()) {
            throw new IllegalArgumentException("index out of range");
        }
        this.t0 = i;
        this.M.w(i);
        postInvalidate();
    }

    @Override
    public void setHaloRadius(int i) {
        if (i != this.j0) {
            this.j0 = i;
            Drawable background = getBackground();
            // If the background is not a RippleDrawable, only a redraw is posted so the new radius
            // is used at the next draw. Otherwise the radius is pushed straight into the ripple.
            if (!(getBackground() instanceof RippleDrawable) || !(background instanceof RippleDrawable)) {
                postInvalidate();
                return;
            }
            RippleDrawable rippleDrawable = (RippleDrawable) background;
            rippleDrawable.setRadius(this.j0);
        }
    }

    @Override
    public void setHaloTintList(ColorStateList colorStateList) {
        if (!colorStateList.equals(this.A0)) {
            this.A0 = colorStateList;
            Drawable background = getBackground();
            // If the background is not a RippleDrawable, the colour resolved by h is set on J with
            // a fixed alpha of 63 and the view is redrawn. Otherwise the whole ColorStateList goes
            // to the ripple.
            if (!(getBackground() instanceof RippleDrawable) || !(background instanceof RippleDrawable)) {
                this.J.setColor(h(colorStateList));
                this.J.setAlpha(63);
                invalidate();
                return;
            }
            ((RippleDrawable) background).setColor(colorStateList);
        }
    }

    @Override
    public void setLabelBehavior(int i) {
        if (this.f0 != i) {
            this.f0 = i;
            // This setting affects layout, so requestLayout is used rather than only invalidate.
            requestLayout();
        }
    }

    public void setStepSize(float f) {
        // Any non-negative step is accepted, including 0. A negative step throws, and the message
        // includes the current p0 and q0. A changed step sets z0 to true, as setValueFrom and
        // setValueTo also do.
        if (f >= 0.0f) {
            if (this.u0 != f) {
                this.u0 = f;
                this.z0 = true;
                postInvalidate();
            }
        } else {
            throw new IllegalArgumentException(String.format("The stepSize(%s) must be 0, or a factor of the valueFrom(%s)-valueTo(%s) range", new Object[]{Float.valueOf(f), Float.valueOf(this.p0), Float.valueOf(this.q0)}));
        }
    }

    @Override
    public void setThumbRadius(int i) {
        if (i != this.i0) {
            this.i0 = i;
            ShapeDrawable shapeDrawable = this.F0;
            float f = (float) this.i0;
            // All four corners use the same createCorner(0) spec. setAllCornerSizes then gives
            // each corner the radius as its size.
            ShapeBuilder shapeBuilder = new ShapeBuilder(1);
            CornerSpec corner = ShapeFactory.createCorner(0);
            shapeBuilder.topLeftCorner = corner;
            ShapeBuilder.cornerSizeOf(corner);
            shapeBuilder.topRightCorner = corner;
            ShapeBuilder.cornerSizeOf(corner);
            shapeBuilder.bottomRightCorner = corner;
            ShapeBuilder.cornerSizeOf(corner);
            shapeBuilder.bottomLeftCorner = corner;
            ShapeBuilder.cornerSizeOf(corner);
            shapeBuilder.setAllCornerSizes(f);
            shapeDrawable.setShapeAppearanceModel(new ShapeModel(shapeBuilder));
            // Bounds form a square whose side is twice the radius; for example, radius 10 gives
            // bounds 0, 0, 20, 20.
            this.F0.setBounds(0, 0, this.i0 * 2, this.i0 * 2);
            Drawable drawable = this.G0;
            // G0 is null until a custom drawable is set. Both G0 and every entry of H0 go through
            // a() again so they pick up the new radius before w() runs.
            if (drawable != null) {
                a(drawable);
            }
            for (Drawable customDrawable : (List<Drawable>) this.H0) {
                a(customDrawable);
            }
            w();
        }
    }

    @Override
    public void setThumbStrokeColor(ColorStateList colorStateList) {
        this.F0.setStrokeColor(colorStateList);
        postInvalidate();
    }

    public void setThumbStrokeColorResource(int i) {
        // A resource id of 0 is ignored, which leaves the stroke colour unchanged.
        if (i != 0) {
            setThumbStrokeColor(compat.ColorResources.getColorStateList(getContext(), i));
        }
    }

    @Override
    public void setThumbStrokeWidth(float f) {
        this.F0.setStrokeWidth(f);
        postInvalidate();
    }

    public void setThumbTintList(ColorStateList colorStateList) {
        // The comparison uses F0's own fill colour, so no separate field has to be kept in step.
        if (!colorStateList.equals(this.F0.state.fillColor)) {
            this.F0.setFillColor(colorStateList);
            invalidate();
        }
    }

    @Override
    public void setTickActiveTintList(ColorStateList colorStateList) {
        if (!colorStateList.equals(this.B0)) {
            this.B0 = colorStateList;
            this.L.setColor(h(colorStateList));
            invalidate();
        }
    }

    @Override
    public void setTickInactiveTintList(ColorStateList colorStateList) {
        if (!colorStateList.equals(this.C0)) {
            this.C0 = colorStateList;
            this.K.setColor(h(colorStateList));
            invalidate();
        }
    }

    public void setTickTintList(ColorStateList colorStateList) {
        // Both setters skip unchanged lists. After this call C0 and B0 hold the same list, so
        // getTickTintList returns it without throwing.
        setTickInactiveTintList(colorStateList);
        setTickActiveTintList(colorStateList);
    }

    public void setTickVisible(boolean z) {
        if (this.w0 != z) {
            this.w0 = z;
            postInvalidate();
        }
    }

    @Override
    public void setTrackActiveTintList(ColorStateList colorStateList) {
        if (!colorStateList.equals(this.D0)) {
            this.D0 = colorStateList;
            this.H.setColor(h(colorStateList));
            invalidate();
        }
    }

    @Override
    public void setTrackHeight(int i) {
        if (this.g0 != i) {
            this.g0 = i;
            // The first two objects get the full height and the two tick objects get half of it;
            // for example, height 8 gives widths 8, 8, 4 and 4.
            this.e.setStrokeWidth((float) i);
            this.H.setStrokeWidth((float) this.g0);
            this.K.setStrokeWidth(((float) this.g0) / 2.0f);
            this.L.setStrokeWidth(((float) this.g0) / 2.0f);
            w();
        }
    }

    @Override
    public void setTrackInactiveTintList(ColorStateList colorStateList) {
        if (!colorStateList.equals(this.E0)) {
            this.E0 = colorStateList;
            this.e.setColor(h(colorStateList));
            invalidate();
        }
    }

    public void setTrackTintList(ColorStateList colorStateList) {
        setTrackInactiveTintList(colorStateList);
        setTrackActiveTintList(colorStateList);
    }

    public void setValueFrom(float f) {
        // There is no unchanged-value check here and no ordering check against q0. The call just
        // stores the value, sets z0 to true and posts a redraw.
        this.p0 = f;
        this.z0 = true;
        postInvalidate();
    }

    public void setValueTo(float f) {
        this.q0 = f;
        this.z0 = true;
        postInvalidate();
    }

    public void setCustomThumbDrawable(Drawable drawable) {
        // mutate() runs before the constant state is taken, and newDrawable builds a separate
        // instance from that state. a() is applied to the new instance before it is stored in G0.
        // H0 is cleared so that only G0 remains as the custom drawable.
        Drawable.ConstantState constantState = drawable.mutate().getConstantState();
        Drawable newDrawable = constantState.newDrawable();
        a(newDrawable);
        this.G0 = newDrawable;
        this.H0.clear();
        postInvalidate();
    }

    public int getActiveThumbIndex() {
        return this.s0;
    }

    public int getFocusedThumbIndex() {
        return this.t0;
    }

    public int getHaloRadius() {
        return this.j0;
    }

    public ColorStateList getHaloTintList() {
        return this.A0;
    }

    public int getLabelBehavior() {
        return this.f0;
    }

    public float getStepSize() {
        return this.u0;
    }

    public int getThumbRadius() {
        return this.i0;
    }

    public ColorStateList getTickActiveTintList() {
        return this.B0;
    }

    public ColorStateList getTickInactiveTintList() {
        return this.C0;
    }

    public ColorStateList getTrackActiveTintList() {
        return this.D0;
    }

    public int getTrackHeight() {
        return this.g0;
    }

    public ColorStateList getTrackInactiveTintList() {
        return this.E0;
    }

    public int getTrackSidePadding() {
        return this.h0;
    }

    public int getTrackWidth() {
        return this.x0;
    }

    public float getValue() {
        // Only the first entry of getValues() is read, since this slider carries one value.
        return (Float) getValues().get(0);
    }

    @Override
    public float getValueFrom() {
        return this.p0;
    }

    @Override
    public float getValueTo() {
        return this.q0;
    }

    public void setHaloRadiusResource(int i) {
        // getDimensionPixelSize rounds to whole pixels to fit the int radius. The elevation
        // resource setter uses getDimension and keeps the fraction.
        setHaloRadius(getResources().getDimensionPixelSize(i));
    }

    public void setLabelFormatter(LabelFormatter labelFormatter) {
        this.n0 = labelFormatter;
    }

    @Override
    public void setThumbElevation(float f) {
        this.F0.setElevation(f);
    }

    public void setThumbElevationResource(int i) {
        setThumbElevation(getResources().getDimension(i));
    }

    public void setThumbRadiusResource(int i) {
        setThumbRadius(getResources().getDimensionPixelSize(i));
    }

    public void setThumbStrokeWidthResource(int i) {
        if (i != 0) {
            setThumbStrokeWidth(getResources().getDimension(i));
        }
    }

    public void setValue(float f) {
        // The float is boxed and passed as the only argument to setValues, so getValue later reads
        // it back as element 0.
        setValues(Float.valueOf(f));
    }
}
