/*
 * Configures the app's Glide setup: one method adjusts a builder option according to the platform
 * version, the other registers extra Uri loaders.
 */
package com.h6ah4i.android.music_visualizer.glide;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.c_2;
import com.bumptech.glide.load.data.i_2;

import java.io.InputStream;

import loaders.UriLoaderFactory;

import support.AppSupport;

public final class MusicVisualizerAppGlideModule extends AppSupport {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        i_2 settings = builder.b;
        c_2 option = new c_2(0);
        // From API 29 an option keyed by class c_2 is stored; below that, the key is removed so no
        // earlier entry survives.
        if (Build.VERSION.SDK_INT >= 29) {
            settings.a.put(c_2.class, option);
        } else {
            settings.a.remove(c_2.class);
        }
    }

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        // Three factories are added for Uri to InputStream, differing only in the integer passed
        // with the context.
        registry.g(Uri.class, InputStream.class, new UriLoaderFactory(context, 4));
        registry.g(Uri.class, InputStream.class, new UriLoaderFactory(context, 3));
        registry.g(Uri.class, InputStream.class, new UriLoaderFactory(context, 5));
    }
}
