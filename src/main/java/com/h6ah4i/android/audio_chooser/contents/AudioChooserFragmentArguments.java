/*
 * Parcelable set of options for an audio chooser list: the storage volume to query, optional
 * preselected artist, genre and album ids, the header style and the loader id. writeToParcel and
 * the parcel constructor write and read the fields in the same order, so any new field must be
 * added to both at the same position.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioChooserFragmentArguments implements Parcelable {

	public static final String ARGUMENTS_NAME = "MusicChooserFragmentArguments";

	public String volumeName = null;
	public long selectedArtist = 0;
	public long selectedGenre = 0;
	/**
	 * createFilterLoader treats 0 as no preselected album and any other value as the album to show
	 * alone.
	 */
	public long selectedAlbum = 0;
	/**
	 * 0 means no section headers (see hasListHeader); in the tree adapter, 1 selects the classic
	 * header layout and other values the simple one.
	 */
	public int listHeaderType = 0;
	/**
	 * Id under which the tree adapter registers its filter loader.
	 */
	public int loaderId = 0;

	/**
	 * TYPE_MASK covers the top 8 bits, 0xFF000000, and ID_MASK the low 24 bits, 0x00FFFFFF; tree
	 * adapters use ID_MASK to recover a group position from a loader id.
	 */
	public static final int TYPE_SHIFT = 24;
	public static final int TYPE_MASK = 0xff << TYPE_SHIFT;
	public static final int ID_MASK = ~TYPE_MASK;

	public AudioChooserFragmentArguments() {
	}

	private AudioChooserFragmentArguments(Parcel in) {
		volumeName = in.readString();
		selectedArtist = in.readLong();
		selectedGenre = in.readLong();
		selectedAlbum = in.readLong();
		listHeaderType = in.readInt();
		loaderId = in.readInt();

	}

	/**
	 * The unused byte only distinguishes this package-visible constructor, which gives other
	 * classes in the package access to the private parcel constructor.
	 */
	AudioChooserFragmentArguments(Parcel in, byte marker) {
		this(in);
	}

	private void setLoaderId(int loaderId) {
		this.loaderId = loaderId;
	}

	private void setVolumeName(String volumeName) {
		this.volumeName = volumeName;
	}

	private void setSelectedArtist(long selectedArtist) {
		this.selectedArtist = selectedArtist;
	}

	private int getLoaderId() {
		return this.loaderId;
	}

	private void setListHeaderType(int type) {
		this.listHeaderType = type;
	}

	private void setSelectedGenre(long selectedGenre) {
		this.selectedGenre = selectedGenre;
	}

	private long getSelectedArtist() {
		return selectedArtist;
	}

	private void setSelectedAlbum(long selectedAlbum) {
		this.selectedAlbum = selectedAlbum;
	}

	private long getSelectedGenre() {
		return selectedGenre;
	}

	private long getSelectedAlbum() {
		return selectedAlbum;
	}

	private String getVolumeName() {
		return volumeName;
	}

	private boolean hasSelectedArtist() {
		return selectedArtist > 0;
	}

	private boolean hasSelectedAlbum() {
		return selectedAlbum > 0;
	}

	private int getListHeaderType() {
		return listHeaderType;
	}

	public final boolean hasListHeader() {
		return (listHeaderType != 0);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(volumeName);
		out.writeLong(selectedArtist);
		out.writeLong(selectedGenre);
		out.writeLong(selectedAlbum);
		out.writeInt(listHeaderType);
		out.writeInt(loaderId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("VolumeName=").append(volumeName)
		        .append("SelectedArtist=").append(selectedArtist)
		        .append("SelectedGenre=").append(selectedGenre)
		        .append("SelectedAlbum=").append(selectedAlbum)
		        .append("ListHeaderType=").append(listHeaderType)
		        .append("LoaderId=").append(loaderId);

		return sb.toString();
	}

	public static final Parcelable.Creator CREATOR = new FragmentArgumentsCreator();
}
