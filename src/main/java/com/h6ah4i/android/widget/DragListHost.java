package com.h6ah4i.android.widget;

import android.view.View;

/**
 * ドラッグ処理を受け付けるビューをホストするインターフェイスです.
 * このインターフェイスを実装することにより, ListView, ExpandableList など様々な
 * ビューの派生クラスに対応可能となります.
 */
public interface DragListHost {
	/**
	 * 指定された位置にあるアイテムのビューを取得します
	 * @param position 位置
	 */
	View getItemView(int position);
	/**
	 * 指定された座標の位置情報を返します
	 * @param x X座標
	 * @param y Y座標
	 */
	int pointToPosition(int x, int y);
	/**
	 * ドロップ先が変わった際に呼び出されます.
	 */
	void hideDragOverlay();
	/**
	 * アイテムをドロップされました
	 * @param pos ドラッグしていたアイテムの位置
	 */
	void onDropItem(int pos);
	/**
	 * ドラッグ終了時の後処理を行います
	 */
	void onDragEnd();
	/**
	 * ドラッグ時の自動スクロール処理を停止します
	 */
	void cancelAutoScroll();
	
	/**
	 * ドラッグ時に，アイテムの位置を変更します
	 * @param from ドラッグ開始位置
	 * @param dest ドラッグ終了位置
	 */
	public void moveItem(int from, int dest);
	/**
	 * ドラッグ画像の縦位置の補正値を取得します.
	 */
	public int getHeaderHeight();

}
