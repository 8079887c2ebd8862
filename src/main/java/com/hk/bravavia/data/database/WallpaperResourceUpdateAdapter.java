/*
 * Supplies Room with the SQL and bindings that overwrite every column of the wallpaper_resources
 * row whose id matches the given entity.
 */
package com.hk.bravavia.data.database;

import androidx.room.EntityDeleteOrUpdateAdapter;

import app.sqlite.SqliteStatement;

public class WallpaperResourceUpdateAdapter extends EntityDeleteOrUpdateAdapter<WallpaperResourceEntity> {
    @Override // androidx.room.EntityDeleteOrUpdateAdapter
    public final String createQuery() {
        // The statement has ten parameters, nine for the new column values and the last for the
        // WHERE clause; OR ABORT fails the statement on a constraint clash.
        return "UPDATE OR ABORT `wallpaper_resources` SET `id` = ?,`group_id` = ?,`album_id` = ?,`start_time` = ?,`end_time` = ?,`resource_type` = ?,`is_valid` = ?,`weight` = ?,`extra` = ? WHERE `id` = ?";
    }

    @Override // androidx.room.EntityDeleteOrUpdateAdapter
    public final void bind(SqliteStatement sqliteStatement, Object obj) {
        WallpaperResourceEntity wallpaperResourceEntity = (WallpaperResourceEntity) obj;
        // The id goes into both the SET list and the WHERE clause with the same value, so the row
        // keeps its id, and an id with no row updates nothing.
        sqliteStatement.bindLong(1, wallpaperResourceEntity.id);
        sqliteStatement.bindLong(2, wallpaperResourceEntity.groupId);
        // Nullable text fields bind SQL NULL and the boolean becomes 1 or 0, matching the insert
        // adapter so updated rows read back the same way as inserted ones.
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
        // Parameter 10 picks the row; left unbound it would be NULL and match no row.
        sqliteStatement.bindLong(10, wallpaperResourceEntity.id);
    }

    public WallpaperResourceUpdateAdapter() {}
}
