/*
 * Row view for the app selector that exposes its icon, name text and radio button as public
 * fields. It makes the whole row Checkable by forwarding isChecked, setChecked and toggle to the
 * radio button. The fields are found in onFinishInflate, so they stay null when the view is built
 * in code without inflation, and the Checkable calls would then throw NullPointerException.
 */
package com.h6ah4i.android.music_visualizer.preference.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.h6ah4i.android.resources4.ViewIds;
import com.h6ah4i.android.widget.lightweight.NoAllocTextView;

public class InstalledAppSelectorListItemView extends RelativeLayout implements Checkable {

    public InstalledAppSelectorListItemView(Context context) {
        super(context);
    }

    public InstalledAppSelectorListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstalledAppSelectorListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        // Only the radio button holds the checked state; the row keeps no copy of it.
        return radioButton.isChecked();
    }

    public ImageView icon;
    public NoAllocTextView name;
    public RadioButton radioButton;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain these ids with these view types, or the casts fail or the fields
        // stay null.
        icon = (ImageView) findViewById(ViewIds.appSelectorListViewAppIcon);
        name = (NoAllocTextView) findViewById(ViewIds.appSelectorListViewAppName);
        radioButton = (RadioButton) findViewById(ViewIds.appSelectorListViewRadioButton);
    }

    @Override
    public void setChecked(boolean checked) {
        radioButton.setChecked(checked);
    }

    @Override
    public void toggle() {
        radioButton.toggle();
    }
}
