/*
 * Keeps a shuffled play order for the queue in a Shuffler and moves a cursor through it with next
 * and previous. A size change is recorded by setPendingSize and applied lazily. Operations such as
 * next, previous, seeking, the position queries and save call applyPending first, which resizes
 * and reinitializes the shuffler. getSize reports the pending size without applying it. State is
 * saved to and restored from a QueueStorage as a StateBundle map.
 */
package com.h6ah4i.android.music_visualizer.playing_queue;

import android.util.Log;

import com.h6ah4i.android.shuffle.Shuffler;
import com.h6ah4i.android.shuffle.XorShiftShufflerRandomGenerator;
import com.h6ah4i.android.store.StateBundle;

import java.util.Map;

public class MediaPlayingQueueShuffler {
    static final String TAG = MediaPlayingQueueShuffler.class.getSimpleName();

    static Shuffler createShuffler(StateBundle bundle) {
        // A null bundle gives a fresh shuffler seeded by the xor-shift generator; otherwise the
        // shuffler is rebuilt from stored state.
        return (bundle == null) ? new Shuffler(new XorShiftShufflerRandomGenerator())
                : new Shuffler(bundle);
    }

    public Shuffler shuffler = createShuffler(null);
    boolean resizePending = false;
    int pendingSize = 0;

    public MediaPlayingQueueShuffler() {
    }

    private void save(QueueStorage storage) {
        // Applies a pending resize first, so the stored state matches the size getSize reports.
        applyPending();
        StateBundle bundle = new StateBundle();
        shuffler.save(bundle);
        storage.save(bundle.values);
    }

    private void setCurrentIndex(int currentIndex) {
        applyPending();
        shuffler.reinitialize(currentIndex, true);
    }

    private void load(QueueStorage storage) {
        // The pending resize is discarded even if loading fails, in which case the previous
        // shuffler is kept.
        resizePending = false;
        pendingSize = 0;
        try {
            Map stateMap = storage.load();
            Shuffler shuffler = createShuffler(new StateBundle(stateMap));
            this.shuffler = shuffler;
        } catch (Exception e) {
            Log.e(TAG, "load() failed", e);
        }
    }

    private void seekToItem(int controllerItemIndex) {
        applyPending();
        Shuffler sh = this.shuffler;
        // Skips out-of-range items and the item already at the cursor. With order {2, 0, 1},
        // seekToItem(1) finds index 2 and moves the cursor there.
        if (sh.array != null && controllerItemIndex >= 0 && controllerItemIndex < sh.size
                && sh.array[sh.arrayPosition] != controllerItemIndex) {
            short[] order = sh.array;
            int size = sh.size;
            short item = (short) controllerItemIndex;

            // find where the item is placed in the shuffled order
            int index = -1;
            for (int n = 0; n < size; n++) {
                if (order[n] == item) {
                    index = n;
                    break;
                }
            }

            if (index >= 0) {
                sh.arrayPosition = index;
            }
        }
    }

    private void setCursor(int cursor) {
        applyPending();
        Shuffler sh = this.shuffler;
        if (sh.array != null && cursor >= 0 && cursor < sh.size) {
            sh.arrayPosition = cursor;
        }
    }

    private void clearPending() {
        resizePending = false;
        pendingSize = 0;
    }

    public final int getSize() {
        int ret = resizePending ? pendingSize : shuffler.size;
        return ret;
    }

    public final void setPendingSize(int size) {
        pendingSize = size;
        resizePending = true;
    }

    public final int previous() {
        applyPending();
        Shuffler sh = this.shuffler;
        // An empty queue returns 0 without moving the cursor.
        if (sh.size == 0) {
            return 0;
        }
        sh.arrayPosition--;
        if (sh.arrayPosition < 0) {
            // Moving before the first position asks the shuffler for the new position with
            // step(2).
            sh.arrayPosition = sh.step(2);
        }
        return sh.array[sh.arrayPosition];
    }

    public final int next() {
        applyPending();
        Shuffler sh = this.shuffler;
        if (sh.size == 0) {
            return 0;
        }
        sh.arrayPosition++;
        // With size 3 at position 2, the cursor becomes 3, reaches the end, and step(1) supplies
        // the new position.
        if (sh.arrayPosition >= sh.size) {
            sh.arrayPosition = sh.step(1);
        }
        return sh.array[sh.arrayPosition];
    }

    public final void applyPending() {
        if (resizePending) {
            Shuffler sh = this.shuffler;
            sh.setSize(pendingSize);
            sh.reinitialize(-1, false);
            resizePending = false;
        }
    }

    public final boolean isFirst() {
        applyPending();
        return shuffler.arrayPosition == 0;
    }

    public final boolean isLast() {
        applyPending();
        Shuffler sh = this.shuffler;
        return sh.arrayPosition == sh.size - 1;
    }

    @Override
    public String toString() {
        return "MediaPlayingQueueShuffler [mShuffler=" + shuffler + ", mResizePending=" + resizePending
                + ", mPendingSize=" + pendingSize + "]";
    }

}
