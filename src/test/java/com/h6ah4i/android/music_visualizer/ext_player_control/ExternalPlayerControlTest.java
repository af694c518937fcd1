/*
 * Checks that the app controls an external player through that player's own broadcasts. The
 * settings set the operating mode to Snoop and name the player's package. The application's
 * controller must then be the control class for that package. It takes track title and play state
 * from the player's meta-change and play-state broadcasts. It sends commands as broadcasts, adding
 * a toggle after a skip while paused.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.h6ah4i.android.music_visualizer.ext_player_control.players.JetAudioPlayerControl;
import com.h6ah4i.android.music_visualizer.preference.mediabutton.ButtonMode;
import com.h6ah4i.android.music_visualizer.preference.model.AudioSource;
import com.h6ah4i.android.music_visualizer.preference.settings.GeneralPreferences;
import com.h6ah4i.android.music_visualizer2.MusicVisualizerApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExternalPlayerControlTest {
	@Test
	public void followsThePlayersBroadcastsAndSendsItCommands() {
		MusicVisualizerApplication context = (MusicVisualizerApplication) RuntimeEnvironment.getApplication();
		// the settings choose a player app with its own broadcasts while another app plays
		GeneralPreferences prefs = context.getSettingsStore().generalPreferences;
		// The assertion below shows the package preference selects the control class even though
		// the button mode names a different mode.
		prefs.preferences.edit().putString(prefs.operatingModeKey, AudioSource.Snoop.name())
				.putString(prefs.extPlayerControlModeKey, ButtonMode.GooglePlayMusic.name())
				.putString(prefs.extPlayerAppKey, "com.jetappfactory.jetaudio").commit();
		BasePlayerControl control = context.getOrCreateController();
		assertTrue(control instanceof JetAudioPlayerControl);

		// Idling delivers the broadcast to the receivers the control registered; the playing extra
		// sets the state to playing along with the track.
		context.sendBroadcast(new Intent("com.jetappfactory.jetaudio.metachanged")
				.putExtra("track", "Song").putExtra("artist", "Band").putExtra("playing", true));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Song", control.getCurrentTrack().title);
		assertEquals(PlaybackState.STATE_PLAYING, control.getPlayState());

		// A play-state broadcast alone, with playing false, moves the control to paused.
		context.sendBroadcast(new Intent("com.jetappfactory.jetaudio.playstatechanged")
				.putExtra("playing", false));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PlaybackState.STATE_PAUSED, control.getPlayState());

		// while paused, a skip is followed by a toggle so the player starts the new track
		control.next();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Order matters: the skip must be the second-to-last broadcast and the toggle the very
		// last.
		Intent step = sent.get(sent.size() - 2);
		assertEquals("com.jetappfactory.jetaudio.musicservicecommand", step.getAction());
		assertEquals("next", step.getStringExtra("command"));
		assertEquals("togglepause", sent.get(sent.size() - 1).getStringExtra("command"));
	}
}
