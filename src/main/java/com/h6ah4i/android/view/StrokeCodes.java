/*
 * Converts between stroke codes and their text names, and gives names to gesture numbers. A code
 * packs a length level 1 to 4 into the high nibble (0x00 to 0x30) and one of eight directions into
 * the low three bits, in the order U, UR, R, DR, D, DL, L, UL. Over these 32 values, codeToName
 * and parseCodes are inverses. SequenceAligner.cellScore relies on this low-bit order when it
 * measures direction differences with wrap-around.
 */
package com.h6ah4i.android.view;

public final class StrokeCodes {
	/**
	 * Private constructor; the class is used only through its static members.
	 */
	private StrokeCodes() {
		// do nothing
	}

	public static final String codeToName(int code) {
		String result;

		switch(code) {
		case 0x00:	result = "1U"; break;
		case 0x01:	result = "1UR"; break;
		case 0x02:	result = "1R"; break;
		case 0x03:	result = "1DR"; break;
		case 0x04:	result = "1D"; break;
		case 0x05:	result = "1DL"; break;
		case 0x06:	result = "1L"; break;
		case 0x07:	result = "1UL"; break;
		case 0x10:	result = "2U"; break;
		case 0x11:	result = "2UR"; break;
		case 0x12:	result = "2R"; break;
		case 0x13:	result = "2DR"; break;
		case 0x14:	result = "2D"; break;
		case 0x15:	result = "2DL"; break;
		case 0x16:	result = "2L"; break;
		case 0x17:	result = "2UL"; break;
		case 0x20:	result = "3U"; break;
		case 0x21:	result = "3UR"; break;
		case 0x22:	result = "3R"; break;
		case 0x23:	result = "3DR"; break;
		case 0x24:	result = "3D"; break;
		case 0x25:	result = "3DL"; break;
		case 0x26:	result = "3L"; break;
		case 0x27:	result = "3UL"; break;
		case 0x30:	result = "4U"; break;
		case 0x31:	result = "4UR"; break;
		case 0x32:	result = "4R"; break;
		case 0x33:	result = "4DR"; break;
		case 0x34:	result = "4D"; break;
		case 0x35:	result = "4DL"; break;
		case 0x36:	result = "4L"; break;
		case 0x37:	result = "4UL"; break;
		// Any value outside the 32 packed codes, such as 0x08 or 0x40, is rejected.
		default:
			throw new IllegalArgumentException();
		}

		return result;
	}

	/**
	 * Every name, including the last, is followed by two spaces, so the output ends with a
	 * trailing pair of spaces.
	 */
	@SuppressWarnings("unused")
	private static String codesToString(int[] codes) {
		int len = codes.length;

		StringBuffer sb = new StringBuffer();

		for(int i = 0; i < len; i++) {
			sb.append(codeToName(codes[i]));
			sb.append("  ");
		}

		return sb.toString();
	}

	/**
	 * Works like codesToString but stops after the first len codes; a len larger than the array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	@SuppressWarnings("unused")
	private static String codesPrefixToString(int[] codes, int len) {
		StringBuffer sb = new StringBuffer();

		for(int i = 0; i < len; i++) {
			sb.append(codeToName(codes[i]));
			sb.append("  ");
		}

		return sb.toString();
	}

	/**
	 * Words must be separated by exactly one space: a doubled or leading space yields an empty
	 * word, and substring(0,1) then throws StringIndexOutOfBoundsException. For example, "2R 1UL"
	 * gives {0x12, 0x07}.
	 */
	public static final int[] parseCodes(String str) { // parse a code string
		String[] words = str.split(" ");
		int index = 0;
		int[] codes = new int[words.length];
		// This starting value is never stored, because code is reset for every word below.
		int code=0xFF;

		for(String s:words){
			String s1, s2;
			// The first character is the level digit and the rest is the direction; a
			// one-character word leaves an empty direction, which is rejected.
			s1 = s.substring(0,1);
			s2 = s.substring(1);
			code = 0;
			if (s1.equals("1")) code += 0x00;
			else if (s1.equals("2")) code += 0x10;
			else if (s1.equals("3")) code += 0x20;
			else if (s1.equals("4")) code += 0x30;
			else  throw new IllegalArgumentException();
			if (s2.equals("U")) code += 0x00;
			else if (s2.equals("UR")) code += 0x01;
			else if (s2.equals("R")) code += 0x02;
			else if (s2.equals("DR")) code += 0x03;
			else if (s2.equals("D")) code += 0x04;
			else if (s2.equals("DL")) code += 0x05;
			else if (s2.equals("L")) code += 0x06;
			else if (s2.equals("UL")) code += 0x07;
			else throw new IllegalArgumentException();
			// The array is sized from the word count, so index cannot run past it.
			codes[index] = code;
			index++;
		}

		return codes;
	}

	/**
	 * Maps gesture numbers 0 to 9 to display names; any other value gives "unknown" rather than
	 * throwing.
	 */
	public static final String gestureName(int gestureType) {
		String name;
		switch (gestureType) {
		case 0:
			name = "none";
			break;
		case 1:
			name = "swipe left";
			break;
		case 2:
			name = "swipe right";
			break;
		case 3:
			name = "swipe up";
			break;
		case 4:
			name = "swipe down";
			break;
		case 5:
			name = "circle single cw";
			break;
		case 6:
			name = "circle single ccw";
			break;
		case 7:
			name = "circle double cw";
			break;
		case 8:
			name = "circle double ccw";
			break;
		case 9:
			name = "S shape";
			break;
		default:
			name = "unknown";
		}

		return name;
	}
}
