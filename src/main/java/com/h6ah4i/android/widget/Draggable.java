package com.h6ah4i.android.widget;

/**
 * アイテムのドラッグをサポートします
 */
public interface Draggable {
	/**
	 * 通常状態
	 */
	static final int DRAG_STATE_NORMAL = 0;
	/**
	 * 持ち上げ状態
	 */
	static final int DRAG_STATE_PICKED = 1;
	/**
	 * ホバー状態を設定します
	 */
	static final int DRAG_STATE_HOVER = 2;
	/**
	 * 半透明状態を設定します
	 */
	static final int DRAG_STATE_FADED = 3;
	/**
	 * ドラッグ可能かどうかを取得します
	 * @return ドラック可能な場合は true
	 */
	boolean canDrag();
	/**
	 * アイテム内にポインタが存在するかどうかを取得します
	 * @param x X座標
	 * @param y Y座標
	 */
	boolean hitTest(int x, int y);
	/**
	 * ドラッグ状態を設定します
	 * @param state
	 */
	void setDragState(int state);
	/**
	 * ドラッグ状態を取得します
	 * @return ドラッグ状態
	 */
	int getDragState();
	/**
	 * ドラッグ操作の特徴付け用インターフェースを取得します
	 * @return ドラッグ操作の特徴付け用インターフェース
	 */
	DragTrait getTrait();
}
