package com.hk.bravavia.data.database;

import androidx.room.o0_2;
import androidx.room.v2_2;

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
  // Volatile so a thread reading outside the lock sees a fully constructed DAO, never a partly
  // built one.
  public volatile WallpaperResourceDaoImpl _wallpaperResourceDao;

  // Tracks changes to the four wallpaper tables
  @Override
  public final o0_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These four names must match the tables created in WallpaperOpenHelperDelegate.a. A table
    // missing here is not tracked for changes.
    return new o0_2(this, _shadowTablesMap, _viewTables, "wallpaper_resources","wallpaper_resources_staging","wallpaper_resource_variants","wallpaper_resource_variants_staging");
  }

  // Delegate that creates, opens and validates the schema
  @Override
  public final v2_2 e() {
    return new WallpaperOpenHelperDelegate(this);
  }

  // No auto migrations
  @Override
  public final List g(LinkedHashMap autoMigrationSpecsMap) {
    final List _autoMigrations = new ArrayList();
    return _autoMigrations;
  }

  // No auto migration specs are required
  @Override
  public final Set l() {
    final Set _autoMigrationsSpecs = new HashSet();
    return _autoMigrationsSpecs;
  }

  // The DAO needs no type converters
  @Override
  public final Map n() {
    final Map _daoClassMap = new HashMap();
    _daoClassMap.put(WallpaperResourceDao.class, Collections.EMPTY_LIST);
    return _daoClassMap;
  }

  @Override
  public final WallpaperResourceDao wallpaperResourceDao() {
    // The fast path returns the cached DAO without taking the lock.
    if (_wallpaperResourceDao != null) {
      return _wallpaperResourceDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two racing threads build only one DAO and both get the
        // same instance.
        if(_wallpaperResourceDao == null) {
          _wallpaperResourceDao = new WallpaperResourceDaoImpl(this);
        }
        return _wallpaperResourceDao;
      }
    }
  }
}
