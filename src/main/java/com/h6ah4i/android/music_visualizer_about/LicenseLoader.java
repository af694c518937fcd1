package com.h6ah4i.android.music_visualizer_about;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the library licences that the about screen lists. A set named "oss" is kept in three
 * parallel string arrays: oss_library_names, oss_library_licenses and oss_library_links.
 */
final class LicenseLoader {
    private final Context context;
    private final String setName;

    LicenseLoader(Context context, String setName) {
        this.context = context;
        this.setName = setName;
    }

    /**
     * One entry per name; a set without arrays gives an empty list.
     */
    List<LibraryLicense> load() {
        final Resources res = context.getResources();
        final String[] names = getArray(res, "_library_names");
        final String[] licenses = getArray(res, "_library_licenses");
        final String[] links = getArray(res, "_library_links");

        final List<LibraryLicense> list = new ArrayList<LibraryLicense>(names.length);

        for (int i = 0; i < names.length; i++) {
            LibraryLicense l = new LibraryLicense();
            l.name = names[i];
            l.license = licenses[i];
            l.link = links[i];
            list.add(l);
        }

        return list;
    }

    private String[] getArray(Resources res, String suffix) {
        final int id = res.getIdentifier(setName + suffix, "array", context.getPackageName());
        return (id != 0) ? res.getStringArray(id) : new String[0];
    }
}
