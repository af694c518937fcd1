/*
 * Acts as a lifecycle observer whose only active callback is onDestroy. That callback logs the
 * event and releases the banner ads delegate this object was built with; every other callback does
 * nothing.
 */
package com.h6ah4i.android.music_visualizer.ads;

import androidx.lifecycle.LifecycleOwner;

import logging.ErrorLogger;

public final class BannerAdsProcessDelegate$setup$1 implements androidx.lifecycle.g {
  public final BannerAdsProcessDelegate delegate;

  @Override
  public void d() {

  }

  @Override
  public void e() {

  }

  @Override
  public void g() {

  }

  @Override
  public void onStart(LifecycleOwner owner) {

  }

  @Override
  public void onStop(LifecycleOwner owner) {

  }

  @Override
  public void onDestroy(LifecycleOwner owner) {
    ErrorLogger.instance.log("onDestroy()");
    delegate.release();
  }

  public BannerAdsProcessDelegate$setup$1(
      BannerAdsProcessDelegate delegate) {
    this.delegate = delegate;
  }

}
