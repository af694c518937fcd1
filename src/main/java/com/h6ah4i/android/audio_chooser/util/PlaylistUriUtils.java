/*
 * Helpers for media content URIs. They extract the first numeric path segment as a playlist id,
 * turn a file URI into a MediaStore audio content URI by looking up its path, and read the first
 * path segment after the authority.
 */
package com.h6ah4i.android.audio_chooser.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.h6ah4i.android.utils.SdcardPaths;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PlaylistUriUtils
{
	public static long getPlaylistId(Uri contentUri) 
	{
		String input = contentUri.toString();
		
		// The lazy .+? picks the first "/" followed by a digit. For example,
		// .../playlists/5/members/7 gives 5, and a segment like "12abc" yields 12. More than 19
		// digits make parseLong throw NumberFormatException.
		Pattern pattern = Pattern.compile("^content://.+?/([0-9]+)/?.*$");

		Matcher matcher = pattern.matcher(input);
		
		if (!matcher.matches())
		{
			// Thrown when no run of digits follows a slash anywhere after the scheme.
			throw new IllegalArgumentException(
					"Passed uri is not playlist content uri.");
		}
		
		String segment = matcher.group(1); 
		
		return Long.parseLong(segment);
	}
	
	/**
	 * Content URIs are returned unchanged. A file URI's path is resolved through SdcardPaths and
	 * matched against the DATA column, and the first matching row's id is appended to the media
	 * URI. A null URI, an unmatched path or any other scheme gives null. The query runs on the
	 * calling thread.
	 */
	public static Uri toMediaStoreUri(Context ctx, Uri uri) 
	{
		Uri resultUri = null;
		String scheme = null;
		
		if (uri == null) {
			resultUri = null;
		} else {
			scheme = uri.getScheme();
			
			if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
				resultUri = uri;
			} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
				String path = uri.getPath();
				
				path = SdcardPaths.resolveExternalPath(path);
				
				Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(path);
				Cursor cursor = null;
				
				try {
					CursorLoader loader = 
							new CursorLoader(
									ctx, 
									contentUri, 
									new String[]{ MediaStore.Audio.Media._ID }, 
									MediaStore.Audio.Media.DATA + "=?", // selection
									new String[]{ path }, // selectionArgs
									null // sortOrder
							);
					
					cursor = loader.loadInBackground();
					
					if (cursor != null && cursor.moveToFirst()) {
						long id = cursor.getLong(0);
						// Only the first row is used if several rows share the path.
						resultUri = ContentUris.withAppendedId(contentUri, id);
					} else {
						resultUri = null;
					}
				} finally {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}
			} else {
				resultUri = null;
			}			
		}

		return resultUri;
	}

	public static String getUriSegment(Uri uri) 
	{
		String input = uri.toString();

		Pattern pattern = Pattern.compile("^content://[^/]+/([^/]+)/.*$");

		Matcher matcher = pattern.matcher(input);

		if (!matcher.matches()) {
			throw new IllegalArgumentException("Passed uri is not content uri.");
		}

		String segment = matcher.group(1);

		return segment;
	}
}
