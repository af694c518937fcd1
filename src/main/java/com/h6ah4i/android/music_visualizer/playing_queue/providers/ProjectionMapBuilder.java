/*
 * Builds an identity column map for SQLiteQueryBuilder through chained addColumn calls; callers
 * then read the package-visible columnMap directly.
 */
package com.h6ah4i.android.music_visualizer.playing_queue.providers;

import java.util.HashMap;

final class ProjectionMapBuilder {
    final HashMap columnMap = new HashMap();

    public ProjectionMapBuilder() {
    }

    private HashMap getColumnMap() {
        return columnMap;
    }

    public final ProjectionMapBuilder addColumn(final String columnName) {
        columnMap.put(columnName, columnName);
        return this;
    }
}
