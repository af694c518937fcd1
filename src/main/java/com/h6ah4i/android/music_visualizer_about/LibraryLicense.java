/*
 * Plain holder for one library's name, license text and link.
 */
package com.h6ah4i.android.music_visualizer_about;

public final class LibraryLicense {

    public String name;

    public String license;

    public String link;
}
