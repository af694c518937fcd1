/*
 * Runs after the hold delay and turns the controller's pending press into an active drag. It reads
 * and writes the ListDragController's package-private fields directly. It records the drag
 * position and offset, snapshots the item into bitmaps, and adds a hidden ImageView to the
 * WindowManager. A final moveDragImage call then positions that view and shows it.
 */
package com.h6ah4i.android.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

final class StartDragRunnable implements Runnable {
    final ListDragController controller;

    StartDragRunnable(ListDragController parent) {
        controller = parent;
    }

    @Override
    public final void run() {
        final MotionEvent e = controller.downEvent;
        final int position = controller.pendingPosition;
        // A cancelled press leaves downEvent null or pendingPosition at -1, so the task returns
        // without action.
        if (e == null || position < 0)
            return;

        // コールバック解除
        controller.cancelPendingDrag();

        View v = controller.getItemView(position);
        if (v != null) {
            Draggable draggable = ((Draggable)v);

            controller.dragPosition = position;
            // Offset example: item height 120 and header height 75 give -60 - 75 = -135, which is
            // added to the raw y.
            int v_height_half = v.getHeight() / 2;
            int calc_offset = -v_height_half;
            if (controller.listTopOffset < 0) {
                controller.listTopOffset = controller.host.getHeaderHeight();
            }
            calc_offset -= controller.listTopOffset;
            controller.dragOffsetY = calc_offset;
            controller.dropPosition = -1;
            controller.dragMoved = false;

            controller.releaseDragViews();

            controller.dragTrait = draggable.getTrait();
            controller.dragAlpha = (controller.dragTrait == null) ? 0 : ListDragController.clampAlpha(controller.dragTrait.getMaxAlpha());
            controller.currentAlpha = 0;

            // With fading on, the faded state is drawn first for the alternate bitmap, then the
            // hover state for the normal one.
            if (controller.dragAlpha > 0) {
            	((Draggable) v).setDragState(Draggable.DRAG_STATE_FADED);
                controller.dragAlphaBitmap = ListDragController.createDragBitmap(v);
            }
            ((Draggable) v).setDragState(Draggable.DRAG_STATE_HOVER);
            controller.dragBitmap = ListDragController.createDragBitmap(v);

            controller.dragImageView = new ImageView(controller.context);
            controller.dragImageView.setImageBitmap(controller.dragBitmap);
            if (controller.dragLayoutParams == null) {
            	controller.dragLayoutParams = ListDragController.createDragLayoutParams();
            }

            v.getLocationOnScreen(controller.dragImageLocation);
            controller.dragLayoutParams.x = controller.dragImageLocation[0];
            controller.dragLayoutParams.y = (int)e.getRawY() + controller.dragOffsetY;

            WindowManager wm = controller.createWindowManager();
            // Added hidden so that it does not appear before moveDragImage sets its position.
            controller.dragImageView.setVisibility(View.INVISIBLE);
            wm.addView(controller.dragImageView, controller.dragLayoutParams);
            ((Draggable) v).setDragState(Draggable.DRAG_STATE_PICKED);
            if (controller.dragAlpha > 0) {
            	controller.dragImageView.setBackgroundColor(controller.dragTrait.getBackgroundColor(0));
            }
            
            controller.host.cancelAutoScroll();
        }

        controller.moveDragImage(e);
    }
}
