/*
 * Mutable holder for one copy outcome; reportResult sets success true exactly when error is null.
 */
package com.h6ah4i.android.utils;

import android.net.Uri;

public final class CopyResult {
    public boolean success;
    public Uri uri;
    public String path;
    public Exception error;
}
