/*
 * Application-level service that owns one external-player controller, keeps it in step with the
 * stored preferences, and passes player events on to the visualizer screen, the app widgets, the
 * album-art loader and the notification. getPlayerControlMode turns the operating mode and the
 * button-control mode into a player type. createPlayerController and isControllerRecreateNeeded
 * both switch on that type through the same mapping table, so a controller is rebuilt only when
 * its type or target package changes. onCreate runs version migration and registers the preference
 * listener, and onTerminate removes it. The visualizer screen is held only weakly, so every push
 * to it first checks that it still resolves.
 */
package com.h6ah4i.android.music_visualizer2;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.h6ah4i.android.audiovisualizer.TaggedCache;
import com.h6ah4i.android.compat.prefs.EditorCompat;
import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.MusicVisualizerMainActivity;
import com.h6ah4i.android.music_visualizer.PlayerControlAdapter;
import com.h6ah4i.android.music_visualizer.PreferenceVisualizerSettings;
import com.h6ah4i.android.music_visualizer.VisualizerStatusPublisher;
import com.h6ah4i.android.music_visualizer.albumart.AlbumArtImageManager;
import com.h6ah4i.android.music_visualizer.albumart.AlbumArtUtils;
import com.h6ah4i.android.music_visualizer.albumart.ImageResult;
import com.h6ah4i.android.music_visualizer.albumart.LoadHandler;
import com.h6ah4i.android.music_visualizer.albumart.SnoopAndTunnelMigration;
import com.h6ah4i.android.music_visualizer.albumart.SwitcherMigration;
import com.h6ah4i.android.music_visualizer.albumart.SwitcherMigration17;
import com.h6ah4i.android.music_visualizer.albumart.ThumbnailImageCache;
import com.h6ah4i.android.music_visualizer.audioeffect.preset.EqualizerPreset;
import com.h6ah4i.android.music_visualizer.audioeffect.preset.EqualizerPresetStore;
import com.h6ah4i.android.music_visualizer.media.cache.TagRendererCache;
import com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerService;
import com.h6ah4i.android.music_visualizer.builtin_player.PlayerState;
import com.h6ah4i.android.music_visualizer.intents.MusicIntents;
import com.h6ah4i.android.music_visualizer.core.AppServiceRegistry;
import com.h6ah4i.android.music_visualizer.core.Availability;
import com.h6ah4i.android.music_visualizer.core.CoreService;
import com.h6ah4i.android.music_visualizer.ext_player_control.BasePlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.BroadcastReceiverPlayer;
import com.h6ah4i.android.music_visualizer.ext_player_control.DeferredRefreshPlayer;
import com.h6ah4i.android.music_visualizer.ext_player_control.MusicServicePlayer;
import com.h6ah4i.android.music_visualizer.ext_player_control.PlaybackListener;
import com.h6ah4i.android.music_visualizer.ext_player_control.PlayerControlProvider;
import com.h6ah4i.android.music_visualizer.ext_player_control.TargetedPlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.players.ApolloPlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.players.DefaultPlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.players.GoogleMusicPlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.players.JetAudioPlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.players.PlayerType;
import com.h6ah4i.android.music_visualizer.ext_player_control.players.PowerampPlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.players.SamsungPlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.players.SongbirdPlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.players.TBigPlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.players.WinampPlayerControl;
import com.h6ah4i.android.music_visualizer.notification.NotificationController;
import com.h6ah4i.android.music_visualizer.preference.groups.LiveWallpaperPreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.mediabutton.ButtonMode;
import com.h6ah4i.android.music_visualizer.preference.model.AudioSource;
import com.h6ah4i.android.music_visualizer.preference.settings.AppState;
import com.h6ah4i.android.music_visualizer.preference.settings.AppWidgetPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.GeneralPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.MiscPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.NotificationIconBackgroundStyle;
import com.h6ah4i.android.music_visualizer.preference.settings.NotificationPreferences;
import com.h6ah4i.android.music_visualizer.widget.PlayerControlAppWidgetManager;
import com.h6ah4i.android.music_visualizer.widget.VisualizerSettings;
import com.h6ah4i.android.music_visualizer.widget.WidgetController;
import com.h6ah4i.android.music_visualizer.widget.WidgetState;
import com.h6ah4i.android.resources2.StringResources;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * Serves as the PlayerControlProvider by handing out whatever controller is current; the
 * controller, its adapter and the preference store are all created lazily and cached in fields.
 */
public class MusicVisualizerApplication extends CoreService implements PlayerControlProvider {

    /**
     * Alias of this, passed as the context or owner to listeners, controllers, caches and the
     * preference store.
     */
    final MusicVisualizerApplication self = this;

    public static void noopInitStatic() {
    }

    protected static void noopReleaseStatic() {
    }

    private static final String LOG_TAG = MusicVisualizerApplication.class.getSimpleName();

    /**
     * Stored values 0 and 2 pass through unchanged; 1 and every other value give 1, so the
     * notification controller only ever receives 0, 1 or 2. For example, a stored 5 yields 1.
     */
    final int getExpandedSizeMode() {
        int sizeMode = 1;
        switch (getSettingsStore().notificationPreferences.getExpandedSize()) {
            case 0:
                sizeMode = 0;
                break;
            case 2:
                sizeMode = 2;
                break;
            default:
                break;
        }
        return sizeMode;
    }

    /**
     * The enum ordinal indexes EnumSwitchMaps.backgroundStyleMap, so it must be inside
     * that table. Mapped values 2, 3 and 4 become 1, 2 and 3, and anything else gives 0. For
     * example, a mapped value of 3 gives 2.
     */
    final int getIconBackgroundStyle() {
        int iconStyle = 0;
        NotificationIconBackgroundStyle style = getSettingsStore().notificationPreferences.getIconBackgroundStyle();
        // A null style would make ordinal() throw a NullPointerException before the table is read.
        switch (EnumSwitchMaps.backgroundStyleMap[style.ordinal()]) {
            case 2:
                iconStyle = 1;
                break;
            case 3:
                iconStyle = 2;
                break;
            case 4:
                iconStyle = 3;
                break;
            default:
                break;
        }
        return iconStyle;
    }

    /**
     * Created by getPlayerState on first use and then returned on every later call.
     */
    private PreferenceVisualizerSettings playerHolder;
    /**
     * Set when settings must be reapplied; applyPendingSetup stops the built-in player while it is
     * set, and only applyAllSettings clears it.
     */
    public boolean pendingRestart;
    /**
     * Cached result of createServiceConfig, built once over the shared preference store.
     */
    private Availability playbackStateProvider;
    /**
     * Weak reference to the visualizer callbacks, so this object does not keep the screen alive;
     * it is null while none is registered.
     */
    private WeakReference serviceRef;
    /**
     * Kept in a field so the same instance that onCreate registers can be passed to unregister in
     * onTerminate.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PreferenceChangeListener(self);
    /**
     * Current controller; it is null before the first build and after releaseController, and is
     * replaced only through recreatePlayerController.
     */
    public BasePlayerControl playerController;
    /**
     * The one listener instance attached to every controller that recreatePlayerController builds.
     */
    private PlaybackListener controllerListener = new PlayerControlCallback(self);
    /**
     * Adapter around the current controller; recreatePlayerController clears it so that
     * createWidgetConfig wraps the new controller instead of the destroyed one.
     */
    private PlayerControlAdapter visualizerRenderer;
    /**
     * Created in onCreate and destroyed and cleared in onTerminate; updateTrackInfo checks it for
     * null.
     */
    VisualizerStatusPublisher notifier;
    private LiveWallpaperPreferenceSet settingsStore;

    /**
     * Disabled gives false. GooglePlayMusic and HeadsetButtonEmulation need a non-empty package
     * name, and Poweramp is always enabled. Any other mode throws IllegalStateException, so a new
     * ButtonMode value needs its own branch here.
     */
    private boolean isExternalPlayerModeEnabled() {
        boolean result = false;
        ButtonMode btnMode = getSettingsStore().generalPreferences.getExtPlayerControlMode();

        if (btnMode != ButtonMode.Disabled) {
            if (btnMode == ButtonMode.GooglePlayMusic) {
                if (!TextUtils.isEmpty(getSettingsStore().generalPreferences.getExtPlayerApp())) {
                    result = true;
                }
            } else if (btnMode == ButtonMode.HeadsetButtonEmulation) {
                if (!TextUtils.isEmpty(getSettingsStore().generalPreferences.getExtPlayerApp())) {
                    result = true;
                }
            } else {
                if (btnMode != ButtonMode.Poweramp) {
                    throw new IllegalStateException("getPrefIsExternalPlayerModeEnabled() - " + btnMode + " is not handled");
                }
                result = true;
            }
        }

        return result;
    }

    /**
     * Chooses a concrete controller for the type from getPlayerControlMode, then refines mapped
     * types 2 and 4 by the stored package name. Known packages get a dedicated class, and any
     * other package gets the generic DeferredRefreshPlayer or TargetedPlayerControl carrying that
     * name. The controller is set up before it is returned.
     */
    private BasePlayerControl createPlayerController() {
        BasePlayerControl newController = null;

        int playerType = getPlayerControlMode();
        // equals is called on this value in cases 2 and 4, so it must not be null whenever the
        // mapped type is one of those.
        String playerPackageName = getSettingsStore().generalPreferences.getExtPlayerApp();

        // The table is indexed by type minus one, so the type must be at least 1 and within the
        // table; for example, type 1 reads entry 0.
        switch (EnumSwitchMaps.playerControlModeMap[playerType - 1]) {
            case 1:
                newController = new DefaultPlayerControl(self);
                break;
            case 2:
                // Package names are matched exactly, so a differing suffix falls through to
                // DeferredRefreshPlayer with that name.
                if (playerPackageName.equals("com.google.android.music")) {
                    newController = new GoogleMusicPlayerControl(self);
                } else if (playerPackageName.equals("com.jetappfactory.jetaudio")) {
                    newController = new JetAudioPlayerControl(self);
                } else if (playerPackageName.equals("com.andrew.apollo")) {
                    newController = new ApolloPlayerControl(self);
                } else if (playerPackageName.equals("com.nullsoft.winamp")) {
                    newController = new WinampPlayerControl(self);
                } else if (playerPackageName.equals("com.tbig.playerpro")) {
                    newController = new TBigPlayerControl(self);
                } else if (playerPackageName.equals("com.sec.android.app.music")) {
                    newController = new SamsungPlayerControl(self);
                } else {
                    newController = new DeferredRefreshPlayer(self, playerPackageName);
                }
                break;
            case 3:
                // the built-in player service has to be running before its controller is created
                startBuiltInPlayerService();
                // MusicServicePlayer talks to the built-in service that the line above has just
                // started and bound.
                newController = new MusicServicePlayer(self);
                break;
            case 4:
                // The single special case here gets its own class; every other package is targeted
                // directly by name.
                if (playerPackageName.equals("com.songbirdnest.mediaplayer")) {
                    newController = new SongbirdPlayerControl(self);
                } else {
                    newController = new TargetedPlayerControl(self, playerPackageName);
                }
                break;
            case 5:
                newController = new PowerampPlayerControl(self);
                break;
            default:
                break;
        }

        // Every controller is set up here, before recreatePlayerController or
        // getOrCreateController hands it out.
        newController.setUp();

        return newController;
    }

    /**
     * Returns true when there is no controller, when the controller's type field differs from the
     * type the preferences now require, or, for mapped types 2 and 4, when the stored package
     * differs from the one the controller targets. Types 1, 3 and 5 ignore the package. The
     * do/while(false) serves only as a block that break can leave early. For example, with the
     * same type but a newly chosen player app, case 4 compares getPackageName with the new name
     * and returns true.
     */
    private boolean isControllerRecreateNeeded() {
        BasePlayerControl currentController = this.playerController;
        boolean recreateNeeded = false;

        do {
            if (currentController == null) {
                recreateNeeded = true;
                break;
            }

            int expectedControlMode = getPlayerControlMode();

            int currentControlMode =
                    (currentController != null)
                            ? currentController.type
                            : PlayerType.NONE;

            if (currentControlMode != expectedControlMode) {
                recreateNeeded = true;
                break;
            }

            String expectedPlayerPackage = getSettingsStore().generalPreferences.getExtPlayerApp();

            // Uses the same table and the same minus-one indexing as createPlayerController, so
            // both methods agree on what each type means.
            switch (EnumSwitchMaps.playerControlModeMap[currentControlMode - 1]) {
                case 1:
                    recreateNeeded = false;
                    break;
                case 2:
                    // Mapped type 2 is always built as a BroadcastReceiverPlayer and type 4 as a
                    // TargetedPlayerControl; these casts rely on that pairing.
                    recreateNeeded = !expectedPlayerPackage.equals(((BroadcastReceiverPlayer) currentController).playerId);
                    break;
                case 3:
                    recreateNeeded = false;
                    break;
                case 4:
                    // Compares against the package the controller reports, rather than a field
                    // read directly as in case 2.
                    recreateNeeded = !expectedPlayerPackage.equals(currentController.getPackageName());
                    break;
                case 5:
                    recreateNeeded = false;
                    break;
                default:
                    // Any mapped value outside 1 to 5 is treated as an inconsistent state and
                    // throws.
                    throw new IllegalStateException("getIsNeedToRecreateMediaPlayerController() ");
            }

        } while (false);

        return recreateNeeded;
    }

    /**
     * As in applyAllSettings, the album-art cache is trimmed before each rebuild.
     */
    private void recreateControllerIfNeeded() {
        if (isControllerRecreateNeeded()) {
            AlbumArtImageManager.getInstance(self).trimCache();
            recreatePlayerController();
        }
    }

    /**
     * Applies the settings in a fixed order: rebuild the controller if needed, apply the built-in
     * player option, then start the built-in service for Normal mode or send the local stop
     * command and stop it for every other mode. The album-art cache is trimmed again for modes
     * other than Normal and Snoop. The pending-restart flag is cleared last.
     */
    private void applyAllSettings() {
        if (isControllerRecreateNeeded()) {
            AlbumArtImageManager.getInstance(self).trimCache();
            recreatePlayerController();
        }

        applyBuiltInPlayerOption(isBuiltInPlayerOptionEnabled());

        AudioSource playerMode = getPlayerMode();

        if (playerMode == AudioSource.Normal) {
            startBuiltInPlayerService();
        } else {
            // The local stop command goes out before the service is unbound and stopped.
            sendStopBroadcast();
            stopBuiltInPlayerService();
        }

        if (playerMode != AudioSource.Normal && playerMode != AudioSource.Snoop) {
            AlbumArtImageManager.getInstance(self).trimCache();
        }

        pendingRestart = false;
    }

    /**
     * Does nothing unless pendingRestart is set, and it leaves the flag set; only applyAllSettings
     * clears it.
     */
    private void applyPendingSetup() {
        if (pendingRestart) {
            sendStopBroadcast();
            stopBuiltInPlayerService();
        }
    }

    /**
     * After this, getOrCreateController builds a fresh controller on its next call.
     */
    private void releaseController() {
        if (playerController != null) {
            playerController.destroy();
            playerController = null;
        }
    }

    /**
     * The position is dropped if the screen has not registered or its weak reference has been
     * cleared.
     */
    private void setPlaybackPosition(long position) {
        VisualizerCallbacks service = getService();
        if (service != null)
            service.setPosition(position);
    }

    /**
     * Runs three independent checks on the changed key. Notification keys are applied only while a
     * built-in player service with a notification controller is present. The avoid-tunnel key
     * restarts the built-in service. The same-directory album-art key resets the image caches. At
     * most one notification branch can match a given key.
     */
    private void handlePreferenceChange(SharedPreferences sharedPreferences, String key) {
        {
            // Read once into a local so that the null check and the later use see the same
            // service.
            BuiltInPlayerService playerService = this.playerService;
            if (playerService != null) {
                NotificationController notificationController = playerService.notificationController;
                if (notificationController != null) {
                    NotificationPreferences prefs = getSettingsStore().notificationPreferences;
                    // key.equals is used throughout, so the key must not be null.
                    if (key.equals(prefs.expandedSizeKey)) {
                        notificationController.setExpandedSizeMode(getExpandedSizeMode());
                    } else if (key.equals(prefs.iconBackgroundStyleKey)) {
                        notificationController.setIconBackgroundStyle(getIconBackgroundStyle());
                    } else if (key.equals(prefs.normalShowAlbumArtKey)) {
                        notificationController.setNormalArt(isNormalShowAlbumArt());
                    } else if (key.equals(prefs.expandedShowAlbumArtKey)) {
                        notificationController.setBigArt(isExpandedShowAlbumArt());
                    } else if (key.equals(prefs.v21ShowAlbumArtKey)) {
                        notificationController.setMediaStyle(isV21ShowAlbumArt());
                    } else if (key.equals(prefs.useTickerTextKey)) {
                        notificationController.setExpanded(isUseTickerText());
                    }
                }
            }
        }

        // The service is stopped before the option changes, so the option is set while no built-in
        // player runs; the service is restarted only when the mode is not Normal.
        if (key.equals(getSettingsStore().miscPreferences.avoidTunnelPlayerKey)) {
            stopBuiltInPlayerService();
            applyBuiltInPlayerOption(isBuiltInPlayerOptionEnabled());
            if (getPlayerMode() != AudioSource.Normal) {
                startBuiltInPlayerService();
            }
        }

        if (key.equals(getSettingsStore().miscPreferences.preferSameDirAlbumArtKey)) {
            // Read from the SharedPreferences passed in, defaulting to false when the key has been
            // removed.
            boolean enabled = sharedPreferences.getBoolean(key, false);
            // The thumbnail cache is cleared and the full-size cache trimmed before the new decode
            // flag is set, so images decoded under the old setting are not reused.
            ThumbnailImageCache.getInstance(self).clear();
            AlbumArtImageManager mgr = AlbumArtImageManager.getInstance(self);
            if (mgr != null) {
                mgr.trimCache();
                mgr.setDecodeFlag(enabled);
            }
        }
    }

    /**
     * Pushes a new track to the screen, the widgets, the album-art manager and the status
     * publisher, in that order. An embedded bitmap is loaded directly. Otherwise the cache is
     * checked by content URI and then by an album-art URI built from the file path and album id. A
     * cache hit is re-delivered through the manager's handler, and a miss starts a load by content
     * URI and album id.
     */
    private void updateTrackInfo(TrackMetadata trackData) {
        VisualizerCallbacks service = getService();
        if (service != null && trackData != null) {
            service.setTrack(trackData);
        }

        {
            PlayerControlAppWidgetManager widgetService = getWidgetService();
            if (widgetService != null) {
                VisualizerSettings settings = widgetService.settings;
                // The other three widget values are passed back unchanged, and the widgets are
                // redrawn only when updateSettings returns true.
                if (settings.updateSettings(trackData, settings.showOverlay, settings.showVisualizer, settings.mode)) {
                    widgetService.updateAllWidgets();
                }
            }
        }

        {
            AlbumArtImageManager albumArtMgr = AlbumArtImageManager.getInstance(self);
            if (albumArtMgr != null) {
                Bitmap albumPicture = trackData.getAlbumArt();
                if (albumPicture != null) {
                    albumArtMgr.load(null, 0L, albumPicture);
                } else {
                    Uri content_uri = trackData.uri;
                    long albumId = trackData.albumId;
                    String filePath = AlbumArtUtils.getFilePath(trackData.uri);
                    Uri albumArt_uri2;
                    // An album-art URI needs both a file path and a non-zero album id; with album
                    // id 0, only the content URI lookup is tried.
                    if (filePath != null && albumId != 0L) {
                        albumArt_uri2 = AlbumArtImageManager.buildAlbumArtUri(filePath, albumId);
                    } else {
                        albumArt_uri2 = null;
                    }

                    ImageResult result;
                    // In this branch albumPicture is already null, so the test depends only on
                    // content_uri being null.
                    if (content_uri == null && albumPicture == null) {
                        result = AlbumArtImageManager.EMPTY_RESULT;
                    } else {
                        result = null;
                    }
                    // The content URI lookup takes precedence; the album-art URI is tried only
                    // when that lookup misses.
                    if (result == null && content_uri != null) {
                        result = albumArtMgr.getCachedResult(AlbumArtImageManager.uriToString(content_uri), false);
                    }
                    if (result == null && albumArt_uri2 != null) {
                        result = albumArtMgr.getCachedResult(AlbumArtImageManager.uriToString(albumArt_uri2), false);
                    }

                    if (result != null) {
                        // deliver the cached result directly, replacing any pending delivery of it
                        albumArtMgr.mHandler.removeMessages(0, result.key);
                        LoadHandler handler = albumArtMgr.mHandler;
                        if (result == null) {
                            throw new IllegalArgumentException("The argument 'result' can't be null");
                        }
                        if (!result.isValid()) {
                            throw new IllegalArgumentException("The argument 'result' must be cached");
                        }
                        // The message uses what 0 with the result key as its object, matching the
                        // removeMessages call above, so only this newest delivery stays queued.
                        handler.sendMessage(handler.obtainMessage(0, result.key));
                    } else {
                        // This branch is reached only with a non-null content_uri, because a null
                        // one yields EMPTY_RESULT above.
                        albumArtMgr.load(content_uri, trackData.albumId, null);
                    }
                }
            }
        }

        // The publisher is null before onCreate and after onTerminate.
        if (notifier != null) {
            notifier.updateState(trackData);
        }
    }

    /**
     * Performs the same notification dispatch as the first block of handlePreferenceChange for a
     * single key; it does nothing while no service or notification controller is present, and
     * onPlayerServiceConnected later pushes every value.
     */
    private void applyNotificationPreference(String key) {
        {
            BuiltInPlayerService playerService = this.playerService;
            if (playerService != null) {
                NotificationController notificationController = playerService.notificationController;
                if (notificationController != null) {
                    NotificationPreferences prefs = getSettingsStore().notificationPreferences;
                    if (key.equals(prefs.expandedSizeKey)) {
                        notificationController.setExpandedSizeMode(getExpandedSizeMode());
                    } else if (key.equals(prefs.iconBackgroundStyleKey)) {
                        notificationController.setIconBackgroundStyle(getIconBackgroundStyle());
                    } else if (key.equals(prefs.normalShowAlbumArtKey)) {
                        notificationController.setNormalArt(isNormalShowAlbumArt());
                    } else if (key.equals(prefs.expandedShowAlbumArtKey)) {
                        notificationController.setBigArt(isExpandedShowAlbumArt());
                    } else if (key.equals(prefs.v21ShowAlbumArtKey)) {
                        notificationController.setMediaStyle(isV21ShowAlbumArt());
                    } else if (key.equals(prefs.useTickerTextKey)) {
                        notificationController.setExpanded(isUseTickerText());
                    }
                }
            }
        }
    }

    /**
     * Passes the value to the screen through onShuffleModeChanged; widgets show the visualizer for
     * any non-zero value. For example, 0 hides it and 2 shows it.
     */
    private void applyRepeatMode(int repeatMode) {
        {
            VisualizerCallbacks service = getService();
            if (service != null) {
                service.onShuffleModeChanged(repeatMode);
            }
        }

        {
            PlayerControlAppWidgetManager service = getWidgetService();
            if (service != null) {
                boolean new_showVisualizer = (repeatMode != 0);
                VisualizerSettings settings = service.settings;
                if (settings.updateSettings(settings.trackData, settings.showOverlay, new_showVisualizer, settings.mode)) {
                    service.updateAllWidgets();
                }
            }
        }
    }

    /**
     * Performs only the album-art part of handlePreferenceChange: it resets the caches and sets
     * the decode flag when the same-directory key changes.
     */
    private void onSettingChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals(getSettingsStore().miscPreferences.preferSameDirAlbumArtKey)) {
            boolean enabled = sharedPreferences.getBoolean(key, false);
            ThumbnailImageCache.getInstance(self).clear();
            AlbumArtImageManager mgr = AlbumArtImageManager.getInstance(self);
            if (mgr != null) {
                mgr.trimCache();
                mgr.setDecodeFlag(enabled);
            }
        }
    }

    /**
     * Performs only the avoid-tunnel part of handlePreferenceChange, with the same stop, apply and
     * conditional restart order.
     */
    private void applyAvoidTunnelPlayer(String key) {
        if (key.equals(getSettingsStore().miscPreferences.avoidTunnelPlayerKey)) {
            stopBuiltInPlayerService();
            applyBuiltInPlayerOption(isBuiltInPlayerOptionEnabled());
            if (getPlayerMode() != AudioSource.Normal) {
                startBuiltInPlayerService();
            }
        }
    }

    private void setPendingRestart(boolean pendingRestart) {
        this.pendingRestart = pendingRestart;
    }

    /**
     * Passes the value to the screen through onRepeatModeChanged, then stores a widget mode in
     * which 1 and 2 are kept and everything else becomes 0.
     */
    private void applyDisplayMode(int displayMode) {
        {
            VisualizerCallbacks service = getService();
            if (service != null) {
                service.onRepeatModeChanged(displayMode);
            }
        }

        {
            PlayerControlAppWidgetManager service = getWidgetService();
            if (service != null) {
                int new_mode = 0;

                switch (displayMode) {
                    case 1:
                        new_mode = 1;
                        break;

                    case 2:
                        new_mode = 2;
                        break;

                    // Placing default next to case 0 has no effect on matching; for example, 7 or
                    // -1 gives mode 0.
                    default:
                    case 0:
                        new_mode = 0;
                        break;
                }

                VisualizerSettings settings = service.settings;
                if (settings.updateSettings(settings.trackData, settings.showOverlay, settings.showVisualizer, new_mode)) {
                    service.updateAllWidgets();
                }
            }
        }
    }

    /**
     * Runs the three migration steps in a fixed order with the same version pair. The preset
     * rename runs only when upgrading from exactly version 22.
     */
    private void migrateSettings(int fromVersion, int toVersion) {
        SnoopAndTunnelMigration.migrate(self, fromVersion, toVersion);

        SwitcherMigration.migrate(self, fromVersion, toVersion);

        SwitcherMigration17.migrate(self, fromVersion, toVersion);

        if (fromVersion < toVersion && fromVersion == 22) {
            // replace the Japanese treble preset name with the localized string resource
            try {
                EqualizerPresetStore store = new EqualizerPresetStore(self);
                // The cast is unchecked; the ids are assumed to be strings.
                Set<String> presetIds = (Set<String>) store.getAllIds();
                for (String id : presetIds) {
                    // The per-entry catch lets one unreadable preset fail without stopping the
                    // rest, and the outer catch covers opening and listing the store.
                    try {
                        EqualizerPreset entry = store.getEntry(id);
                        if (entry != null && "高温を強調".equals(entry.name)) {
                            entry.name = getResources().getString(StringResources.equalizer_default_preset_treble);
                            store.saveEntry(entry);
                        }
                    } catch (RuntimeException e) {
                    }
                }
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * Only the screen is told; widgets and the notification are not changed here.
     */
    private void setControlsEnabled(boolean enabled) {
        {
            VisualizerCallbacks service = getService();
            if (service != null) {
                service.setControlsEnabled(enabled);
            }
        }
    }

    /**
     * Maps 1 and 2 to themselves and every other value to 0, the same mapping applyDisplayMode
     * uses for widgets. For example, 3 gives 0.
     */
    private static int toWidgetMode(int mode) {
        int widgetMode;

        switch (mode) {
            case 1:
                widgetMode = 1;
                break;
            case 2:
                widgetMode = 2;
                break;
            default:
                widgetMode = 0;
                break;
        }
        return widgetMode;
    }

    /**
     * Passes the play state to the screen; widgets show the overlay only when the state is 1. For
     * example, 2 clears it.
     */
    private void applyWidgetState(int mode) {
        VisualizerCallbacks service = getService();
        if (service != null) {
            service.onPlayStateChanged(mode);
        }

        {
            PlayerControlAppWidgetManager widgetService = getWidgetService();
            if (widgetService != null) {
                boolean showOverlay = (mode == 1);

                VisualizerSettings settings = widgetService.settings;
                if (settings.updateSettings(settings.trackData, showOverlay, settings.showVisualizer, settings.mode)) {
                    widgetService.updateAllWidgets();
                }
            }
        }
    }

    public final AudioSource getPlayerMode() {
        return getSettingsStore().generalPreferences.getOperatingMode();
    }

    /**
     * Maps the operating mode through audioSourceMap. Mapped value 1 gives the built-in player,
     * mapped value 2 depends on the button-control mode, and everything else gives NONE. Within
     * the button modes, mapped value 2 needs a non-empty package name or falls back to NONE,
     * mapped value 3 does not look at the package, and an unmapped value throws.
     */
    public final int getPlayerControlMode() {
        GeneralPreferences prefs = getSettingsStore().generalPreferences;
        ButtonMode btnMode = prefs.getExtPlayerControlMode();
        String playerPackageName = prefs.getExtPlayerApp();
        int playerControl;
        switch (EnumSwitchMaps.audioSourceMap[prefs.getOperatingMode().ordinal()]) {
            case 1:
                playerControl = PlayerType.BUILT_IN;
                break;
            case 2:
                switch (EnumSwitchMaps.extPlayerControlModeMap[btnMode.ordinal()]) {
                    case 1:
                        playerControl = PlayerType.NONE;
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(playerPackageName)) {
                            playerControl = PlayerType.GOOGLE_PLAY_MUSIC;
                        } else {
                            playerControl = PlayerType.NONE;
                        }
                        break;
                    case 3:
                        playerControl = PlayerType.HEADSET_BUTTON;
                        break;
                    case 4:
                        playerControl = PlayerType.POWERAMP;
                        break;
                    default:
                        throw new IllegalStateException("Unhandled ext. player control mode: " + btnMode);
                }
                break;
            case 3:
                playerControl = PlayerType.NONE;
                break;
            default:
                playerControl = PlayerType.NONE;
                break;
        }
        return playerControl;
    }

    /**
     * Destroys the old controller before building a new one, so two controllers never exist at
     * once. It clears the adapter so createWidgetConfig wraps the replacement, then attaches the
     * shared listener to the new controller.
     */
    public final void recreatePlayerController() {
        if (playerController != null) {
            playerController.destroy();
            playerController = null;
        }

        visualizerRenderer = null;

        playerController = createPlayerController();

        if (playerController != null) {
            BasePlayerControl controller = playerController;
            PlaybackListener listener = this.controllerListener;
            // The listener is held weakly, which relies on controllerListener being a field.
            controller.listenerRef = new WeakReference<>(listener);
        }
    }

    /**
     * Starts the built-in player service and binds to it; the controller of the built-in type
     * talks to the running service.
     */
    public final void startBuiltInPlayerService() {
        startService(new Intent(this, BuiltInPlayerService.class));
        bindPlayerService();
    }

    public final void stopBuiltInPlayerService() {
        // Unbinding comes first because, on Android, a started service that is still bound keeps
        // running after stopService.
        unbindPlayerService();
        stopService(new Intent(this, BuiltInPlayerService.class));
    }

    /**
     * The built-in player option is the tunnel player workaround: the muted player runs only while
     * it is on.
     */
    public final void applyBuiltInPlayerOption(boolean enabled) {
        setVisualizerEnabled(enabled);
    }

    public final void sendStopBroadcast() {
        // LocalBroadcastManager delivers the command only to receivers inside this process.
        Intent intent = MusicIntents.localCommandIntent("stop");
        LocalBroadcastManager.getInstance(self).sendBroadcast(intent);
    }

    @Override
    public final PlayerState getPlayerState() {
        if (playerHolder == null) {
            // Built on the application context, so the cached holder does not tie itself to a
            // shorter-lived context.
            playerHolder = new PreferenceVisualizerSettings(getApplicationContext());
        }
        return playerHolder;
    }

    @Override
    public final WidgetState getWidgetState(ComponentName appWidget, int whichPlayer) {
        // Builds a fresh pair of preference objects on each call, keyed by widget component and
        // player index; nothing is cached.
        return new AppWidgetPreferences(this,
                new com.h6ah4i.android.music_visualizer.preference.storage.AppWidgetPreferences(this, appWidget, whichPlayer));
    }

    @Override
    public final void onTrimMemory2(int level) {
        super.onTrimMemory2(level);
    }

    /**
     * The change handler skips notification settings while no service is connected, so all six are
     * pushed here. notificationController is used without a null check, so a connected service must
     * already have one.
     */
    @Override
    public final void onPlayerServiceConnected(BuiltInPlayerService playerService) {
        super.onPlayerServiceConnected(playerService);

        {
            NotificationController controller = playerService.notificationController;
            controller.setExpandedSizeMode(getExpandedSizeMode());
            controller.setIconBackgroundStyle(getIconBackgroundStyle());
            controller.setNormalArt(isNormalShowAlbumArt());
            controller.setBigArt(isExpandedShowAlbumArt());
            controller.setMediaStyle(isV21ShowAlbumArt());
            controller.setExpanded(isUseTickerText());
        }

        {
            // The screen is told it is paused only after the notification has been configured.
            VisualizerCallbacks service = getService();
            if (service != null) {
                service.onPaused();
            }
        }
    }

    /**
     * A null argument clears the reference; otherwise the screen is wrapped weakly, so getService
     * returns null once the screen is collected.
     */
    public final void setServiceRef(VisualizerCallbacks serviceRef) {
        if (serviceRef != null) {
            this.serviceRef = new WeakReference<>(serviceRef);
        } else {
            this.serviceRef = null;
        }
    }

    @Override
    public final void updateWidget(ComponentName appWidget, int whichPlayer) {
        try {
            com.h6ah4i.android.music_visualizer.preference.storage.AppWidgetPreferences.clearPreferences(this, appWidget, whichPlayer);
        } catch (RuntimeException e) {
            Log.w(LOG_TAG, "deletePlayerControlAppWidgetsSettingStore(" + appWidget + ", " + whichPlayer + ")");
        }
    }

    @Override
    public final void releaseVisualizerFactory() {
        super.releaseVisualizerFactory();
    }

    @Override
    public final Availability createServiceConfig() {
        // Created once and bound to the shared preference store, so later calls return the same
        // provider.
        if (playbackStateProvider == null) {
            playbackStateProvider = new BooleanPreferenceProvider(getSettingsStore());
        }
        return playbackStateProvider;
    }

    @Override
    public final Class getServiceClass() {
        return MusicVisualizerMainActivity.class;
    }

    @Override
    public final BasePlayerControl getPlayerControl() {
        // May return null; callers that need a controller use getOrCreateController.
        return playerController;
    }

    @Override
    public final WidgetController createWidgetConfig() {
        // The adapter is built lazily and builds the controller too if none exists; null is
        // returned only when no controller could be created.
        if (visualizerRenderer == null) {
            BasePlayerControl controller = getOrCreateController();
            if (controller != null)
                visualizerRenderer = new PlayerControlAdapter(controller);
        }
        return visualizerRenderer;
    }

    @Override
    public final Object createExtras() {
        // Returns the current controller as is, which may be null.
        return playerController;
    }

    @Override
    public void onCreate() {
        // Installs the tag renderer cache and the status publisher, runs version migration, resets
        // the UI visibility flags, applies the album-art decode flag, and only then registers the
        // preference listener, after all the writes made above.
        super.onCreate();

        {
            TaggedCache.instance = new TagRendererCache();
        }

        {
            notifier = new VisualizerStatusPublisher(self);
        }

        {
            AppState appState = getSettingsStore().appState;

            int oldVersionCode = appState.getPreviousVersionCode();
            int newVersionCode = appState.getCurrentVersionCode();

            // Runs on any version change, upgrade or downgrade; storing the current code as the
            // previous code afterwards makes migration run once per change.
            if (oldVersionCode != newVersionCode) {
                migrateSettings(oldVersionCode, newVersionCode);

                EditorCompat.apply(
                        appState.preferences.edit()
                                .putInt(appState.previousVersionCodeKey, appState.getCurrentVersionCode())
                );

                {
                    appState.setVersionUpMessageDisplayed(false);

                    // A negative previous code is treated as a first launch, so the first-launch
                    // message is also shown again.
                    if (oldVersionCode < 0) {
                        appState.setFirstLaunchMessageDisplayed(false);
                    }
                }
            }

            {
                // Both layers are made visible on every start, whether or not the version changed.
                appState.setMediaInfoLayerVisible(true);
                appState.setMediaControlBarVisible(true);
            }
        }

        {
            AlbumArtImageManager mgr = AlbumArtImageManager.getInstance(self);
            if (mgr != null) {
                mgr.setDecodeFlag(getSettingsStore().miscPreferences.isPreferSameDirAlbumArt());
            }
        }

        getSettingsStore().registerListener(preferenceListener);
    }

    @Override
    public void onTerminate() {
        // Teardown roughly reverses onCreate: the listener goes first, so no preference change
        // arrives after the publisher is destroyed.
        getSettingsStore().unregisterListener(preferenceListener);

        if (notifier != null) {
            notifier.destroy();
            notifier = null;
        }

        TaggedCache.instance = null;

        super.onTerminate();
    }

    final boolean isNormalShowAlbumArt() {
        NotificationPreferences prefs = getSettingsStore().notificationPreferences;
        // Each of these getters reads the raw boolean with its declared default, so a missing key
        // yields that default.
        return prefs.preferences.getBoolean(prefs.normalShowAlbumArtKey, prefs.defaultNormalShowAlbumArt);
    }

    final boolean isExpandedShowAlbumArt() {
        NotificationPreferences prefs = getSettingsStore().notificationPreferences;
        return prefs.preferences.getBoolean(prefs.expandedShowAlbumArtKey, prefs.defaultExpandedShowAlbumArt);
    }

    final boolean isV21ShowAlbumArt() {
        NotificationPreferences prefs = getSettingsStore().notificationPreferences;
        return prefs.preferences.getBoolean(prefs.v21ShowAlbumArtKey, prefs.defaultV21ShowAlbumArt);
    }

    final boolean isUseTickerText() {
        NotificationPreferences prefs = getSettingsStore().notificationPreferences;
        return prefs.preferences.getBoolean(prefs.useTickerTextKey, prefs.defaultUseTickerText);
    }

    public final boolean isBuiltInPlayerOptionEnabled() {
        MiscPreferences prefs = getSettingsStore().miscPreferences;
        // This avoid-tunnel flag is the option that applyBuiltInPlayerOption receives.
        return prefs.preferences.getBoolean(prefs.avoidTunnelPlayerKey, prefs.defaultAvoidTunnelPlayer);
    }

    final VisualizerCallbacks getService() {
        // Returns null when no screen is registered or the screen has been collected; every caller
        // checks for null.
        return serviceRef != null ? (VisualizerCallbacks) serviceRef.get() : null;
    }

    final PlayerControlAppWidgetManager getWidgetService() {
        // Looks up the widget manager by name in the shared registry; callers handle a null
        // result.
        return (PlayerControlAppWidgetManager) AppServiceRegistry.get(this)
                .getService("player_control_appwidget_service");
    }

    /**
     * Unlike getPlayerControl, this builds the controller on first use.
     */
    public final BasePlayerControl getOrCreateController() {
        if (playerController == null) {
            recreatePlayerController();
        }
        return playerController;
    }

    public final LiveWallpaperPreferenceSet getSettingsStore() {
        // Created on first use and shared by every preference read in this class.
        if (settingsStore == null) {
            settingsStore = new LiveWallpaperPreferenceSet(self);
        }
        return settingsStore;
    }
}
