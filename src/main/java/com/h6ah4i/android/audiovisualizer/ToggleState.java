/*
 * Derives a target int from three inputs, with muted taking precedence over forced and forced over
 * level. It flags when that target differs from the committed current value, and commit accepts
 * the target.
 */
package com.h6ah4i.android.audiovisualizer;

final class ToggleState {
    int current = 0;
    int target = 0;
    int level = 0;
    private boolean forced = false;
    boolean changed;
    boolean muted;
    public ToggleState(){
    }
    private boolean isChanged() {
        return changed;
    }
    final void update() {
        if (muted)
        {
            target = 0;
            
            if (target != current) {
                if(target == 1) {}
            }
        }
        
        else if (forced)
        {
            target = 1;
        }
        
        else
            target = level;
        
        // Example: with level 3, not muted and forced on, target becomes 1 and changed is true
        // while current is 0. commit then copies 1 into current and clears changed.
        changed = target != current;
    }
    private void commit() {
        current = target;
        changed = false;
    }
    private void setMuted(boolean mute) {
        // update runs only on a real change, so setting the same value again leaves changed as it
        // was.
        if (muted != mute) {
            muted = mute;
            update();
        }
    }
    private void setLevel(int value) {
        if (level != value) {
            level = value;
            update();
        }
    }
    private int getTarget() {
        return target;
    }
    public final void setForced(boolean force) {
        if (forced != force) {
            forced = force;
            update();
        }
    }
}
