/*
 * Callback that receives the raw system UI visibility flags after they change.
 */
package com.h6ah4i.android.compat2;

public interface SystemUiVisibilityListener {
    public abstract void onVisibilityChange(int visibility);
}
