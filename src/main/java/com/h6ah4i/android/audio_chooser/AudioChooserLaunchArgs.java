/*
 * Carries the chooser's launch options through a Parcel: tab placement, titles, multi-select, the
 * pages to show and the first page. Pages are held as FragmentId ordinals, which the public int
 * constants expose. They turn back into enum values only when read through getFragments or
 * getPrimaryFragment. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.h6ah4i.android.audio_chooser;

import android.os.Parcel;
import android.os.Parcelable;

import com.h6ah4i.android.utils.ParcelUtils;

@SuppressWarnings("unused")
public final class AudioChooserLaunchArgs implements Parcelable {
    public static final String TAG = "AudioChooserLaunchArgs";

    /**
     * These ints follow FragmentId declaration order, so playing queue is 1 and last opened is 10.
     * Reordering the enum changes what stored or parcelled values mean.
     */
    public static final int playingQueueFragId = FragmentId.FRAG_ID_PLAYING_QUEUE.ordinal();
    public static final int artistsFragId = FragmentId.FRAG_ID_ARTISTS.ordinal();
    public static final int albumsFragId = FragmentId.FRAG_ID_ALBUMS.ordinal();
    public static final int songsFragId = FragmentId.FRAG_ID_SONGS.ordinal();
    public static final int genresFragId = FragmentId.FRAG_ID_GENRES.ordinal();
    public static final int playlistsFragId = FragmentId.FRAG_ID_PLAYLISTS.ordinal();
    public static final int lastOpenedFragId = FragmentId.FRAG_ID_LAST_OPENED.ordinal();

    public static final int TAB_LOCATION_AUTO = 0;
    public static final int TAB_LOCATION_TOP = 1;
    public static final int TAB_LOCATION_BOTTOM = 2;

    public boolean tabsOnBottom = false;
    public boolean showTitles = false;
    public boolean multiSelect = false;

    public int[] fragIds = {};
    /**
     * Holds an ordinal, not a tab position; the default 1 selects the playing queue.
     */
    public int primaryFragIndex = playingQueueFragId;
    /**
     * The list section header type the pages use: 0 none, 1 classic, 2 simple.
     */
    public int position = 0;
    public boolean startPlaying = false;


    public AudioChooserLaunchArgs() {
    }

    private void setPrimaryFragIndex(int primaryFragIndex) {
        this.primaryFragIndex = primaryFragIndex;
    }

    private void setTabsOnBottom(boolean tabsOnBottom) {
        this.tabsOnBottom = tabsOnBottom;
    }

    private void setFragIds(int[] fragIds) {
        this.fragIds = fragIds;
    }

    private void setPosition(int position) {
        this.position = position;
    }

    private void setShowTitles(boolean showTitles) {
        this.showTitles = showTitles;
    }

    private void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    private void setStartPlaying(boolean startPlaying) {
        this.startPlaying = startPlaying;
    }

    private AudioChooserLaunchArgs(Parcel parcel) {
        this.tabsOnBottom = ParcelUtils.readBoolean(parcel);
        this.showTitles = ParcelUtils.readBoolean(parcel);
        this.multiSelect = ParcelUtils.readBoolean(parcel);

        int arraySize = parcel.readInt();
        // A negative size read from the parcel gives an empty array instead of a
        // NegativeArraySizeException.
        int[] fragIds = new int[Math.max(0, arraySize)];

        if (arraySize > 0) {
            // readIntArray reads the length that writeIntArray stored ahead of the elements, so
            // that length must match the size read above.
            parcel.readIntArray(fragIds);
        }

        this.fragIds = fragIds;
        this.primaryFragIndex = parcel.readInt();
        this.position = parcel.readInt();
        this.startPlaying = ParcelUtils.readBoolean(parcel);
    }

    // Used by the Parcelable creator
    AudioChooserLaunchArgs(Parcel parcel, byte b) {
        // The byte parameter only gives this overload a signature separate from the private
        // constructor it delegates to.
        this(parcel);
    }

    private boolean isMultiSelect() {
        return this.multiSelect;
    }

    private boolean isTabsOnBottom() {
        return this.tabsOnBottom;
    }

    private boolean isShowTitles() {
        return this.showTitles;
    }

    private boolean isStartPlaying() {
        return this.startPlaying;
    }

    private int[] getFragIds() {
        return this.fragIds;
    }

    private int getPrimaryFragIndex() {
        return this.primaryFragIndex;
    }

    private int getPosition() {
        return this.position;
    }

    /**
     * Maps each stored ordinal through FragmentId.values(). For example, {4, 2} gives
     * FRAG_ID_SONGS then FRAG_ID_ARTISTS, and any value outside 0 to 10 throws
     * ArrayIndexOutOfBoundsException.
     */
    private FragmentId[] getFragments() {
        final int[] src = this.fragIds;
        final FragmentId[] dst = new FragmentId[src.length];

        final FragmentId[] all = FragmentId.values();

        for (int i = 0; i < src.length; i++) {
            dst[i] = all[src[i]];
        }

        return dst;
    }

    final FragmentId getPrimaryFragment() {
        return FragmentId.values()[this.primaryFragIndex];
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Only tabsOnBottom is reported.
        sb.append("TabsOnBottom=").append(this.tabsOnBottom);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeBoolean(parcel, this.tabsOnBottom);
        ParcelUtils.writeBoolean(parcel, this.showTitles);
        ParcelUtils.writeBoolean(parcel, this.multiSelect);

        final int[] fragIds = this.fragIds;
        // A null array is written as size 0 and comes back as an empty array, not null.
        final int arraySize = (fragIds != null) ? fragIds.length : 0;

        parcel.writeInt(arraySize);

        // Nothing follows the size when it is 0, which matches the reader skipping readIntArray in
        // that case.
        if (arraySize > 0) {
            parcel.writeIntArray(fragIds);
        }

        parcel.writeInt(this.primaryFragIndex);
        parcel.writeInt(this.position);
        ParcelUtils.writeBoolean(parcel, this.startPlaying);
    }

    public final static Creator CREATOR = new LaunchArgsCreator();
}
