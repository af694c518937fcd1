/*
 * Holds which page was last open and a position, and carries both through a Parcel. The fragment
 * is written by its enum name and read back through parseFragmentId, so an unknown or missing name
 * falls back to FRAG_ID_NONE instead of failing.
 */
package com.h6ah4i.android.audio_chooser;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioChooserLastStateObject implements Parcelable  {
    public FragmentId fragmentId;
    public long position;

    public AudioChooserLastStateObject() {
        this.fragmentId = FragmentId.FRAG_ID_NONE;
        this.position = 0L;
    }

    /**
     * Reads in the same order writeToParcel writes: the name string first, then the long.
     */
    public AudioChooserLastStateObject(Parcel parcel) {
        this.fragmentId = parseFragmentId(parcel.readString());
        this.position = parcel.readLong();
    }

    static public final Creator CREATOR = new LastStateObjectCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The page is stored by name, so the saved value does not depend on the enum's declaration
        // order.
        parcel.writeString(this.fragmentId.name());
        parcel.writeLong(this.position);
    }

    private long getPosition() {
        return this.position;
    }

    private void setPosition(long l) {
        this.position = l;
    }

    private String getFragmentName() {
        return this.fragmentId.name();
    }

    private void setFragmentName(String s) {
        fragmentId = parseFragmentId(s);
    }

    private FragmentId getFragmentId() {
        return this.fragmentId;
    }

    private void setFragmentId(FragmentId fragmentId) {
        this.fragmentId = fragmentId;
    }

    public static FragmentId parseFragmentId(String s) {
        // Enum.valueOf throws for a null or unmatched name. For example, "FRAG_ID_SONGS" gives
        // FRAG_ID_SONGS, while "songs" or null gives FRAG_ID_NONE.
        try {
            return Enum.valueOf(FragmentId.class, s);
        } catch (Exception e) {
            return FragmentId.FRAG_ID_NONE;
        }
    }

    private static FragmentId readFragmentId(Parcel parcel) {
        return parseFragmentId(parcel.readString());
    }

    private static void writeFragmentId(Parcel parcel, FragmentId fragmentId) {
        parcel.writeString(fragmentId.name());
    }
}
