/*
 * Holds a header's texts, resource ids, target fragment with its arguments, intent and extras, and
 * writes them to a Parcel and rebuilds them from one through CREATOR. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them. A field added or moved must change
 * both in the same way.
 */
package com.h6ah4i.android.preference;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One settings header, as LegacyPreferenceHeaders reads it from a <preference-headers> XML. The
 * same fields as the platform's PreferenceActivity.Header.
 */
public final class PreferenceHeaderCompat implements Parcelable {
	public long id = PreferenceHeaders.NO_ID;
	public int titleRes;
	public CharSequence title;
	public int summaryRes;
	public CharSequence summary;
	public int breadCrumbTitleRes;
	public CharSequence breadCrumbTitle;
	public int breadCrumbShortTitleRes;
	public CharSequence breadCrumbShortTitle;
	public int iconRes;
	public String fragment;
	public Bundle fragmentArguments;
	public Intent intent;
	public Bundle extras;

	/**
	 * Android looks up this static field by name when it unparcels the class.
	 */
	public static final Parcelable.Creator CREATOR = new PreferenceHeaderCreator();

	public PreferenceHeaderCompat() {
	}

	PreferenceHeaderCompat(Parcel in) {
		id = in.readLong();
		titleRes = in.readInt();
		// TextUtils.CHAR_SEQUENCE_CREATOR reads what TextUtils.writeToParcel wrote, including a
		// null text.
		title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
		summaryRes = in.readInt();
		summary = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
		breadCrumbTitleRes = in.readInt();
		breadCrumbTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
		breadCrumbShortTitleRes = in.readInt();
		breadCrumbShortTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
		iconRes = in.readInt();
		fragment = in.readString();
		fragmentArguments = in.readBundle();
		// intent may be null, so writeToParcel puts a 1 or a 0 before it, and only a 1 is followed
		// by intent data.
		if (in.readInt() != 0) {
			intent = Intent.CREATOR.createFromParcel(in);
		}
		extras = in.readBundle();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeInt(titleRes);
		TextUtils.writeToParcel(title, dest, flags);
		dest.writeInt(summaryRes);
		TextUtils.writeToParcel(summary, dest, flags);
		dest.writeInt(breadCrumbTitleRes);
		TextUtils.writeToParcel(breadCrumbTitle, dest, flags);
		dest.writeInt(breadCrumbShortTitleRes);
		TextUtils.writeToParcel(breadCrumbShortTitle, dest, flags);
		dest.writeInt(iconRes);
		dest.writeString(fragment);
		// writeBundle accepts null, and readBundle then gives null back.
		dest.writeBundle(fragmentArguments);
		if (intent != null) {
			dest.writeInt(1);
			intent.writeToParcel(dest, flags);
		} else {
			dest.writeInt(0);
		}
		dest.writeBundle(extras);
	}
}
