/*
 * Binds CoreService to BuiltInPlayerService. On connect it pulls the service object out of the
 * ServiceBridge binder, stores it in the owner's playerService, and calls the owner's
 * onPlayerServiceConnected hook. On disconnect it clears the owner's bound flag and playerService
 * and releases the visualizer factory, the same cleanup that unbindPlayerService does.
 */
package com.h6ah4i.android.music_visualizer.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerService;
import com.h6ah4i.android.music_visualizer.builtin_player.ServiceBridge;

final class PlayerServiceConnection implements ServiceConnection {
  final CoreService owner;

  PlayerServiceConnection(CoreService owner) {
    this.owner = owner;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service) {
    if (service != null) {
      if (service instanceof ServiceBridge) {
        // Assigned before the hook runs, so onPlayerServiceConnected can rely on playerService.
        owner.playerService = (BuiltInPlayerService)((ServiceBridge)service).ownerRef.get();
        owner.onPlayerServiceConnected(owner.playerService);
      }
      else {
        // A binder of any other type is logged and ignored, leaving playerService null.
        Log.w(CoreService.TAG, "onServiceConnected - unexpected service connected" + service.toString());
      }
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    // Checking bound skips the cleanup when unbindPlayerService has already done it.
    if (owner.bound) {
      owner.bound = false;
      owner.playerService = null;
      owner.releaseVisualizerFactory();
    }
  }
}
