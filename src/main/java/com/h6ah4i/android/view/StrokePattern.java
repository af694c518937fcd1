/*
 * Describes one stroke template. It parses a code string into packed codes, precomputes the
 * template's alignment score against itself, and can rate recent probe codes as a fraction of that
 * self score. All instances share one static SequenceAligner and therefore one scoring matrix.
 */
package com.h6ah4i.android.view;

import com.h6ah4i.android.buffer.IndexBuffer;

/**
 * ストロークのパターン
 */
public final class StrokePattern {
	private static final float MIN_LENGTH_RATIO = 0.6f;
	private static final float EXTRA_LENGTH_RATIO = 1.25f;

	final static SequenceAligner aligner = new SequenceAligner();

	/**
	 * パターンのID
	 */
	public final int id;
	
	/**
	 * ストロークの方向コード
	 */
	public final int[] codes;

	/**
	 * ジェスチャー種別
	 */
	public final int gestureType;
	
	/**
	 * 自己スコア計算時のテンプレート開始位置
	 */
	public final int offset;

	/**
	 * 自分自身とのアラインメントスコア（codesがnullなら-1）
	 */
	public final int selfScore;

	/**
	 * スケール
	 */
	public final float scale;


	public StrokePattern(int id, String codestr, float scale, int gestureType) {
		this(id, codestr, scale, gestureType, (byte) 0);
	}

	private StrokePattern(int id, String codestr, float scale, int gestureType, byte ver) {
		this.id = id;
		codes = (codestr == null) ? null: StrokeCodes.parseCodes(codestr);

		offset = 0;

		// A null codestr leaves codes null and selfScore at -1; otherwise codes may hold at most
		// 48 entries, or alignScore throws.
		selfScore = (codestr == null) ? -1 : aligner.alignScore(codes, codes, offset, codes.length);
		this.scale = scale;
		
		this.gestureType = gestureType;
	}


	private float scorePartial(IndexBuffer probe) {
		float rmax;

		// The probe must hold more than 60% of the template length: with 8 codes, index must be at
		// least 5.
		if (probe.index <= codes.length * MIN_LENGTH_RATIO) { // too few
			rmax = -1; // fail
		} else {
			// The window covers the most recent probe values; with 8 codes it is (int)(8*1.25+1) =
			// 11, cut down to index when fewer values are available.
			int calclen = (int)(codes.length * EXTRA_LENGTH_RATIO + 1);
			if (calclen > probe.index)
				calclen = probe.index;

			int start = probe.index - calclen;
			int alignScore = aligner.alignScore(codes, probe.values, start, calclen);

			rmax = ((float) alignScore) / selfScore;					
		}
		return rmax;
	}
}
