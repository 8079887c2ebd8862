/*
 * Supplies Room with the SQL and bindings that insert one WallpaperResourceEntity as a row of
 * wallpaper_resources, one field per column.
 */
package com.hk.bravavia.data.database;

import androidx.room.EntityInsertAdapter;

import app.sqlite.SqliteStatement;

public class WallpaperResourceInsertAdapter extends EntityInsertAdapter<WallpaperResourceEntity> {
    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        // nullif turns an id of 0 into NULL, which lets SQLite assign one, and OR ABORT makes a
        // constraint clash such as a duplicate id fail the statement with an error.
        return "INSERT OR ABORT INTO `wallpaper_resources` (`id`,`group_id`,`album_id`,`start_time`,`end_time`,`resource_type`,`is_valid`,`weight`,`extra`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SqliteStatement sqliteStatement, Object obj) {
        WallpaperResourceEntity wallpaperResourceEntity = (WallpaperResourceEntity) obj;
        // Parameter numbers are 1-based and follow the column list in the query, so reordering one
        // side without the other stores values in the wrong columns.
        sqliteStatement.bindLong(1, wallpaperResourceEntity.id);
        sqliteStatement.bindLong(2, wallpaperResourceEntity.groupId);
        // Nullable text fields bind SQL NULL rather than passing null to bindText.
        if (wallpaperResourceEntity.albumId == null) {
            sqliteStatement.bindNull(3);
        } else {
            sqliteStatement.bindText(3, wallpaperResourceEntity.albumId);
        }
        sqliteStatement.bindLong(4, wallpaperResourceEntity.startTime);
        sqliteStatement.bindLong(5, wallpaperResourceEntity.endTime);
        if (wallpaperResourceEntity.resourceType == null) {
            sqliteStatement.bindNull(6);
        } else {
            sqliteStatement.bindText(6, wallpaperResourceEntity.resourceType);
        }
        // The boolean is stored as 1 or 0, which the loaders turn back by testing for nonzero.
        sqliteStatement.bindLong(7, wallpaperResourceEntity.isValid ? 1L : 0L);
        if (wallpaperResourceEntity.weight == null) {
            sqliteStatement.bindNull(8);
        } else {
            sqliteStatement.bindText(8, wallpaperResourceEntity.weight);
        }
        if (wallpaperResourceEntity.extra == null) {
            sqliteStatement.bindNull(9);
        } else {
            sqliteStatement.bindText(9, wallpaperResourceEntity.extra);
        }
    }

    public WallpaperResourceInsertAdapter() {}
}
