/*
 * Holds the current track's metadata and pushes it, together with loaded album art, into the
 * shared TaggedCache as a RendererMediaMetadata. It listens to the AlbumArtImageManager singleton
 * from construction until destroy. updateState only refreshes the held metadata; publishing
 * happens when an album art result arrives.
 */
package com.h6ah4i.android.music_visualizer;

import android.content.Context;

import com.h6ah4i.android.audiovisualizer.TaggedCache;
import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.albumart.AlbumArtImageManager;
import com.h6ah4i.android.music_visualizer.albumart.ImageResult;
import com.h6ah4i.android.music_visualizer.albumart.ResultListener;
import com.h6ah4i.android.music_visualizer.media.cache.RendererMediaMetadata;

import java.lang.ref.WeakReference;

public final class VisualizerStatusPublisher implements Action, ResultListener {
    public TrackMetadata state = new TrackMetadata();
    /**
     * Weak, so the publisher does not keep the context alive; if the context has been collected by
     * destroy time, unregistering is skipped.
     */
    private WeakReference contextRef;

    public VisualizerStatusPublisher(Context context) {
        this.contextRef = new WeakReference<Context>(context);
        // The listener is added here and removed again in destroy.
        AlbumArtImageManager.getInstance(context).addListener(this);
    }

    public void updateState(TrackMetadata state) {
        this.state.assignFrom(state);
    }

    @Override
    public final void destroy() {
        Context context = (Context) this.contextRef.get();
        if (context != null) {
            AlbumArtImageManager.getInstance(context).removeListener(this);
        }
    }

    @Override
    public final void onResultLoaded(ImageResult result) {
        // Stores the large bitmap as returned by ImageResult.validBitmap, then republishes the
        // title, album and artist together with it.
        this.state.setAlbumArt(ImageResult.validBitmap(result.largeBitmap));
        publishState(this.state);
    }

    private static void publishState(TrackMetadata state) {
        TaggedCache instance = TaggedCache.instance;
        // Nothing is stored while TaggedCache has no instance.
        if (instance != null) {
            instance.store(new RendererMediaMetadata(state.title, state.album, state.artist, state.getAlbumArt()));
        }
    }
}
