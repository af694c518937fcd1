/*
 * Maps an android.intent.action.* string to the enum constant named by its suffix, and gives
 * UNKNOWN for anything else.
 */
package com.h6ah4i.android.music_visualizer;

enum MediaIntentAction {
	MEDIA_NOFS,
	MEDIA_EJECT,
	MEDIA_BAD_REMOVAL,
	MEDIA_CHECKING,
	MEDIA_MOUNTED,
	MEDIA_REMOVED,
	MEDIA_UNMOUNTED,
	MEDIA_UNMOUNTABLE,
	MEDIA_SHARED,
	MEDIA_SCANNER_FINISHED,
	MEDIA_SCANNER_SCAN_FILE,
	MEDIA_SCANNER_STARTED,
	UNKNOWN;

	private MediaIntentAction() {
	}

	
	public static MediaIntentAction fromIntentAction(String intentAction) {
		MediaIntentAction val;

		try {
			int prefixLength = "android.intent.action.".length();
			
			// For example, android.intent.action.MEDIA_MOUNTED gives MEDIA_MOUNTED. A suffix with
			// no matching constant makes valueOf throw, and that exception is caught to give
			// UNKNOWN.
			if (intentAction.startsWith("android.intent.action.")) {
				val = valueOf(intentAction.substring(prefixLength));
			} else {
				val = UNKNOWN;
			}
		} catch (Exception e) {
			val = UNKNOWN;
		}

		return val;
	}

}
