/*
 * Builds the PendingIntents behind the player's notification, widget and wallpaper controls, keyed
 * by ids whose numeric range picks the kind of target. Service ids (100–199) send commands to the
 * built-in player. Activity ids (300 and up) either route commands through the command handler or
 * open activities. The broadcast id sends a media-button event. createPendingIntent, the override
 * of PendingIntentCache, dispatches on the range; the static helpers repeat single branches of it.
 * Every intent is built with FLAG_UPDATE_CURRENT and uses the id as its request code, so each id
 * yields its own PendingIntent whose extras are refreshed on rebuild.
 */
package com.h6ah4i.android.music_visualizer.core;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerMediaButtonEventReceiver;
import com.h6ah4i.android.music_visualizer.intents.MusicIntents;

/**
 * Registered by CoreService under the pending_intent_factory_service key; the context it builds
 * with comes from PendingIntentCache.
 */
public class PendingIntentFactory extends PendingIntentCache implements Service2 {
  private static final boolean DEBUG = false;
  private static final String TAG = PendingIntentFactory.class.getSimpleName();

  public PendingIntentFactory(Context context) {
    super(context);
  }

  /**
   * Extras are positional, name first and widget id second, and only activity index 1 reads them;
   * for example, id 301 gives index 1, so this call yields the widget configure activity.
   */
  public PendingIntent buildConfigureIntent(int id, ComponentName name, int appWidgetId) {
    return getOrCreatePendingIntent(id, new Object[]{name, Integer.valueOf(appWidgetId)});
  }

  /**
   * Handles service ids only: any id outside 100–199 gives index -1 and returns null. For example,
   * 103 gives index 3, which is toggle-pause sent to the built-in player.
   */
  private static PendingIntent createPendingIntentForId(Context context, int id) {
    PendingIntent pendingIntent;
    switch (PendingIntentIds.getServiceIndex(id)) {
      case 0:
        pendingIntent = createMainActivityIntent(context, id);
        break;

      case 1:
        pendingIntent = createPreviousIntent(context, id, true);
        break;

      case 2:
        pendingIntent = createNextIntent(context, id, true);
        break;

      case 3:
        pendingIntent = createTogglePauseIntent(context, id, true);
        break;

      case 4:
        // An existing PendingIntent with the same request code keeps its identity but gets this
        // intent's extras.
        pendingIntent = PendingIntent.getService(context, id, buildServiceIntent("stop", true), PendingIntent.FLAG_UPDATE_CURRENT);
        break;

      default:
        pendingIntent = null;
        break;
    }
    return pendingIntent;
  }

  /**
   * Builds the same configure activity as activity index 1, but takes the provider and widget id
   * directly instead of from an extras array.
   */
  private static PendingIntent createConfigureActivityIntent(Context context, int id, ComponentName name, int appWidgetId) {
    Intent intent = new Intent();
    intent.setComponent(MusicIntents.APP_WIDGET_CONFIG_COMPONENT);
    intent.setAction("android.appwidget.action.APPWIDGET_CONFIGURE");
    // Keeps the configuration screen out of the recent-apps list.
    intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    // These keys and the action above are the standard AppWidgetManager configure action and
    // extras, so a stock widget-configure activity can read them.
    intent.putExtra("appWidgetId", appWidgetId);
    intent.putExtra("appWidgetProvider", name);
    return PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * builtIn picks the target: true sends to the built-in player, false to the command handler.
   */
  private static PendingIntent createTogglePauseIntent(Context context, int id, boolean builtIn) {
    return PendingIntent.getService(context, id, buildServiceIntent("togglepause", builtIn), PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * The index is (id - 300) % 100, so 301, 401 and 501 all pick case 1. Only case 1 reads extras,
   * and it needs a ComponentName followed by an Integer, or the cast and unboxing fail.
   */
  private static PendingIntent createIntentForExtras(Context context, int id, Object[] extras) {
    PendingIntent pendingIntent;
    switch (PendingIntentIds.getActivityIndex(id)) {
      case 0:
        pendingIntent = createMainActivityIntent(context, id);
        break;

      case 1:
        ComponentName name = (ComponentName)extras[0];
        int appWidgetId = ((Integer)extras[1]).intValue();
        Intent intent = new Intent();
        intent.setComponent(MusicIntents.APP_WIDGET_CONFIG_COMPONENT);
        intent.setAction("android.appwidget.action.APPWIDGET_CONFIGURE");
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("appWidgetId", appWidgetId);
        intent.putExtra("appWidgetProvider", name);
        pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        break;

      case 2:
        pendingIntent = createPreviousIntent(context, id, false);
        break;

      case 3:
        pendingIntent = createNextIntent(context, id, false);
        break;

      case 4:
        pendingIntent = createTogglePauseIntent(context, id, false);
        break;

      case 5:
        Intent intent1 = buildServiceIntent("setShuffle", false);
        intent1.putExtra("shuffleMode", -1);
        pendingIntent = PendingIntent.getService(context, id, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        break;

      case 6:
        Intent intent2 = buildServiceIntent("setRepeat", false);
        intent2.putExtra("shuffleMode", -1);
        pendingIntent = PendingIntent.getService(context, id, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        break;

      // Opens the wallpaper preference component with the configure action but no widget extras.
      case 7:
        Intent intent3 = new Intent();
        intent3.setComponent(MusicIntents.WALLPAPER_PREFERENCE_COMPONENT);
        intent3.setAction("android.appwidget.action.APPWIDGET_CONFIGURE");
        intent3.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        pendingIntent = PendingIntent.getActivity(context, id, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
        break;

      // Carries no component, so it reaches any receiver whose filter matches this action and
      // category.
      case 8:
        Intent intent4 = new Intent();
        intent4.addCategory("com.h6ah4i.android.music_visualizer2.intent.category.LIVE_WALLPAPER");
        intent4.setAction("com.h6ah4i.android.music_visualizer2.livewallpaper.switchrenderer");
        intent4.putExtra("renderer", "*sequential*");
        pendingIntent = PendingIntent.getBroadcast(context, id, intent4, PendingIntent.FLAG_UPDATE_CURRENT);
        break;

      case 9:
        Intent intent5 = new Intent();
        intent5.addCategory("com.h6ah4i.android.music_visualizer2.intent.category.LIVE_WALLPAPER");
        intent5.setAction("com.h6ah4i.android.music_visualizer2.livewallpaper.switchrenderer");
        intent5.putExtra("renderer", "*random*");
        pendingIntent = PendingIntent.getBroadcast(context, id, intent5, PendingIntent.FLAG_UPDATE_CURRENT);
        break;

      // Unlike cases 8 and 9, this opens the renderer-selection activity instead of broadcasting.
      case 10:
        Intent intent6 = new Intent();
        intent6.setComponent(MusicIntents.WALLPAPER_RENDERER_SELECT_COMPONENT);
        intent6.setAction("com.h6ah4i.android.music_visualizer2.livewallpaper.switchrenderer");
        pendingIntent = PendingIntent.getActivity(context, id, intent6, PendingIntent.FLAG_UPDATE_CURRENT);
        break;

      default:
        pendingIntent = null;
        break;
    }
    return pendingIntent;
  }

  /**
   * The target intent is built by MusicIntents; only the command string and the target differ
   * between the two branches.
   */
  private static Intent buildServiceIntent(String command, boolean builtIn) {
    if (builtIn) {
      return MusicIntents.builtInPlayerIntent(command);
    }
    else {
      return MusicIntents.commandHandlerIntent(command);
    }
  }

  /**
   * Fetches the instance CoreService registered and casts it, so the key must match
   * registerServices.
   */
  public static final PendingIntentFactory getFactory(Context c) {
    return (PendingIntentFactory)AppServiceRegistry.get(c).getService("pending_intent_factory_service");
  }

  /**
   * Broadcast index 0 is the only one defined; it names BuiltInPlayerMediaButtonEventReceiver
   * explicitly, so the media-button event goes to that receiver alone.
   */
  private static PendingIntent createBroadcastIntentForId(Context context, int id) {
    PendingIntent pendingIntent;
    switch (PendingIntentIds.getBroadcastIndex(id)) {
      case 0:
        Intent intent = new Intent(context, BuiltInPlayerMediaButtonEventReceiver.class);
        intent.setAction("android.intent.action.MEDIA_BUTTON");
        pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        break;

      default:
        pendingIntent = null;
        break;
    }
    return pendingIntent;
  }

  /**
   * builtIn true targets the built-in player; false targets the command handler.
   */
  private static PendingIntent createPreviousIntent(Context context, int id, boolean builtIn) {
    return PendingIntent.getService(context, id, buildServiceIntent("previous", builtIn), PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Same intent as broadcast index 0 in createPendingIntent.
   */
  private static PendingIntent createMediaButtonBroadcast(Context context, int id) {
    Intent intent = new Intent(context, BuiltInPlayerMediaButtonEventReceiver.class);
    intent.setAction("android.intent.action.MEDIA_BUTTON");
    return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private static PendingIntent createNextIntent(Context context, int id, boolean builtIn) {
    return PendingIntent.getService(context, id, buildServiceIntent("next", builtIn), PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Same stop command as service index 4, always sent to the built-in player.
   */
  private static PendingIntent createStopIntent(Context context, int id) {
    return PendingIntent.getService(context, id, buildServiceIntent("stop", true), PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * SINGLE_TOP brings back an existing main activity at the top of its task instead of stacking a
   * new one.
   */
  private static PendingIntent createMainActivityIntent(Context context, int id) {
    Intent intent = new Intent();
    intent.setComponent(MusicIntents.MAIN_ACTIVITY_COMPONENT);
    // NEW_TASK is required when the launch does not come from an activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.setAction("android.intent.action.MAIN");
    // The request code is the id, so main-activity intents made for different ids stay distinct
    // PendingIntents.
    return PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * The three ranges do not overlap (100–199, 200–299, 300–25899), so the order of the checks does
   * not change the result. Any id outside them, or an undefined index, returns null. For example,
   * 305 gives activity index 5, which sets shuffle through the command handler.
   */
  @Override
  protected final PendingIntent createPendingIntent(int id, Object[] extras) {
    PendingIntent pendingIntent = null;
    // The context is inherited from PendingIntentCache.
    Context context = this.context;
    if (PendingIntentIds.isServiceId(id)) {
      switch (PendingIntentIds.getServiceIndex(id)) {
        case 0:
          pendingIntent = createMainActivityIntent(context, id);
          break;

        case 1:
          pendingIntent = createPreviousIntent(context, id, true);
          break;

        case 2:
          pendingIntent = createNextIntent(context, id, true);
          break;

        case 3:
          pendingIntent = createTogglePauseIntent(context, id, true);
          break;

        case 4:
          pendingIntent = PendingIntent.getService(context, id, buildServiceIntent("stop", true), PendingIntent.FLAG_UPDATE_CURRENT);
          break;

        default:
          break;
      }
    }
    else if (PendingIntentIds.isActivityId(id)) {
      switch (PendingIntentIds.getActivityIndex(id)) {
        case 0:
          pendingIntent = createMainActivityIntent(context, id);
          break;

        case 1:
          // Reads the array that buildConfigureIntent packs as name, then widget id.
          ComponentName name = (ComponentName)extras[0];
          int appWidgetId = ((Integer)extras[1]).intValue();
          Intent intent = new Intent();
          intent.setComponent(MusicIntents.APP_WIDGET_CONFIG_COMPONENT);
          intent.setAction("android.appwidget.action.APPWIDGET_CONFIGURE");
          intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
          intent.putExtra("appWidgetId", appWidgetId);
          intent.putExtra("appWidgetProvider", name);
          pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
          break;

        case 2:
          pendingIntent = createPreviousIntent(context, id, false);
          break;

        case 3:
          pendingIntent = createNextIntent(context, id, false);
          break;

        case 4:
          pendingIntent = createTogglePauseIntent(context, id, false);
          break;

        case 5:
          Intent intent1 = buildServiceIntent("setShuffle", false);
          // Sends -1 as the shuffle mode.
          intent1.putExtra("shuffleMode", -1);
          pendingIntent = PendingIntent.getService(context, id, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
          break;

        case 6:
          Intent intent2 = buildServiceIntent("setRepeat", false);
          // In this path the -1 goes under the repeatMode key.
          intent2.putExtra("repeatMode", -1);
          pendingIntent = PendingIntent.getService(context, id, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
          break;

        case 7:
          Intent intent3 = new Intent();
          intent3.setComponent(MusicIntents.WALLPAPER_PREFERENCE_COMPONENT);
          intent3.setAction("android.appwidget.action.APPWIDGET_CONFIGURE");
          intent3.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
          pendingIntent = PendingIntent.getActivity(context, id, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
          break;

        case 8:
          Intent intent4 = new Intent();
          intent4.addCategory("com.h6ah4i.android.music_visualizer2.intent.category.LIVE_WALLPAPER");
          intent4.setAction("com.h6ah4i.android.music_visualizer2.livewallpaper.switchrenderer");
          intent4.putExtra("renderer", "*sequential*");
          pendingIntent = PendingIntent.getBroadcast(context, id, intent4, PendingIntent.FLAG_UPDATE_CURRENT);
          break;

        case 9:
          Intent intent5 = new Intent();
          intent5.addCategory("com.h6ah4i.android.music_visualizer2.intent.category.LIVE_WALLPAPER");
          intent5.setAction("com.h6ah4i.android.music_visualizer2.livewallpaper.switchrenderer");
          intent5.putExtra("renderer", "*random*");
          pendingIntent = PendingIntent.getBroadcast(context, id, intent5, PendingIntent.FLAG_UPDATE_CURRENT);
          break;

        case 10:
          Intent intent6 = new Intent();
          intent6.setComponent(MusicIntents.WALLPAPER_RENDERER_SELECT_COMPONENT);
          intent6.setAction("com.h6ah4i.android.music_visualizer2.livewallpaper.switchrenderer");
          pendingIntent = PendingIntent.getActivity(context, id, intent6, PendingIntent.FLAG_UPDATE_CURRENT);
          break;

        default:
          break;
      }
    }
    else if (PendingIntentIds.isBroadcastId(id)) {
      switch (PendingIntentIds.getBroadcastIndex(id)) {
        case 0:
          Intent intent = new Intent(context, BuiltInPlayerMediaButtonEventReceiver.class);
          intent.setAction("android.intent.action.MEDIA_BUTTON");
          pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
          break;

        default:
          break;
      }
    }
    return pendingIntent;
  }

  /**
   * Empty because this factory keeps no state of its own to set up.
   */
  @Override
  protected final void onInitialize() {
  }

  /**
   * Empty because there is nothing of its own to release.
   */
  @Override
  protected final void onRelease() {
  }

  /**
   * Same shuffle intent as activity index 5.
   */
  private static PendingIntent createShuffleIntent(Context context, int id) {
    Intent intent = buildServiceIntent("setShuffle", false);
    intent.putExtra("shuffleMode", -1);
    return PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Built like the repeat command of activity index 6, but with its -1 under the shuffleMode key.
   */
  private static PendingIntent createRepeatIntent(Context context, int id) {
    Intent intent = buildServiceIntent("setRepeat", false);
    intent.putExtra("shuffleMode", -1);
    return PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Despite its name, this opens the wallpaper preference component, matching activity index 7.
   */
  private static PendingIntent createWidgetConfigIntent(Context context, int id) {
    Intent intent = new Intent();
    intent.setComponent(MusicIntents.WALLPAPER_PREFERENCE_COMPONENT);
    intent.setAction("android.appwidget.action.APPWIDGET_CONFIGURE");
    intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    return PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Same broadcast as activity index 8.
   */
  private static PendingIntent createSequentialRendererIntent(Context context, int id) {
    Intent intent = new Intent();
    intent.addCategory("com.h6ah4i.android.music_visualizer2.intent.category.LIVE_WALLPAPER");
    intent.setAction("com.h6ah4i.android.music_visualizer2.livewallpaper.switchrenderer");
    intent.putExtra("renderer", "*sequential*");
    return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Same broadcast as activity index 9.
   */
  private static PendingIntent createRandomRendererIntent(Context context, int id) {
    Intent intent = new Intent();
    intent.addCategory("com.h6ah4i.android.music_visualizer2.intent.category.LIVE_WALLPAPER");
    intent.setAction("com.h6ah4i.android.music_visualizer2.livewallpaper.switchrenderer");
    intent.putExtra("renderer", "*random*");
    return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Same renderer-selection activity as activity index 10.
   */
  private static PendingIntent createLiveWallpaperIntent(Context context, int id) {
    Intent intent = new Intent();
    intent.setComponent(MusicIntents.WALLPAPER_RENDERER_SELECT_COMPONENT);
    intent.setAction("com.h6ah4i.android.music_visualizer2.livewallpaper.switchrenderer");
    return PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

}
