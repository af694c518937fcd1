/*
 * Abstract database type whose only addition is an accessor for the playlist DAO.
 */
package com.h6ah4i.android.music_visualizer.playlist.room;

import database.BaseDatabase;

import playlistdb.PlaylistDao;

public abstract class PlaylistDatabase extends BaseDatabase {
    public abstract PlaylistDao playlistDao();
}
