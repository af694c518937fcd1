/*
 * One-method callback interface telling each implementer to update itself.
 */
package com.h6ah4i.android.callback;

public interface Updatable {
    void update();
}
