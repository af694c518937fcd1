/*
 * Exercises AudioEffectSessionManager as owned by BuiltInPlayerService. It covers opening and
 * closing audio sessions through local broadcasts, applying stored EffectSettingsStore values to a
 * session's controller, and releasing effects once they are disabled. Each test starts from the
 * service created in setUp and reaches into its manager and controllers by reflection. The
 * broadcasts are delivered by idling the main looper after sending.
 */
package com.h6ah4i.android.music_visualizer.audioeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AudioEffectSessionManagerTest {
    /**
     * Arbitrary non-negative session id used for sessions opened directly by broadcast.
     */
    private static final int SESSION = 7;

    private Application app;
    private ServiceController<BuiltInPlayerService> player;
    private AudioEffectSessionManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the player service's own manager, with the service's player session open
        player = Robolectric.buildService(BuiltInPlayerService.class).create();
        // Runs the work the service posts while it is created, so its own session is already open
        // when the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The manager is read from the service's private field, so these tests see the same
        // sessions the player uses.
        manager = ReflectionHelpers.getField(player.get(), "auxiliaryEffect");
    }

    @After
    public void tearDown() {
        if (player != null) {
            player.destroy();
        }
    }

    /**
     * Local broadcasts reach the manager only when the main looper is idled, so every send is
     * followed by an idle.
     */
    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks up the controller under the same key the manager builds; the result is null when no
     * session is open under that key.
     */
    private AudioEffectController session(int audioSession) {
        return (AudioEffectController) manager.sessions.get(
                AudioEffectSessionManager.makeSessionKey(app.getPackageName(), audioSession));
    }

    /** The platform effect that the session's controller (field name) drives, or null. */
    static Object effectOf(AudioEffectController controller, String field) {
        Object effectController = ReflectionHelpers.getField(controller, field);
        return effectController == null ? null : ReflectionHelpers.getField(effectController, "effect");
    }

    /**
     * A released platform effect throws IllegalStateException from getEnabled, so a successful
     * call means the effect is still alive.
     */
    private static void assertReleased(AudioEffect effect) {
        try {
            effect.getEnabled();
            fail("effect still initialized");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void playerSessionGetsStoredSettingsAndItsCloseReleasesEffects() {
        // The service from setUp is destroyed first so the settings written next are read by a
        // fresh service.
        player.destroy();
        EffectSettingsStore store = new EffectSettingsStore(app, app.getPackageName());
        BassBoost.Settings bass = new BassBoost.Settings();
        bass.strength = 600;
        store.putBassBoostSettings(bass);
        store.putBoolean(EffectSettingsStore.KEY_BASS_BOOST_ENABLED, true);
        store.putBoolean(EffectSettingsStore.KEY_EQUALIZER_ENABLED, true);
        // The store is destroyed before the service starts again, so only the persisted values can
        // carry the settings across.
        store.destroy();

        // the player opens its audio session with the app's effects when it starts
        setUp();
        // The player's real session id is used because the service opens its own session rather
        // than SESSION.
        int playerSession = player.get().playbackEngine.getAudioSessionId();
        AudioEffectController controller = session(playerSession);
        BassBoost bassBoost = (BassBoost) effectOf(controller, "bassBoostEffect");
        Equalizer equalizer = (Equalizer) effectOf(controller, "equalizerEffect");
        assertTrue(bassBoost.getEnabled());
        assertEquals(600, bassBoost.getRoundedStrength());
        assertTrue(equalizer.getEnabled());
        // a disabled effect is not created
        assertNull(effectOf(controller, "virtualizerEffect"));

        // and closes it when it stops
        player.destroy();
        // Cleared so tearDown does not destroy the service a second time.
        player = null;
        shadowOf(Looper.getMainLooper()).idle();
        assertReleased(bassBoost);
        assertReleased(equalizer);
    }

    @Test
    public void invalidOrRepeatedRequestsAreIgnored() {
        // Opens session 7 for the app's own package.
        send(AudioEffectSessionManager.createOpenSessionIntent(app, SESSION));
        AudioEffectController first = session(SESSION);

        // a second open keeps the first controller
        send(AudioEffectSessionManager.createOpenSessionIntent(app, SESSION));
        assertSame(first, session(SESSION));

        // a negative session or a malformed package name opens nothing
        send(AudioEffectSessionManager.createOpenSessionIntent(app, -1));
        Intent badPackage = AudioEffectSessionManager.createOpenSessionIntent(app, 3);
        badPackage.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, ".bad");
        // A package name starting with a dot is treated as malformed, and the open for session 3
        // is dropped.
        send(badPackage);
        assertNull(session(3));

        // closing an unknown session leaves the open one alone
        send(AudioEffectSessionManager.createCloseSessionIntent(app, 8));
        assertSame(first, session(SESSION));
    }

    @Test
    public void storedChangeReachesTheOpenSessionAndDisableReleasesLater() {
        send(AudioEffectSessionManager.createOpenSessionIntent(app, SESSION));
        AudioEffectController controller = session(SESSION);

        // The store is written while the session is open; the asserts follow with no looper idle,
        // so the controller sees the change during putBoolean itself.
        EffectSettingsStore store = new EffectSettingsStore(app, app.getPackageName());
        store.putBoolean(EffectSettingsStore.KEY_VIRTUALIZER_ENABLED, true);
        AudioEffect virtualizer = (AudioEffect) effectOf(controller, "virtualizerEffect");
        assertNotNull(virtualizer);
        assertTrue(virtualizer.getEnabled());

        store.putBoolean(EffectSettingsStore.KEY_VIRTUALIZER_ENABLED, false);
        // Disabling stops the effect at once, but the effect object stays allocated for now.
        assertFalse(virtualizer.getEnabled());
        // released only after the grace period
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertReleased(virtualizer);
        store.destroy();
    }

    @Test
    public void releasedReverbLeavesNoAuxiliaryEffectIdStored() {
        send(AudioEffectSessionManager.createOpenSessionIntent(app, SESSION));

        EffectSettingsStore store = new EffectSettingsStore(app, app.getPackageName());
        store.putBoolean(EffectSettingsStore.KEY_PRESET_REVERB_ENABLED, true);
        // Enabling the reverb while a session is open makes the store hold a non-zero auxiliary
        // effect id.
        assertTrue(store.getAuxiliaryEffectId() != 0);

        store.putBoolean(EffectSettingsStore.KEY_PRESET_REVERB_ENABLED, false);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        // After the 6-second wait the reverb is released and the stored id goes back to 0.
        assertEquals(0, store.getAuxiliaryEffectId());
        store.destroy();
    }
}
