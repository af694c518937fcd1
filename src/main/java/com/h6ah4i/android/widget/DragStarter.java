/*
 * Posted by DragController after the long-press delay to turn the pending press into a drag. It
 * clears the pending press, records dragPosition and the float offset, and snapshots the item into
 * a bitmap. That bitmap is shown in an ImageView added to the window manager, with the item set to
 * drag state 2 while capturing and then 1. Finally it reports onDragStart to the adapter and runs
 * a first onDragMove.
 */
package com.h6ah4i.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

final class DragStarter implements Runnable {
    final DragController controller;

    DragStarter(DragController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        final DragController c = this.controller;

        final MotionEvent downEvent = c.downEvent;
        final int position = c.pendingPosition;

        // Does nothing if the press was cancelled between posting and running.
        if (downEvent != null && position >= 0) {
            c.cancelLongPress();

            View target;
            if ((target = c.getChildAt(position)) != null) {
                c.dragPosition = position;
                // Centres the float view vertically on the pointer, then lifts it by the header
                // height. Example: an item 120 px tall with a 75 px header gives offsetY = -60 -
                // 75 = -135.
                final int offsetY = -(target.getHeight() / 2);

                if (c.headerHeight < 0) {
                    c.headerHeight = c.adapter.getHeaderHeight();
                }

                c.offsetY = offsetY - c.headerHeight;
                // The drop target and the dragging flag start cleared; onDragMove sets them once
                // the pointer leaves this item.
                c.dropPosition = -1;
                c.dragging = false;

                // Removes any float view left from an earlier drag before creating a new one.
                c.removeFloatView();

                ((DragTarget) target).setDragState(2);

                // Take a snapshot of the dragged item
                final Context context = c.context;
                // ARGB_8888 keeps the transparent parts of the item transparent in the snapshot.
                final Bitmap bitmap = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas();
                canvas.setBitmap(bitmap);
                target.draw(canvas);

                final ImageView img = new ImageView(context);
                img.setImageBitmap(bitmap);
                c.floatView = img;

                // Layout params are built once and reused for later drags; only x and y change.
                if (c.floatParams == null) {
                    final WindowManager.LayoutParams param = new WindowManager.LayoutParams();
                    param.gravity = Gravity.TOP | Gravity.LEFT;
                    param.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    param.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    // The float window takes neither focus nor touches, so events keep reaching
                    // the list, and it may extend past the screen bounds.
                    param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                    param.format = PixelFormat.TRANSLUCENT;
                    param.windowAnimations = 0;
                    param.x = 0;
                    param.y = 0;
                    c.floatParams = param;
                }

                final int[] pos = c.location;
                target.getLocationOnScreen(pos);

                c.floatParams.x = pos[0];
                c.floatParams.y = (int) downEvent.getRawY() + c.offsetY;
                // Added invisible; onDragMove shows it after its first repositioning.
                c.floatView.setVisibility(View.INVISIBLE);
                c.getWindowManager().addView(c.floatView, c.floatParams);

                ((DragTarget) target).setDragState(1);

                // Notify adapter
                c.adapter.onDragStart(position);
            }

            c.onDragMove(downEvent);
        }
    }
}
