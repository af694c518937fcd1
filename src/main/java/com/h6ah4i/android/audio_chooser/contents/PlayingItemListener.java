/*
 * Receives the queue's current now-playing item id and item moves.
 */
package com.h6ah4i.android.audio_chooser.contents;

public abstract interface PlayingItemListener
{
  public abstract void onNowPlayingChanged(long nowPlayingItemId);

  public abstract void onItemMoved(int oldPos, int newPos);
}
