/*
 * Holds the result handed back by the chooser and passes it through a Parcel: a base content uri,
 * the chosen track ids, a primary id and an enqueue flag. Writer and reader must keep the same
 * order: uri, id count, ids, primaryId, then enqueue as an int.
 */
package com.h6ah4i.android.audio_chooser;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class AudioChooserResultData implements Parcelable {
    public static final String TAG = "AudioChooserResultData";

    public Uri baseUri = null;
    public long[] ids = new long[] {};
    public int primaryId = -1;
    public boolean enqueue = false;


    public AudioChooserResultData() {
    }

    private AudioChooserResultData(Parcel parcel) {
        // A null class loader is enough here because Uri is a framework class.
        this.baseUri = parcel.readParcelable(null);
        // The count written before the array sizes the buffer, and readLongArray then checks it
        // against the length writeLongArray stored with the elements.
        this.ids = new long[parcel.readInt()];
        parcel.readLongArray(ids);
        this.primaryId = parcel.readInt();
        // Any non-zero int reads as true, which matches the 1 or 0 that is written.
        this.enqueue = parcel.readInt() != 0;
    }

    // Used by ResultDataCreator
    AudioChooserResultData(Parcel parcel, byte b) {
        this(parcel);
    }

    private Uri getBaseUri() {
        return this.baseUri;
    }

    private void setPrimaryId(int primaryId) {
        this.primaryId = primaryId;
    }

    private void setBaseUri(Uri baseUri) {
        this.baseUri = baseUri;
    }

    private void setEnqueue(boolean enqueue) {
        this.enqueue = enqueue;
    }

    private void setIds(long[] ids) {
        this.ids = ids;
    }

    private long[] getIds() {
        return this.ids;
    }

    private int getPrimaryId() {
        return this.primaryId;
    }

    private boolean isEnqueue() {
        return this.enqueue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BaseUri=").append(baseUri).
                append("Ids=").append(this.ids).
                append("PrimaryId=").append(this.primaryId).
                append("Enqueue=").append(this.enqueue);
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.baseUri, i);
        // ids must not be null here, because its length is read directly.
        parcel.writeInt(this.ids.length);
        parcel.writeLongArray(this.ids);
        parcel.writeInt(this.primaryId);
        parcel.writeInt(this.enqueue ? 1 : 0);
    }

    public static final Creator CREATOR = new ResultDataCreator();
}
