/*
 * Drives a full-screen audio visualizer screen: it hosts the engine surface view, overlays a media
 * control bar and information layers, and turns taps, strokes, keys and menu picks into commands
 * on the player control held by the application object. Settings come from the application's
 * settings store, and state changes come back through the overridden callbacks such as setTrack,
 * onPlayStateChanged and setPosition. onResume registers the activity with setServiceRef(this) and
 * onPause removes it, so those callbacks reach it only between the two. onBeforeTestView must find
 * the overlay views before onViewReady runs, because onViewReady throws when any of them is
 * missing. Two periodic tasks, a position updater and a frame-rate updater, plus a lazily created
 * UI handler carry the delayed and repeating work.
 */
package com.h6ah4i.android.music_visualizer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.ViewSwitcher;

import com.h6ah4i.android.audio.VisualizerFactory;
import com.h6ah4i.android.audio_chooser.AudioChooserFragmentActivity;
import com.h6ah4i.android.audio_chooser.AudioChooserLastStateObject;
import com.h6ah4i.android.audio_chooser.AudioChooserLaunchArgs;
import com.h6ah4i.android.audio_chooser.AudioChooserResultData;
import com.h6ah4i.android.audio_chooser.dialog.PlayingQueueOperationDialogFragment;
import com.h6ah4i.android.audio_chooser.dialog.PlayingQueueOperationListener;
import com.h6ah4i.android.audiovisualizer.RendererConfig;
import com.h6ah4i.android.audiovisualizer.EffectFactory;
import com.h6ah4i.android.audiovisualizer.view.VisualizerSurfaceView;
import com.h6ah4i.android.compat.prefs.EditorCompat;
import com.h6ah4i.android.compat2.DeviceQuirks;
import com.h6ah4i.android.compat2.DisplayCompat;
import com.h6ah4i.android.compat2.ViewCompat;
import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.albumart.AudioEffectIntents;
import com.h6ah4i.android.music_visualizer.albumart.AudioSourceTypes;
import com.h6ah4i.android.music_visualizer.albumart.MediaChooserPages;
import com.h6ah4i.android.music_visualizer.albumart.OverlayLayoutHelper;
import com.h6ah4i.android.music_visualizer.albumart.OverlayManager;
import com.h6ah4i.android.music_visualizer.albumart.AlbumArtImageManager;
import com.h6ah4i.android.music_visualizer.albumart.RendererConfigBuilder;
import com.h6ah4i.android.music_visualizer.albumart.VibrationPatterns;
import com.h6ah4i.android.music_visualizer.core.SharedVisualizerFactoryProvider;
import com.h6ah4i.android.music_visualizer.dialog.FirstTimeLaunchDialogFragment;
import com.h6ah4i.android.music_visualizer.dialog.PlayingQueueEditorDialogFragment;
import com.h6ah4i.android.music_visualizer.dialog.PlayingQueueListener;
import com.h6ah4i.android.music_visualizer.dialog.RendererChooserDialogFragment;
import com.h6ah4i.android.music_visualizer.dialog.RendererChooserListener;
import com.h6ah4i.android.music_visualizer.dialog.VersionUpdatedDialogFragment;
import com.h6ah4i.android.music_visualizer.ext_player_control.BasePlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.BroadcastReceiverPlayer;
import com.h6ah4i.android.music_visualizer.ext_player_control.TargetedPlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.players.PlayerType;
import com.h6ah4i.android.music_visualizer.overlay_controls.AdvancedInfoLayer;
import com.h6ah4i.android.music_visualizer.overlay_controls.CoverArtLayer;
import com.h6ah4i.android.music_visualizer.overlay_controls.CoverArtThumbnailLayer;
import com.h6ah4i.android.music_visualizer.overlay_controls.GestureInfoLayer;
import com.h6ah4i.android.music_visualizer.overlay_controls.MediaControlBar;
import com.h6ah4i.android.music_visualizer.overlay_controls.MediaControlBarEventListener;
import com.h6ah4i.android.music_visualizer.overlay_controls.MediaInfoLayer;
import com.h6ah4i.android.music_visualizer.intents.MusicIntents;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueManager;
import com.h6ah4i.android.music_visualizer.preference.MusicVisualizerPreferenceActivity;
import com.h6ah4i.android.music_visualizer.preference.mediabutton.ButtonMode;
import com.h6ah4i.android.music_visualizer.preference.groups.LiveWallpaperPreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.renderer2.RendererPrefs;
import com.h6ah4i.android.music_visualizer.preference.model.AudioSource;
import com.h6ah4i.android.music_visualizer.preference.settings.AppState;
import com.h6ah4i.android.music_visualizer.preference.settings.GeneralPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.MediaChooserState;
import com.h6ah4i.android.music_visualizer.preference.settings.MiscPreferences;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.music_visualizer.albumart.PlaybackIntents;
import com.h6ah4i.android.music_visualizer2.EnumSwitchMaps;
import com.h6ah4i.android.music_visualizer2.MusicVisualizerApplication;
import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.music_visualizer2.VisualizerCallbacks;
import com.h6ah4i.android.music_visualizer_about.MusicVisualizerAboutScreenActivity;
import com.h6ah4i.android.opengles.test.TestResultInfo;
import com.h6ah4i.android.compat.ActionBarHelper;
import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.utils.PeriodicTask;
import com.h6ah4i.android.utils.ViewCleaner;
import com.h6ah4i.android.view.GestureRecognizer;
import com.h6ah4i.android.view.ProgressListener;
import com.h6ah4i.android.view.StrokePattern;
import com.h6ah4i.android.widget.TimedToast;

import java.util.ArrayList;

/**
 * Also serves as the gesture listener for both the platform GestureDetector and the stroke
 * recognizer, the lookup that dialogs use to find their listeners, and the event listener for the
 * control bar.
 */
public final class MusicVisualizerMainActivity extends ImmersiveActivity
        implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, ObjectLookup,
        MediaControlBarEventListener, VisualizerCallbacks, ProgressListener {
    /**
     * The default duration of the shared toast, restored by onBackPressed before it shows the exit
     * confirmation.
     */
    private static final int SHORT_TOAST_DURATION_MS = 2500;
    /**
     * Used only for the warning shown when a media URI arrives while the audio source is not
     * Normal; the value stays on the shared toast until another caller sets a duration.
     */
    private static final int VERY_LONG_TOAST_DURATION_MS = 10000;
    /**
     * Length of the guard window that onSeekStop opens by stamping lastSeekTimeMillis: with a seek
     * stamped at 1000 ms, handleSeekRequest ignores positions until the clock passes 1500 ms.
     */
    private static final int SEEK_DELAY_MS = 500;
    private static final String TAG = MusicVisualizerMainActivity.class.getSimpleName();

    /**
     * Built in onBeforeTestView with this activity as its listener, so double taps and long
     * presses arrive at onDoubleTap and onLongPress.
     */
    private GestureDetector gestureDetector;
    AdvancedInfoLayer advancedInfoLayer;
    private GestureInfoLayer gestureInfoLayer;
    private MediaControlBar mediaControlBar;
    /**
     * Exists only below Honeycomb: element 0 is the child the switcher shows while the UI is
     * hidden, element 1 the child it shows while the UI is visible.
     */
    private ImageButton[] playingQueueListButtons;
    /**
     * Stays null on Honeycomb and later, so every use checks for null first.
     */
    private ViewSwitcher viewSwitcher;
    private TimedToast toast;
    private GestureRecognizer touchHandler;
    /**
     * Created by preparePositionUpdater and started when play state 1 arrives; states 0 and 2,
     * onPause, onStop and onDestroy all drop it.
     */
    private PeriodicTask positionUpdater;
    /**
     * A FrameRateUpdater that runs only while the advanced information layer is enabled; onPause
     * and onDestroy stop it and set it to null.
     */
    private PeriodicTask refreshTimer;
    /**
     * Created on demand by getUiHandler; onPause and onStop destroy it and set it to null, so the
     * next getUiHandler call builds a fresh one.
     */
    private MainHandler mUiHandler;
    /**
     * Created in onCreate and destroyed in onDestroy; onViewReady throws if it is still null at
     * that point.
     */
    private OverlayManager mediaInfoLayerManager;
    /**
     * True only when onCreate ran with no saved state; onViewReady then plays the data URI of the
     * launch intent a single time.
     */
    private boolean firstLaunch;
    private PlayingQueueListener playingQueueEditorListener;
    private PlayingQueueOperationListener playingQueueOperationListener;
    private RendererChooserListener chooserRendererListener;
    /**
     * Zero means no recent seek; any other value is the wall-clock time of the last seek made from
     * the seekbar.
     */
    long lastSeekTimeMillis;
    final MusicVisualizerMainActivity self = this;
    /**
     * Set by onSeekStart and cleared by onSeekStop; while it is set, player position updates leave
     * the bar alone so they cannot fight the user's drag.
     */
    private boolean isTrackingSeekBar = false;
    /**
     * Set in onCreate when the first-launch message has not been shown yet; onBeforeTestView then
     * forces the global audio session preference on devices that need the compatible capture mode.
     */
    private boolean showFirstLaunchDialog = false;
    /**
     * Reset at the top of onResume and set only by a successful startVisualizer; onPaused posts a
     * factory recreation while it is still false.
     */
    boolean visualizerStarted = false;
    /**
     * A single reused buffer that updateCurrentAudioInfo overwrites, so it always holds the most
     * recent track.
     */
    private TrackMetadata currentAudioInfo = new TrackMetadata();
    /**
     * A separate copy of the last track shown, which setTrack compares with the current one to
     * decide whether the information overlay should appear again.
     */
    private TrackMetadata lastAudioInfo = new TrackMetadata();
    /**
     * Set true in onResume and false at the very start of onPause; startVisualizer,
     * setRendererAndApply and onPlayStateChanged do nothing to the engine view while it is false.
     */
    private boolean activityResumed;

    private boolean isActivityResumed() {
        return activityResumed;
    }

    private void clearDialogListeners() {
        playingQueueEditorListener = null;
        playingQueueOperationListener = null;
        chooserRendererListener = null;
    }

    /**
     * Stopping and then setting the field to null makes the next preparePositionUpdater build a
     * new task instead of reusing this one.
     */
    private void releasePositionUpdater() {
        if (positionUpdater != null) {
            positionUpdater.stop();
        }
        positionUpdater = null;
    }

    /**
     * Unlike releasePositionUpdater, keeps the reference; preparePositionUpdater calls it just
     * before it replaces the field.
     */
    private void stopPositionUpdater() {
        if (positionUpdater != null) {
            positionUpdater.stop();
        }
    }

    /**
     * False both when the application has no player control and when the control's type is NONE.
     */
    private boolean hasActivePlayerController() {
        final BasePlayerControl player = ((MusicVisualizerApplication) getApplicationContext())
                .getPlayerControl();
        return player == null ? false : player.type != PlayerType.NONE;
    }

    private MainHandler getUiHandler() {
        if (mUiHandler == null) {
            mUiHandler = new MainHandler(this);
        }
        return mUiHandler;
    }

    /**
     * Builds the audio capture factory for the engine view: the capture type comes from the
     * current audio source, except in Normal mode with the enforce-global-session preference on,
     * where the fixed type 1 is used. The shared effect provider is first configured in slot 0
     * with the stored bass boost strength, then asked for the effect.
     */
    private VisualizerFactory getVisualizerFactory() {
        AudioSource audioSource = ((MusicVisualizerApplication) getApplicationContext()).getPlayerMode();
        MiscPreferences misc;
        int captureType;
        // misc is assigned inside the condition, so it is set only when the source is Normal; the
        // else branch never reads it.
        if (audioSource == AudioSource.Normal
                && (misc = ((MusicVisualizerApplication) getApplicationContext()).getSettingsStore().miscPreferences).preferences
                        .getBoolean(misc.enforceGlobalAudioSessionKey, misc.defaultEnforceGlobalAudioSession)) {
            captureType = 1;
        } else {
            captureType = AudioSourceTypes.toVisualizerAudioSourceType(audioSource);
        }
        EffectFactory provider = SharedVisualizerFactoryProvider.from(this);
        GeneralPreferences general = ((MusicVisualizerApplication) getApplicationContext())
                .getSettingsStore().generalPreferences;
        provider.configure(0, general.preferences.getInt(general.bassBoostStrengthKey, general.defaultBassBoostStrength));
        return provider.createEffect(captureType, 0);
    }

    private boolean getPrefIsHideUi() {
        AppState appState = ((MusicVisualizerApplication) getApplicationContext()).getSettingsStore().appState;
        // The UI is hidden while the media control bar is not kept visible.
        return !appState.preferences.getBoolean(appState.mediaControlBarVisibleKey, appState.defaultMediaControlBarVisible);
    }

    final PlayingQueueManager getPlayingQueue() {
        return ((MusicVisualizerApplication) getApplicationContext()).getPlayingQueue();
    }

    /**
     * The fullscreen preference drives both onResume's overlay and system UI setup and whether a
     * single tap toggles the information layer.
     */
    private boolean isOverlayEnabled() {
        GeneralPreferences general = ((MusicVisualizerApplication) getApplicationContext())
                .getSettingsStore().generalPreferences;
        return general.preferences.getBoolean(general.fullscreenKey, general.defaultFullscreen);
    }

    final LiveWallpaperPreferenceSet getPreferences() {
        return ((MusicVisualizerApplication) getApplicationContext()).getSettingsStore();
    }

    private VisualizerType getRendererType() {
        return getPreferences().rendererPreferences.getRendererType();
    }

    /**
     * One toast instance is shared by the media warning and the exit confirmation, so each caller
     * sets its own text and duration before calling show.
     */
    private TimedToast getToast() {
        if (toast == null) {
            toast = TimedToast.makeTimedText(getApplicationContext(), "", SHORT_TOAST_DURATION_MS);
        }
        return toast;
    }

    private void startAboutScreen() {
        startActivity(new Intent(this, MusicVisualizerAboutScreenActivity.class));
    }

    /**
     * Opens the place where the user picks music, which depends on the audio source. Normal opens
     * the built-in chooser for result code 0, which onActivityResult handles; Snoop opens the
     * configured external player app, but only in external player mode; every other source does
     * nothing.
     */
    private void launchMediaChooser() {
        // Starts at 1 and keeps that value for the Classic separator style; Disabled sets 0 and
        // Simple sets 2 before the value is copied into args.position.
        int visualizerMode = 1;
        AudioSource audioSource = ((MusicVisualizerApplication) getApplicationContext()).getPlayerMode();
        // The label lets the Disabled control mode below break out of the outer switch, so no
        // launch intent is built at all.
        chooser:
        switch (audioSource) {
            case Normal: {
                Intent launchIntent = new Intent(this, AudioChooserFragmentActivity.class);
                AudioChooserLaunchArgs args = new AudioChooserLaunchArgs();
                MediaChooserState mediaChooserState = getPreferences().mediaChooserState;
                Resources resources = getResources();
                String initialPageName = mediaChooserState.getInitialPage();
                Integer index = (Integer) MediaChooserPages.buildPageMap(resources, true).get(initialPageName);
                int initialPage;
                // An unknown or missing page name falls back to the playing queue, the default page.
                if (index == null) {
                    initialPage = AudioChooserLaunchArgs.playingQueueFragId;
                } else {
                    initialPage = index;
                }
                args.tabsOnBottom = mediaChooserState.preferences.getBoolean(mediaChooserState.tabsOnBottomKey,
                        mediaChooserState.defaultTabsOnBottom);
                // showTitles makes a picked track join the queue instead of replacing it.
                args.showTitles = mediaChooserState.preferences.getBoolean(mediaChooserState.enqueueAsDefaultKey,
                        mediaChooserState.defaultEnqueueAsDefault);
                // multiSelect runs the chooser fullscreen.
                args.multiSelect = mediaChooserState.preferences.getBoolean(mediaChooserState.fullscreenKey,
                        mediaChooserState.defaultFullscreen);
                // Any separator style other than the three listed throws, so adding a style
                // requires a new case here.
                switch (mediaChooserState.getAlphabetSeparatorStyle()) {
                    case Disabled:
                        visualizerMode = 0;
                        break;
                    case Classic:
                        break;
                    case Simple:
                        visualizerMode = 2;
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                args.position = visualizerMode;
                args.fragIds = MediaChooserPages.toPositions(resources, mediaChooserState.getPageConfig());
                args.primaryFragIndex = initialPage;
                launchIntent.putExtra(AudioChooserFragmentActivity.EXTRA_LAUNCH_ARGS, args);
                // Only the last-opened sentinel page restores the page id and long argument that
                // onActivityResult stored when the chooser last closed.
                if (initialPage == AudioChooserLaunchArgs.lastOpenedFragId) {
                    AudioChooserLastStateObject lastState = new AudioChooserLastStateObject();
                    lastState.fragmentId = AudioChooserLastStateObject.parseFragmentId(
                            mediaChooserState.preferences.getString(mediaChooserState.lastPageIdKey, ""));
                    lastState.position = mediaChooserState.preferences.getLong(mediaChooserState.lastPageLongArgKey,
                            MediaChooserState.DEFAULT_PAGE_ARG);
                    launchIntent.putExtra(AudioChooserFragmentActivity.EXTRA_LAUNCH_LAST_STATE, lastState);
                }
                startActivityForResult(launchIntent, 0);
                break;
            }
            case Snoop: {
                boolean mediaPlayerMode = isExternalPlayerMode();
                GeneralPreferences prefs = getPreferences().generalPreferences;
                // Outside external player mode, Snoop does nothing, matching onPrepareOptionsMenu,
                // which hides the menu item in that case.
                if (mediaPlayerMode) {
                    try {
                        String packageName;
                        // Two control modes launch the app named in the preferences, one mode
                        // launches a fixed package, Disabled leaves through the label, and any
                        // other mode throws.
                        switch (prefs.getExtPlayerControlMode()) {
                            case GooglePlayMusic:
                            case HeadsetButtonEmulation:
                                packageName = prefs.getExtPlayerApp();
                                break;
                            case Poweramp:
                                packageName = "com.maxmpz.audioplayer";
                                break;
                            case Disabled:
                                break chooser;
                            default:
                                throw new IllegalStateException("launchMediaChooser()");
                        }
                        // Any exception from this launch, for example when no launch intent
                        // resolves for the package, is logged by the catch below and the activity
                        // stays as it is.
                        startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
                    } catch (Exception e) {
                        Log.w(TAG, "launchMediaChooser()", e);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    private void startPreferences() {
        startActivity(new Intent(this, MusicVisualizerPreferenceActivity.class));
    }

    /**
     * The tag must match the key that lookup accepts, so the dialog can find
     * chooserRendererListener.
     */
    private void showRendererChooser() {
        showDialog(RendererChooserDialogFragment.newInstance(getRendererType(),
                getPreferences().miscPreferences.isEnableBlankScreenRenderer()), "ChooserRendererDialogFragment");
    }

    private MusicVisualizerApplication getMusicVisualizerApplication() {
        return (MusicVisualizerApplication) getApplicationContext();
    }

    private void openPlayingQueue() {
        showPlayingQueueEditor();
    }

    private boolean isAudioEffectAvailable() {
        return getAudioEffectType(this, getPreferences()) != 0;
    }

    /**
     * Copies the current track into the reused buffer, then updates the bar's duration, position
     * and seek enablement from it.
     */
    private void refreshSeekbarTime() {
        final BasePlayerControl player = getPlayer();
        updateSeekbarTime(updateCurrentAudioInfo(player != null ? player.getCurrentTrack() : null));
    }

    /**
     * Opens the system or alternate audio effects panel chosen by getAudioEffectType, passing the
     * player's audio session id, or -1 when there is no player. A type of 0 returns early, and the
     * request codes 1 and 2 equal the type, though onActivityResult handles only code 0.
     */
    private void startAudioEffects() {
        int audioSessionId;
        if (getPlayer() != null) {
            audioSessionId = getPlayer().getAudioSessionId();
        } else {
            audioSessionId = -1;
        }
        int type = getAudioEffectType(this, getPreferences());
        Intent launchIntent;
        int requestCode;
        switch (type) {
            case 1:
                launchIntent = AudioEffectIntents.createControlPanelIntent(this, type, audioSessionId);
                requestCode = 1;
                break;
            case 2:
                launchIntent = AudioEffectIntents.createControlPanelIntent(this, type, audioSessionId);
                requestCode = 2;
                break;
            default:
                return;
        }
        if (launchIntent != null) {
            try {
                // A failed launch is logged without its exception, and nothing else changes.
                startActivityForResult(launchIntent, requestCode);
            } catch (Exception e) {
                Log.w(TAG, "startActivityForResult()");
            }
        }
    }

    private void releaseRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.stop();
            refreshTimer = null;
        }
    }

    @TargetApi(11)
    private void setSystemUiVisibility() {
        // Dims the system bars through the compat helper, which lets this method be used on any
        // API level.
        ViewCompat.setSystemUiVisibility(getWindow().getDecorView(), View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    /**
     * Reuses an existing timer, so repeated calls only start the same task again.
     */
    private void startRefreshTimer() {
        if (refreshTimer == null) {
            refreshTimer = new FrameRateUpdater(this);
        }
        refreshTimer.start();
    }

    private void updateCurrentMedia() {
        final BasePlayerControl player = getPlayer();
        setTrack(player != null ? player.getCurrentTrack() : null);
    }

    /**
     * Does nothing unless resumed. A RuntimeException from the engine view is logged, leaving
     * visualizerStarted false, so onPaused will post a factory recreation.
     */
    private void startVisualizer() {
        if (isActivityResumed()) {
            try {
                engineView.onResume();
                engineView.reattach();
                visualizerStarted = true;
            } catch (RuntimeException e) {
                Log.e(TAG, "onResume - set Visualizer");
            }
        }
    }

    // 0: none, 1 or 2: type of the audio effect screen that can be launched
    private static int getAudioEffectType(Context context, LiveWallpaperPreferenceSet preferences) {
        // Resolves the stored effects type against the settings and the device. A disabled setting
        // yields 0. Type 1 becomes 2 when the source is not Normal, and type 2 becomes 1 when the
        // system effects are not available. The final line keeps 1 only for a Normal source and 2
        // only when system effects exist. Example: type 1, Snoop, no system effects gives 2 and
        // then 0; type 2, Normal, no system effects gives 1, which is kept.
        boolean havingAudioEffects = AudioEffectIntents.isSystemAudioEffectsAvailable(context);
        boolean isAudioSourceNormal = preferences.generalPreferences.getOperatingMode() == AudioSource.Normal;
        int type = preferences.audioEffectsPreferences.getAudioEffectsType();
        if (!preferences.audioEffectsPreferences.isEnabled()) {
            type = 0;
        }
        if (type == 1) {
            if (!isAudioSourceNormal) {
                type = 2;
            }
        } else if (type == 2 && !havingAudioEffects) {
            type = 1;
        }
        // A type other than 1 or 2, including 0, passes through unchanged because the type != 2
        // test is true for it.
        return (type == 1 ? isAudioSourceNormal : type != 2 || havingAudioEffects) ? type : 0;
    }

    private void moveQueueItem(int from, int to) {
        getPlayingQueue().moveItem(from, to);
    }

    /**
     * A media URI in the intent goes to the built-in player service as a play command only in
     * Normal mode; otherwise the user gets a long warning. A null intent or an intent without data
     * does nothing.
     */
    private void handleIntentData(Intent intent) {
        Uri mediaUri;
        if (intent != null) {
            mediaUri = intent.getData();
        } else {
            mediaUri = null;
        }
        if (mediaUri != null) {
            if (((MusicVisualizerApplication) getApplicationContext()).getPlayerMode() == AudioSource.Normal) {
                Intent serviceIntent = MusicIntents.builtInPlayerIntent("play");
                serviceIntent.setData(mediaUri);
                startService(serviceIntent);
            } else {
                TimedToast warningToast = getToast();
                // Cancelling first makes the new text and duration show at once even if the shared
                // toast is already on screen.
                warningToast.cancel();
                warningToast.setText(getText(R.string.warn_message_cant_play_specified_media_on_except_normal_mode));
                warningToast.setDuration(VERY_LONG_TOAST_DURATION_MS);
                warningToast.show();
            }
        }
    }

    /**
     * Loads the chooser's result into the playing queue under the queue's lock, then asks the
     * player to start the queue's current item. Playback starts when the choice replaced the queue
     * or when it was enqueued into an empty queue: enqueuing into a queue of five items plays
     * nothing new, while enqueuing into an empty queue starts playback.
     */
    private void onChoosedAudioSet(AudioChooserResultData data) {
        final PlayingQueueManager playingQueue = getPlayingQueue();
        // Read before the queue changes, so the play check below sees the length as it was before
        // the new items were added.
        final int prevQueueLength = playingQueue.getCount();
        if (data == null) {
            throw new IllegalArgumentException("onChoosedAudioSet() - date must not be null");
        }
        if (playingQueue == null) {
            throw new IllegalStateException("onChoosedAudioSet() - playingQueue is null");
        }
        Uri rootUri = data.baseUri;
        long[] audioIds = data.ids;
        int offset = data.primaryId;
        // An enqueued choice is appended to the queue; otherwise it replaces it.
        boolean runImmediate = data.enqueue;
        // The put happens while holding the queue's monitor, keeping it apart from other code that
        // synchronizes on the same queue.
        synchronized (playingQueue) {
            playingQueue.putSourcesInternal(null, rootUri, audioIds, offset, runImmediate);
        }
        final long playbackTrackId = playingQueue.getCurrentItemId();
        // An id of 0 means the queue has no current item, and then no play request is sent.
        if (playbackTrackId != 0L && (!data.enqueue || prevQueueLength == 0)) {
            PlaybackIntents.sendPlayItem(this, playbackTrackId);
        }
    }

    /**
     * This and the other static methods are package-visible forwarders to private instance
     * methods, for callers outside this class that hold an activity reference.
     */
    static void moveQueueItem(MusicVisualizerMainActivity activity, int from, int to) {
        activity.moveQueueItem(from, to);
    }

    static void onChoosedAudioSet(MusicVisualizerMainActivity activity, AudioChooserResultData data) {
        activity.onChoosedAudioSet(data);
    }

    static void setRendererAndApply(MusicVisualizerMainActivity activity, VisualizerType type) {
        activity.setRendererAndApply(type);
    }

    /**
     * The engine view takes the renderer by its enum constant name; the flag is true when the user
     * picks a renderer and false when the factory is recreated.
     */
    private void applyRenderer(VisualizerType type, boolean applyToControlBar) {
        engineView.setDataSource(type.name(), applyToControlBar);
    }

    /**
     * Shows or hides the control bar, then below Honeycomb flips the switcher so its visible child
     * matches the state. With only two children a single showNext toggles between them, so it is
     * called only when the wrong one is showing. The information layer is laid out again
     * afterwards, because its bottom position depends on the bar.
     */
    private void setOverlayVisible(boolean hideUi, boolean animate) {
        mediaControlBar.setVisibleAnimated(!hideUi, animate);
        if (viewSwitcher != null) {
            if (hideUi) {
                if (viewSwitcher.getCurrentView() != playingQueueListButtons[0]) {
                    viewSwitcher.showNext();
                }
            } else if (viewSwitcher.getCurrentView() != playingQueueListButtons[1]) {
                viewSwitcher.showNext();
            }
        }
        mediaInfoLayerManager.updateLayoutParams();
    }

    static boolean showQueueOperationDialog(MusicVisualizerMainActivity activity, long queueItemId) {
        return activity.showQueueOperationDialog(queueItemId);
    }

    /**
     * Opens the renderer's own settings screen when it has one; a logic id of 0 means it has none,
     * and the method returns false without starting anything.
     */
    private boolean handleRendererSelect(VisualizerType targetType) {
        Intent intent = new Intent(this, MusicVisualizerPreferenceActivity.class);
        final int logicId = RendererPrefs.getPrefLogicId(this, targetType);
        if (logicId == 0) {
            intent = null;
        } else {
            intent.putExtra("pref_compat_logic_id", logicId);
            intent.putExtra("pref_compat_title_res", RendererPrefs.getHeaderTitleResId(targetType));
        }
        boolean result;
        if (intent == null) {
            result = false;
        } else {
            startActivity(intent);
            result = true;
        }
        return result;
    }

    /**
     * Only a VIEW action that carries a URI is queued; a null queue, a null intent or any other
     * action returns false.
     */
    private static boolean enqueueViewIntent(PlayingQueueManager queue, Intent intent) {
        boolean result = false;
        if (queue != null && intent != null) {
            String action = intent.getAction();
            Uri data = intent.getData();
            if ("android.intent.action.VIEW".equals(action) && data != null) {
                queue.putSources(new Uri[]{data});
                result = true;
            }
        }
        return result;
    }

    private AudioSource getPlayerMode() {
        return ((MusicVisualizerApplication) getApplicationContext()).getPlayerMode();
    }

    /**
     * Reports whether the player is controlled externally. Disabled gives false, the two modes
     * that target a configured app need a non-empty package name, the fixed-package mode gives
     * true, and any other mode throws.
     */
    private boolean isExternalPlayerMode() {
        MusicVisualizerApplication app = (MusicVisualizerApplication) getApplicationContext();
        ButtonMode buttonMode = app.getSettingsStore().generalPreferences.getExtPlayerControlMode();
        boolean result;
        if (buttonMode == ButtonMode.Disabled) {
            result = false;
        } else if (buttonMode == ButtonMode.GooglePlayMusic) {
            result = !TextUtils.isEmpty(app.getSettingsStore().generalPreferences.getExtPlayerApp());
        } else if (buttonMode == ButtonMode.HeadsetButtonEmulation) {
            result = !TextUtils.isEmpty(app.getSettingsStore().generalPreferences.getExtPlayerApp());
        } else {
            if (buttonMode != ButtonMode.Poweramp) {
                throw new IllegalStateException(
                        "getPrefIsExternalPlayerModeEnabled() - " + buttonMode + " is not handled");
            }
            result = true;
        }
        return result;
    }

    /**
     * Vibration action 2 and playNext's action 1 share one pattern in vibrateForAction; neither
     * runs when there is no player.
     */
    private void playPrevious() {
        final BasePlayerControl player = getPlayer();
        if (player != null) {
            player.previous();
            vibrateForAction(2);
        }
    }

    private void playNext() {
        final BasePlayerControl player = getPlayer();
        if (player != null) {
            player.next();
            vibrateForAction(1);
        }
    }

    private boolean isGestureSwapEnabled() {
        GeneralPreferences prefs = getPreferences().generalPreferences;
        return prefs.preferences.getBoolean(prefs.inverseHorizGestureKey, prefs.defaultInverseHorizGesture);
    }

    /**
     * Moves the seekbar to the player's position. It returns true whenever the player can seek,
     * even inside the guard window or when the track duration is not positive, in which cases the
     * bar is left alone. The first call after the window has passed also clears
     * lastSeekTimeMillis.
     */
    private boolean handleSeekRequest() {
        boolean handled = false;
        final BasePlayerControl player = getPlayer();
        if (player != null && player.supportsSeek()) {
            if (lastSeekTimeMillis != 0L) {
                long currentTime = System.currentTimeMillis();
                // ignore position updates shortly after a seek
                if (lastSeekTimeMillis + SEEK_DELAY_MS > currentTime) {
                    return true;
                }
                lastSeekTimeMillis = 0L;
            }
            final long progress = player.getPosition();
            // The current track is read without a null check, so a seekable player must always
            // report a track here.
            final long duration = player.getCurrentTrack().duration;
            if (duration <= 0L) {
                handled = true;
            } else {
                updateSeekbarPosition(duration, progress);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Falls back to 0 when there is no player or it cannot repeat, which onComplete treats like
     * the off state when it picks the next mode.
     */
    private int getRepeatMode() {
        final BasePlayerControl player = getPlayer();
        return (player != null && player.supportsRepeatMode()) ? player.getRepeatMode() : 0;
    }

    private void toggleRepeatMode() {
        final BasePlayerControl player = getPlayer();
        if (player != null && player.supportsRepeatMode()) {
            // Goes through changeRepeatMode rather than the player directly so the toggle also
            // gets vibration feedback.
            changeRepeatMode(BasePlayerControl.nextRepeatMode(player.getRepeatMode()));
        }
    }

    private void toggleShuffle() {
        final BasePlayerControl player = getPlayer();
        if (player != null && player.supportsShuffle()) {
            player.setShuffleMode(BasePlayerControl.toggleShuffle(player.getShuffleMode()));
            vibrateForAction(3);
        }
    }

    private void updatePlayPauseState() {
        final BasePlayerControl player = getPlayer();
        // 0 when there is no player, the player's own state when a track is loaded, and 3
        // otherwise; setPlayPauseState shows state 3 as button index 2.
        setPlayPauseState(player == null ? 0 : player.isTrackLoaded() ? player.getPlayState() : 3);
    }

    private void updateShuffleButton() {
        final BasePlayerControl player = getPlayer();
        final boolean supported = player != null && player.supportsShuffle();
        if (mediaControlBar != null) {
            mediaControlBar.setShuffleButtonVisibility(supported);
        }
    }

    private void updateShuffleState() {
        final BasePlayerControl player = getPlayer();
        setShuffleState(player != null && player.supportsShuffle() ? player.getShuffleMode() : 0);
    }

    private void updateRepeatButton() {
        final BasePlayerControl player = getPlayer();
        final boolean supported = player != null && player.supportsRepeatMode();
        mediaControlBar.setRepeatButtonVisibility(supported);
    }

    private void updateRepeatState() {
        final BasePlayerControl player = getPlayer();
        setRepeatButtonState(player != null && player.supportsRepeatMode() ? player.getRepeatMode() : 0);
    }

    /**
     * Sets the bar's duration and position from the given track and the player. The bar takes int
     * milliseconds, so both values are narrowed by the cast. Seeking is enabled only for a
     * positive duration on a player that supports seek.
     */
    private void updateSeekbarTime(final TrackMetadata media) {
        final BasePlayerControl player = getPlayer();
        final long totalMillis = media.duration;
        final long currentPositionMillis = player != null ? player.getPosition() : 0L;
        mediaControlBar.setDurationTime((int) totalMillis);
        mediaControlBar.setCurrentPositionTime((int) currentPositionMillis);
        if (totalMillis > 0L && player.supportsSeek()) {
            mediaControlBar.setSeekbarEnabled(true);
        } else {
            mediaControlBar.setSeekbarEnabled(false);
        }
    }

    /**
     * Ignored when the activity is not resumed; otherwise the choice is saved first, so a later
     * factory recreation, which reads getRendererType, applies the same renderer.
     */
    private void setRendererAndApply(VisualizerType newType) {
        if (isActivityResumed()) {
            getPreferences().rendererPreferences.setRendererType(newType);
            applyRenderer(newType, true);
        }
    }

    private boolean playQueueItem(long queueItemId) {
        PlaybackIntents.sendPlayItem(this, queueItemId);
        return true;
    }

    static boolean playQueueItem(MusicVisualizerMainActivity activity, long queueItemId) {
        return activity.playQueueItem(queueItemId);
    }

    /**
     * Copies media into the shared buffer unless it already is that buffer, and returns the buffer
     * itself. Callers therefore get the same object each time and must copy it to keep a snapshot,
     * as setTrack does with lastAudioInfo. A player of type NONE gets the snoop-mode title in
     * place of the track title.
     */
    private TrackMetadata updateCurrentAudioInfo(final TrackMetadata media) {
        TrackMetadata info = this.currentAudioInfo;
        if (media != info) {
            BasePlayerControl player = getPlayer();
            info.assignFrom(media);
            if (player != null && player.type == PlayerType.NONE) {
                info.setTitle(getResources().getString(R.string.snoop_mode_title));
            }
        }
        return info;
    }

    private void playTrack(final long id) {
        PlaybackIntents.sendPlayItem(this, id);
    }

    static void removeQueueItem(MusicVisualizerMainActivity activity, long queueItemId) {
        activity.removeQueueItem(queueItemId);
    }

    private void removeQueueItem(final long id) {
        getPlayingQueue().removeItem(id);
    }

    static void playTrack(MusicVisualizerMainActivity activity, long queueItemId) {
        activity.playTrack(queueItemId);
    }

    /**
     * The tag must match the key that lookup accepts, so the dialog finds
     * playingQueueOperationListener. The method always returns true.
     */
    private boolean showQueueOperationDialog(long queueItemId) {
        showDialog(PlayingQueueOperationDialogFragment.newInstance(queueItemId, true),
                "PlayingQueueOperationDialogFragment");
        return true;
    }

    // swaps the left and right strokes when the preference asks for it
    private int mapSwappedGesture(int gestureType) {
        GeneralPreferences prefs = ((MusicVisualizerApplication) getApplicationContext())
                .getSettingsStore().generalPreferences;
        // With swapping on, 1 and 2 trade places and every other id passes through, so the stroke
        // that would call playNext in onComplete calls playPrevious.
        if (prefs.preferences.getBoolean(prefs.inverseHorizGestureKey, prefs.defaultInverseHorizGesture)) {
            switch (gestureType) {
                case 1:
                    gestureType = 2;
                    break;
                case 2:
                    gestureType = 1;
                    break;
                default:
                    break;
            }
        }
        return gestureType;
    }

    private void showGestureInfo(boolean show) {
        if (show) {
            gestureInfoLayer.showWithDelay(GestureInfoLayer.NO_DELAY);
        } else {
            gestureInfoLayer.hide();
        }
    }

    /**
     * Checked on the raw id before swapping; that is equivalent to checking after it, since 1 and
     * 2 get the same answer. No player, or a player of type NONE, supports nothing; ids 1 to 4 are
     * always supported; 5 to 8 need repeat support; 9 needs shuffle support; 0 and any other id
     * are not supported.
     */
    private boolean isGestureSupported(int gestureType) {
        final BasePlayerControl player = ((MusicVisualizerApplication) getApplicationContext())
                .getPlayerControl();
        boolean supported;
        if (player == null) {
            supported = false;
        } else if (player.type == PlayerType.NONE) {
            supported = false;
        } else {
            switch (gestureType) {
                case 0:
                    supported = false;
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    supported = true;
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                    supported = player.supportsRepeatMode();
                    break;
                case 9:
                    supported = player.supportsShuffle();
                    break;
                default:
                    supported = false;
                    break;
            }
        }
        return supported;
    }

    private void seekInMedia(int offsetMsec) {
        seekRelativeMs(offsetMsec);
    }

    private void setGestureInfoVisible(boolean visible) {
        if (visible) {
            gestureInfoLayer.showWithDelay(GestureInfoLayer.NO_DELAY);
        } else {
            gestureInfoLayer.hide();
        }
    }

    private void seekByGesture(int offsetMsec) {
        seekRelativeMs(offsetMsec);
    }

    private void setHideUi(boolean hideUi) {
        getPreferences().appState.setMediaControlBarVisible(!hideUi);
        setOverlayVisible(hideUi, true);
    }

    /**
     * Only while playing (state 1) does the offset move the position, and the sum is passed on
     * without clamping to the track bounds. States 0, 2 and 3 toggle playback instead, so the
     * first seek press on a paused track starts it; any other state throws.
     */
    private void seekRelativeMs(int offsetMsec) {
        final BasePlayerControl player = getPlayer();
        if (player != null && player.supportsSeek()) {
            switch (player.getPlayState()) {
                case 0:
                case 2:
                case 3:
                    player.playPause();
                    break;
                case 1:
                    player.setPosition(player.getPosition() + offsetMsec);
                    break;
                default:
                    throw new IllegalStateException();
            }
        }
    }

    /**
     * Both choices are made before playPause, so they describe the state being left. Playing gives
     * vibration 8 and gesture 1, paused with a track gives 7 and 0, and no loaded track gives 9
     * and 7.
     */
    private void togglePlayPause(boolean showGesture) {
        int vibrateIndex = 7;
        int gesture = 0;
        final BasePlayerControl player = getPlayer();
        if (player != null) {
            boolean playing = player.getPlayState() == 1;
            if (player.isTrackLoaded()) {
                if (playing) {
                    vibrateIndex = 8;
                }
                if (playing) {
                    gesture = 1;
                }
            } else {
                vibrateIndex = 9;
                gesture = 7;
            }
            player.playPause();
            vibrateForAction(vibrateIndex);
            if (showGesture) {
                gestureInfoLayer.setGesture(gesture);
                showGestureInfo(true);
            }
        }
    }

    /**
     * Turns a control-bar seek action into a signed offset. Backward actions go 500 ms further and
     * forward actions 500 ms less: action 5 gives (4000 + 500) × -1 = -4500, action 8 gives (4000
     * - 500) × 1 = 3500, and action 10 gives 14500. Any action outside 5 to 10 gives 0.
     */
    private static int getSeekOffsetMsFor(int action) {
        int seekOffsetMs = 4000;
        int dir;
        switch (action) {
            case 5:
                dir = -1;
                break;
            case 6:
                seekOffsetMs = 8000;
                dir = -1;
                break;
            case 7:
                seekOffsetMs = 15000;
                dir = -1;
                break;
            case 8:
                dir = 1;
                break;
            case 9:
                seekOffsetMs = 8000;
                dir = 1;
                break;
            case 10:
                seekOffsetMs = 15000;
                dir = 1;
                break;
            default:
                return 0;
        }
        return (seekOffsetMs + -dir * 500) * dir;
    }

    // update period is 1/100 of the track length, kept between 250 and 500 ms
    private void preparePositionUpdater(int contentDurationMs) {
        // Worked values: a 60 s track gives 600 ms, clamped to 500; a 30 s track gives 300; a 10 s
        // track gives 100, which is below the floor, so 250 stays.
        int period = 250;
        // A non-positive duration leaves the current updater, possibly null, untouched, which is
        // why onPlayStateChanged checks the field for null before starting it.
        if (contentDurationMs > 0) {
            int minTimerPeriod = contentDurationMs / 100;
            if (minTimerPeriod >= 250) {
                if (minTimerPeriod > 500) {
                    period = 500;
                } else {
                    period = minTimerPeriod;
                }
            }
            // The task is replaced only when there is none, it is not running, or its period
            // differs, so repeated play events on the same track keep the running task.
            if (positionUpdater == null || !positionUpdater.schedule.running
                    || positionUpdater.schedule.periodMs != period) {
                stopPositionUpdater();
                positionUpdater = new PositionUpdater(this, period);
            }
        }
    }

    /**
     * Mode 0 maps to vibration 4, mode 1 to 6 and mode 2 to 5; any other mode leaves 0, which
     * vibrateForAction ignores.
     */
    private void changeRepeatMode(int mode) {
        int vibrateIndex = 0;
        final BasePlayerControl player = getPlayer();
        if (player != null && player.supportsRepeatMode()) {
            player.setRepeatMode(mode);
            switch (mode) {
                case 0:
                    vibrateIndex = 4;
                    break;
                case 1:
                    vibrateIndex = 6;
                    break;
                case 2:
                    vibrateIndex = 5;
                    break;
                default:
                    break;
            }
            vibrateForAction(vibrateIndex);
        }
    }

    /**
     * Does nothing unless the vibration feedback preference is on. Any running vibration is
     * cancelled first so patterns never overlap. Actions 1, 2, 7, 8 and 9 share one pattern, 3 has
     * its own, and 4 to 6 share the repeat pattern; the -1 repeat index plays each pattern once.
     */
    private void vibrateForAction(int action) {
        GeneralPreferences prefs = getPreferences().generalPreferences;
        if (prefs.preferences.getBoolean(prefs.vibrationFeedbackKey, prefs.defaultVibrationFeedback)) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.cancel();
                switch (action) {
                    case 1:
                    case 2:
                    case 7:
                    case 8:
                    case 9:
                        vibrator.vibrate(VibrationPatterns.ACTION_PATTERN, -1);
                        break;
                    case 3:
                        vibrator.vibrate(VibrationPatterns.SHUFFLE_PATTERN, -1);
                        break;
                    case 4:
                    case 5:
                    case 6:
                        vibrator.vibrate(VibrationPatterns.REPEAT_PATTERN, -1);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Uses the same mapping as setPlayPauseState: states 0 and 2 give 0, 1 gives 1, 3 gives 2, and
     * anything else throws.
     */
    private static final int mapPlayModeToButtonIndex(int mode) {
        int index = 0;
        switch (mode) {
            case 0:
            case 2:
                break;
            case 1:
                index = 1;
                break;
            case 3:
                index = 2;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return index;
    }

    /**
     * Unknown states throw, but only while the bar exists; with no bar every state is silently
     * ignored.
     */
    private void setPlayPauseState(int state) {
        int index = 0;
        if (mediaControlBar != null) {
            MediaControlBar bar = mediaControlBar;
            switch (state) {
                case 0:
                case 2:
                    break;
                case 1:
                    index = 1;
                    break;
                case 3:
                    index = 2;
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            bar.setPlayPauseButtonState(index);
        }
    }

    /**
     * Only modes 0 and 1 are valid; any other mode throws while the bar exists.
     */
    private void setShuffleState(int state) {
        if (mediaControlBar != null) {
            MediaControlBar bar = mediaControlBar;
            int index;
            switch (state) {
                case 0:
                    index = 0;
                    break;
                case 1:
                    index = 1;
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            bar.setShuffleButtonState(index);
        }
    }

    private static final int mapShuffleIndex(int mode) {
        int index;
        switch (mode) {
            case 0:
                index = 0;
                break;
            case 1:
                index = 1;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return index;
    }

    /**
     * Unlike the shuffle state, unknown modes fall back to index 0 instead of throwing.
     */
    private void setRepeatButtonState(int state) {
        int index = 0;
        if (mediaControlBar != null) {
            MediaControlBar bar = mediaControlBar;
            switch (state) {
                case 1:
                    index = 1;
                    break;
                case 2:
                    index = 2;
                    break;
                default:
                    break;
            }
            bar.setRepeatButtonState(index);
        }
    }

    private void createDialogListeners() {
        playingQueueEditorListener = new MainActivityCallbacks(this);
        playingQueueOperationListener = new AudioChooserListener(this);
        chooserRendererListener = new PreferenceItemListener(this);
    }

    @Override
    public final void onProgress(int gestureType) {
        // Shows the hint for the stroke being drawn, using the swapped id so the hint matches what
        // onComplete will do. Ids 3 and 4, the UI hide and show strokes, fall to the default and
        // hide the hint. Example: with swapping on, raw 1 becomes 2 and shows hint 3.
        switch (!isGestureSupported(gestureType) ? 0 : mapSwappedGesture(gestureType)) {
            case 1:
                gestureInfoLayer.setGesture(2);
                showGestureInfo(true);
                break;
            case 2:
                gestureInfoLayer.setGesture(3);
                showGestureInfo(true);
                break;
            case 5:
            case 6:
                gestureInfoLayer.setGesture(5);
                showGestureInfo(true);
                break;
            case 7:
            case 8:
                gestureInfoLayer.setGesture(6);
                showGestureInfo(true);
                break;
            case 9:
                gestureInfoLayer.setGesture(4);
                showGestureInfo(true);
                break;
            default:
                showGestureInfo(false);
                break;
        }
    }

    @Override
    public final void setPosition(long position) {
        updateSeekbarPosition(getPlayer().getCurrentTrack().duration, position);
    }

    final void updateSeekbarPosition(long totalMillis, long currentPositionMillis) {
        // The position is taken only when the bar already shows the same total: with 180000 ms on
        // the bar, an update for a 200000 ms track is ignored until setTrack changes the duration.
        if (!isTrackingSeekBar && mediaControlBar != null && mediaControlBar.getDurationTime() == totalMillis) {
            mediaControlBar.setCurrentPositionTime((int) currentPositionMillis);
        }
    }

    @Override
    public final void onSeekProgress(int positionMs, boolean fromUser) {
        // Only user drags move the time label here; updates from code arrive through
        // updateSeekbarPosition.
        if (fromUser && isTrackingSeekBar) {
            mediaControlBar.setCurrentPositionTime(positionMs);
        }
    }

    @Override
    public final void onSeekStop(SeekBar seekBar) {
        final BasePlayerControl player = getPlayer();
        // Cleared before the seek so later position updates are accepted, but the stamp below
        // still blocks them in handleSeekRequest for SEEK_DELAY_MS.
        isTrackingSeekBar = false;
        if (player != null) {
            try {
                player.setPosition((long) seekBar.getProgress());
                // Seeking also resumes playback, so a drag on a paused track starts it.
                if (player.getPlayState() != 1) {
                    player.playPause();
                }
                lastSeekTimeMillis = System.currentTimeMillis();
            } catch (IllegalStateException e) {
                Log.e(TAG, "onMediaSeekBarStopTrackingTouch", e);
            }
        }
    }

    @Override
    public final void onViewInflated(VisualizerSurfaceView view, TestResultInfo testResult) {
        super.onViewInflated(view, testResult);
        view.initialize(0, testResult, getVisualizerFactory(),
                RendererConfigBuilder.createRendererConfig(((MusicVisualizerApplication) getApplicationContext()).getSettingsStore()));
    }

    @Override
    public final void setTrack(TrackMetadata media) {
        TrackMetadata info = updateCurrentAudioInfo(media);
        updateSeekbarTime(info);
        OverlayManager manager = this.mediaInfoLayerManager;
        if (media != null && !media.equals(TrackMetadata.DEFAULT)) {
            manager.setMediaInfo(media);
            manager.mediaInfoAvailable = true;
        } else {
            manager.setMediaInfo((TrackMetadata) null);
            manager.mediaInfoAvailable = false;
        }
        if (!info.equals(lastAudioInfo)) {
            lastAudioInfo.assignFrom(info);
            OverlayManager overlayManager = this.mediaInfoLayerManager;
            if (overlayManager.mediaInfoAvailable) {
                int hideDelayMs;
                if (overlayManager.isMediaInfoLayerVisiblePreference()) {
                    hideDelayMs = -1;
                } else {
                    GeneralPreferences prefs = overlayManager.getPreferenceContainer().generalPreferences;
                    hideDelayMs = prefs.preferences.getInt(prefs.autoMetadataDisplayDurationKey, prefs.defaultAutoMetadataDisplayDuration) * 1000;
                }
                overlayManager.showWithDelay(true, true, hideDelayMs);
            } else {
                overlayManager.showWithDelay(false, false, 0);
            }
        }
    }

    @Override
    public final void onComplete(int gestureType) {
        // Runs the action of a finished stroke after the support check and the left-right swap.
        // Strokes 5 and 6 toggle between repeat mode 1 and off, and 7 and 8 between mode 2 and
        // off: with mode 2 active, stroke 5 selects mode 1. Strokes 3 and 4 change the saved UI
        // visibility and leave the hint as it is.
        switch (!isGestureSupported(gestureType) ? 0 : mapSwappedGesture(gestureType)) {
            case 0:
                showGestureInfo(false);
                break;
            case 1:
                showGestureInfo(false);
                playNext();
                break;
            case 2:
                showGestureInfo(false);
                playPrevious();
                break;
            case 3:
                setHideUi(true);
                break;
            case 4:
                setHideUi(false);
                break;
            case 5:
            case 6:
                showGestureInfo(false);
                changeRepeatMode(getRepeatMode() != 1 ? 1 : 0);
                break;
            case 7:
            case 8:
                showGestureInfo(false);
                changeRepeatMode(getRepeatMode() != 2 ? 2 : 0);
                break;
            case 9:
                showGestureInfo(false);
                toggleShuffle();
                break;
            default:
                break;
        }
    }

    @Override
    public final Object lookup(String key) {
        if (key == null) {
            throw new IllegalArgumentException("The argument 'tag' can't be null");
        }
        Object listener;
        if (key.equals("PlayingQueueEditorDialogFragment")) {
            listener = playingQueueEditorListener;
        } else if (key.equals("PlayingQueueOperationDialogFragment")) {
            listener = playingQueueOperationListener;
        } else {
            if (!key.equals("ChooserRendererDialogFragment")) {
                throw new IllegalArgumentException("Unexpected tag = " + key);
            }
            listener = chooserRendererListener;
        }
        return listener;
    }

    @Override
    public final void onControlClicked(int action) {
        // The control bar sends 1 for its previous button and 2 for its next button.
        switch (action) {
            case 0:
                togglePlayPause(false);
                break;
            case 1:
                playPrevious();
                break;
            case 2:
                playNext();
                break;
            case 3:
                toggleRepeatMode();
                break;
            case 4:
                toggleShuffle();
                break;
            case 5:
            case 6:
            case 7:
                // Actions 5 to 7 seek backward and 8 to 10 forward, each by the offset from
                // getSeekOffsetMsFor.
                seekRelativeMs(getSeekOffsetMsFor(action));
                break;
            case 8:
            case 9:
            case 10:
                seekRelativeMs(getSeekOffsetMsFor(action));
                break;
            default:
                break;
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.main_activity;
    }

    /**
     * States 0 and 2 release the position updater, and state 1 prepares it only for a seekable
     * player. The engine view is told only while resumed with its engine running, and other states
     * change only the button.
     */
    @Override
    public final void onPlayStateChanged(int state) {
        setPlayPauseState(state);
        switch (state) {
            case 0:
            case 2:
                releasePositionUpdater();
                if (isActivityResumed() && isEngineRunning()) {
                    engineView.setState(0);
                }
                break;
            case 1: {
                final BasePlayerControl player = getPlayer();
                if (player != null && player.supportsSeek()) {
                    // The duration is narrowed to int, and preparePositionUpdater derives the
                    // update period from it.
                    preparePositionUpdater((int) player.getCurrentTrack().duration);
                    if (positionUpdater != null) {
                        positionUpdater.start();
                    }
                } else {
                    releasePositionUpdater();
                }
                if (isActivityResumed() && isEngineRunning()) {
                    engineView.setState(1);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final int getTestViewId() {
        return R.id.stub_glTestSurfaceView;
    }

    @Override
    public final void onRepeatModeChanged(int mode) {
        setRepeatButtonState(mode);
    }

    @Override
    public final int getEngineViewId() {
        return R.id.stub_musicVisualizerView;
    }

    @Override
    public final void onShuffleModeChanged(int mode) {
        setShuffleState(mode);
    }

    @Override
    protected final void onFullscreenChanged(boolean isFullscreen) {
        super.onFullscreenChanged(isFullscreen);
        if (mediaInfoLayerManager != null) {
            mediaInfoLayerManager.updateLayoutParams();
        }
    }

    @Override
    public final int getFallbackViewId() {
        return R.id.stub_musicVisualizerView_Alt;
    }

    @Override
    public final void setControlsEnabled(boolean enabled) {
        // Called with no null check, so it relies on onBeforeTestView having found the bar.
        mediaControlBar.setEnabled(enabled);
    }

    @Override
    public final void onBeforeTestView() {
        super.onBeforeTestView();
        setVolumeControlStream(((MusicVisualizerApplication) getApplicationContext()).getPlayerMode() == AudioSource.Normal
                ? AudioManager.STREAM_MUSIC
                : AudioManager.USE_DEFAULT_STREAM_TYPE);
        gestureDetector = new GestureDetector(this, this);
        touchHandler = new GestureRecognizer(this);
        touchHandler.progressListener = this;
        advancedInfoLayer = (AdvancedInfoLayer) findViewById(R.id.advancedInfoLayer);
        gestureInfoLayer = (GestureInfoLayer) findViewById(R.id.gestureInfoLayer);
        mediaControlBar = (MediaControlBar) findViewById(R.id.mediaControlBar);
        mediaControlBar.setMediaControlBarEventListener(this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            viewSwitcher = (ViewSwitcher) ((ViewStub) findViewById(R.id.stub_playing_queue_list_button_switcher))
                    .inflate();
            playingQueueListButtons = new ImageButton[2];
            playingQueueListButtons[0] = (ImageButton) findViewById(R.id.playing_queue_list_button);
            playingQueueListButtons[1] = (ImageButton) findViewById(R.id.playing_queue_list_button_alt);
            MainClickListener clickListener = new MainClickListener(this);
            playingQueueListButtons[0].setOnClickListener(clickListener);
            playingQueueListButtons[1].setOnClickListener(clickListener);
        }
        // Writes the preference before getVisualizerFactory reads it, so the first factory on such
        // a device already uses the global session.
        if (showFirstLaunchDialog && DeviceQuirks.needsCompatibleCaptureMode()) {
            MiscPreferences prefs = getPreferences().miscPreferences;
            EditorCompat.apply(prefs.preferences.edit().putBoolean(prefs.enforceGlobalAudioSessionKey, true));
        }
    }

    @Override
    public final void onViewReady() {
        final VisualizerSurfaceView theView = engineView;
        final BasePlayerControl player = getPlayer();
        if (theView != null) {
            if (advancedInfoLayer == null) {
                throw new IllegalStateException("onAudioVisualizerViewPrepared(); mAdvancedInfoLayer == null");
            }
            if (mediaControlBar == null) {
                throw new IllegalStateException("onAudioVisualizerViewPrepared(); mMediaControlBar == null");
            }
            if (this.mediaInfoLayerManager == null) {
                throw new IllegalStateException("onAudioVisualizerViewPrepared(); mMediaInfoLayerManager == null");
            }
            try {
                // The factory is rebuilt for every non-Normal source, and in Normal mode only once
                // the application holds the player service.
                if (((MusicVisualizerApplication) getApplicationContext()).getPlayerMode() != AudioSource.Normal
                        || ((MusicVisualizerApplication) getApplicationContext()).playerService != null) {
                    recreateVisualizerFactory();
                }
                GeneralPreferences prefs = getPreferences().generalPreferences;
                theView.setKeepScreenOn(prefs.preferences.getBoolean(prefs.keepBacklightOnKey, prefs.defaultKeepBacklightOn));
            } catch (Exception e) {
                throw new IllegalStateException("onAudioVisualizerViewPrepared(); phase - 1", e);
            }
            try {
                MiscPreferences pref = getPreferences().miscPreferences;
                if (pref.preferences.getBoolean(pref.advancedInfoKey, pref.defaultAdvancedInfo)) {
                    advancedInfoLayer.setFrameRate(0.0F);
                    advancedInfoLayer.show();
                    startRefreshTimer();
                } else {
                    advancedInfoLayer.hide();
                }
                // A real player shows only the controls it supports and reserves the bar's height
                // below the information layer; without one the bar is disabled, reset, and the
                // margin drops to 0.
                if (player != null && player.type != PlayerType.NONE) {
                    mediaControlBar.setSeekbarVisibility(player.supportsSeek());
                    mediaControlBar.setRepeatButtonVisibility(player.supportsRepeatMode());
                    mediaControlBar.setShuffleButtonVisibility(player.supportsShuffle());
                    this.mediaInfoLayerManager.setBottomExtraMargin(mediaControlBar.getPredefinedHeightInPixels());
                } else {
                    mediaControlBar.setEnabled(false);
                    mediaControlBar.reset();
                    this.mediaInfoLayerManager.setBottomExtraMargin(0);
                }
                if (player != null && player.type != PlayerType.NONE) {
                    if (firstLaunch) {
                        Intent intent = getIntent();
                        handleIntentData(intent);
                        if (intent != null) {
                            // Clearing the data means a later call, or a recreation that reuses
                            // this intent, cannot start the same URI again.
                            intent.setData(null);
                        }
                        setIntent(intent);
                    }
                } else {
                    // Without a real player, a local stop broadcast is sent.
                    Intent intent = MusicIntents.localCommandIntent("stop");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
            } catch (Exception e) {
                throw new IllegalStateException("onAudioVisualizerViewPrepared(); phase - 2", e);
            }
            try {
                boolean negativeTextColor = getPreferences().rendererPreferences.isNegativeColorMode();
                advancedInfoLayer.setNegativeTextColorMode(negativeTextColor);
                OverlayManager manager = this.mediaInfoLayerManager;
                if (manager.mediaInfoLayer != null) {
                    manager.mediaInfoLayer.setNegativeTextColorMode(negativeTextColor);
                }
                boolean hideUi;
                // The saved hide-UI preference applies in Normal mode and in Snoop with external
                // player mode; every other case always shows the UI.
                switch (((MusicVisualizerApplication) getApplicationContext()).getPlayerMode()) {
                    case Normal:
                        hideUi = getPrefIsHideUi();
                        break;
                    case Snoop:
                        if (isExternalPlayerMode()) {
                            hideUi = getPrefIsHideUi();
                            break;
                        }
                        // falls through
                    default:
                        hideUi = false;
                        break;
                }
                updateCurrentMedia();
                setOverlayVisible(hideUi, false);
            } catch (Exception e) {
                throw new IllegalStateException("onAudioVisualizerViewPrepared(); phase - 1", e);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0: {
                if (resultCode == RESULT_OK && data != null && data.hasExtra("audio_chooser_result_data")) {
                    AudioChooserResultData resultData = (AudioChooserResultData) data
                            .getParcelableExtra("audio_chooser_result_data");
                    // getUiHandler builds a new handler if onPause or onStop dropped the previous
                    // one.
                    MainHandler uiHandler = getUiHandler();
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(MainHandler.MSG_APPLY_RESULT, resultData), 100L);
                }
                AudioChooserLastStateObject lastState = null;
                if (data != null && data.hasExtra("audio_chooser_result_last_state")) {
                    lastState = (AudioChooserLastStateObject) data.getParcelableExtra("audio_chooser_result_last_state");
                }
                MediaChooserState mediaChooserState = getPreferences().mediaChooserState;
                if (lastState != null) {
                    String pageName = lastState.fragmentId.name();
                    EditorCompat.apply(mediaChooserState.preferences.edit()
                            .putString(mediaChooserState.lastPageIdKey, pageName));
                    long itemId = lastState.position;
                    EditorCompat.apply(mediaChooserState.preferences.edit()
                            .putLong(mediaChooserState.lastPageLongArgKey, itemId));
                    break;
                }
                EditorCompat.apply(mediaChooserState.preferences.edit()
                        .putString(mediaChooserState.lastPageIdKey, "")
                        .putLong(mediaChooserState.lastPageLongArgKey, MediaChooserState.DEFAULT_PAGE_ARG));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        boolean handled = false;
        if (this.mediaInfoLayerManager != null) {
            OverlayManager manager = this.mediaInfoLayerManager;
            if (manager.coverArtLayer == null ? false : manager.coverArtLayer.isShown()) {
                manager.setSuppressed(false);
                handled = true;
            }
            if (handled) {
                return;
            }
        }
        GeneralPreferences prefs = ((MusicVisualizerApplication) getApplicationContext())
                .getSettingsStore().generalPreferences;
        if (prefs.preferences.getBoolean(prefs.confirmOnExitKey, prefs.defaultConfirmOnExit)) {
            TimedToast confirmToast = getToast();
            if (!confirmToast.isShowing()) {
                confirmToast.setText(getText(R.string.confirm_on_back_key));
                confirmToast.setDuration(SHORT_TOAST_DURATION_MS);
                confirmToast.show();
                return;
            }
        }
        ((MusicVisualizerApplication) getApplicationContext()).pendingRestart = true;
        // The pendingRestart flag set just above makes onDestroy stop the playback service and send
        // the stop broadcast; onResume clears it.
        super.onBackPressed();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        GestureRecognizer recognizer = touchHandler;
        StrokePattern pattern = recognizer.currentPattern;
        recognizer.reset();
        if (pattern != GestureRecognizer.NO_PATTERN) {
            recognizer.notifyComplete(pattern);
        }
        if (mediaInfoLayerManager != null) {
            mediaInfoLayerManager.updateTopPadding();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before anything else, since onViewReady and onResume use it.
        mediaInfoLayerManager = new OverlayManager(this);
        AppState appState = getPreferences().appState;
        // A null saved state means a fresh start rather than a recreation.
        firstLaunch = savedInstanceState == null;
        boolean firstLaunchCheckPending = !appState.isFirstLaunchMessageDisplayed();
        boolean versionCheckPending = !appState.isVersionUpMessageDisplayed();
        showFirstLaunchDialog = firstLaunchCheckPending;
        MediaChooserState mediaChooserState = getPreferences().mediaChooserState;
        // The chooser opens on its own only when its preference is on, no first-launch or version
        // dialog is pending, and this is a fresh start, so it never hides those dialogs or reopens
        // after a rotation.
        if (mediaChooserState.preferences.getBoolean(mediaChooserState.autoOpenOnStartupKey,
                mediaChooserState.defaultAutoOpenOnStartup) && !firstLaunchCheckPending && !versionCheckPending
                && savedInstanceState == null) {
            launchMediaChooser();
        }
        // These are the same listeners createDialogListeners creates; onDestroy drops them.
        playingQueueEditorListener = new MainActivityCallbacks(this);
        playingQueueOperationListener = new AudioChooserListener(this);
        chooserRendererListener = new PreferenceItemListener(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.visualizer_main_menu, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        MusicVisualizerApplication applicationContext = (MusicVisualizerApplication) getApplicationContext();
        if (applicationContext.pendingRestart) {
            applicationContext.sendStopBroadcast();
            applicationContext.stopBuiltInPlayerService();
        }
        releaseRefreshTimer();
        releasePositionUpdater();
        clearDialogListeners();
        if (touchHandler != null) {
            touchHandler.progressListener = null;
            touchHandler.touchListener = null;
            touchHandler = null;
        }
        if (gestureDetector != null) {
            gestureDetector.setOnDoubleTapListener(null);
            gestureDetector = null;
        }
        if (mediaInfoLayerManager != null) {
            mediaInfoLayerManager.destroy();
            mediaInfoLayerManager = null;
        }
        ViewCleaner.releaseView(advancedInfoLayer);
        advancedInfoLayer = null;
        ViewCleaner.releaseView(gestureInfoLayer);
        gestureInfoLayer = null;
        if (mediaControlBar != null) {
            mediaControlBar.setMediaControlBarEventListener(null);
        }
        ViewCleaner.releaseView(mediaControlBar);
        mediaControlBar = null;
        ViewCleaner.releaseView(viewSwitcher);
        viewSwitcher = null;
        if (playingQueueListButtons != null) {
            for (int i = 0; i < playingQueueListButtons.length; i++) {
                ImageButton btn = playingQueueListButtons[i];
                if (btn != null) {
                    ViewCleaner.releaseView(btn);
                }
            }
        }
        ViewCleaner.releaseView(viewSwitcher);
        viewSwitcher = null;
        if (toast != null) {
            toast.cancel();
        }
        toast = null;
        positionUpdater = null;
        refreshTimer = null;
        super.onDestroy();
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        final BasePlayerControl player = getPlayer();
        if (player != null && player.type != PlayerType.NONE) {
            togglePlayPause(true);
        }
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress() && onKeyLongPress(keyCode, event)
                ? true
                : super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
                launchMediaChooser();
                result = true;
                break;
            default:
                result = super.onKeyLongPress(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        GestureRecognizer recognizer = touchHandler;
        recognizer.longPressed = true;
        if (recognizer.currentPattern != GestureRecognizer.NO_PATTERN) {
            recognizer.currentPattern = GestureRecognizer.NO_PATTERN;
            recognizer.notifyProgress(recognizer.currentPattern);
        }
        showRendererChooser();
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentData(intent);
        intent.setData(null);
        setIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.menu_choose_media) {
            launchMediaChooser();
        } else if (id == R.id.menu_choose_renderer) {
            showRendererChooser();
        } else if (id == R.id.menu_preferences) {
            startPreferences();
        } else if (id == R.id.menu_playing_queue) {
            showPlayingQueueEditor();
        } else if (id == R.id.menu_audio_effects) {
            startAudioEffects();
        } else if (id == R.id.menu_about) {
            startAboutScreen();
        }
        return true;
    }

    @Override
    public final void onPause() {
        // Cleared first so that anything arriving after this point, such as a renderer change or a
        // visualizer start, does nothing to the engine view.
        activityResumed = false;
        if (mUiHandler != null) {
            mUiHandler.destroy();
            mUiHandler = null;
        }
        ((MusicVisualizerApplication) getApplicationContext()).setServiceRef((VisualizerCallbacks) null);
        MusicVisualizerApplication.noopInitStatic();
        if (toast != null) {
            toast.cancel();
        }
        releaseRefreshTimer();
        releasePositionUpdater();
        // Resets the seek guard so the first position after returning is not ignored.
        lastSeekTimeMillis = 0L;
        super.onPause();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);
        AudioSource audioSrc = ((MusicVisualizerApplication) getApplicationContext()).getPlayerMode();
        boolean visible = isExternalPlayerMode();
        MenuItem mi = menu.findItem(R.id.menu_choose_media);
        if (mi != null) {
            switch (audioSrc) {
                case Normal:
                    visible = true;
                    break;
                case Snoop:
                    break;
                case Microphone:
                    visible = false;
                    break;
                default:
                    visible = false;
                    break;
            }
            mi.setVisible(visible);
        }
        MenuItem effectsItem = menu.findItem(R.id.menu_audio_effects);
        if (effectsItem != null) {
            effectsItem.setVisible(getAudioEffectType(this, getPreferences()) != 0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            MenuItem queueItem = menu.findItem(R.id.menu_playing_queue);
            if (queueItem != null) {
                queueItem.setVisible(audioSrc == AudioSource.Normal);
            }
        }
        return result;
    }

    @Override
    public final void onResume() {
        visualizerStarted = false;
        super.onResume();
        activityResumed = true;
        boolean showOverlays = isOverlayEnabled();
        if (ImmersiveActivity.isHoneycombOrLater()) {
            if (showOverlays) {
                super.setActionBarHomeAndTitleShown(false);
                ActionBarHelper actionBarHelper = ActionBarHelper.from(this);
                // In overlay mode the action bar hides itself after a countdown that starts at 6
                // steps; outside it the pending hide steps are removed and the bar stays shown.
                this.menuVisibilityListener = new ControlStateListener(this);
                actionBarHelper.actionBar.addVisibilityListener(this.menuVisibilityListener);
                hideCounter = 6;
                super.scheduleHide(true);
            } else {
                super.setActionBarHomeAndTitleShown(true);
                super.setActionBarShown(true);
                if (handler != null) {
                    handler.removeMessages(ActivityHandler.MSG_HIDE_STEP);
                }
            }
        }
        if (ImmersiveActivity.isKitKatOrLater()) {
            super.setSystemUiHidden(showOverlays);
        } else if (ImmersiveActivity.isIceCreamSandwichOrLater()) {
            View targetView = super.getRootView();
            int current = ViewCompat.getSystemUiVisibility(targetView);
            int vis;
            // bit 1: low profile, bit 4: hide navigation
            if (showOverlays) {
                // Example: starting from flags 0 with overlays on, a Jelly Bean or later device
                // ends with 1 | 4 = 5.
                vis = current | 1;
            } else {
                vis = current & ~1;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (showOverlays) {
                    vis |= 4;
                } else {
                    vis &= ~4;
                }
            }
            setFullscreen(showOverlays);
            ViewCompat.setSystemUiVisibility(targetView, vis);
        } else {
            setFullscreen(showOverlays);
        }
        fullscreen = showOverlays;

        MusicVisualizerApplication applicationContext = (MusicVisualizerApplication) getApplicationContext();
        BasePlayerControl controller = applicationContext.playerController;
        boolean needRecreateMediaController;
        // No controller at all always forces recreation; otherwise a type that differs from the
        // required control mode forces it.
        if (controller == null) {
            needRecreateMediaController = true;
        } else {
            int requiredType = applicationContext.getPlayerControlMode();
            int controllerType;
            if (controller != null) {
                controllerType = controller.type;
            } else {
                controllerType = PlayerType.NONE;
            }
            if (controllerType != requiredType) {
                needRecreateMediaController = true;
            } else {
                String packageName = applicationContext.getSettingsStore().generalPreferences.getExtPlayerApp();
                // playerControlModeMap is indexed by controllerType - 1, so controllerType must be
                // 1 or more here. For cases 2 and 4 a changed external player package forces
                // recreation, and on those paths getExtPlayerApp() must not return null.
                switch (EnumSwitchMaps.playerControlModeMap[controllerType - 1]) {
                    case 1:
                        needRecreateMediaController = false;
                        break;
                    case 2:
                        needRecreateMediaController = !packageName.equals(((BroadcastReceiverPlayer) controller).playerId);
                        break;
                    case 3:
                        needRecreateMediaController = false;
                        break;
                    case 4:
                        needRecreateMediaController = !packageName.equals(((TargetedPlayerControl) controller).targetPackage);
                        break;
                    case 5:
                        needRecreateMediaController = false;
                        break;
                    default:
                        throw new IllegalStateException("getIsNeedToRecreateMediaPlayerController() ");
                }
            }
        }
        if (needRecreateMediaController) {
            // The album art cache is trimmed before the controller is replaced.
            AlbumArtImageManager.getInstance(applicationContext).trimCache();
            applicationContext.recreatePlayerController();
        }
        applicationContext.applyBuiltInPlayerOption(applicationContext.isBuiltInPlayerOptionEnabled());
        AudioSource playerMode = applicationContext.getPlayerMode();
        if (playerMode == AudioSource.Normal) {
            // Normal keeps the built-in player service running; every other source sends the stop
            // broadcast and stops the service.
            applicationContext.startBuiltInPlayerService();
        } else {
            applicationContext.sendStopBroadcast();
            applicationContext.stopBuiltInPlayerService();
        }
        // Only Normal and Snoop keep the cached album art; every other source trims it.
        if (playerMode != AudioSource.Normal && playerMode != AudioSource.Snoop) {
            AlbumArtImageManager.getInstance(applicationContext).trimCache();
        }
        // Cleared here so a back press that was followed by a return to the activity does not stop
        // playback in onDestroy.
        applicationContext.pendingRestart = false;
        ((MusicVisualizerApplication) getApplicationContext()).setServiceRef(this);

        if (this.mediaInfoLayerManager != null) {
            OverlayManager manager = this.mediaInfoLayerManager;
            boolean overlayMode = isOverlayEnabled();
            OverlayLayoutHelper layoutHelper = manager.overlayLayout;
            manager.fullscreen = overlayMode;
            manager.visible = manager.isMediaInfoLayerVisiblePreference();
            // The layers are looked up again on each resume. The information layer's visibility
            // comes from the saved preference, and the cover art views are inflated from their
            // stubs only when the cover art preference is on; otherwise they are released.
            manager.mediaInfoLayer = (MediaInfoLayer) manager.findViewSafe(R.id.mediaInfoLayer);
            manager.mediaInfoLayer.setVisibility(OverlayManager.visibilityOf(manager.isVisible()));
            manager.mediaControlBar = (MediaControlBar) manager.findViewSafe(R.id.mediaControlBar);
            if (manager.textSize >= 0) {
                manager.mediaInfoLayer.setTextSize(manager.textSize);
            }
            if (manager.getPreferenceContainer().generalPreferences.isDisplayCoverArt()) {
                if (manager.coverArtLayer == null) {
                    View view = manager.findViewSafe(R.id.coverArtLayer);
                    manager.coverArtLayer = (CoverArtLayer) (view == null
                            ? ((ViewStub) manager.findViewSafe(R.id.stub_coverArtLayer)).inflate()
                            : view);
                    manager.coverArtLayer.setListener(manager.coverArtListener);
                    // The full cover art view's visibility follows the manager's suppressed flag,
                    // unlike the thumbnail, which follows the information layer.
                    manager.coverArtLayer.setVisibility(OverlayManager.visibilityOf(manager.suppressed));
                }
                if (manager.coverArtThumbnailLayer == null) {
                    View view = manager.findViewSafe(R.id.coverArtThumbnailLayer);
                    manager.coverArtThumbnailLayer = (CoverArtThumbnailLayer) (view == null
                            ? ((ViewStub) manager.findViewSafe(R.id.stub_coverArtThumbnailLayer)).inflate()
                            : view);
                    manager.coverArtThumbnailLayer.setListener(manager.thumbnailListener);
                    manager.coverArtThumbnailLayer.setVisibility(OverlayManager.visibilityOf(manager.isVisible()));
                    if (manager.thumbnailSize >= 0) {
                        manager.coverArtThumbnailLayer.setThumbnailImageSize(manager.thumbnailSize);
                    }
                }
            } else {
                manager.releaseCoverArtViews();
            }
            layoutHelper.mediaInfo = manager.mediaInfoLayer;
            layoutHelper.coverArtThumbnail = manager.coverArtThumbnailLayer;
            // layoutInProgress is held across updateTopPadding and refreshLayers so the changes
            // apply as one group. The same pattern is repeated below and closed by a single
            // updateLayoutParams.
            manager.layoutInProgress = true;
            manager.updateTopPadding();
            manager.refreshLayers(false);
            manager.layoutInProgress = false;
        }
        if (isActivityResumed()) {
            getUiHandler().sendEmptyMessage(MainHandler.MSG_VIEW_READY);
        }
        if (viewSwitcher != null) {
            viewSwitcher.setVisibility(((MusicVisualizerApplication) getApplicationContext()).getPlayerMode() == AudioSource.Normal
                    ? View.VISIBLE
                    : View.GONE);
        }
        // refresh and requestUpdate let the player push its current state through the callbacks
        // registered above.
        final BasePlayerControl player = getPlayer();
        if (player != null) {
            player.refresh();
            player.requestUpdate();
        }
        GeneralPreferences prefs = getPreferences().generalPreferences;
        ActionBarHelper actionBar = getActionBarHelper();
        int fontSize = prefs.getTextSize();
        OverlayManager mlManager = this.mediaInfoLayerManager;
        // The text size reaches the information layer only when it changed, but the control bar
        // always receives it.
        if (mlManager.textSize != fontSize) {
            mlManager.textSize = fontSize;
            if (mlManager.mediaInfoLayer != null) {
                mlManager.mediaInfoLayer.setTextSize(fontSize);
            }
        }
        mediaControlBar.setTextSize(fontSize);
        // The flag brackets the alignment and thumbnail changes so they land in the single
        // updateLayoutParams call that follows; a changed thumbnail size still triggers its own
        // call inside the bracket.
        mlManager.layoutInProgress = true;
        mlManager.overlayLayout.visibilityState = actionBar;
        OverlayLayoutHelper helper = mlManager.overlayLayout;
        if (helper.expanded != showOverlays) {
            helper.expanded = showOverlays;
        }
        mlManager.setAlignment(prefs.getCoverArtThumbnailPosition());
        int thumbnailSize = prefs.getCoverArtThumbnailSize();
        if (mlManager.thumbnailSize != thumbnailSize) {
            mlManager.thumbnailSize = thumbnailSize;
            if (mlManager.coverArtThumbnailLayer != null) {
                mlManager.coverArtThumbnailLayer.setThumbnailImageSize(thumbnailSize);
            }
            mlManager.updateLayoutParams();
        }
        mlManager.setAlignment(prefs.getCoverArtThumbnailPosition());
        mlManager.layoutInProgress = false;
        mlManager.updateLayoutParams();
        updateCurrentMedia();
        refreshSeekbarTime();
        updatePlayPauseState();
        updateRepeatButton();
        updateShuffleButton();
        updateRepeatState();
        updateShuffleState();
        AppState appState = getPreferences().appState;
        // Each flag is saved before its dialog is shown, so each dialog appears once. When both
        // are pending, the version dialog is shown first.
        if (!appState.isVersionUpMessageDisplayed()) {
            appState.setVersionUpMessageDisplayed(true);
            showDialog(VersionUpdatedDialogFragment.newInstance(), "NotifyVersionUpdatedDialogFragment");
        }
        if (!appState.isFirstLaunchMessageDisplayed()) {
            appState.setFirstLaunchMessageDisplayed(true);
            showDialog(FirstTimeLaunchDialogFragment.newInstance(), "NotifyLaunchFirstTimeDialogFragment");
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final boolean onSearchRequested() {
        super.onSearchRequested();
        launchMediaChooser();
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || fullscreen) {
            OverlayManager manager = this.mediaInfoLayerManager;
            manager.cancelDelayedTask();
            final boolean showNextContent = !manager.isMediaInfoLayerVisiblePreference();
            manager.setMediaInfoLayerVisiblePreference(showNextContent);
            manager.setVisibleAnimated(showNextContent, true);
        }
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    protected final void onStart() {
        super.onStart();
    }

    @Override
    protected final void onStop() {
        // The position updater and the UI handler are dropped here too, since onStop is not always
        // preceded by onPause.
        releasePositionUpdater();
        if (mUiHandler != null) {
            mUiHandler.destroy();
            mUiHandler = null;
        }
        super.onStop();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        GestureRecognizer recognizer = touchHandler;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                recognizer.reset();
                if (recognizer.debug) {
                    Log.i(GestureRecognizer.TAG, "onTouchEvent - Down");
                }
                ArrayList points = recognizer.points;
                Context context = recognizer.context;
                int edgeFlags;
                if (event == null) {
                    edgeFlags = 0;
                } else {
                    edgeFlags = event.getEdgeFlags();
                    // With no edge flags from the platform, they are derived from a 5% margin: on
                    // a display 1080 pixels wide, x below 54 counts as the left edge and x above
                    // 1026 as the right edge.
                    if (edgeFlags == 0) {
                        // derive edge flags from the touch position (5% margin of the display)
                        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                                .getDefaultDisplay();
                        if (defaultDisplay != null) {
                            Point displaySize = recognizer.displaySize;
                            DisplayCompat.getSize(defaultDisplay, displaySize);
                            if (event.getX() < displaySize.x * 0.05F) {
                                edgeFlags |= MotionEvent.EDGE_LEFT;
                            } else if (event.getX() > displaySize.x * 0.95F) {
                                edgeFlags |= MotionEvent.EDGE_RIGHT;
                            }
                            if (event.getY() < displaySize.y * 0.05F) {
                                edgeFlags |= MotionEvent.EDGE_TOP;
                            } else if (event.getY() > displaySize.y * 0.95F) {
                                edgeFlags |= MotionEvent.EDGE_BOTTOM;
                            }
                        }
                    }
                }
                recognizer.startStroke(points, x, y, edgeFlags, recognizer.minDistance);
                break;
            }
            case MotionEvent.ACTION_UP:
                if (recognizer.addPoint(recognizer.points, x, y, recognizer.minDistance)) {
                    recognizer.currentPattern = GestureRecognizer.toPattern(
                            recognizer.detectStroke(recognizer.points, recognizer.currentPattern));
                }
                // After a long press the stroke completes with no pattern, because the long press
                // has already opened the renderer chooser.
                if (recognizer.longPressed) {
                    recognizer.notifyComplete(GestureRecognizer.NO_PATTERN);
                } else {
                    recognizer.notifyComplete(recognizer.currentPattern);
                }
                recognizer.reset();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!recognizer.longPressed && recognizer.addPoint(recognizer.points, x, y, recognizer.minDistance)) {
                    StrokePattern current = recognizer.currentPattern;
                    StrokePattern detected = GestureRecognizer.toPattern(recognizer.detectStroke(recognizer.points, current));
                    if (detected != current) {
                        recognizer.currentPattern = detected;
                        if (detected.id != current.id) {
                            recognizer.notifyProgress(detected);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                recognizer.reset();
                recognizer.notifyComplete(GestureRecognizer.NO_PATTERN);
                break;
            case MotionEvent.ACTION_OUTSIDE:
                recognizer.reset();
                recognizer.notifyComplete(GestureRecognizer.NO_PATTERN);
                break;
            default:
                break;
        }
        return true;
    }

    final BasePlayerControl getPlayer() {
        return ((MusicVisualizerApplication) getApplicationContext()).getPlayerControl();
    }

    /**
     * Pushes a fresh renderer configuration and capture factory into the engine view's controller
     * when one exists, restarts the view, and reapplies the saved renderer with the flag set to
     * false. Any exception is logged and the current view is kept.
     */
    public final void recreateVisualizerFactory() {
        try {
            VisualizerSurfaceView theView = engineView;
            if (theView != null) {
                RendererConfig rendererConfig = RendererConfigBuilder.createRendererConfig(getPreferences());
                if (theView.controller != null) {
                    theView.controller.setConfig(rendererConfig);
                }
                VisualizerFactory factory = getVisualizerFactory();
                if (theView.controller != null) {
                    theView.controller.setAudioSession(factory);
                }
                theView.restart();
                startVisualizer();
                applyRenderer(getRendererType(), false);
            }
        } catch (Exception e) {
            Log.e(TAG, "onRecreateVisualizerFactory()", e);
        }
    }

    @Override
    public final void onSeekStart() {
        isTrackingSeekBar = true;
    }

    final void showPlayingQueueEditor() {
        showDialog(PlayingQueueEditorDialogFragment.newInstance(), "PlayingQueueEditorDialogFragment");
    }

    @Override
    public final void onStopped() {
    }

    @Override
    public final void onPaused() {
        if (!visualizerStarted) {
            getUiHandler().sendEmptyMessage(MainHandler.MSG_RECREATE_VISUALIZER_FACTORY);
        }
    }
}
