/*
 * Empty interface declaring no methods; implementing it adds only a type.
 */
package com.h6ah4i.android.widget2;

public interface Marker {

}
