/*
 * Empty marker interface; it declares no methods or constants.
 */
package com.h6ah4i.android.widget;

public abstract interface ToastContentListener
{
}
