/*
 * Gives Room the schema of the wallpaper database: two resource tables and two variant tables,
 * where each pair shares the same columns. createAllTables creates the tables and stores the
 * identity hash, and dropAllTables removes the four data tables. onValidateSchema compares each
 * table's live layout with the expected one and stops at the first difference. onOpen passes the
 * connection to WallpaperDatabase_Impl.r, which makes the database usable. onCreate and
 * onPreMigrate do nothing, and onPostMigrate calls one Room cleanup routine.
 */
package com.hk.bravavia.data.database;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Built in WallpaperDatabase_Impl.createOpenHelper, which passes the two hash constants to
 * RoomOpenHelper alongside it.
 */
class WallpaperOpenHelperDelegate extends RoomOpenHelper.Delegate {
  public WallpaperOpenHelperDelegate(final WallpaperDatabase_Impl database) {
    // IDENTITY_HASH must equal the hash written into room_master_table in createAllTables. Any
    // change to a table definition has to update both strings together.
    super(6);
    // The database is kept so that onOpen can call its package-level r method.
    this.database = database;
  }

  /**
   * RoomOpenHelper compares this against the hash stored in an existing file. A different stored
   * value means the schema on disk does not match this code.
   */
  static final String IDENTITY_HASH = "8fc9094c47bc2cc1c5591ffe6a0eccd0";
  /**
   * Passed to RoomOpenHelper together with IDENTITY_HASH in
   * WallpaperDatabase_Impl.createOpenHelper.
   */
  static final String LEGACY_HASH = "e5af0d0e1c99dbfa360756fca0c8a22d";

  public final WallpaperDatabase_Impl database;

  // Creates all tables and records the identity hash
  @Override
  public final void createAllTables(final SupportSQLiteDatabase connection) {
    // IF NOT EXISTS leaves an existing table and its rows untouched, so the columns here take
    // effect only on a fresh database or after dropAllTables. AUTOINCREMENT makes SQLite hand out
    // ids that are not reused after rows are deleted.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `wallpaper_resources` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_id` INTEGER NOT NULL, `album_id` TEXT NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `resource_type` TEXT NOT NULL, `is_valid` INTEGER NOT NULL, `weight` TEXT NOT NULL, `extra` TEXT)");
    // Same columns as wallpaper_resources. onValidateSchema checks this table separately, so a column added to
    // only one copy fails validation.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `wallpaper_resources_staging` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_id` INTEGER NOT NULL, `album_id` TEXT NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `resource_type` TEXT NOT NULL, `is_valid` INTEGER NOT NULL, `weight` TEXT NOT NULL, `extra` TEXT)");
    // Variant rows carry a group_id, as resource rows do, but no foreign key links the tables, so
    // SQLite does not check that a matching group exists.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `wallpaper_resource_variants` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_id` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `res_url` TEXT NOT NULL, `path` TEXT NOT NULL, `md5` TEXT, `file_size` INTEGER, `download_time` INTEGER NOT NULL)");
    // Copy of the variant table. Any column change must be made in both CREATE statements and in
    // both column maps in onValidateSchema.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `wallpaper_resource_variants_staging` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_id` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `res_url` TEXT NOT NULL, `path` TEXT NOT NULL, `md5` TEXT, `file_size` INTEGER, `download_time` INTEGER NOT NULL)");
    // Holds the hash that Room reads back on later opens; dropAllTables does not drop this table.
    connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // This hash literal must stay identical to IDENTITY_HASH.
    connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8fc9094c47bc2cc1c5591ffe6a0eccd0')");
  }

  // Drops all tables
  @Override
  public final void dropAllTables(final SupportSQLiteDatabase connection) {
    // Drops only the four data tables. room_master_table stays, and a following createAllTables
    // overwrites its single row through INSERT OR REPLACE.
    connection.execSQL("DROP TABLE IF EXISTS `wallpaper_resources`");
    connection.execSQL("DROP TABLE IF EXISTS `wallpaper_resources_staging`");
    connection.execSQL("DROP TABLE IF EXISTS `wallpaper_resource_variants`");
    connection.execSQL("DROP TABLE IF EXISTS `wallpaper_resource_variants_staging`");
  }

  /**
   * Nothing extra runs after the tables are created.
   */
  @Override
  public final void onCreate(final SupportSQLiteDatabase connection) {
  }

  // Hands the opened connection to the database
  @Override
  public final void onOpen(final SupportSQLiteDatabase connection) {
    // r stores the connection and starts the invalidation tracker, so the database cannot be used
    // until this step has run.
    database.r(connection);
  }

  /**
   * No work is needed before a migration runs.
   */
  @Override
  public final void onPreMigrate(final SupportSQLiteDatabase connection) {
  }

  // Cleanup after a migration
  @Override
  public final void onPostMigrate(final SupportSQLiteDatabase connection) {
    // Removes FTS sync triggers left on the connection; none of the four tables created here is an
    // FTS table.
    DBUtil.dropFtsSyncTriggers(connection);
  }

  // Checks every table against its expected columns
  @Override
  public final RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase connection) {
    // Each entry mirrors a column of the CREATE statement in createAllTables. The notNull flag is true exactly for
    // NOT NULL columns: extra is nullable and passes false.
    final HashMap<String, TableInfo.Column> _columnsWallpaperResources = new HashMap<String, TableInfo.Column>(9);
    // The arguments are name, declared type, notNull, primary-key position, default value and
    // origin. id is the only column with position 1, which marks it as the single primary key, and
    // every other column passes 0.
    _columnsWallpaperResources.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    _columnsWallpaperResources.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, 1));
    _columnsWallpaperResources.put("album_id", new TableInfo.Column("album_id", "TEXT", true, 0, null, 1));
    _columnsWallpaperResources.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, 1));
    _columnsWallpaperResources.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, 1));
    _columnsWallpaperResources.put("resource_type", new TableInfo.Column("resource_type", "TEXT", true, 0, null, 1));
    _columnsWallpaperResources.put("is_valid", new TableInfo.Column("is_valid", "INTEGER", true, 0, null, 1));
    _columnsWallpaperResources.put("weight", new TableInfo.Column("weight", "TEXT", true, 0, null, 1));
    _columnsWallpaperResources.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
    // Both sets are empty because createAllTables declares no foreign keys or indices on this table.
    final HashSet _foreignKeysWallpaperResources = new HashSet(0);
    final HashSet _indicesWallpaperResources = new HashSet(0);
    // The expected layout is built from the column map above, with empty foreign-key and index
    // sets.
    final TableInfo _infoWallpaperResources = new TableInfo("wallpaper_resources", _columnsWallpaperResources, _foreignKeysWallpaperResources, _indicesWallpaperResources);
    // Reads the table's current columns, foreign keys and indices from the open connection.
    final TableInfo _existingWallpaperResources = TableInfo.read(connection, "wallpaper_resources");
    // equals compares the name, columns, foreign keys and indices. A single differing column, such
    // as extra read back as NOT NULL, fails the check.
    if (!_infoWallpaperResources.equals(_existingWallpaperResources)) {
      // The message names the table and its entity class and prints the expected and found
      // layouts. The method returns here at once, so the later tables are not checked.
      return new RoomOpenHelper.ValidationResult(false, "wallpaper_resources(com.hk.bravavia.data.database.WallpaperResourceEntity).\n"
              + " Expected:\n" + _infoWallpaperResources + "\n"
              + " Found:\n" + _existingWallpaperResources);
    }
    // Holds the same nine columns as wallpaper_resources, checked on their own against the staging
    // table.
    final HashMap<String, TableInfo.Column> _columnsWallpaperResourcesStaging = new HashMap<String, TableInfo.Column>(9);
    _columnsWallpaperResourcesStaging.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    _columnsWallpaperResourcesStaging.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, 1));
    _columnsWallpaperResourcesStaging.put("album_id", new TableInfo.Column("album_id", "TEXT", true, 0, null, 1));
    _columnsWallpaperResourcesStaging.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, 1));
    _columnsWallpaperResourcesStaging.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, 1));
    _columnsWallpaperResourcesStaging.put("resource_type", new TableInfo.Column("resource_type", "TEXT", true, 0, null, 1));
    _columnsWallpaperResourcesStaging.put("is_valid", new TableInfo.Column("is_valid", "INTEGER", true, 0, null, 1));
    _columnsWallpaperResourcesStaging.put("weight", new TableInfo.Column("weight", "TEXT", true, 0, null, 1));
    _columnsWallpaperResourcesStaging.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
    final HashSet _foreignKeysWallpaperResourcesStaging = new HashSet(0);
    final HashSet _indicesWallpaperResourcesStaging = new HashSet(0);
    final TableInfo _infoWallpaperResourcesStaging = new TableInfo("wallpaper_resources_staging", _columnsWallpaperResourcesStaging, _foreignKeysWallpaperResourcesStaging, _indicesWallpaperResourcesStaging);
    // Read from the live staging table. A mismatch here is reported even when wallpaper_resources
    // passed.
    final TableInfo _existingWallpaperResourcesStaging = TableInfo.read(connection, "wallpaper_resources_staging");
    if (!_infoWallpaperResourcesStaging.equals(_existingWallpaperResourcesStaging)) {
      return new RoomOpenHelper.ValidationResult(false, "wallpaper_resources_staging(com.hk.bravavia.data.database.WallpaperResourceStagingEntity).\n"
              + " Expected:\n" + _infoWallpaperResourcesStaging + "\n"
              + " Found:\n" + _existingWallpaperResourcesStaging);
    }
    // Nine columns. md5 and file_size are the nullable ones, so they pass false as notNull.
    final HashMap<String, TableInfo.Column> _columnsWallpaperResourceVariants = new HashMap<String, TableInfo.Column>(9);
    // As in the resource tables, id holds primary-key position 1 and the other columns hold 0.
    _columnsWallpaperResourceVariants.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    _columnsWallpaperResourceVariants.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, 1));
    _columnsWallpaperResourceVariants.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
    _columnsWallpaperResourceVariants.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
    _columnsWallpaperResourceVariants.put("res_url", new TableInfo.Column("res_url", "TEXT", true, 0, null, 1));
    _columnsWallpaperResourceVariants.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, 1));
    _columnsWallpaperResourceVariants.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, 1));
    _columnsWallpaperResourceVariants.put("file_size", new TableInfo.Column("file_size", "INTEGER", false, 0, null, 1));
    _columnsWallpaperResourceVariants.put("download_time", new TableInfo.Column("download_time", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysWallpaperResourceVariants = new HashSet(0);
    final HashSet _indicesWallpaperResourceVariants = new HashSet(0);
    // Expected layout for wallpaper_resource_variants; nothing in it links group_id to the
    // resource tables.
    final TableInfo _infoWallpaperResourceVariants = new TableInfo("wallpaper_resource_variants", _columnsWallpaperResourceVariants, _foreignKeysWallpaperResourceVariants, _indicesWallpaperResourceVariants);
    final TableInfo _existingWallpaperResourceVariants = TableInfo.read(connection, "wallpaper_resource_variants");
    // Reached only when both resource tables matched, because any earlier mismatch returns first.
    if (!_infoWallpaperResourceVariants.equals(_existingWallpaperResourceVariants)) {
      return new RoomOpenHelper.ValidationResult(false, "wallpaper_resource_variants(com.hk.bravavia.data.database.WallpaperResourceVariantEntity).\n"
              + " Expected:\n" + _infoWallpaperResourceVariants + "\n"
              + " Found:\n" + _existingWallpaperResourceVariants);
    }
    // Staging copy of the variant columns, which has to match the CREATE statement of
    // wallpaper_resource_variants_staging column by column.
    final HashMap<String, TableInfo.Column> _columnsWallpaperResourceVariantsStaging = new HashMap<String, TableInfo.Column>(9);
    _columnsWallpaperResourceVariantsStaging.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    _columnsWallpaperResourceVariantsStaging.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, 1));
    _columnsWallpaperResourceVariantsStaging.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
    _columnsWallpaperResourceVariantsStaging.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
    _columnsWallpaperResourceVariantsStaging.put("res_url", new TableInfo.Column("res_url", "TEXT", true, 0, null, 1));
    _columnsWallpaperResourceVariantsStaging.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, 1));
    _columnsWallpaperResourceVariantsStaging.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, 1));
    _columnsWallpaperResourceVariantsStaging.put("file_size", new TableInfo.Column("file_size", "INTEGER", false, 0, null, 1));
    _columnsWallpaperResourceVariantsStaging.put("download_time", new TableInfo.Column("download_time", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysWallpaperResourceVariantsStaging = new HashSet(0);
    final HashSet _indicesWallpaperResourceVariantsStaging = new HashSet(0);
    final TableInfo _infoWallpaperResourceVariantsStaging = new TableInfo("wallpaper_resource_variants_staging", _columnsWallpaperResourceVariantsStaging, _foreignKeysWallpaperResourceVariantsStaging, _indicesWallpaperResourceVariantsStaging);
    final TableInfo _existingWallpaperResourceVariantsStaging = TableInfo.read(connection, "wallpaper_resource_variants_staging");
    // The last of the four checks, reached only after the three tables before it have validated.
    if (!_infoWallpaperResourceVariantsStaging.equals(_existingWallpaperResourceVariantsStaging)) {
      return new RoomOpenHelper.ValidationResult(false, "wallpaper_resource_variants_staging(com.hk.bravavia.data.database.WallpaperResourceVariantStagingEntity).\n"
              + " Expected:\n" + _infoWallpaperResourceVariantsStaging + "\n"
              + " Found:\n" + _existingWallpaperResourceVariantsStaging);
    }
    // Reached only when all four tables matched; a true result carries no message.
    return new RoomOpenHelper.ValidationResult(true, null);
  }
}
