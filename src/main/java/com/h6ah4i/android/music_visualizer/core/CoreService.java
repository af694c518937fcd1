/*
 * Serves as the application object for the player and visualizer. onCreate builds an
 * AppServiceRegistry that holds the shared helpers (pending-intent ids and factory, album-art
 * loader, thumbnail cache, widget manager, visualizer factory provider), then creates the
 * TunnelPlayer. bindPlayerService binds BuiltInPlayerService through a PlayerServiceConnection,
 * which writes playerService and bound back into this object. Both unbindPlayerService and a
 * disconnect clear those fields and release the visualizer factory's primary. Effect creation and
 * configuration share a lazily made SharedVisualizerFactoryProvider under the instance lock.
 * Memory callbacks clear the thumbnail cache, and onTerminate tears the pieces down in the reverse
 * order they were made.
 */
package com.h6ah4i.android.music_visualizer.core;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.util.Log;

import com.h6ah4i.android.audio.VisualizerFactory;
import com.h6ah4i.android.audiovisualizer.EffectFactory;
import com.h6ah4i.android.compat.TrimmableApplication;
import com.h6ah4i.android.music_visualizer.albumart.AlbumArtImageManager;
import com.h6ah4i.android.music_visualizer.albumart.ThumbnailImageCache;
import com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerService;
import com.h6ah4i.android.music_visualizer.builtin_player.PlayerState;
import com.h6ah4i.android.music_visualizer.builtin_player.StateProvider;
import com.h6ah4i.android.music_visualizer.playback.PlayerHost;
import com.h6ah4i.android.music_visualizer.playback.TunnelPlayer;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueManager;
import com.h6ah4i.android.music_visualizer.widget.PlayerControlAppWidgetManager;
import com.h6ah4i.android.music_visualizer.widget.WidgetController;
import com.h6ah4i.android.music_visualizer.widget.WidgetState;
import com.h6ah4i.android.music_visualizer.widget.WidgetStateStore;

public class CoreService extends TrimmableApplication implements EffectFactory,
  VisualizerApplication,
  StateProvider,
  ServiceRegistryProvider,
  PlayerServiceProvider,
  PlayingQueueProvider,
  PlayerHost,
  WidgetStateStore {
  /**
   * Package-private so PlayerServiceConnection can log under the same tag.
   */
  static final String TAG = CoreService.class.getSimpleName();
  private AppServiceRegistry serviceRegistry;
  private TunnelPlayer tunnelPlayer;
  private SharedVisualizerFactoryProvider visualizerFactory;
  /**
   * Written by PlayerServiceConnection once the bind completes, and set back to null on unbind or
   * disconnect, so callers must expect null.
   */
  public BuiltInPlayerService playerService;

  /**
   * Each helper is stored under a string key; lookups such as PendingIntentFactory.getFactory and
   * PendingIntentIds.from must use the same keys.
   */
  private void registerServices(AppServiceRegistry registry) {
    registry.addService("pending_intent_id_service", new PendingIntentIds());
    registry.addService("pending_intent_factory_service", new PendingIntentFactory(this));
    registry.addService("album_art_image_loader_service", new AlbumArtImageManager(this));
    registry.addService("player_control_appwidget_service", new PlayerControlAppWidgetManager(this));
    // getMemoryClass is in megabytes, so the cache gets a sixteenth of the heap in bytes: a 64 MB
    // class gives 64 * 1048576 / 16 = 4194304 bytes.
    int cacheSize = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1048576 / 16;
    registry.addService("album_art_thumbnail_image_cache", new ThumbnailImageCache(cacheSize));
    // This provider lives in the registry; the visualizerFactory field is a separate instance made
    // by ensureVisualizerFactory.
    registry.addService("shared_visualizer_factory_provider_service", new SharedVisualizerFactoryProvider(this));
  }

  /**
   * Throws unless a subclass overrides it.
   */
  public Availability createServiceConfig() {
    throw new IllegalStateException("Subclass must override this method");
  }

  public Class getServiceClass() {
    throw new IllegalStateException("Subclass must override this method");
  }

  private void clearImageCache() {
    ThumbnailImageCache.getInstance(this).clear();
  }

  /**
   * Callers hold the instance lock, so two threads cannot both see null and create two factories.
   */
  private void ensureVisualizerFactory() {
    if (visualizerFactory == null) {
      visualizerFactory = new SharedVisualizerFactoryProvider(this);
    }
  }

  /**
   * Reports inactive when no TunnelPlayer exists, that is, before onCreate or after onTerminate.
   */
  private boolean isVisualizerActive() {
    return tunnelPlayer == null ? false : tunnelPlayer.isEnabled();
  }

  /**
   * Default has no widget controller; a subclass may return one.
   */
  public WidgetController createWidgetConfig() {
    return null;
  }

  public Object createExtras() {
    return null;
  }

  @Override
  public final TunnelPlayer getPlayer() {
    return tunnelPlayer;
  }

  @Override
  public final VisualizerFactory createEffect(int slot, int value) {
    // The same lock as configure, so configuration and effect creation never interleave on the
    // shared factory.
    synchronized (this) {
      ensureVisualizerFactory();
      return visualizerFactory.createEffect(slot, value);
    }
  }

  @Override
  public final void configure(int slot, int value) {
    synchronized (this) {
      ensureVisualizerFactory();
      visualizerFactory.configure(slot, value);
    }
  }

  @Override
  public void updateWidget(ComponentName name, int id) {
  }

  @Override
  public WidgetState getWidgetState(ComponentName name, int id) {
    return null;
  }

  /**
   * Package-private so PlayerServiceConnection can clear it; it stops a second bindService while
   * the first bind is live.
   */
  boolean bound = false;
  private final ServiceConnection serviceConnection = new PlayerServiceConnection(this);

  @Override
  public PlayerState getPlayerState() {
    return null;
  }

  @Override
  public final BuiltInPlayerService getPlayerService() {
    return playerService;
  }

  /**
   * Returns null until the player service has connected.
   */
  @Override
  public final synchronized PlayingQueueManager getPlayingQueue() {
    return playerService == null ? null : playerService.getPlayingQueue();
  }

  /**
   * bindService is asynchronous: bound becomes true at once, but playerService stays null until
   * PlayerServiceConnection receives the binder.
   */
  public final void bindPlayerService() {
    if (!bound) {
      bindService(new Intent(this, BuiltInPlayerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
      bound = true;
    }
  }

  public final void unbindPlayerService() {
    if (bound) {
      // The platform does not deliver onServiceDisconnected for an explicit unbind, so this
      // repeats the cleanup that PlayerServiceConnection does on disconnect.
      bound = false;
      unbindService(serviceConnection);
      playerService = null;
      releaseVisualizerFactory();
    }
  }

  public final void setVisualizerEnabled(boolean enabled) {
    if (tunnelPlayer != null)
      tunnelPlayer.setEnabled(enabled);
  }

  /**
   * Does nothing if no effect was ever requested, because the factory is created only on first
   * use.
   */
  public void releaseVisualizerFactory() {
    if (visualizerFactory != null)
      visualizerFactory.releasePrimary();
  }

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // The registry is filled before the TunnelPlayer is created, so any helper the player looks up
    // is already registered.
    serviceRegistry = new AppServiceRegistry(this);
    registerServices(serviceRegistry);
    tunnelPlayer = new TunnelPlayer(this);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    // A failure while clearing the cache is logged rather than allowed to escape the low-memory
    // callback.
    try {
      clearImageCache();
    } catch (Exception e) {
      Log.w(TAG, "onLowMemory()", e);
    }
  }

  /**
   * Hook called by PlayerServiceConnection right after playerService is set; it does nothing here.
   */
  public void onPlayerServiceConnected(BuiltInPlayerService player) {
  }

  @Override
  public void onTerminate() {
    // Unbinding first releases the player service before the player and registry it may use are
    // destroyed; each field is nulled so a repeated call skips what is already gone.
    unbindPlayerService();
    if (tunnelPlayer != null) {
      tunnelPlayer.destroy();
      tunnelPlayer = null;
    }
    if (serviceRegistry != null) {
      serviceRegistry.destroy();
      serviceRegistry = null;
    }
    super.onTerminate();
  }

  @Override
  public final ServiceRegistry getServiceRegistry() {
    return serviceRegistry;
  }

  /**
   * Clears the thumbnail cache at every trim level, not just severe ones.
   */
  @Override
  public void onTrimMemory2(int level) {
    super.onTrimMemory2(level);
    try {
      clearImageCache();
    } catch (Exception e) {
      Log.w(TAG, "onTrimMemory()", e);
    }
  }
}
