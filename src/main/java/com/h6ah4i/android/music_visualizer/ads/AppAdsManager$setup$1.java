/*
 * Acts as a lifecycle observer that keeps the ads state in step with the manager and frees ad
 * objects when the owner ends. g() works out from isAdFree whether ads should show and writes
 * adsVisible only when the value changes. onDestroy detaches this observer, breaks the references
 * held by the rewarded-ads delegate and the helper, and then nulls those manager fields.
 */
package com.h6ah4i.android.music_visualizer.ads;

import adsstate.AdsState;

import androidx.lifecycle.LifecycleOwner;

import helpers.AdsHelper;

import intrinsics.NullChecks;

public final class AppAdsManager$setup$1 implements androidx.lifecycle.g {
  public final AppAdsManager manager;
  @Override
  public void g() {
    {
      AppAdsManager manager = this.manager;
      AdsState adsState = manager.adsState;
      boolean shouldShow = !manager.isAdFree();
      if (!NullChecks.areEqual(adsState.adsVisible.getValue(), shouldShow)) {
        adsState.adsVisible.setValue(shouldShow);
      }
    }
  }

  @Override
  public void d() {

  }

  @Override
  public void e() {

  }

  @Override
  public void onStart(LifecycleOwner owner) {

  }

  @Override
  public void onStop(LifecycleOwner owner) {

  }

  @Override
  public void onDestroy(LifecycleOwner owner) {
    // The observer is removed first, so no further callbacks reach a manager whose delegates are
    // being torn down.
    owner.getLifecycle().removeObserver(this);
    {
      RewardedAdsProcessDelegate delegate_ = this.manager.rewardedAdsDelegate;
      if (delegate_ != null) {
        delegate_.rewardedAd = null;
        delegate_.activityRef.clear();
        delegate_.loadWrapper.callbackRef.clear();
        delegate_.fullScreenWrapper.callbackRef.clear();
      }
      this.manager.rewardedAdsDelegate = null;

      AdsHelper helper = this.manager.helper;
      if (helper != null) {
        helper.items.clear();
      }
      this.manager.helper = null;
    }
  }

  public AppAdsManager$setup$1(
      AppAdsManager manager) {
    this.manager = manager;
  }

}
