/*
 * Loads rewarded ads for the main activity and publishes whether one is available. The activity
 * and the manager are held through weak references, so load() gives up if either has been
 * collected. The loading flag blocks overlapping requests. Results arrive through the load
 * wrapper, which wraps a callback built from this object, and onAdLoaded stores the ad and sets
 * rewardedAdAvailable.
 */
package com.h6ah4i.android.music_visualizer.ads;

import adsdk.AdRequestParams;

import adsstate.AdsState;

import android.content.Context;

import androidx.annotation.Keep;

import api.ApiHandler;

import com.h6ah4i.android.music_visualizer.MusicVisualizerMainActivity;

import java.lang.ref.WeakReference;

import rewarded.RewardedAdHandle;

public final class RewardedAdsProcessDelegate {
  public boolean enabled;

  public final AdsState adsState;

  public final ApiHandler eventHandler;

  public final WeakReference activityRef;

  public final WeakReference delegateRef;

  public RewardedAdHandle rewardedAd;

  public boolean loading;

  public final LoadCallbackWrapper loadWrapper;

  public final FullScreenCallbackWrapper fullScreenWrapper;

  @Keep
  private final RewardedLoadCallback loadCallback;

  @Keep
  private final RewardedFullScreenCallback fullScreenContentCallback;

  public final void load() {
    if (this.loading) {
      return;
    }
    this.loading = true;

    AppAdsManager delegate = (AppAdsManager) this.delegateRef.get();
    if (delegate == null) {
      // The flag is reset on each early exit so a later load() can retry. Once a request has been
      // sent, the flag stays true and blocks further calls here.
      this.loading = false;
      return;
    }

    AdRequestParams adRequest = delegate.createAdRequest();
    MusicVisualizerMainActivity activity = (MusicVisualizerMainActivity) this.activityRef.get();
    if (activity == null) {
      this.loading = false;
      return;
    }
    Context context = activity.getApplicationContext();

    RewardedAdHandle.load(context, "ca-app-pub-0000000000000000/0000000000", adRequest, this.loadWrapper);
  }

  public static final void onAdLoaded(
      RewardedAdsProcessDelegate delegate,
      RewardedAdHandle ad) {
    delegate.rewardedAd = ad;
    AdsState adsState = delegate.adsState;
    // Passing null clears both the stored ad and the availability flag.
    adsState.rewardedAdAvailable.setValue(ad != null);
  }

  public RewardedAdsProcessDelegate(
      AppAdsManager delegate,
      MusicVisualizerMainActivity activity,
      AdsState adsState,
      ApiHandler eventHandler) {
    this.adsState = adsState;
    this.eventHandler = eventHandler;
    this.activityRef = new WeakReference<MusicVisualizerMainActivity>(activity);
    this.delegateRef = new WeakReference<AppAdsManager>(delegate);

    this.loadCallback = new RewardedLoadCallback(this);
    this.fullScreenContentCallback = new RewardedFullScreenCallback(this);
    this.loadWrapper = new LoadCallbackWrapper(this.loadCallback);
    this.fullScreenWrapper = new FullScreenCallbackWrapper(this.fullScreenContentCallback);
  }

}
