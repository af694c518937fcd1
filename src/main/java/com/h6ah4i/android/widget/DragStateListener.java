package com.h6ah4i.android.widget;

/**
 * ドラッグ処理のイベントを受け取るリスナーを表すインターフェースです.
 */
public interface DragStateListener {
	/**
	 * Drag events for a listener; onItemDropped receives the dragged item's position.
	 */
	void onDragStart();
	void onDragFinish();


    /**
     * Called when drag was canceled
     */
    void onDragCancel();

	/**
	 * アイテムがドロップされた際の処理を行います
	 * @param index
	 */
	void onItemDropped(int index);
	/**
	 * 自動スクロール処理を停止した際の処理を行います
	 */
	void onAutoScrollStop();
}
