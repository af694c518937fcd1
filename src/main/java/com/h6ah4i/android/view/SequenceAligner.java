/*
 * Scores how well a sequence of stroke codes matches a window of a template sequence, using
 * local-alignment dynamic programming. alignScore fills a matrix row by row, with cellScore rating
 * each pair of codes by direction and by length level, and returns the best cell value. The matrix
 * is an instance field reused by every call, so one instance must not run two alignments at once.
 * Row 0 and column 0 are never written and stay zero, which lets a matching run start at any
 * position.
 */
package com.h6ah4i.android.view;

import android.util.Log;

public final class SequenceAligner {
	private static final boolean DEBUG = false;

	private static String TAG = SequenceAligner.class.getSimpleName();

	private final int maxSeq = 48;
	private final int maxTemplate = 48;

	/**
	 * Each axis is one larger than its limit so that index 0 can act as the zero boundary row and
	 * column.
	 */
	private final int[][] matrix = new int[maxSeq + 1][maxTemplate + 1];

	// score from the direction difference (low 3 bits), scaled by the length level difference (bits 4-7)
	private static int cellScore(int a, int b) {
		int absa = (a & 0x07) >> 0;
		int absb = (b & 0x07) >> 0;
		int delta = absa - absb;
		int cs;
		if (delta < 0) delta = -delta;
		// Directions wrap around eight values, so a difference of 7 counts as 1; delta ends in
		// 0..4, and cs ends as 7, 5, 3, 1 or -1.
		if (delta > 4) delta = 8 - delta;
		cs = 7 - 2 * delta;

		int i;
		i = (a & 0xF0) >> 4;
		delta = i - ((b & 0xF0) >> 4);
		if (delta < 0) delta = -delta;
		// The score is scaled by how close the length levels are: for 0x12 against 0x03, a
		// direction delta of 1 gives 5 and a level delta of 1 gives 5*3 = 15, while identical
		// codes give 7*4 = 28.
		cs *= (4 - delta);

		return cs;
	}

	private int selfScore(int[] codes) {
		return alignScore(codes, codes, 0, codes.length);
	}


	private final static String[] PADDING = {"     ", "    ", "   ", "  ", " "};

	private static final String symbolAt(int[] seq, int index) {
		String result;
		if(index >=0) {
			if(index == 0) {
				result = "----";
			} else {
				result = StrokeCodes.codeToName(seq[index-1]);
			}
		} else {
			result = "    ";
		}
		return result;
	}

	private static final void dumpMatrix(int[] seq, int[] template, int[][] matrix) {
		final int seqLen = seq.length;
		final int templateLen = template.length;

		StringBuilder sb = new StringBuilder();
		for(int j = -1; j <= templateLen; j++) {
			String sym = symbolAt(template, j);
			sb.append(sym);
			sb.append(PADDING[sym.length()]);
			for(int i = 0; i <= seqLen; i++) {
				String text;
				if((i >= 0) && (j >= 0)) {
					text = Integer.toString(matrix[i][j]);
				} else {
					text = symbolAt(seq, i);
				}
				sb.append(text);
				sb.append(PADDING[text.length()]);
			}

			sb.append("\n");
		}

		Log.d(TAG, sb.toString());
	}

	/**
	 * Reads only template[offset] through template[offset+calclen-1]; seq may hold at most 48
	 * codes and calclen may be at most 48.
	 */
	public final int alignScore(int[] seq, int[] template, int offset, int calclen) { // returnes MAX SCORE
		int i, j;
		int seqLen = seq.length;

		// only inputs shorter than the matrix allows are valid (one extra for boundary)
		if ((seqLen > maxSeq) || (calclen > maxTemplate)) {
			throw new IllegalArgumentException();
		}

		int[][] mtx = matrix;

		// Every cell is floored at 0, so the result is never negative; aligning a single code with
		// itself returns 28.
		int maxScore = 0;
		for (i = 1; i <= seqLen; i++) {
			for (j = 1; j <= calclen; j++) {
				int cs = cellScore(seq[i - 1], template[offset + j - 1]);
				int ul = mtx[i-1][j-1];
				// A gap costs 8, softened by half the score of the neighbouring pair; when cs is
				// not positive the gap value is -1, which can never beat the floor of 0.
				int zstring = (cs > 0) ? mtx[i-1][j] - 8 + ((i > 1) ? (cellScore(seq[i - 2], template[offset + j - 1])/2) : 0) : -1; // gap only if cell alignment is directionally close
				int cstring = (cs > 0) ? mtx[i][j-1] - 8 + ((j > 1) ? (cellScore(seq[i - 1], template[offset + j - 2])/2) : 0) : -1; // gap only if cell alignment is directionally close
				int max = 0;

				if(cstring > max) max = cstring;
				if(zstring > max) max = zstring;
				// Using >= lets the diagonal match win any tie with a gap.
				if(ul + cs >= max) max = ul + cs;

				mtx[i][j] = max;

				if(max > maxScore) maxScore = max;
			}
		}

		return maxScore;
	}
}
