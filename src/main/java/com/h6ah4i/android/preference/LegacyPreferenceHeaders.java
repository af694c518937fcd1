/*
 * Implements the header operations for older platforms, where PreferenceActivity has no header
 * support. It parses the preference-headers XML itself into PreferenceHeaderCompat objects. It
 * always reports single pane and no headers. It takes the host from the activity, which it
 * requires to be a PreferenceActivityCompat.
 */
package com.h6ah4i.android.preference;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;

import com.h6ah4i.android.compat2.PreferenceHeaderStyleable;
import com.h6ah4i.android.xml.XmlUtils;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class LegacyPreferenceHeaders extends PreferenceHeadersImpl {

	public LegacyPreferenceHeaders() {}

	@Override
	public final void loadHeaders(PreferenceActivity preferenceActivity, Resources resources, int resId, List headers) {
		parseHeaders(resources, resId, headers);
	}

	@Override
	public final boolean isMultiPane(PreferenceActivity preferenceActivity) {
		return false;
	}
	
	@Override
	public final boolean hasHeaders(PreferenceActivity preferenceActivity) {
		return false;
	}

	@Override
	public final PreferenceHolder getHeaderHost(PreferenceActivity preferenceActivity) {
		// Throws ClassCastException if the activity is not a PreferenceActivityCompat.
		return ((PreferenceActivityCompat)(preferenceActivity)).preferenceHolder;
	}
	
	/**
	 * Walks the XML resource and appends one PreferenceHeaderCompat per header element, in
	 * document order, to the given list. Other child elements are skipped with their contents. XML
	 * and I/O errors are rethrown as RuntimeException, and the parser is closed in every case.
	 */
	private static void parseHeaders(Resources resources, int resId, List<PreferenceHeaderCompat> headers) {
		XmlResourceParser parser = null;
		try {
			parser = resources.getXml(resId);
			AttributeSet attrs = Xml.asAttributeSet(parser);
			
			int type;
			// Advances to the first start tag, which is the root element.
			while ((type=parser.next()) != XmlPullParser.END_DOCUMENT
					&& type != XmlPullParser.START_TAG) {
			}
			
			String nodeName = parser.getName();
			// A document with any other root, or with no element at all (getName is then null), is
			// rejected.
			if (!"preference-headers".equals(nodeName)) {
				throw new RuntimeException(
						"XML document must start with <preference-headers> tag; found"
						+ nodeName
						+ " at " + parser.getPositionDescription());
			}
			
			// Collects the extra children of the header being parsed. It is handed to that header
			// and reset only when it holds at least one entry.
			Bundle curBundle = null;
			
			// Loops until the end tag at the root's depth, which is the close of
			// preference-headers. End tags of nested elements and text are ignored.
			final int outerDepth = parser.getDepth();
			while ((type=parser.next()) != XmlPullParser.END_DOCUMENT
					&& (type != XmlPullParser.END_TAG
							|| parser.getDepth() > outerDepth)) {
				if (type == XmlPullParser.END_TAG
						|| type == XmlPullParser.TEXT) {
					continue;
				}
				
				nodeName = parser.getName();
				if ("header".equals(nodeName)) {
					PreferenceHeaderCompat header = new PreferenceHeaderCompat();
		
					TypedArray sa = resources.obtainAttributes(attrs,
							PreferenceHeaderStyleable.PreferenceHeaderCompat);
					// A header without an id gets NO_ID, that is -1 after the cast.
					header.id = sa.getResourceId(
							com.h6ah4i.android.compat2.PreferenceHeaderStyleable.PreferenceHeaderCompat_android_id,
							(int) PreferenceHeaders.NO_ID);
					// For title, summary and both bread crumb titles, only a string value is used.
					// When it came from a string resource, resourceId is nonzero and only the
					// resource id is stored. A literal string is stored as text. Any other value
					// type leaves the field unset.
					TypedValue tv = sa.peekValue(
							com.h6ah4i.android.compat2.PreferenceHeaderStyleable.PreferenceHeaderCompat_android_title);
					if (tv != null && tv.type == TypedValue.TYPE_STRING) {
						if (tv.resourceId != 0) {
							header.titleRes = tv.resourceId;
						} else {
							header.title = tv.string;
						}
					}
					tv = sa.peekValue(
							com.h6ah4i.android.compat2.PreferenceHeaderStyleable.PreferenceHeaderCompat_android_summary);
					if (tv != null && tv.type == TypedValue.TYPE_STRING) {
						if (tv.resourceId != 0) {
							header.summaryRes = tv.resourceId;
						} else {
							header.summary = tv.string;
						}
					}
					tv = sa.peekValue(
							com.h6ah4i.android.compat2.PreferenceHeaderStyleable.PreferenceHeaderCompat_android_breadCrumbTitle);
					if (tv != null && tv.type == TypedValue.TYPE_STRING) {
						if (tv.resourceId != 0) {
							header.breadCrumbTitleRes = tv.resourceId;
						} else {
							header.breadCrumbTitle = tv.string;
						}
					}
					tv = sa.peekValue(
							com.h6ah4i.android.compat2.PreferenceHeaderStyleable.PreferenceHeaderCompat_android_breadCrumbShortTitle);
					if (tv != null && tv.type == TypedValue.TYPE_STRING) {
						if (tv.resourceId != 0) {
							header.breadCrumbShortTitleRes = tv.resourceId;
						} else {
							header.breadCrumbShortTitle = tv.string;
						}
					}
					// 0 means the header has no icon.
					header.iconRes = sa.getResourceId(
							com.h6ah4i.android.compat2.PreferenceHeaderStyleable.PreferenceHeaderCompat_android_icon,
							0);
					header.fragment = sa.getString(
							com.h6ah4i.android.compat2.PreferenceHeaderStyleable.PreferenceHeaderCompat_android_fragment);
					// The array must not be read after recycle, so every attribute is taken before
					// this point.
					sa.recycle();
					
					// Reads the children of this header until its own end tag.
					final int innerDepth = parser.getDepth();
					while ((type=parser.next()) != XmlPullParser.END_DOCUMENT
							&& (type != XmlPullParser.END_TAG
									|| parser.getDepth() > innerDepth)) {
						if (type == XmlPullParser.END_TAG
								|| type == XmlPullParser.TEXT) {
							continue;
						}
					
						String innerNodeName = parser.getName();
						if (innerNodeName.equals("extra")) {
							if (curBundle == null) {
								curBundle = new Bundle();
							}
							// Reads the name and value attributes of the current extra element
							// into the bundle. The skip then moves past its end tag so nested
							// content is not seen as further children.
							resources.parseBundleExtra("extra", attrs, curBundle);
							XmlUtils.skipCurrentTag(parser);
						} else if (innerNodeName.equals("intent")) {
							// parseIntent consumes the whole intent element itself. With several
							// intent elements, the last one wins.
							header.intent = Intent.parseIntent(resources, parser, attrs);
						} else {
							XmlUtils.skipCurrentTag(parser);
						}
					}
					
					// Attaching only a non-empty bundle and then clearing the field keeps one
					// header's arguments from leaking into the next.
					if (curBundle != null && curBundle.size() > 0) {
						header.fragmentArguments = curBundle;
						curBundle = null;
					}
					headers.add(header);
				} else {
					XmlUtils.skipCurrentTag(parser);
				}
				
			}
			
		} catch (XmlPullParserException e) {
			// Checked parser errors become unchecked, so callers of loadHeaders need no throws
			// clause.
			throw new RuntimeException("Error parsing headers", e);
		} catch (IOException e) {
			throw new RuntimeException("Error parsing headers", e);
		} finally {
			if (parser != null) {
				parser.close();
			}
		}
	}
}
