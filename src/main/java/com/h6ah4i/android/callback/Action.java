/*
 * Declares one destroy operation for objects that release their resources when told to.
 */
package com.h6ah4i.android.callback;

public interface Action {
    public abstract void destroy();
}
