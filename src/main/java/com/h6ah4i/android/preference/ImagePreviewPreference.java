/*
 * Preference row that shows an image preview, using its own row and widget layouts and never
 * persisting a value. setPreviewImage stores a drawable and requests a rebind. onBindView then
 * finds the image view in the bound row and puts that drawable on it.
 */
package com.h6ah4i.android.preference;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.h6ah4i.android.music_visualizer2.R;

public final class ImagePreviewPreference extends Preference
{
    public ImageView previewImageView;

    /**
     * Outlives single binds: each onBindView applies it to whichever view is bound at that time.
     */
    public Drawable previewDrawable;

    public ImagePreviewPreference(Context context)
    {
        this(context, null);
    }

    public ImagePreviewPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Not persistent, so nothing is read from or written to shared preferences for this key.
        setPersistent(false);

        setLayoutResource(R.layout.preference_layout_image_preview);
        setWidgetLayoutResource(R.layout.preference_widget_image_preview);
    }

    public ImagePreviewPreference(Context context, AttributeSet attrs, int defStyleAttr)
    {
        this(context, attrs, defStyleAttr, 0);
    }

    public ImagePreviewPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);

        setPersistent(false);

        setLayoutResource(R.layout.preference_layout_image_preview);
        setWidgetLayoutResource(R.layout.preference_widget_image_preview);
    }

    @Override
    protected final void onBindView(View view)
    {
        super.onBindView(view);

        previewImageView = (ImageView) view.findViewById(R.id.imagePreviewPrefImage);

        // A bound layout without imagePreviewPrefImage leaves the preview unshown instead of
        // failing.
        if (previewImageView != null) {
            previewImageView.setImageDrawable(previewDrawable);
        }
    }

    @Override
    protected final void onPrepareForRemoval()
    {
        // Clear references to views
        previewImageView = null;
        // The drawable is dropped too, so a later bind shows no image until setPreviewImage is
        // called again.
        previewDrawable = null;

        super.onPrepareForRemoval();
    }

    /**
     * Shows the bitmap (null clears the preview) from the next bind on.
     */
    public final void setPreviewImage(Bitmap bitmap)
    {
        previewDrawable = (bitmap != null) ? new BitmapDrawable(getContext().getResources(), bitmap) : null;
        // notifyChanged leads to the rebind that actually puts the new drawable on screen.
        notifyChanged();
    }
}
