/*
 * Reacts to shared-preference changes by comparing the changed key with keys held by the settings
 * store, then pushing the new value to whatever uses it. Notification keys update the player
 * service's notification controller. The avoid-tunnel-player key stops the built-in player
 * service, resets visualizer enablement and starts the service again if needed. The same-dir
 * album-art key clears and trims the image caches and sets a new decode flag.
 */
package com.h6ah4i.android.music_visualizer2;

import android.content.SharedPreferences;

import com.h6ah4i.android.music_visualizer.albumart.AlbumArtImageManager;
import com.h6ah4i.android.music_visualizer.albumart.ThumbnailImageCache;
import com.h6ah4i.android.music_visualizer.notification.NotificationController;
import com.h6ah4i.android.music_visualizer.preference.settings.NotificationPreferences;
import com.h6ah4i.android.music_visualizer.preference.model.AudioSource;

final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
  private final MusicVisualizerApplication application;

  PreferenceChangeListener(MusicVisualizerApplication application) {
    this.application = application;
  }

  @Override
  public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    MusicVisualizerApplication app = this.application.self;

    // Notification keys are ignored while the player service or its controller is absent. Their
    // new values come from the application's getters, not from the sharedPreferences argument.
    if (app.playerService != null && app.playerService.notificationController != null) {
      NotificationController controller = app.playerService.notificationController;
      NotificationPreferences prefs = app.getSettingsStore().notificationPreferences;

      if (key.equals(prefs.expandedSizeKey)) {
        controller.setExpandedSizeMode(app.getExpandedSizeMode());
      } else if (key.equals(prefs.iconBackgroundStyleKey)) {
        controller.setIconBackgroundStyle(app.getIconBackgroundStyle());
      } else if (key.equals(prefs.normalShowAlbumArtKey)) {
        controller.setNormalArt(app.isNormalShowAlbumArt());
      } else if (key.equals(prefs.expandedShowAlbumArtKey)) {
        controller.setBigArt(app.isExpandedShowAlbumArt());
      } else if (key.equals(prefs.v21ShowAlbumArtKey)) {
        controller.setMediaStyle(app.isV21ShowAlbumArt());
      } else if (key.equals(prefs.useTickerTextKey)) {
        controller.setExpanded(app.isUseTickerText());
      }
    }

    // The built-in player service is stopped first and started again only when the player mode is
    // not Normal, so in Normal mode it stays stopped. Visualizer enablement is reset in between,
    // from the built-in player option.
    if (key.equals(app.getSettingsStore().miscPreferences.avoidTunnelPlayerKey)) {
      app.stopBuiltInPlayerService();
      app.setVisualizerEnabled(app.isBuiltInPlayerOptionEnabled());
      AudioSource mode = app.getPlayerMode();
      if (mode != AudioSource.Normal) {
        app.startBuiltInPlayerService();
      }
    }

    if (key.equals(app.getSettingsStore().miscPreferences.preferSameDirAlbumArtKey)) {
      // An unset key reads as false. The thumbnail cache is cleared and the album-art cache
      // trimmed before the new flag is applied. If the album-art manager is null, only the
      // thumbnail cache is cleared.
      boolean decodeFlag = sharedPreferences.getBoolean(key, false);
      ThumbnailImageCache.getInstance(app).clear();
      AlbumArtImageManager manager = AlbumArtImageManager.getInstance(app);
      if (manager != null) {
        manager.trimCache();
        manager.setDecodeFlag(decodeFlag);
      }
    }
  }
}
