package com.h6ah4i.android.widget;

import android.view.View;

/**
 * DraggableListView のドラッグ状態のイベントリスナーインターフェイスです.
 */
public interface OnItemDragListener {
	/**
	 * アイテムのドラッグ状態の変化を受け取ります
	 * @param position 変化を受け取ったアイテムの位置
	 * @param view 変化を受け取ったアイテムのビュー
	 */
	void onItemDragState(int position, View view);
}
