/*
 * Holds the settings a renderer is built from (renderer type, texture size, mipmap flag and an
 * optional extras Bundle). It can pass through a Parcel, be shallow-copied with clone, and be
 * compared field by field.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class RendererOptions implements Parcelable, Cloneable {
    public RendererType rendererType = RendererType.Null;
    public int textureWidth = 0;
    public int textureHeight = 0;
    public boolean mipmap = false;
    public Bundle extras = null;

    @SuppressWarnings("unused")
    public static final Parcelable.Creator CREATOR = new RendererOptionsCreator();

    public RendererOptions() {
    }

    private RendererOptions(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. The type is restored by
        // ordinal, so both sides must share the same RendererType constant order.
        rendererType = RendererType.values()[in.readInt()];
        textureWidth = in.readInt();
        textureHeight = in.readInt();
        mipmap = (in.readInt() != 0);
        extras = in.readBundle();
    }

    /**
     * Package-level entry to the private Parcel constructor; the byte argument only gives it a
     * distinct signature and is ignored.
     */
    RendererOptions(Parcel in, byte unused) {
        this(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rendererType.ordinal());
        dest.writeInt(textureWidth);
        dest.writeInt(textureHeight);
        // The boolean travels as 1 or 0, matching the != 0 test on read.
        dest.writeInt(mipmap ? 1 : 0);
        dest.writeBundle(extras);
    }

    @Override
    protected Object clone() {
        Object cloned = null;
        try {
            // Object.clone makes a shallow copy, so the clone shares the same extras Bundle; if
            // cloning fails, the trace is printed and null is returned.
            cloned = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloned;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof RendererOptions) {
            RendererOptions other = (RendererOptions) o;

            // Two null extras count as equal; a non-null extras is compared with its own equals.
            return rendererType == other.rendererType
                    && textureWidth == other.textureWidth && textureHeight == other.textureHeight
                    && mipmap == other.mipmap
                    && (extras == null ? other.extras == null : extras.equals(other.extras));
        } else {
            // Any other type falls back to Object.equals, which is true only for this same
            // instance.
            return super.equals(o);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.
                append("TextureWidth=").append(textureWidth).
                append("TextureHeight=").append(textureHeight).
                append("Mipmap=").append(mipmap);

        return sb.toString();
    }
}
