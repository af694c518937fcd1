/*
 * Concrete play queue database that supplies the open helper, the table change tracker, its type
 * converter and migration lists, and a lazily built DAO to the base database. createOpenHelper
 * wraps the configuration in a callback with the schema delegate and the two fixed hash strings,
 * then has the configuration's factory build the helper. createInvalidationTracker names the three
 * tables to watch and links the full-text table to its content table. playQueueDao builds one DAO
 * per database instance and shares it across threads.
 */
package com.h6ah4i.android.music_visualizer.play_queue.room;

import android.content.Context;

import schema.SchemaDelegate;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import database.DatabaseConfig;
import database.OpenHelperCallback;
import database.TableInvalidationTracker;

import migration.SchemaMigration;

import sqlite.OpenHelper;
import sqlite.OpenHelperConfig;

import playqueuedb.PlayQueueDao;

public final class PlayQueueDatabase_Impl extends PlayQueueDatabase {
  /**
   * Volatile so that a DAO set inside the synchronized block is seen fully built by threads that
   * read it without taking the lock.
   */
  public volatile PlayQueueDao _playQueueDao;

  @Override
  public final OpenHelper createOpenHelper(DatabaseConfig configuration) {
    final OpenHelperCallback _openCallback = new OpenHelperCallback(configuration, new SchemaDelegate(this, 1, 1), "79e559e7b379864e97962586db76f08b", "695c26dba8ff04a03796fa0112cc7bee");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // The context is the one required input; the name may be null and is passed on unchecked.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final OpenHelperConfig _config = new OpenHelperConfig(_context, _name, _openCallback, false);
    final OpenHelper _helper = configuration.openHelperFactory.create(_config);
    return _helper;
  }

  @Override
  public final TableInvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(1);
    // The full-text table is registered as a shadow of its content table, so the tracker can
    // relate changes in one to the other.
    _shadowTablesMap.put("play_queue_items_fts", "play_queue_items");
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // All three tables are passed; no views are declared, so the view map stays empty.
    return new TableInvalidationTracker(this, _shadowTablesMap, _viewTables, "play_queue_states","play_queue_items","play_queue_items_fts");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, so its entry is an empty list.
    _typeConvertersMap.put(PlayQueueDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    final HashSet __autoMigrationSpecsSet = new HashSet<>();
    return __autoMigrationSpecsSet;
  }

  @Override
  public final List<SchemaMigration> getAutoMigrations() {
    return Arrays.asList(new SchemaMigration[0]);
  }

  @Override
  public final PlayQueueDao playQueueDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check inside the lock stops two threads that both saw null from building two DAOs.
    if (_playQueueDao != null) {
      return _playQueueDao;
    } else {
      synchronized(this) {
        if(_playQueueDao == null) {
          _playQueueDao = new PlayQueueDao(this);
        }
        return _playQueueDao;
      }
    }
  }
}
