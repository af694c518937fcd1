/*
 * Builds a selection that requires every space-separated word of the text to occur in one column.
 * "love song" gives "col LIKE ? AND col LIKE ?" with args "%love%" and "%song%"; when phonetic is
 * set, each word is first turned into a MediaStore key. An empty or null text leaves both fields
 * null.
 */
package com.h6ah4i.android.audio_chooser.util;

import android.provider.MediaStore;
import android.text.TextUtils;

public final class SearchSelection {

    public String selection;
    public String[] selectionArgs;

    public SearchSelection(String title, String title_column, boolean phonetic) {

        if (!TextUtils.isEmpty(title)) {
            // Adjacent spaces produce empty words, whose "%%" argument matches any non-null value.
            String[] list = title.split(" ");

            if (list.length > 0) {

                StringBuilder where = new StringBuilder();
                where.setLength(0);
                for (int i = 0; i < list.length; i++) {

                    if (i > 0) {
                        where.append(" AND ");
                    }

                    where.append(title_column);
                    where.append(" LIKE ?");
                }

                selection = where.toString();

                selectionArgs = new String[list.length];
                for (int i = 0; i < list.length; ++i) {
                    where.setLength(0);

                    where.append('%');
                    if (phonetic) {
                        where.append(MediaStore.Audio.keyFor(list[i]));
                    } else {
                        where.append(list[i]);
                    }
                    where.append('%');
                    selectionArgs[i] = where.toString();
                }
            }
        }
    }

}
