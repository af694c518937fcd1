/*
 * Callbacks fired by AttachLayout when it is attached to or detached from a window.
 */
package com.h6ah4i.android.widget;

interface AttachListener {
    void onAttached();

    void onDetached();
}
