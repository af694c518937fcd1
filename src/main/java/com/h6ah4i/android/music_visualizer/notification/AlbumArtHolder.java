/*
 * Keeps two album-art bitmaps, front and back, plus an active-slot index, so a new image can be
 * shown while the previous one is still held. A new bitmap goes into the slot that is not active,
 * and that slot becomes active. The listener is then told at once with modified true, and a
 * message is scheduled on the DelayedUpdateHandler. syncInactiveSlot copies the active image over
 * the other slot and notifies with modified false. The listener is held weakly, so this holder
 * does not keep it reachable.
 */
package com.h6ah4i.android.music_visualizer.notification;

import android.graphics.Bitmap;

import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.utils.BitmapUtils;

import java.lang.ref.WeakReference;

public final class AlbumArtHolder implements Action
{
    public static final int SLOT_FRONT = 0;
    public static final int SLOT_BACK = 1;
    Bitmap frontArt;
    Bitmap backArt;
    /**
     * Holds SLOT_FRONT or SLOT_BACK; every assignment in the shown code flips between these two
     * values.
     */
    int activeSlot;
    /**
     * Weak reference to the UpdateCallback; notifyListener skips the call once the callback has
     * been collected or destroy has cleared it.
     */
    private WeakReference listenerRef;
    DelayedUpdateHandler handler;

    public AlbumArtHolder(final UpdateCallback updateCallback) {
        this.listenerRef = new WeakReference<>(updateCallback);
        this.handler = new DelayedUpdateHandler(this);
    }

    /**
     * Returns false and changes nothing when BitmapUtils.isSameBitmap matches the bitmap against
     * the active art. Otherwise, with activeSlot 0, the bitmap lands in backArt and activeSlot
     * becomes 1, while the old art stays in frontArt.
     */
    private boolean setArt(final Bitmap bitmap) {
        boolean changed = false;
        if (!BitmapUtils.isSameBitmap(this.getArt(this.activeSlot), bitmap)) {
            switch (this.activeSlot) {
                case SLOT_FRONT: {
                    this.activeSlot = SLOT_BACK;
                    this.backArt = bitmap;
                    break;
                }
                case SLOT_BACK: {
                    this.activeSlot = SLOT_FRONT;
                    this.frontArt = bitmap;
                    break;
                }
                default:
                    break;
            }
            // Removing message 0 before resending it restarts the 800 ms delay, so rapid changes
            // leave a single pending message.
            this.handler.removeMessages(0);
            this.handler.sendEmptyMessageDelayed(0, 800L);
            this.notifyListener(true);
            changed = true;
        }
        return changed;
    }

    /**
     * Copies the active slot's bitmap into the other slot so both hold the same art, then notifies
     * with modified false because no new image arrived.
     */
    private void syncInactiveSlot() {
        switch (this.activeSlot) {
            case SLOT_FRONT: {
                this.backArt = this.frontArt;
                break;
            }
            case SLOT_BACK: {
                this.frontArt = this.backArt;
                break;
            }
            default:
                break;
        }
        this.notifyListener(false);
    }

    /**
     * Performs the same copy as syncInactiveSlot without calling the listener.
     */
    private void syncActiveSlotQuiet() {
        switch (this.activeSlot) {
            case SLOT_FRONT: {
                this.backArt = this.frontArt;
                break;
            }
            case SLOT_BACK: {
                this.frontArt = this.backArt;
                break;
            }
            default:
                break;
        }
    }

    private Bitmap getActiveArt() {
        return this.getArt(this.activeSlot);
    }

    private Bitmap getInactiveArt() {
        // XOR with 1 swaps slot 0 and slot 1.
        return this.getArt(this.activeSlot ^ 0x1);
    }

    private int getActiveSlot() {
        return this.activeSlot;
    }

    private int getInactiveSlot() {
        return this.activeSlot ^ 0x1;
    }

    /**
     * Returns null for any slot value other than SLOT_FRONT or SLOT_BACK.
     */
    public final Bitmap getArt(final int slot) {
        Bitmap bitmap;
        switch (slot) {
            case SLOT_FRONT: {
                bitmap = this.frontArt;
                break;
            }
            case SLOT_BACK: {
                bitmap = this.backArt;
                break;
            }
            default: {
                bitmap = null;
                break;
            }
        }
        return bitmap;
    }

    @Override
    public final void destroy() {
        this.frontArt = null;
        this.backArt = null;
        this.listenerRef.clear();
    }

    /**
     * modified is true when setArt stored a new image and false after a slot sync.
     */
    final void notifyListener(final boolean modified) {
        final UpdateCallback updateCallback = (UpdateCallback)this.listenerRef.get();
        if (updateCallback != null) {
            updateCallback.onUpdateRequested(modified);
        }
    }
}
