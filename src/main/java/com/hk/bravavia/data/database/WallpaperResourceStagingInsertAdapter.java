/*
 * Supplies Room with the SQL and bindings that insert one staged resource into
 * wallpaper_resources_staging, whose columns match wallpaper_resources. The bound values follow
 * the live-table insert with two differences: is_valid is always written as 1, and resource_type
 * and weight are bound as text with no null branch.
 */
package com.hk.bravavia.data.database;

import androidx.room.EntityInsertAdapter;

import app.sqlite.SqliteStatement;

public class WallpaperResourceStagingInsertAdapter extends EntityInsertAdapter<WallpaperResourceStagingEntity> {
    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        // OR ABORT makes a constraint clash, such as an id already present, fail the insert with
        // an error.
        return "INSERT OR ABORT INTO `wallpaper_resources_staging` (`id`,`group_id`,`album_id`,`start_time`,`end_time`,`resource_type`,`is_valid`,`weight`,`extra`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SqliteStatement sqliteStatement, Object obj) {
        WallpaperResourceStagingEntity wallpaperResourceStagingEntity = (WallpaperResourceStagingEntity) obj;
        // An id of 0 is turned into NULL by nullif, so a new id is generated; any other id is kept.
        sqliteStatement.bindLong(1, wallpaperResourceStagingEntity.id);
        sqliteStatement.bindLong(2, wallpaperResourceStagingEntity.groupId);
        // albumId and extra are the text fields here that bind SQL NULL when null.
        if (wallpaperResourceStagingEntity.albumId == null) {
            sqliteStatement.bindNull(3);
        } else {
            sqliteStatement.bindText(3, wallpaperResourceStagingEntity.albumId);
        }
        sqliteStatement.bindLong(4, wallpaperResourceStagingEntity.startTime);
        sqliteStatement.bindLong(5, wallpaperResourceStagingEntity.endTime);
        sqliteStatement.bindText(6, wallpaperResourceStagingEntity.resourceType);
        // A constant 1, so every staged row enters as valid.
        sqliteStatement.bindLong(7, 1L);
        sqliteStatement.bindText(8, wallpaperResourceStagingEntity.weight);
        if (wallpaperResourceStagingEntity.extra == null) {
            sqliteStatement.bindNull(9);
        } else {
            sqliteStatement.bindText(9, wallpaperResourceStagingEntity.extra);
        }
    }

    public WallpaperResourceStagingInsertAdapter() {}
}
