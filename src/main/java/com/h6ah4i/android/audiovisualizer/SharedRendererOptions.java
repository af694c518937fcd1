/*
 * Holds renderer settings as public primitive fields: texture size, mipmap and depth-buffer flags,
 * a portrait and a landscape set of viewport offsets and scales, a background colour int and a
 * negative-colour flag. Instances can be copied with clone, compared field by field with equals,
 * printed, and passed through an Android Parcel. writeToParcel and the private Parcel constructor
 * share one fixed field order, so the two must change together. CREATOR rebuilds instances from a
 * parcel through the package-private marker constructor.
 */
package com.h6ah4i.android.audiovisualizer;

import android.os.Parcel;
import android.os.Parcelable;

public final class SharedRendererOptions implements Parcelable, Cloneable {
    
    public int textureWidth = 0;
    public int textureHeight = 0;
    public boolean mipmap = false;
    public boolean depthBuffer = false;
    /**
     * Each viewport value exists twice, once with a Port suffix and once with a Land suffix;
     * offsets start at 0 and scales at 1.
     */
    public float screenViewportHoffsetPort = 0.0f;
    public float screenViewportVoffsetPort = 0.0f;
    public float screenViewportHscalePort = 1.0f;
    public float screenViewportVscalePort = 1.0f;
    public float screenViewportHoffsetLand = 0.0f;
    public float screenViewportVoffsetLand = 0.0f;
    public float screenViewportHscaleLand = 1.0f;
    public float screenViewportVscaleLand = 1.0f;
    public int backgroundColor = 0xFF000000;
    public boolean negativeColorMode = false;
    
    @Override
    protected final Object clone() {
        Object obj = null;
        
        try {
            // The class implements Cloneable, so Object.clone does not throw here. Every field is
            // a primitive, so the shallow copy shares no state with the original.
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        
        return obj;
    }
    
    @Override
    public final boolean equals(Object obj) {
        boolean ret = false;
        
        if (obj == this) {
            ret = true;

        } else if (obj instanceof SharedRendererOptions) {
            SharedRendererOptions rhs = (SharedRendererOptions) obj;

            // Every field is part of this comparison. Floats use ==, so a NaN field never
            // compares equal and 0.0f equals -0.0f.
            ret = this.textureWidth == rhs.textureWidth &&
                    this.textureHeight == rhs.textureHeight &&
                    this.mipmap == rhs.mipmap &&
                    this.depthBuffer == rhs.depthBuffer &&
                    this.screenViewportHoffsetPort == rhs.screenViewportHoffsetPort &&
                    this.screenViewportVoffsetPort == rhs.screenViewportVoffsetPort &&
                    this.screenViewportHscalePort == rhs.screenViewportHscalePort &&
                    this.screenViewportVscalePort == rhs.screenViewportVscalePort &&
                    this.screenViewportHoffsetLand == rhs.screenViewportHoffsetLand &&
                    this.screenViewportVoffsetLand == rhs.screenViewportVoffsetLand &&
                    this.screenViewportHscaleLand == rhs.screenViewportHscaleLand &&
                    this.screenViewportVscaleLand == rhs.screenViewportVscaleLand &&
                    this.backgroundColor == rhs.backgroundColor &&
                    this.negativeColorMode == rhs.negativeColorMode;
                    
        } else {
            // Object.equals is identity, which is already ruled out above, so null or any other
            // type gives false.
            ret = super.equals(obj);
        }
        
        return ret;
    }
    
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
       
        // Entries are appended with no separator, so a default instance prints as
        // TextureWidth=0TextureHeight=0Mipmap=false and so on.
        sb.append("TextureWidth=")               .append(this.textureWidth)
          .append("TextureHeight=")              .append(this.textureHeight)
          .append("Mipmap=")                     .append(this.mipmap)
          .append("DepthBuffer=")                .append(this.depthBuffer)
          .append("ScreenViewportHoffsetPort=")  .append(this.screenViewportHoffsetPort)
          .append("ScreenViewportVoffsetPort=")  .append(this.screenViewportVoffsetPort)
          .append("ScreenViewportHscalePort=")   .append(this.screenViewportHscalePort)
          .append("ScreenViewportVscalePort=")   .append(this.screenViewportVscalePort)
          .append("ScreenViewportHoffsetLand=")  .append(this.screenViewportHoffsetLand)
          .append("ScreenViewportVoffsetLand=")  .append(this.screenViewportVoffsetLand)
          .append("ScreenViewportHscaleLand=")   .append(this.screenViewportHscaleLand)
          .append("ScreenViewportVscaleLand=")   .append(this.screenViewportVscaleLand)
          .append("BackgroundColor=")            .append(this.backgroundColor)
          .append("NegativeColorMode=")          .append(this.negativeColorMode);
        
        return sb.toString();
    }
    
    @Override
    public final int describeContents() {
        // Returns zero flags, since the parcel holds only ints and floats.
        return 0;
    }
    
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The write order and types define the parcel layout: four ints, eight floats, then two
        // ints, fourteen values in all. The Parcel constructor must read them back in exactly this
        // order.
        out.writeInt(textureWidth);
        out.writeInt(textureHeight);
        // Booleans are written as the int 1 or 0.
        out.writeInt(mipmap ? 1 : 0);
        out.writeInt(depthBuffer ? 1 : 0);
        out.writeFloat(screenViewportHoffsetPort);
        out.writeFloat(screenViewportVoffsetPort);
        out.writeFloat(screenViewportHscalePort);
        out.writeFloat(screenViewportVscalePort);
        out.writeFloat(screenViewportHoffsetLand);
        out.writeFloat(screenViewportVoffsetLand);
        out.writeFloat(screenViewportHscaleLand);
        out.writeFloat(screenViewportVscaleLand);
        out.writeInt(backgroundColor);
        out.writeInt(negativeColorMode ? 1 : 0);
    }
    
    
    public static final Parcelable.Creator<SharedRendererOptions> CREATOR =
        new SharedRendererOptionsCreator();
    
    /**
     * Reads the fields in the order writeToParcel wrote them; a mismatch at one field shifts every
     * later value.
     */
    private SharedRendererOptions(Parcel in) {
        textureWidth = in.readInt();
        textureHeight = in.readInt();
        // Any nonzero int reads back as true.
        mipmap = in.readInt() != 0;
        depthBuffer = in.readInt() != 0;
        screenViewportHoffsetPort = in.readFloat();
        screenViewportVoffsetPort = in.readFloat();
        screenViewportHscalePort = in.readFloat();
        screenViewportVscalePort = in.readFloat();
        screenViewportHoffsetLand = in.readFloat();
        screenViewportVoffsetLand = in.readFloat();
        screenViewportHscaleLand = in.readFloat();
        screenViewportVscaleLand = in.readFloat();
        backgroundColor = in.readInt();
        negativeColorMode = in.readInt() == 0 ? false : true;
    }
    
    // used by the parcel creator
    SharedRendererOptions(Parcel in, byte marker) {
        this(in);
    }
    
    /**
     * Leaves every field at its initialiser default.
     */
    public SharedRendererOptions() {
        // nop
    }
}
