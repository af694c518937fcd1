/*
 * ScrollTimerCallback for a TimedToast owner whose start and stop callbacks do nothing.
 */
package com.h6ah4i.android.widget;

final class ScrollTimerAdapter implements ScrollTimerCallback {

    final TimedToast owner;

    ScrollTimerAdapter(TimedToast owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
