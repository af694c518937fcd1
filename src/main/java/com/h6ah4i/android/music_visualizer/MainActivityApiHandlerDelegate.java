/*
 * Listens for the renderer-switch broadcast only while the owning activity is started. The
 * constructor builds the receiver and the filter, then subscribes this object to the activity's
 * lifecycle. onStart registers the receiver and onStop unregisters it, so each registration is
 * paired with a removal. The handler is kept for the receiver, which is given this delegate when
 * it is constructed.
 */
package com.h6ah4i.android.music_visualizer;

import android.content.IntentFilter;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.g;

import api.ApiHandler;

import receivers.ApiBroadcastReceiver;

public final class MainActivityApiHandlerDelegate implements g {
  public final ApiHandler handler;

  public final ApiBroadcastReceiver receiver;

  public final IntentFilter intentFilter;

  public MusicVisualizerMainActivity activity;

  @Override
  public void d() {

  }

  @Override
  public void e() {

  }

  @Override
  public void g() {

  }

  public MainActivityApiHandlerDelegate(
      MusicVisualizerMainActivity activity,
      ApiHandler apiHandler) {
    this.activity = activity;
    this.handler = apiHandler;
    this.activity.getLifecycle().addObserver(this);
    this.receiver = new ApiBroadcastReceiver(this);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addCategory("com.h6ah4i.android.music_visualizer.main_app.intent.category.MAIN_APP");
    intentFilter.addAction("com.h6ah4i.android.music_visualizer.visualizer.intent.action.SWITCH_RENDERER");
    this.intentFilter = intentFilter;
  }

  @Override
  public void onStart(LifecycleOwner owner) {
    activity.registerReceiver(receiver, intentFilter);
  }

  @Override
  public void onStop(LifecycleOwner owner) {
    // This call must mirror the registration in onStart, because unregistering a receiver that is
    // not registered throws IllegalArgumentException.
    activity.unregisterReceiver(receiver);
  }

  @Override
  public void onDestroy(LifecycleOwner owner) {

  }

}
