/*
 * Advances the parser past the element it currently sits on, stopping at the first end tag at or
 * above the starting depth, or at the end of the document.
 */
package com.h6ah4i.android.xml;

import android.annotation.SuppressLint;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("UseValueOf")
public final class XmlUtils {
	public static void skipCurrentTag(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		int outerDepth = parser.getDepth();
		int type;
		while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
				&& (type != XmlPullParser.END_TAG || parser.getDepth() > outerDepth)) {
		}
	}
}
