/*
 * Implements the wallpaper database on Room. createOpenHelper wires WallpaperOpenHelperDelegate
 * into a RoomOpenHelper, and the delegate calls r when the database opens. r stores the
 * connection, starts change tracking on the four wallpaper tables and notifies the registered
 * callbacks. clearAllTables empties those tables in one transaction, and wallpaperResourceDao
 * lazily builds one WallpaperResourceDaoImpl that later callers share.
 */
package com.hk.bravavia.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * The Room implementation of WallpaperDatabase
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WallpaperDatabase_Impl extends WallpaperDatabase {
  // Volatile, so the unlocked null check in wallpaperResourceDao sees a DAO that another thread
  // has fully published.
  public volatile WallpaperResourceDaoImpl _wallpaperResourceDao;

  // Tracks changes to the four wallpaper tables
  @Override
  protected final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These four names must match the tables created in WallpaperOpenHelperDelegate.createAllTables. A table
    // missing here is not tracked for changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "wallpaper_resources","wallpaper_resources_staging","wallpaper_resource_variants","wallpaper_resource_variants_staging");
  }

  // Open helper whose delegate creates, opens and validates the schema
  @Override
  protected final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Both hashes go to RoomOpenHelper, which compares them with the hash stored in an existing
    // database file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new WallpaperOpenHelperDelegate(this), WallpaperOpenHelperDelegate.IDENTITY_HASH, WallpaperOpenHelperDelegate.LEGACY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  // Called by the delegate when the database is opened
  final void r(final SupportSQLiteDatabase db) {
    // The connection is stored and the tracker started before any callback runs, so an onOpen
    // callback sees an initialized database.
    mDatabase = db;
    internalInitInvalidationTracker(db);
    if (mCallbacks != null) {
      for (RoomDatabase.Callback _callback : mCallbacks) {
        _callback.onOpen(db);
      }
    }
  }

  @Override
  public final void clearAllTables() {
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction. If one throws, setTransactionSuccessful is skipped
      // and endTransaction rolls every delete back.
      beginTransaction();
      _db.execSQL("DELETE FROM `wallpaper_resources`");
      _db.execSQL("DELETE FROM `wallpaper_resources_staging`");
      _db.execSQL("DELETE FROM `wallpaper_resource_variants`");
      _db.execSQL("DELETE FROM `wallpaper_resource_variants_staging`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
      // The checkpoint and VACUUM run after the transaction ends. VACUUM is skipped while an outer
      // transaction is still open, because SQLite cannot vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // No auto migrations
  @Override
  public final List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // No auto migration specs are required
  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationsSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationsSpecs;
  }

  // The DAO needs no type converters
  @Override
  protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _daoClassMap = new HashMap<Class<?>, List<Class<?>>>();
    _daoClassMap.put(WallpaperResourceDao.class, Collections.<Class<?>>emptyList());
    return _daoClassMap;
  }

  @Override
  public final WallpaperResourceDao wallpaperResourceDao() {
    if (_wallpaperResourceDao != null) {
      return _wallpaperResourceDao;
    } else {
      // The second null check under the lock stops two threads that both saw null from each
      // creating a DAO.
      synchronized(this) {
        if(_wallpaperResourceDao == null) {
          _wallpaperResourceDao = new WallpaperResourceDaoImpl(this);
        }
        return _wallpaperResourceDao;
      }
    }
  }
}
