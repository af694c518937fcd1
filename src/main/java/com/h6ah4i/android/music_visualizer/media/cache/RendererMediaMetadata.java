/*
 * Immutable holder for a track's title, album, artist and album-art bitmap, registered under the
 * fixed type name "RendererMediaMetadata" through the NamedPrototype superclass. Both
 * copyPrototype and clone go through getName, which builds a new instance from the same four
 * fields, so a copy shares the original's strings and Bitmap.
 */
package com.h6ah4i.android.music_visualizer.media.cache;

import android.graphics.Bitmap;

import com.h6ah4i.android.audiovisualizer.NamedPrototype;

public final class RendererMediaMetadata extends NamedPrototype {
    public static final String TYPE_NAME = "RendererMediaMetadata";
    private final String title;
    private final String album;
    private final String artist;
    public final Bitmap albumArt;

    public RendererMediaMetadata(String title, String album, String artist, Bitmap albumArt) {
        super(TYPE_NAME);
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.albumArt = albumArt;
    }

    /**
     * Despite its name, this returns a fresh instance built from this one's four fields, and it is
     * the only copy path.
     */
    private RendererMediaMetadata getName() {
        return new RendererMediaMetadata(this.title, this.album, this.artist, this.albumArt);
    }

    private String getTitle() {
        return this.title;
    }

    private String getAlbum() {
        return this.album;
    }

    private String getArtist() {
        return this.artist;
    }

    private Bitmap getAlbumArt() {
        return this.albumArt;
    }

    @Override
    public final NamedPrototype copyPrototype() {
        return getName();
    }

    @Override
    public final Object clone() {
        return getName();
    }
}
