package com.h6ah4i.android.widget;

/**
 * ドロップ先を表すインターフェイスです.
 */
public interface DropTarget {
	/**
	 * 通常状態
	 */
	static final int DROP_STATE_NORMAL = 0;
	/**
	 * ホバー状態
	 */
	static final int DROP_STATE_HOVER = 1;
	/**
	 * ドロップ可能状態を取得します.
	 * @return ドロップ可能状態は true
	 */
	boolean isDropEnabled();
	/**
	 * ホバー状態を取得します.
	 * @return ドロップ状態定数
	 */
	int getDropState();
	/**
	 * ドロップ状態を設定します.
	 * @param dropstate ドロップ状態定数
	 */
	void setDropState(int dropstate);
}
