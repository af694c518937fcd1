package com.h6ah4i.android.music_visualizer.providers;

import java.util.HashMap;

/**
 * A helper class for building a projection map.
 */
final class ProjectionMapBuilder
{
  /**
   * Maps each column name to itself; adding a name twice leaves one entry.
   */
  final HashMap columns = new HashMap();

  public ProjectionMapBuilder()
  {
  }

  public final ProjectionMapBuilder addColumn(String column)
  {
    columns.put(column, column);
    return this;
  }
}
