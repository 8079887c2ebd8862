package com.hk.bravavia.data.database;

import androidx.room.u2_2;
import androidx.room.util.p0_2;

import app.sqlite.SqliteConnection;
import app.sqlite.SqliteExtensionsKt;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates, drops and validates the four wallpaper tables. Each staging table repeats the columns
 * of its main table exactly, and both copies must change together.
 */
class WallpaperOpenHelperDelegate extends u2_2 {
  public WallpaperOpenHelperDelegate(final WallpaperDatabase_Impl database) {
    // The second argument must equal the hash written into room_master_table in a. Any change to a
    // table definition has to update both strings together.
    super(6, "8fc9094c47bc2cc1c5591ffe6a0eccd0", "e5af0d0e1c99dbfa360756fca0c8a22d");
    this.database = database;
  }

  public final WallpaperDatabase_Impl database;

  // Creates all tables and records the identity hash
  @Override
  public final void a(final SqliteConnection connection) {
    // IF NOT EXISTS lets this run against a file that already has the table. AUTOINCREMENT means
    // SQLite never reuses the id of a deleted row.
    SqliteExtensionsKt.execute(connection, "CREATE TABLE IF NOT EXISTS `wallpaper_resources` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_id` INTEGER NOT NULL, `album_id` TEXT NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `resource_type` TEXT NOT NULL, `is_valid` INTEGER NOT NULL, `weight` TEXT NOT NULL, `extra` TEXT)");
    // Same columns as wallpaper_resources. g checks this table separately, so a column added to
    // only one copy fails validation.
    SqliteExtensionsKt.execute(connection, "CREATE TABLE IF NOT EXISTS `wallpaper_resources_staging` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_id` INTEGER NOT NULL, `album_id` TEXT NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `resource_type` TEXT NOT NULL, `is_valid` INTEGER NOT NULL, `weight` TEXT NOT NULL, `extra` TEXT)");
    // No foreign key is declared, so the schema itself enforces no link from group_id to
    // wallpaper_resources.
    SqliteExtensionsKt.execute(connection, "CREATE TABLE IF NOT EXISTS `wallpaper_resource_variants` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_id` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `res_url` TEXT NOT NULL, `path` TEXT NOT NULL, `md5` TEXT, `file_size` INTEGER, `download_time` INTEGER NOT NULL)");
    SqliteExtensionsKt.execute(connection, "CREATE TABLE IF NOT EXISTS `wallpaper_resource_variants_staging` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_id` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `res_url` TEXT NOT NULL, `path` TEXT NOT NULL, `md5` TEXT, `file_size` INTEGER, `download_time` INTEGER NOT NULL)");
    // room_master_table keeps a single row at id 42. INSERT OR REPLACE overwrites that row on
    // every run instead of adding another.
    SqliteExtensionsKt.execute(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // This hash literal must stay identical to the second constructor argument.
    SqliteExtensionsKt.execute(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8fc9094c47bc2cc1c5591ffe6a0eccd0')");
  }

  // Drops all tables
  @Override
  public final void b(final SqliteConnection connection) {
    // Only the four wallpaper tables are dropped. room_master_table and its hash row stay.
    SqliteExtensionsKt.execute(connection, "DROP TABLE IF EXISTS `wallpaper_resources`");
    SqliteExtensionsKt.execute(connection, "DROP TABLE IF EXISTS `wallpaper_resources_staging`");
    SqliteExtensionsKt.execute(connection, "DROP TABLE IF EXISTS `wallpaper_resource_variants`");
    SqliteExtensionsKt.execute(connection, "DROP TABLE IF EXISTS `wallpaper_resource_variants_staging`");
  }

  @Override
  public final void c(final SqliteConnection connection) {
  }

  // Hands the opened connection to the database
  @Override
  public final void d(final SqliteConnection connection) {
    database.r(connection);
  }

  @Override
  public final void e(final SqliteConnection connection) {
  }

  // Cleanup after a migration
  @Override
  public final void f(final SqliteConnection connection) {
    androidx.room.util.d_2.a(connection);
  }

  // Checks every table against its expected columns
  @Override
  public final u2_2.a_2 g(final SqliteConnection connection) {
    // Each entry mirrors a column of the CREATE statement in a. The last flag is true exactly for
    // NOT NULL columns: extra is nullable and passes false.
    final HashMap<String, p0_2.a_2> _columnsWallpaperResources = new HashMap<String, p0_2.a_2>(9);
    _columnsWallpaperResources.put("id", new p0_2.a_2(1, 1, "id", "INTEGER", null, true));
    _columnsWallpaperResources.put("group_id", new p0_2.a_2(0, 1, "group_id", "INTEGER", null, true));
    _columnsWallpaperResources.put("album_id", new p0_2.a_2(0, 1, "album_id", "TEXT", null, true));
    _columnsWallpaperResources.put("start_time", new p0_2.a_2(0, 1, "start_time", "INTEGER", null, true));
    _columnsWallpaperResources.put("end_time", new p0_2.a_2(0, 1, "end_time", "INTEGER", null, true));
    _columnsWallpaperResources.put("resource_type", new p0_2.a_2(0, 1, "resource_type", "TEXT", null, true));
    _columnsWallpaperResources.put("is_valid", new p0_2.a_2(0, 1, "is_valid", "INTEGER", null, true));
    _columnsWallpaperResources.put("weight", new p0_2.a_2(0, 1, "weight", "TEXT", null, true));
    _columnsWallpaperResources.put("extra", new p0_2.a_2(0, 1, "extra", "TEXT", null, false));
    // Both sets are empty because a declares no foreign keys or indices on this table.
    final HashSet _foreignKeysWallpaperResources = new HashSet(0);
    final HashSet _indicesWallpaperResources = new HashSet(0);
    final p0_2 _infoWallpaperResources = new p0_2("wallpaper_resources", _columnsWallpaperResources, _foreignKeysWallpaperResources, _indicesWallpaperResources);
    final p0_2 _existingWallpaperResources = p0_2.b_2.a(connection, "wallpaper_resources");
    // Returns on the first mismatch, so the tables after a failing one are never compared.
    if (!_infoWallpaperResources.equals(_existingWallpaperResources)) {
      // The message names the table and its entity class, then prints the expected schema and the
      // schema found.
      return new u2_2.a_2(false, "wallpaper_resources(com.hk.bravavia.data.database.WallpaperResourceEntity).\n"
              + " Expected:\n" + _infoWallpaperResources + "\n"
              + " Found:\n" + _existingWallpaperResources);
    }
    // The staging copy is checked with the same nine columns and nullability as
    // wallpaper_resources.
    final HashMap<String, p0_2.a_2> _columnsWallpaperResourcesStaging = new HashMap<String, p0_2.a_2>(9);
    _columnsWallpaperResourcesStaging.put("id", new p0_2.a_2(1, 1, "id", "INTEGER", null, true));
    _columnsWallpaperResourcesStaging.put("group_id", new p0_2.a_2(0, 1, "group_id", "INTEGER", null, true));
    _columnsWallpaperResourcesStaging.put("album_id", new p0_2.a_2(0, 1, "album_id", "TEXT", null, true));
    _columnsWallpaperResourcesStaging.put("start_time", new p0_2.a_2(0, 1, "start_time", "INTEGER", null, true));
    _columnsWallpaperResourcesStaging.put("end_time", new p0_2.a_2(0, 1, "end_time", "INTEGER", null, true));
    _columnsWallpaperResourcesStaging.put("resource_type", new p0_2.a_2(0, 1, "resource_type", "TEXT", null, true));
    _columnsWallpaperResourcesStaging.put("is_valid", new p0_2.a_2(0, 1, "is_valid", "INTEGER", null, true));
    _columnsWallpaperResourcesStaging.put("weight", new p0_2.a_2(0, 1, "weight", "TEXT", null, true));
    _columnsWallpaperResourcesStaging.put("extra", new p0_2.a_2(0, 1, "extra", "TEXT", null, false));
    final HashSet _foreignKeysWallpaperResourcesStaging = new HashSet(0);
    final HashSet _indicesWallpaperResourcesStaging = new HashSet(0);
    final p0_2 _infoWallpaperResourcesStaging = new p0_2("wallpaper_resources_staging", _columnsWallpaperResourcesStaging, _foreignKeysWallpaperResourcesStaging, _indicesWallpaperResourcesStaging);
    final p0_2 _existingWallpaperResourcesStaging = p0_2.b_2.a(connection, "wallpaper_resources_staging");
    if (!_infoWallpaperResourcesStaging.equals(_existingWallpaperResourcesStaging)) {
      return new u2_2.a_2(false, "wallpaper_resources_staging(com.hk.bravavia.data.database.WallpaperResourceStagingEntity).\n"
              + " Expected:\n" + _infoWallpaperResourcesStaging + "\n"
              + " Found:\n" + _existingWallpaperResourcesStaging);
    }
    // Nine columns. md5 and file_size are the nullable ones, so they pass false as the last flag.
    final HashMap<String, p0_2.a_2> _columnsWallpaperResourceVariants = new HashMap<String, p0_2.a_2>(9);
    _columnsWallpaperResourceVariants.put("id", new p0_2.a_2(1, 1, "id", "INTEGER", null, true));
    _columnsWallpaperResourceVariants.put("group_id", new p0_2.a_2(0, 1, "group_id", "INTEGER", null, true));
    _columnsWallpaperResourceVariants.put("width", new p0_2.a_2(0, 1, "width", "INTEGER", null, true));
    _columnsWallpaperResourceVariants.put("height", new p0_2.a_2(0, 1, "height", "INTEGER", null, true));
    _columnsWallpaperResourceVariants.put("res_url", new p0_2.a_2(0, 1, "res_url", "TEXT", null, true));
    _columnsWallpaperResourceVariants.put("path", new p0_2.a_2(0, 1, "path", "TEXT", null, true));
    _columnsWallpaperResourceVariants.put("md5", new p0_2.a_2(0, 1, "md5", "TEXT", null, false));
    _columnsWallpaperResourceVariants.put("file_size", new p0_2.a_2(0, 1, "file_size", "INTEGER", null, false));
    _columnsWallpaperResourceVariants.put("download_time", new p0_2.a_2(0, 1, "download_time", "INTEGER", null, true));
    final HashSet _foreignKeysWallpaperResourceVariants = new HashSet(0);
    final HashSet _indicesWallpaperResourceVariants = new HashSet(0);
    final p0_2 _infoWallpaperResourceVariants = new p0_2("wallpaper_resource_variants", _columnsWallpaperResourceVariants, _foreignKeysWallpaperResourceVariants, _indicesWallpaperResourceVariants);
    final p0_2 _existingWallpaperResourceVariants = p0_2.b_2.a(connection, "wallpaper_resource_variants");
    if (!_infoWallpaperResourceVariants.equals(_existingWallpaperResourceVariants)) {
      return new u2_2.a_2(false, "wallpaper_resource_variants(com.hk.bravavia.data.database.WallpaperResourceVariantEntity).\n"
              + " Expected:\n" + _infoWallpaperResourceVariants + "\n"
              + " Found:\n" + _existingWallpaperResourceVariants);
    }
    // Mirrors wallpaper_resource_variants column for column.
    final HashMap<String, p0_2.a_2> _columnsWallpaperResourceVariantsStaging = new HashMap<String, p0_2.a_2>(9);
    _columnsWallpaperResourceVariantsStaging.put("id", new p0_2.a_2(1, 1, "id", "INTEGER", null, true));
    _columnsWallpaperResourceVariantsStaging.put("group_id", new p0_2.a_2(0, 1, "group_id", "INTEGER", null, true));
    _columnsWallpaperResourceVariantsStaging.put("width", new p0_2.a_2(0, 1, "width", "INTEGER", null, true));
    _columnsWallpaperResourceVariantsStaging.put("height", new p0_2.a_2(0, 1, "height", "INTEGER", null, true));
    _columnsWallpaperResourceVariantsStaging.put("res_url", new p0_2.a_2(0, 1, "res_url", "TEXT", null, true));
    _columnsWallpaperResourceVariantsStaging.put("path", new p0_2.a_2(0, 1, "path", "TEXT", null, true));
    _columnsWallpaperResourceVariantsStaging.put("md5", new p0_2.a_2(0, 1, "md5", "TEXT", null, false));
    _columnsWallpaperResourceVariantsStaging.put("file_size", new p0_2.a_2(0, 1, "file_size", "INTEGER", null, false));
    _columnsWallpaperResourceVariantsStaging.put("download_time", new p0_2.a_2(0, 1, "download_time", "INTEGER", null, true));
    final HashSet _foreignKeysWallpaperResourceVariantsStaging = new HashSet(0);
    final HashSet _indicesWallpaperResourceVariantsStaging = new HashSet(0);
    final p0_2 _infoWallpaperResourceVariantsStaging = new p0_2("wallpaper_resource_variants_staging", _columnsWallpaperResourceVariantsStaging, _foreignKeysWallpaperResourceVariantsStaging, _indicesWallpaperResourceVariantsStaging);
    final p0_2 _existingWallpaperResourceVariantsStaging = p0_2.b_2.a(connection, "wallpaper_resource_variants_staging");
    if (!_infoWallpaperResourceVariantsStaging.equals(_existingWallpaperResourceVariantsStaging)) {
      return new u2_2.a_2(false, "wallpaper_resource_variants_staging(com.hk.bravavia.data.database.WallpaperResourceVariantStagingEntity).\n"
              + " Expected:\n" + _infoWallpaperResourceVariantsStaging + "\n"
              + " Found:\n" + _existingWallpaperResourceVariantsStaging);
    }
    // Reaching this line means all four tables matched; only then is the result valid.
    return new u2_2.a_2(true, null);
  }
}
