/*
 * Works out the pixel size that album art should have in a notification, from the platform
 * version, the media-style, normal-art and big-art settings, and a size mode. On API 21 and up
 * only media style counts. On API 16 to 20, big art replaces normal art with its size mode. Below
 * 16, only normal art counts. The chosen mode picks the notification album-art dimension
 * resources, a fixed 512 by 512, or zero when no art is shown. resolveSize caches the result and
 * recomputes only after a setter changes a value or dirty is set directly.
 */
package com.h6ah4i.android.music_visualizer.notification;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;

import com.h6ah4i.android.resources3.DimenResources;

final class AlbumArtSizeResolver {
    /**
     * Cached result of resolveSize; the same Point instance is returned on each call, so holders
     * of it see its values change on the next recompute.
     */
    private Point size;
    /**
     * True when the cached size is stale. It starts true so the first resolveSize computes a
     * value, and it is package-private so other classes in the package can force a recompute.
     */
    boolean dirty;
    /**
     * Mode used when big art applies on API 16 to 20: 0 and 1 read the normal-art dimension
     * resources, 2 gives the fixed 512 by 512, and any other value makes the computation throw
     * IllegalArgumentException.
     */
    private int sizeMode;
    /**
     * normalArt counts below API 21, bigArt only on API 16 to 20, and mediaStyle only on API 21
     * and up.
     */
    private boolean normalArt;
    private boolean bigArt;
    boolean mediaStyle;

    AlbumArtSizeResolver() {
        this.size = new Point();
        this.dirty = true;
        this.sizeMode = 0;
        this.normalArt = false;
        this.bigArt = false;
        this.mediaStyle = false;
    }

    private Point resolveSize(final Context context) {
        // When nothing has changed since the last computation, the cached Point is returned
        // untouched.
        if (dirty) {
            this.dirty = false;
            int dimenResId1;
            int dimenResId2;

            // -1: no album art, otherwise the size mode that applies to this platform version
            int sizeMode = -1;
            if (Build.VERSION.SDK_INT >= 21) {
                if (this.mediaStyle) {
                    sizeMode = 1;
                }
            } else if (Build.VERSION.SDK_INT >= 16) {
                if (this.normalArt) {
                    sizeMode = 0;
                }
                // Checked after normalArt, so big art wins when both are set; for example, both on
                // with sizeMode 2 yields 512 by 512.
                if (this.bigArt) {
                    sizeMode = this.sizeMode;
                }
            } else if (this.normalArt) {
                sizeMode = 0;
            }

            // Modes 0 and 1 leave resource ids to look up below, while modes 2 and -1 set the size
            // here and leave both ids 0.
            switch (sizeMode) {
                case 0: {
                    dimenResId1 = DimenResources.notification_normal_album_art_width;
                    dimenResId2 = DimenResources.notification_normal_album_art_height;
                    break;
                }
                case 2: {
                    this.size.x = 512;
                    this.size.y = 512;
                    dimenResId1 = 0;
                    dimenResId2 = 0;
                    break;
                }
                case 1: {
                    dimenResId1 = DimenResources.notification_normal_album_art_width;
                    dimenResId2 = DimenResources.notification_normal_album_art_height;
                    break;
                }
                case -1: {
                    this.size.x = 0;
                    this.size.y = 0;
                    dimenResId1 = 0;
                    dimenResId2 = 0;
                    break;
                }
                default:
                    throw new IllegalArgumentException();
            }

            // A resource id of 0 marks the fixed-size cases, so getDimensionPixelSize runs only
            // for the resource-backed modes and converts the dimension to whole pixels.
            final Resources resources = context.getResources();
            if (dimenResId1 != 0) {
                this.size.x = resources.getDimensionPixelSize(dimenResId1);
            }
            if (dimenResId2 != 0) {
                this.size.y = resources.getDimensionPixelSize(dimenResId2);
            }
        }
        return this.size;
    }

    private void markDirty() {
        this.dirty = true;
    }

    /**
     * Runs the same computation as resolveSize into a caller-supplied Point, without reading or
     * changing the cache or the dirty flag.
     */
    private void computeSize(final Context context, final Point size) {
        int dimenResId1;
        int dimenResId2;

        int sizeMode = -1;
        if (Build.VERSION.SDK_INT >= 21) {
            if (this.mediaStyle) {
                sizeMode = 1;
            }
        } else if (Build.VERSION.SDK_INT >= 16) {
            if (this.normalArt) {
                sizeMode = 0;
            }
            if (this.bigArt) {
                sizeMode = this.sizeMode;
            }
        } else if (this.normalArt) {
            sizeMode = 0;
        }

        switch (sizeMode) {
            case 0: {
                dimenResId1 = DimenResources.notification_normal_album_art_width;
                dimenResId2 = DimenResources.notification_normal_album_art_height;
                break;
            }
            case 2: {
                size.x = 512;
                size.y = 512;
                dimenResId1 = 0;
                dimenResId2 = 0;
                break;
            }
            case 1: {
                dimenResId1 = DimenResources.notification_normal_album_art_width;
                dimenResId2 = DimenResources.notification_normal_album_art_height;
                break;
            }
            case -1: {
                size.x = 0;
                size.y = 0;
                dimenResId1 = 0;
                dimenResId2 = 0;
                break;
            }
            default:
                throw new IllegalArgumentException();
        }

        final Resources resources = context.getResources();
        if (dimenResId1 != 0) {
            size.x = resources.getDimensionPixelSize(dimenResId1);
        }
        if (dimenResId2 != 0) {
            size.y = resources.getDimensionPixelSize(dimenResId2);
        }
    }

    private void invalidate() {
        this.dirty = true;
    }

    /**
     * Each setter marks the cache dirty only when the value actually changes, so repeated calls
     * with the same value keep the cached size.
     */
    private void setMediaStyle(final boolean mediaStyle) {
        if (this.mediaStyle != mediaStyle) {
            this.mediaStyle = mediaStyle;
            this.dirty = true;
        }
    }

    public final void setSizeMode(final int sizeMode) {
        if (this.sizeMode != sizeMode) {
            this.sizeMode = sizeMode;
            this.dirty = true;
        }
    }

    public final void setNormalArt(final boolean normalArt) {
        if (this.normalArt != normalArt) {
            this.normalArt = normalArt;
            this.dirty = true;
        }
    }

    public final void setBigArt(final boolean bigArt) {
        if (this.bigArt != bigArt) {
            this.bigArt = bigArt;
            this.dirty = true;
        }
    }
}
