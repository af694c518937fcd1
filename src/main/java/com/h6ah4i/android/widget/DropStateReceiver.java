/*
 * Receives a drop state as an integer id.
 */
package com.h6ah4i.android.widget;

public interface DropStateReceiver {

	void setDropState(int stateId);
}
