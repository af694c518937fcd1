/*
 * Manages one banner ad inside a container view, pausing or resuming it according to the lifecycle
 * and a UI state. The constructor subscribes to the container's layout changes and to the owner's
 * lifecycle. g() marks the slot started, runs the update task and syncs visibility; d() clears
 * started, cancels pending updates and syncs again. Layout changes repost the update only when
 * there is no ad view or the width has changed. c() chooses between resume and pause, and a()
 * removes and destroys the view.
 */
package com.h6ah4i.android.music_visualizer.ads;

import adsdk.BannerView;
import adsdk.BaseBannerView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import java.util.Set;

import logging.ErrorLogger;

import strings.StringFormatter;

import uistate.UiState;

final class BannerAdsProcessDelegate$AdSlot implements androidx.lifecycle.g, View.OnLayoutChangeListener {
  public final AppAdsManager delegate;

  public final LifecycleOwner owner;

  public final ViewGroup container;

  public final String slotName;

  public final Set allowedStates;

  public final AdSlotTracker visibilityTracker;

  public UiState state;

  public BannerView adView;

  public boolean started;

  // -1 = unset, 1 = resumed, 2 = paused
  public int visibilityState;

  public final AdSlotUpdateRunnable updateRunnable;
  @Override
  public void d() {
    this.started = false;
    ViewGroup container = this.container;
    container.removeCallbacks(this.updateRunnable);
    c();
  }

  @Override
  public void e() {

  }

  @Override
  public void g() {
    this.started = true;
    updateRunnable.run();
    c();
  }

  @Override
  public void onStart(LifecycleOwner owner) {

  }

  @Override
  public void onStop(LifecycleOwner owner) {

  }

  @Override
  public void onDestroy(LifecycleOwner owner) {

  }

  @Override
  public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    if (!started) {
      return;
    }
    // Only the width matters here. A change from 320 to 360 pixels wide reposts the update, while
    // a height-only change with an existing ad does not.
    boolean widthChanged = (right - left) != (oldRight - oldLeft);
    if (this.adView == null || widthChanged) {
      View v = view;
      // Removing before posting keeps at most one update pending, even when several layout passes
      // arrive before it runs.
      v.removeCallbacks(updateRunnable);
      v.post(updateRunnable);
    }
  }

  public final void a() {
    ErrorLogger.instance.log(StringFormatter.newBuilder("destroyAdView() - ").append(this.slotName).toString());

    BaseBannerView adView;
    adView = this.adView;
    if (adView == null) {
      return;
    }
    ViewGroup receiver = this.container;
    receiver.removeView(adView);
    adView.destroy();
    this.adView = null;
    // Resetting to -1 makes the next c() apply resume or pause to a new view, instead of skipping
    // it because the state looks unchanged.
    this.visibilityState = -1;
  }

  public final void c() {
    BaseBannerView adView = this.adView;
    if (adView == null) {
      return;
    }

    // The result is 1 (resume) only when the slot is started and the current state is in
    // allowedStates. For example, a started slot whose state is outside allowedStates gets 2
    // (pause).
    int newVisibilityState = ((this.started && this.allowedStates.contains(this.state)) ? 1 : 2);
    if (visibilityState == newVisibilityState) {
      return;
    }
    this.visibilityState = newVisibilityState;
    if (newVisibilityState == 1) {
      adView.resume();
    } else {
      adView.pause();
    }
  }

  public BannerAdsProcessDelegate$AdSlot(
      LifecycleOwner owner,
      AppAdsManager delegate,
      FrameLayout container,
      String slotName,
      Set allowedStates) {
    this.owner = owner;
    this.delegate = delegate;
    this.container = container;
    this.slotName = slotName;
    this.allowedStates = allowedStates;
    this.visibilityState = -1;
    this.state = UiState.Initial;
    this.visibilityTracker = new AdSlotTracker(this);
    this.updateRunnable = new AdSlotUpdateRunnable(this);

    this.container.addOnLayoutChangeListener(this);
    this.owner.getLifecycle().addObserver(this);
  }

}
