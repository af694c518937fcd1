/*
 * Holds the objects shared by content adapters. It creates a bitmap loader backed by the
 * process-wide thumbnail cache, and it takes the support loader manager when the context is a
 * FragmentActivity.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;

import com.h6ah4i.android.audio_chooser.AudioChooserLaunchArgs;
import com.h6ah4i.android.music_visualizer.albumart.BitmapLoader;
import com.h6ah4i.android.music_visualizer.albumart.ThumbnailImageCache;

public final class ContentsSession
{
    final LoaderManager loaderManager;
    final BitmapLoader musicController;

    public ContentsSession(Context context, AudioChooserLaunchArgs paramLaunchArgs)
    {
        ThumbnailImageCache sharedCache = ThumbnailImageCache.getInstance(context);
        this.musicController = new BitmapLoader(context, sharedCache);
        // init runs before setDither, which configures the initialized loader.
        this.musicController.init();
        // Dithering follows the launch args' startPlaying flag. It is off when no launch args are
        // given.
        this.musicController.setDither(isLaunchFlagSet(paramLaunchArgs));

        // Only a FragmentActivity yields a loader manager.
        if ((context instanceof FragmentActivity))
        {
            FragmentActivity activity = (FragmentActivity) context;
            // the root loader manager, created on first use
            this.loaderManager = activity.getSupportLoaderManager();
        }
        else
        {
            // Any other context leaves the loader manager null, so callers need a FragmentActivity
            // to run loaders.
            this.loaderManager = null;
        }
    }

    private BitmapLoader getMusicController()
    {
        return musicController;
    }

    private static boolean isLaunchFlagSet(AudioChooserLaunchArgs paramLaunchArgs)
    {
        boolean flag = false;
        if (paramLaunchArgs != null)
            flag = paramLaunchArgs.startPlaying;

        return flag;
    }

    private LoaderManager getLoaderManager()
    {
        return loaderManager;
    }

}
