/*
 * Checkable list row for page configuration that can also be dragged and act as a drop target.
 * Colors are read from resources in every constructor, and child views are found in
 * onFinishInflate. The drag and drop states, set through the Draggable and DropTarget methods,
 * drive updateAppearance. That method picks the background color, text color, handle image and
 * handle alpha. A drag can start only on the handle icon, because hitTest checks the point against
 * the icon's on-screen area. Checkable calls are forwarded to the check box.
 */
package com.h6ah4i.android.music_visualizer.preference.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.h6ah4i.android.compat2.ImageViewCompat;
import com.h6ah4i.android.resources4.ColorResources;
import com.h6ah4i.android.resources4.DrawableIds;
import com.h6ah4i.android.resources4.ViewIds;
import com.h6ah4i.android.widget.DragTrait;
import com.h6ah4i.android.widget.Draggable;
import com.h6ah4i.android.widget.DropTarget;
import com.h6ah4i.android.widget.lightweight.NoAllocTextView;

public class MediaChooserPageConfigListItemView extends RelativeLayout
        implements Checkable, Draggable, DropTarget {
    public ImageView icon;
    public NoAllocTextView text;
    public CheckBox checkBox;

    /**
     * Colors read once at construction, so updateAppearance only chooses among them and never
     * touches resources.
     */
    private int normalTextColor;
    private int activeTextColor;
    private int draggingTextColor;
    private int normalBackgroundColor;
    private int hoverBackgroundColor;
    private int draggingBackgroundColor;
    private int activeBackgroundColor;

    public MediaChooserPageConfigListItemView(Context context) {
        super(context);

        initColors();
    }

    public MediaChooserPageConfigListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors();
    }

    public MediaChooserPageConfigListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initColors();
    }

    @Override
    public boolean isChecked() {
        // The check box alone holds the checked state; before inflation checkBox is null and this
        // call throws.
        return checkBox.isChecked();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        icon = (ImageView) findViewById(ViewIds.imageView_dragHandle);
        text = (NoAllocTextView) findViewById(ViewIds.mediaChooserPageConfigText);
        checkBox = (CheckBox) findViewById(ViewIds.mediaChooserPageConfigListViewCheckBox);

        // Applies the normal look (drag 0, drop 0) as soon as the children exist. Calling it any
        // earlier would fail, because icon and text are still null.
        updateAppearance(0, 0);
    }

    @Override
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public void toggle() {
        checkBox.toggle();
    }

    /**
     * One shared trait for every row of this class, returned by getTrait.
     */
    private static final NullTrait DEFAULT_TRAIT = new NullTrait();

    @Override
    public final boolean canDrag() {
        return true;
    }

    @Override
    public final boolean isDropEnabled() {
        return true;
    }

    /**
     * Both states start at 0, the look applied in onFinishInflate.
     */
    private int dragState = 0;
    private int dropState = 0;

    @Override
    public int getDragState() {
        return dragState;
    }

    @Override
    public void setDragState(int state) {
        // Redraws only when the state actually changes. A state outside 0 to 3 is still stored,
        // but getTextColor then throws during the refresh.
        if (this.dragState != state) {
            this.dragState = state;
            refreshAppearance();
        }
    }

    @Override
    public int getDropState() {
        return dropState;
    }

    @Override
    public void setDropState(int state) {
        // Any non-zero drop state gives the active background, whatever the drag state is.
        if (this.dropState != state) {
            this.dropState = state;
            refreshAppearance();
        }
    }

    @Override
    public final boolean hitTest(int x, int y) {
        // Before inflation icon is null, so no point counts as a hit.
        if (icon != null) {
            // Reuses one Rect so that no object is allocated per hit test. The icon's global
            // visible area is written into it, so x and y must be in those same global
            // coordinates.
            Rect r = visibleRect;
            icon.getGlobalVisibleRect(r);
            return r.contains(x, y);
        }

        return false;
    }

    @Override
    public DragTrait getTrait() {
        return DEFAULT_TRAIT;
    }

    private void refreshAppearance() {
        updateAppearance(dragState, dropState);
    }

    private void restoreAppearance() {
        updateAppearance(dragState, dropState);
    }

    // drag states: 0 normal, 1 hover, 2 dragging, 3 deleting; any non-zero drop state is active
    private void updateAppearance(int dragState, int dropState) {
        // Text color follows only the drag state, even when a drop state overrides the background.
        int textColor = getTextColor(dragState);
        int backgroundColor = normalBackgroundColor;
        int imageId = DrawableIds.ic_list_draghandle;
        // 255 is fully opaque; only the hover state lowers it.
        int iconAlpha = 255;

        // Drop state is checked first, so an active drop target ignores the drag state's
        // background and handle image. For example, drag 2 with drop 1 shows the active
        // background, the normal handle and the dragging text color.
        if (dropState != 0) {
            backgroundColor = activeBackgroundColor;
        } else {
            if (dragState == 1) {
                backgroundColor = hoverBackgroundColor;
                // Hover fades the handle to the text color's alpha, e.g. a text alpha of 128 gives
                // 128/255, about 0.5.
                iconAlpha = Color.alpha(textColor);
            } else if (dragState == 2) {
                backgroundColor = draggingBackgroundColor;
                imageId = DrawableIds.ic_list_draghandle_dragging;
            } else if (dragState == 3) {
                backgroundColor = draggingBackgroundColor;
                imageId = DrawableIds.ic_list_draghandle_delete;
            }
        }

        setBackgroundColor(backgroundColor);
        setItemTextColor(textColor);
        icon.setImageResource(imageId);
        // Converts alpha from the 0 to 255 integer range to the 0.0 to 1.0 float the helper takes.
        ImageViewCompat.setAlpha(icon, iconAlpha / 255.0f);
    }

    /**
     * Runs in every constructor, before inflation finishes, so the colors are ready when
     * onFinishInflate first applies them.
     */
    private void initColors() {
        normalBackgroundColor = getColor(ColorResources.draggable_child_list_item_state_normal);
        hoverBackgroundColor = getColor(ColorResources.draggable_child_list_item_state_hover);
        draggingBackgroundColor = getColor(ColorResources.draggable_child_list_item_state_dragging);
        activeBackgroundColor = getColor(ColorResources.draggable_child_list_item_state_active);

        normalTextColor = getColor(ColorResources.draggable_list_item_main_text_color_normal);
        activeTextColor = getColor(ColorResources.draggable_list_item_main_text_color_active);
        draggingTextColor = getColor(ColorResources.draggable_list_item_main_text_color_dragging);
    }

    private int getColor(int id) {
        return getResources().getColor(id);
    }

    /**
     * Accepts only drag states 0, 1, 2 and 3. Any other value throws IllegalArgumentException.
     */
    private int getTextColor(int state) {
        switch (state) {
            case 0:
                return normalTextColor;
            // The hover state uses the active text color.
            case 1:
                return activeTextColor;
            case 2:
            case 3:
                return draggingTextColor;
        }

        throw new IllegalArgumentException();
    }

    private void setItemTextColor(int color) {
        text.setTextColor(color);
    }

    /**
     * Scratch rectangle owned by this view; every hitTest call overwrites it.
     */
    private final Rect visibleRect = new Rect();
}
