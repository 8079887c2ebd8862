package com.hk.bravavia.data.database;

import androidx.room.x;

import app.sqlite.f_2;

/**
 * Rewrites every column of the row whose id equals the entity's id.
 */
class WallpaperResourceUpdateAdapter extends x<WallpaperResourceEntity> {
    @Override // androidx.room.x
    public final String b() {
        // id appears both in SET and in WHERE. OR ABORT makes a constraint conflict fail the
        // statement.
        return "UPDATE OR ABORT `wallpaper_resources` SET `id` = ?,`group_id` = ?,`album_id` = ?,`start_time` = ?,`end_time` = ?,`resource_type` = ?,`is_valid` = ?,`weight` = ?,`extra` = ? WHERE `id` = ?";
    }

    @Override // androidx.room.x
    public final void a(f_2 sqliteStatement, Object obj) {
        WallpaperResourceEntity wallpaperResourceEntity = (WallpaperResourceEntity) obj;
        sqliteStatement.c(1, wallpaperResourceEntity.id);
        sqliteStatement.c(2, wallpaperResourceEntity.groupId);
        if (wallpaperResourceEntity.albumId == null) {
            sqliteStatement.e(3);
        } else {
            sqliteStatement.j(3, wallpaperResourceEntity.albumId);
        }
        sqliteStatement.c(4, wallpaperResourceEntity.startTime);
        sqliteStatement.c(5, wallpaperResourceEntity.endTime);
        if (wallpaperResourceEntity.resourceType == null) {
            sqliteStatement.e(6);
        } else {
            sqliteStatement.j(6, wallpaperResourceEntity.resourceType);
        }
        sqliteStatement.c(7, wallpaperResourceEntity.isValid ? 1L : 0L);
        if (wallpaperResourceEntity.weight == null) {
            sqliteStatement.e(8);
        } else {
            sqliteStatement.j(8, wallpaperResourceEntity.weight);
        }
        if (wallpaperResourceEntity.extra == null) {
            sqliteStatement.e(9);
        } else {
            sqliteStatement.j(9, wallpaperResourceEntity.extra);
        }
        // Parameter 10 is the WHERE key. Because it equals parameter 1, the id itself never
        // changes, and an entity whose id is absent from the table updates no row.
        sqliteStatement.c(10, wallpaperResourceEntity.id);
    }

    public WallpaperResourceUpdateAdapter() {}
}
