/*
 * Concrete playlist database that supplies the open helper, the table change tracker, its type
 * converter and migration lists, and a lazily built DAO to the base database. createOpenHelper
 * wraps the configuration in a callback with the schema delegate and the two fixed hash strings,
 * then has the configuration's factory build the helper. The tracker watches playlists, their
 * members and the full-text table. playlistDao builds one DAO per database instance and shares it
 * across threads.
 */
package com.h6ah4i.android.music_visualizer.playlist.room;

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

import playlistdb.PlaylistDao;

public final class PlaylistDatabase_Impl extends PlaylistDatabase {
  /**
   * Volatile so a DAO published inside the lock is seen fully built by lock-free readers.
   */
  public volatile PlaylistDao _playlistDao;

  @Override
  public final OpenHelper createOpenHelper(DatabaseConfig configuration) {
    final OpenHelperCallback _openCallback = new OpenHelperCallback(configuration, new SchemaDelegate(this, 1, 2), "b7bcdbfa8467e8ee94558d646b8de47b", "343e1edc83abec09b2b12c8e4137287e");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // A null context stops creation here, before the factory is called; a null name is passed
    // through.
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
    // Links the full-text table to its content table as its shadow, so changes in one can be
    // related to the other.
    _shadowTablesMap.put("playlists_fts", "playlists");
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new TableInvalidationTracker(this, _shadowTablesMap, _viewTables, "playlists","playlist_members","playlists_fts");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, so its entry is an empty list.
    _typeConvertersMap.put(PlaylistDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    final HashSet __autoMigrationSpecsSet = new HashSet<>();
    return __autoMigrationSpecsSet;
  }

  @Override
  public final List<SchemaMigration> getAutoMigrations() {
    // There are no automatic migrations, so the list is empty.
    return Arrays.asList(new SchemaMigration[0]);
  }

  @Override
  public final PlaylistDao playlistDao() {
    // Double-checked locking: the unlocked read serves the common case, and the re-check under the
    // lock keeps two racing threads from each building a DAO.
    if (_playlistDao != null) {
      return _playlistDao;
    } else {
      synchronized(this) {
        if(_playlistDao == null) {
          _playlistDao = new PlaylistDao(this);
        }
        return _playlistDao;
      }
    }
  }
}
