/*
 * Interface with no methods; GestureRecognizer keeps an optional field of this type.
 */
package com.h6ah4i.android.gesture;

public interface GestureCallback {
}
