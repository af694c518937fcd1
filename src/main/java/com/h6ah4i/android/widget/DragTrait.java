package com.h6ah4i.android.widget;

/**
 * ドラッグ時の特徴付けを行います.
 * 状態を取得する際のメソッドが呼び出される回数は保証されません.
 */
public interface DragTrait {
	/**
	 * 透明領域の最大量を取得します.
	 * @return 透明領域の最大量(0を返すと透明領域は未定義になります)
	 */
	int getMaxAlpha();
	/**
	 * 指定された透明度照会の背景色を取得します.
	 * @param percent
	 */
	int getBackgroundColor(int percent);
}
