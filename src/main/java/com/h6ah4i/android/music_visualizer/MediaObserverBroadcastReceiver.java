/*
 * Handles media and scanner broadcasts that carry a file-scheme URI. When a scan starts on a path
 * under external storage, it calls delete on ItemsUri with no selection through the content
 * resolver. Every other known media action is ignored, and anything else is logged.
 */
package com.h6ah4i.android.music_visualizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.h6ah4i.android.music_visualizer.providers.ItemsUri;

public class MediaObserverBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = MediaObserverBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();

        // Only file-scheme intents reach the switch; any other scheme is logged and dropped.
        if (intent.getScheme().equals("file")) {
            switch (MediaIntentAction.fromIntentAction(action)) {
            case MEDIA_MOUNTED:
            case MEDIA_UNMOUNTABLE:
            case MEDIA_REMOVED:
            case MEDIA_SCANNER_FINISHED:
            case MEDIA_SCANNER_SCAN_FILE:
            case MEDIA_EJECT:
            case MEDIA_BAD_REMOVAL:
            case MEDIA_CHECKING:
            case MEDIA_NOFS:
            case MEDIA_SHARED:
            case MEDIA_UNMOUNTED:
                // nop
                break;
            case MEDIA_SCANNER_STARTED: {
                // The scanned path must start with the external storage root. For example, with
                // root /mnt/sdcard, a scan of /mnt/sdcard/Music matches, while a scan of another
                // volume leaves the items data unchanged.
                String path = intent.getData().getPath();
                String rootPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();

                if (path != null && path.startsWith(rootPath)) {
                    // clear items db
                    context.getContentResolver().delete(ItemsUri.uri, null,
                            null);
                }
            }
                break;
            // Reached for UNKNOWN, which covers an action without the android.intent.action.
            // prefix or one with no enum constant.
            default:
                Log.d(TAG, "Not intended intent received - " + action);
                break;
            }
        } else {
            Log.d(TAG, "Not intended intent received - " + action);
        }

    }

}
