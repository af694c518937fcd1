/*
 * Declares an interface with no methods, implemented only as a type tag.
 */
package com.h6ah4i.android.widget2;

public interface Flag {

}
