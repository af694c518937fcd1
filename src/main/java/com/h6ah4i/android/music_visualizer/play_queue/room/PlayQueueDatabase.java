/*
 * Abstract database type whose only addition is an accessor for the play queue DAO.
 */
package com.h6ah4i.android.music_visualizer.play_queue.room;

import database.BaseDatabase;

import playqueuedb.PlayQueueDao;

public abstract class PlayQueueDatabase extends BaseDatabase {
    public abstract PlayQueueDao playQueueDao();
}
