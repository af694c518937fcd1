package com.h6ah4i.android.audio_chooser.data;

import android.text.TextUtils;

/**
 * Turns a space-separated keyword string into an ANDed LIKE clause over one column plus matching
 * argument values. Both fields stay null when there are no keywords. For example, "rock 50%" on
 * title gives two "title LIKE ?  ESCAPE '\'" terms with the arguments "%rock%" and "%50\%%".
 */
final class SearchClauseBuilder {
    public String whereClause;
    public String[] argValues;

    public SearchClauseBuilder(final String keywordsArg, final String column) {
        final String[] keywords;

        //NO WHERE CLAUSE IF NO KEYWORDS:
        if (!TextUtils.isEmpty(keywordsArg)) {
            keywords = keywordsArg.split(" ");
            // A string made only of spaces splits to an empty array and leaves both fields null. A
            // double space yields an empty token whose argument "%%" matches any non-null value.
            if (keywords.length > 0) {
                final StringBuilder buf = new StringBuilder();

                buf.setLength(0);
                for (int i = 0; i < keywords.length; ++i) {
                    if (i > 0) {
                        buf.append(" AND ");
                    }
                    buf.append(column);
                    buf.append(" LIKE ?  ESCAPE '\\'");
                }

                this.whereClause = buf.toString();
                this.argValues = new String[keywords.length];

                for (int i = 0; i < keywords.length; ++i) {
                    final String s = keywords[i];
                    final String escaped;
                    // Backslashes are escaped first, so the backslashes added for % and _ are not
                    // escaped again.
                    escaped = s.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
                    buf.setLength(0);
                    buf.append('%');
                    buf.append(escaped);
                    buf.append('%');
                    this.argValues[i] = buf.toString();
                }
            }
        }
    }
}
