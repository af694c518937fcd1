/*
 * Relays an audio-effect control panel request without showing any UI. If the incoming intent
 * carries both the audio session and content type extras, it copies them into a new
 * display-control-panel intent and launches that. It then reports RESULT_OK or RESULT_CANCELED and
 * finishes inside onCreate.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.util.Log;

// Forwards the audio effect control panel request to the system equalizer
public final class SystemEqualizerTrampolineActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        boolean isCompliantApiCall =
                intent.hasExtra(AudioEffect.EXTRA_AUDIO_SESSION) &&
                intent.hasExtra(AudioEffect.EXTRA_CONTENT_TYPE);

        if (isCompliantApiCall) {
            Intent forwardIntent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
            forwardIntent.putExtra(
                    AudioEffect.EXTRA_AUDIO_SESSION,
                    intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -1));
            forwardIntent.putExtra(
                    AudioEffect.EXTRA_CONTENT_TYPE,
                    intent.getIntExtra(AudioEffect.EXTRA_CONTENT_TYPE, -1));

            boolean result = true;

            try {
                startActivityForResult(forwardIntent, 0);
            } catch (Exception e) {
                Log.e("SystemEqualizerTrampoline", "startActivityForResult()", e);
                result = false;
            }

            // The result reflects only whether startActivityForResult threw, not anything the
            // launched panel returns, because this activity finishes right after the launch.
            setResult(result ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        } else {
            setResult(RESULT_CANCELED);
        }

        // Every path ends here, so the activity never stays in the back stack.
        finish();
    }
}
