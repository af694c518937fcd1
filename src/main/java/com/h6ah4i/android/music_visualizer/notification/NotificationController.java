/*
 * Keeps the player's ongoing notification in step with playback, track info, album art and display
 * settings. Playback callbacks set the playing flag and the metadata. They then call
 * updateNotification, which rebuilds only while a notification is showing, or buildAndPost, which
 * copies the two album-art slots and the visibility settings into notificationParams, calls
 * NotificationFactory and posts the result. Album art arrives through onResultLoaded into an
 * AlbumArtHolder, whose callback requests a refresh. Configuration broadcasts and setting changes
 * raise flags, so the next build is a complete one.
 */
package com.h6ah4i.android.music_visualizer.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;

import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerService;
import com.h6ah4i.android.music_visualizer.builtin_player.PlayerListener;
import com.h6ah4i.android.music_visualizer.core.PendingIntentIds;
import com.h6ah4i.android.music_visualizer.albumart.AlbumArtImageManager;
import com.h6ah4i.android.music_visualizer.albumart.ImageResult;
import com.h6ah4i.android.music_visualizer.albumart.ResultListener;
import com.h6ah4i.android.music_visualizer.notification.maker.AlbumArtViewState;
import com.h6ah4i.android.utils.BitmapUtils;

public class NotificationController extends PlayerListener implements Action, ResultListener
{
    public static final int REPEAT_NONE = 0;
    public static final int REPEAT_ONE = 1;
    public static final int REPEAT_ALL = 2;
    public static final int SHUFFLE_OFF = 0;
    public static final int SHUFFLE_ON = 1;
    public static final int SHUFFLE_ALBUM = 2;
    public static final int SHUFFLE_MODE_LAST = 3;

    private static final boolean DEBUG = false;
    static final String TAG;
    private static final int NOTIFICATION_ID = 1;

    /**
     * Points at this instance; ControllerUpdateListener and UpdateHandler reach the controller's
     * state through it.
     */
    NotificationController self;
    private UpdateCallback updateListener;
    private ConfigChangeReceiver configReceiver;
    private TrackMetadata metadata;
    /**
     * True once a notification has been posted for the service. updateNotification does nothing
     * while it is false, so the first post comes through buildAndPost from onStart, or from
     * onResume below API 11.
     */
    boolean foreground;
    private boolean playing;
    /**
     * Set when the album-art state changed. Each build copies it into stateChanged, adds flag 0x2
     * and then clears it.
     */
    boolean needsUpdate;
    /**
     * Makes buildAndPost request a full build with flag 1; resetState, stopForegroundNotification
     * and the update handler set it.
     */
    boolean dirty;
    private int pendingIntentBaseId;
    private UpdateHandler updateHandler;
    private AlbumArtHolder albumArtHolder;
    AlbumArtSizeResolver sizeResolver;
    /**
     * A single parameter object that is refilled on every build instead of being allocated anew.
     */
    final AlbumArtViewState notificationParams;
    /**
     * Accepts values 0 to 3, which setIconBackgroundStyle checks.
     */
    private int iconBackgroundStyle;
    private int expandedSizeMode;
    private boolean normalArt;
    private boolean bigArt;
    private boolean mediaStyle;
    /**
     * Passed as the view choice when setExpanded or an MSG_UPDATE rebuilds; other refreshes pass
     * false.
     */
    boolean expanded;

    public NotificationController(final Context context, final BuiltInPlayerService service) {
        super(context, service);
        this.self = this;
        this.updateListener = new ControllerUpdateListener(this);
        this.metadata = new TrackMetadata();
        this.foreground = false;
        this.playing = false;
        // needsUpdate and dirty start true, so the first post is a complete build that carries
        // flag 0x2.
        this.needsUpdate = true;
        this.dirty = true;
        this.notificationParams = new AlbumArtViewState();
        this.iconBackgroundStyle = 0;
        // The expanded size mode doubles as the size resolver's size mode. For example, 2 selects
        // the fixed 512x512 art on API 16 to 20 when bigArt is set.
        this.expandedSizeMode = 1;
        this.normalArt = true;
        this.bigArt = true;
        this.mediaStyle = true;
        this.expanded = true;

        final Context playerContext = this.getContext();
        this.configReceiver = new ConfigChangeReceiver(this);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        // The receiver stays registered until onDispose unregisters it.
        this.getContext().registerReceiver(this.configReceiver, intentFilter);
        final int orientation = playerContext.getResources().getConfiguration().orientation;
        // Nothing is posted here, because foreground is still false and updateNotification returns
        // at once.
        this.resetState();
        // Subscribes to album-art results; onDispose removes this listener again.
        AlbumArtImageManager.getInstance(this.getContext()).addListener(this);
        this.updateHandler = new UpdateHandler(this);
        PendingIntentIds.from(playerContext);
        // A pendingIntentBaseId of -1 makes every build return null, so nothing is ever posted.
        this.pendingIntentBaseId = PendingIntentIds.getServiceBaseId();
        (this.sizeResolver = new AlbumArtSizeResolver()).setSizeMode(this.expandedSizeMode);
        this.sizeResolver.setNormalArt(this.normalArt);
        this.sizeResolver.setBigArt(this.bigArt);
        this.albumArtHolder = new AlbumArtHolder(this.updateListener);
    }

    static {
        TAG = NotificationController.class.getSimpleName();
    }

    private void resetMetadata() {
        this.metadata.assignFrom(TrackMetadata.DEFAULT);
    }

    /**
     * Builds the same notification as buildAndPost, but the caller picks the base flag: forNow
     * true gives 0 and false gives 1. Flag 0x2 is added when needsUpdate was set, and needsUpdate
     * is consumed. Returns null when pendingIntentBaseId is -1.
     */
    private Notification buildNotification(final boolean expandedView, final boolean playing, final boolean forNow) {
        Notification notification;
        if (this.pendingIntentBaseId == -1) {
            notification = null;
        } else {
            final AlbumArtViewState notificationParams = this.notificationParams;
            final AlbumArtHolder albumArtHolder = this.albumArtHolder;
            notificationParams.albumArt1 = albumArtHolder.getArt(AlbumArtHolder.SLOT_FRONT);
            notificationParams.albumArt2 = albumArtHolder.getArt(AlbumArtHolder.SLOT_BACK);
            notificationParams.state = albumArtHolder.activeSlot;
            if (Build.VERSION.SDK_INT >= 21) {
                notificationParams.showInNormalView = this.mediaStyle;
                notificationParams.showInExpandedView = this.mediaStyle;
            }
            else {
                notificationParams.showInNormalView = this.normalArt;
                notificationParams.showInExpandedView = this.bigArt;
            }
            notificationParams.stateChanged = this.needsUpdate;
            this.needsUpdate = false;
            int flags = 1;
            if (forNow) {
                flags = 0;
            }
            if (notificationParams.stateChanged) {
                flags |= 0x2;
            }
            notification = NotificationFactory.createNotification(this.getContext().getApplicationContext(), this.pendingIntentBaseId, flags, this.metadata, expandedView, playing, this.expandedSizeMode, this.iconBackgroundStyle, notificationParams, this.getService().mediaSession.session);
        }
        return notification;
    }

    /**
     * needsUpdate is overwritten, not ORed, so equal values clear any pending request; for
     * example, (1, 2) sets it true and (2, 2) sets it false before the refresh.
     */
    private void setNeedsUpdate(final int previous, final int current) {
        this.needsUpdate = (previous != current);
        this.updateNotification(false);
    }

    /**
     * Posts with startForeground when asked to. Otherwise stopForeground(false) drops foreground
     * status but keeps the notification, and notify replaces it. Both paths use id 1, the value of
     * NOTIFICATION_ID.
     */
    private void postNotification(final Notification notification, final boolean startForeground) {
        final BuiltInPlayerService service = this.getService();
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.getContext());
        if (service == null) {
            this.foreground = false;
        }
        else {
            if (startForeground) {
                service.startForeground(1, notification);
            }
            else {
                service.stopForeground(false);
                notificationManager.notify(1, notification);
            }
            this.foreground = true;
        }
    }

    /**
     * Performs the same handling as ConfigChangeReceiver: any configuration broadcast resets state
     * and refreshes a showing notification.
     */
    private void onConfigChanged(final Context context, final Intent intent) {
        if (intent.getAction().equals("android.intent.action.CONFIGURATION_CHANGED")) {
            final int orientation = context.getResources().getConfiguration().orientation;
            this.resetState();
        }
    }

    /**
     * fullUpdate is read before anything changes, so a dirty controller, or one not yet showing,
     * gets flag 1. For example, on the first onStart foreground is false, giving flag 1, and
     * needsUpdate starts true, adding 0x2, for 3.
     */
    private void buildAndPost(final boolean expandedView, final boolean playing) {
        final boolean fullUpdate = this.dirty || !this.foreground;
        Notification notification;
        if (this.pendingIntentBaseId == -1) {
            notification = null;
        }
        else {
            // With no service there is nothing to attach the notification to; clearing foreground
            // keeps later updateNotification calls silent until onStart.
            if (this.getService() == null) {
                this.foreground = false;
                return;
            }
            final AlbumArtViewState notificationParams = this.notificationParams;
            final AlbumArtHolder albumArtHolder = this.albumArtHolder;
            notificationParams.albumArt1 = albumArtHolder.getArt(AlbumArtHolder.SLOT_FRONT);
            notificationParams.albumArt2 = albumArtHolder.getArt(AlbumArtHolder.SLOT_BACK);
            notificationParams.state = albumArtHolder.activeSlot;
            if (Build.VERSION.SDK_INT >= 21) {
                notificationParams.showInNormalView = this.mediaStyle;
                notificationParams.showInExpandedView = this.mediaStyle;
            }
            else {
                notificationParams.showInNormalView = this.normalArt;
                notificationParams.showInExpandedView = this.bigArt;
            }
            // Reading and then clearing needsUpdate here means each art change adds flag 0x2 to
            // exactly one build.
            notificationParams.stateChanged = this.needsUpdate;
            this.needsUpdate = false;
            int flags = 0;
            if (fullUpdate) {
                flags = 1;
            }
            if (notificationParams.stateChanged) {
                flags |= 0x2;
            }
            notification = NotificationFactory.createNotification(this.getContext().getApplicationContext(), this.pendingIntentBaseId, flags, this.metadata, expandedView, playing, this.expandedSizeMode, this.iconBackgroundStyle, notificationParams, this.getService().mediaSession.session);
        }
        // A null notification (pendingIntentBaseId -1) posts nothing and leaves foreground as it was.
        if (notification != null) {
            final BuiltInPlayerService service = this.getService();
            final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.getContext());
            if (service == null) {
                this.foreground = false;
            }
            else {
                // While playing, startForeground keeps the service in the foreground. When paused,
                // stopForeground(false) releases that status but keeps the notification, which
                // notify then replaces under the same id 1.
                if (playing) {
                    service.startForeground(1, notification);
                }
                else {
                    service.stopForeground(false);
                    notificationManager.notify(1, notification);
                }
                this.foreground = true;
            }
        }
    }

    /**
     * Copies the track info into the controller's own TrackMetadata and drops its album art; the
     * notification's art comes instead from the holder slots copied into notificationParams.
     */
    private void setMetadata(final TrackMetadata trackMetadata) {
        this.metadata.assignFrom(trackMetadata);
        this.metadata.setAlbumArt((Bitmap)null);
    }

    /**
     * ORs in modified, so a false request never cancels a pending true one.
     */
    private void requestUpdate(final boolean modified) {
        this.needsUpdate |= modified;
        this.updateNotification(false);
    }

    /**
     * Performs the same setup steps as the constructor, in the same order.
     */
    private void initializeComponents() {
        final Context context = this.getContext();
        this.configReceiver = new ConfigChangeReceiver(this);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        this.getContext().registerReceiver(this.configReceiver, intentFilter);
        final int orientation = context.getResources().getConfiguration().orientation;
        this.resetState();
        AlbumArtImageManager.getInstance(this.getContext()).addListener(this);
        this.updateHandler = new UpdateHandler(this);
        PendingIntentIds.from(context);
        this.pendingIntentBaseId = PendingIntentIds.getServiceBaseId();
        (this.sizeResolver = new AlbumArtSizeResolver()).setSizeMode(this.expandedSizeMode);
        this.sizeResolver.setNormalArt(this.normalArt);
        this.sizeResolver.setBigArt(this.bigArt);
        this.albumArtHolder = new AlbumArtHolder(this.updateListener);
    }

    private AlbumArtImageManager getAlbumArtImageManager() {
        return AlbumArtImageManager.getInstance(this.getContext());
    }

    /**
     * Registers a fresh ConfigChangeReceiver for CONFIGURATION_CHANGED broadcasts and stores it so
     * that onDispose can unregister it.
     */
    private void registerConfigReceiver() {
        final Context context = this.getContext();
        this.configReceiver = new ConfigChangeReceiver(this);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        context.registerReceiver(this.configReceiver, intentFilter);
    }

    /**
     * API 11 up to 20; setNormalArt and setIconBackgroundStyle refresh only in this range.
     */
    private static boolean isHoneycomb() {
        return Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 21;
    }

    /**
     * API 16 up to 20, the range where the size resolver honours bigArt and its size mode.
     */
    private static boolean isJellyBeanToLollipop() {
        return Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 21;
    }

    /**
     * API 21 and up, where mediaStyle alone decides whether art is shown in both views.
     */
    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= 21;
    }

    private int getExpandedSizeMode() {
        return this.expandedSizeMode;
    }

    private int getIconBackgroundStyle() {
        return this.iconBackgroundStyle;
    }

    private boolean isNormalArt() {
        return this.normalArt;
    }

    private boolean isBigArt() {
        return this.bigArt;
    }

    private boolean isMediaStyle() {
        return this.mediaStyle;
    }

    private boolean isExpanded() {
        return this.expanded;
    }

    /**
     * stopForeground(true) also removes the notification. Clearing foreground blocks further
     * refreshes, and setting both flags makes the next post a complete build.
     */
    private void stopForegroundNotification() {
        final BuiltInPlayerService service = this.getService();
        if (service != null) {
            service.stopForeground(true);
        }
        this.foreground = false;
        this.needsUpdate = true;
        this.dirty = true;
    }

    private void refreshNotification() {
        this.updateNotification(false);
    }

    /**
     * Removing first collapses a burst of setting changes into one MSG_UPDATE, and the rebuild
     * then runs later from the handler's queue rather than inside the setter.
     */
    private void postUpdateMessage() {
        if (this.updateHandler != null) {
            this.updateHandler.removeMessages(UpdateHandler.MSG_UPDATE);
            this.updateHandler.sendEmptyMessage(UpdateHandler.MSG_UPDATE);
        }
    }

    /**
     * Does in place what an MSG_UPDATE does in UpdateHandler: while showing, it marks everything
     * stale and rebuilds with the expanded setting.
     */
    private void applyPendingUpdate() {
        if (this.foreground) {
            this.dirty = true;
            this.needsUpdate = true;
            this.sizeResolver.dirty = true;
            this.updateNotification(this.expanded);
        }
    }

    private Context getAppContext() {
        return this.getContext().getApplicationContext();
    }

    /**
     * Below API 11 the notification is removed on pause. From API 11 it is rebuilt with playing
     * false, so buildAndPost posts it outside foreground mode.
     */
    @Override
    public final void onPause(final long position) {
        this.playing = false;
        if (Build.VERSION.SDK_INT < 11) {
            this.stopForegroundNotification();
        }
        else {
            this.updateNotification(false);
        }
    }

    /**
     * Stores the new metadata only; a later build shows it.
     */
    @Override
    public final void onInfoChanged(final TrackMetadata trackMetadata) {
        this.setMetadata(trackMetadata);
    }

    /**
     * Calls buildAndPost directly rather than updateNotification, so the notification is posted
     * even when it is not showing yet.
     */
    @Override
    public final void onStart(final TrackMetadata trackMetadata, final long position) {
        this.playing = true;
        this.setMetadata(trackMetadata);
        this.buildAndPost(this.expanded, this.playing);
    }

    @Override
    public final void onResultLoaded(final ImageResult imageResult) {
        // Takes the medium bitmap, whereas AlbumArtRemoteController uses the full-size one.
        final Bitmap bitmap = ImageResult.validBitmap(imageResult.mediumBitmap);
        final AlbumArtHolder albumArtHolder = this.albumArtHolder;
        // Put the new art into the inactive slot and make it the active one
        if (!BitmapUtils.isSameBitmap(albumArtHolder.getArt(albumArtHolder.activeSlot), bitmap)) {
            switch (albumArtHolder.activeSlot) {
                case 0:
                    albumArtHolder.activeSlot = 1;
                    albumArtHolder.backArt = bitmap;
                    break;
                case 1:
                    albumArtHolder.activeSlot = 0;
                    albumArtHolder.frontArt = bitmap;
                    break;
                default:
                    break;
            }
            // Restarts the holder's 800 ms delayed message and then notifies with true, which
            // reaches ControllerUpdateListener and rebuilds a showing notification with flag 0x2.
            albumArtHolder.handler.removeMessages(0);
            albumArtHolder.handler.sendEmptyMessageDelayed(0, 800L);
            albumArtHolder.notifyListener(true);
        }
    }

    /**
     * Only 0, 1 and 2 are accepted, and anything else throws before any state changes. The
     * resolver gets the same mode, and a rebuild is queued only on API 16 to 20, where big art
     * uses it.
     */
    public final void setExpandedSizeMode(final int expandedSizeMode) {
        switch (expandedSizeMode) {
            default: {
                throw new IllegalArgumentException();
            }
            case 0:
            case 1:
            case 2: {
                if (this.expandedSizeMode != expandedSizeMode) {
                    this.expandedSizeMode = expandedSizeMode;
                    this.sizeResolver.setSizeMode(expandedSizeMode);
                    if (isJellyBeanToLollipop()) {
                        this.postUpdateMessage();
                    }
                }
            }
        }
    }

    /**
     * Below API 11 the notification was removed on pause, so it is built and posted directly with
     * the collapsed view; from API 11 it is refreshed only if it is still showing.
     */
    @Override
    public final void onResume(final long position) {
        this.playing = true;
        if (Build.VERSION.SDK_INT < 11) {
            this.buildAndPost(false, this.playing);
        }
        else {
            this.updateNotification(false);
        }
    }

    /**
     * Keeps the resolver in step and queues a rebuild only on API 11 to 20, the range where
     * normalArt affects the build.
     */
    public final void setNormalArt(final boolean normalArt) {
        if (this.normalArt != normalArt) {
            this.normalArt = normalArt;
            this.sizeResolver.setNormalArt(this.normalArt);
            if (isHoneycomb()) {
                this.postUpdateMessage();
            }
        }
    }

    /**
     * Values 0 to 3 are accepted and anything else throws. Unlike the art setters, the refresh
     * runs at once rather than through the handler, and only on API 11 to 20.
     */
    public final void setIconBackgroundStyle(final int iconBackgroundStyle) {
        switch (iconBackgroundStyle) {
            default: {
                throw new IllegalArgumentException();
            }
            case 0:
            case 1:
            case 2:
            case 3: {
                if (this.iconBackgroundStyle != iconBackgroundStyle) {
                    this.iconBackgroundStyle = iconBackgroundStyle;
                    if (isHoneycomb()) {
                        this.updateNotification(false);
                    }
                }
            }
        }
    }

    /**
     * Keeps the resolver in step and queues a rebuild only on API 16 to 20.
     */
    public final void setBigArt(final boolean bigArt) {
        if (this.bigArt != bigArt) {
            this.bigArt = bigArt;
            this.sizeResolver.setBigArt(this.bigArt);
            if (isJellyBeanToLollipop()) {
                this.postUpdateMessage();
            }
        }
    }

    /**
     * The receiver is unregistered and its field cleared, so a second call skips that step. The
     * holder is destroyed before it is dropped, which clears its listener reference.
     */
    @Override
    public final void onDispose() {
        final Context context = this.getContext();
        if (context != null && this.configReceiver != null) {
            context.unregisterReceiver(this.configReceiver);
            this.configReceiver = null;
        }
        if (this.albumArtHolder != null) {
            this.albumArtHolder.destroy();
            this.albumArtHolder = null;
        }
        AlbumArtImageManager.getInstance(this.getContext()).removeListener(this);
        if (this.sizeResolver != null) {
            this.sizeResolver = null;
        }
        if (this.updateHandler != null) {
            this.updateHandler.destroy();
            this.updateHandler = null;
        }
        this.updateListener = null;
    }

    /**
     * Updates the resolver's fields directly, marking it dirty only on a real change, as its own
     * setter does. A rebuild is queued only on API 21 and up, where media style decides art
     * visibility.
     */
    public final void setMediaStyle(final boolean mediaStyle) {
        if (this.mediaStyle != mediaStyle) {
            this.mediaStyle = mediaStyle;
            final AlbumArtSizeResolver sizeResolver = this.sizeResolver;
            if (sizeResolver.mediaStyle != mediaStyle) {
                sizeResolver.mediaStyle = mediaStyle;
                sizeResolver.dirty = true;
            }
            if (Build.VERSION.SDK_INT >= 21) {
                this.postUpdateMessage();
            }
        }
    }

    /**
     * reset removes the notification and returns the metadata to TrackMetadata.DEFAULT.
     */
    @Override
    public final void onStop() {
        this.playing = false;
        this.reset();
    }

    /**
     * Rebuilds at once with the new value, bypassing the handler; nothing is posted unless the
     * notification is showing.
     */
    public final void setExpanded(final boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            this.updateNotification(this.expanded);
        }
    }

    /**
     * Gate for most refreshes: while foreground is false the request is dropped, but needsUpdate
     * and dirty keep their values for the next post.
     */
    final void updateNotification(final boolean expandedView) {
        if (this.foreground) {
            this.buildAndPost(expandedView, this.playing);
        }
    }

    public final void reset() {
        this.stopForegroundNotification();
        this.metadata.assignFrom(TrackMetadata.DEFAULT);
    }

    /**
     * Called on configuration broadcasts; it asks for a full rebuild with flag 0x2 and applies it
     * if the notification is showing.
     */
    final void resetState() {
        this.needsUpdate = true;
        this.dirty = true;
        this.updateNotification(false);
    }
}
