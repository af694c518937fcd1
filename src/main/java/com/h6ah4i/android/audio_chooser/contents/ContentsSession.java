package com.h6ah4i.android.audio_chooser.contents;

import android.content.Context;
import android.support.v4.app.ao;
import android.support.v4.app.ca;
import android.support.v4.app.cc;

import com.h6ah4i.android.audio_chooser.AudioChooserLaunchArgs;
import com.h6ah4i.android.music_visualizer.albumart.BitmapLoader;
import com.h6ah4i.android.music_visualizer.albumart.ThumbnailImageCache;

/**
 * Owns the bitmap loader and the loader manager that adapters in this session use.
 */
public final class ContentsSession
{
    final ca loaderManager;
    final BitmapLoader musicController;

    public ContentsSession(Context context, AudioChooserLaunchArgs paramLaunchArgs)
    {
        ThumbnailImageCache sharedCache = ThumbnailImageCache.getInstance(context);
        this.musicController = new BitmapLoader(context, sharedCache);
        this.musicController.init();
        // Null launch args leave dithering off.
        this.musicController.setDither(isLaunchFlagSet(paramLaunchArgs));

        // Only a context of type ao yields a loader manager.
        if ((context instanceof ao))
        {
            ao activity = (ao) context;
            cc manager;
            if (activity.p != null)
            {
                manager = activity.p;
            }
            else
            {
                // create the root loader manager on first use
                activity.m_2 = true;
                activity.p = activity.a("(root)", activity.n_2, true);
                manager = activity.p;
            }
            this.loaderManager = manager;
        }
        else
        {
            // Any other context leaves the loader manager null, so callers must cope with null.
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

    private ca getLoaderManager()
    {
        return loaderManager;
    }

}
