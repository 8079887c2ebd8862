package com.hk.bravavia.data.database;

import androidx.room.z_2;

import app.sqlite.f_2;

/**
 * Binds a resource for the staging table.
 */
class WallpaperResourceStagingInsertAdapter extends z_2<WallpaperResourceStagingEntity> {
    @Override // androidx.room.z_2
    public final String b() {
        return "INSERT OR ABORT INTO `wallpaper_resources_staging` (`id`,`group_id`,`album_id`,`start_time`,`end_time`,`resource_type`,`is_valid`,`weight`,`extra`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override // androidx.room.z_2
    public final void a(f_2 sqliteStatement, Object obj) {
        WallpaperResourceStagingEntity wallpaperResourceStagingEntity = (WallpaperResourceStagingEntity) obj;
        // The id is always 0 and becomes NULL through nullif, so no id is taken from the entity.
        sqliteStatement.c(1, 0L);
        sqliteStatement.c(2, wallpaperResourceStagingEntity.groupId);
        if (wallpaperResourceStagingEntity.albumId == null) {
            sqliteStatement.e(3);
        } else {
            sqliteStatement.j(3, wallpaperResourceStagingEntity.albumId);
        }
        sqliteStatement.c(4, wallpaperResourceStagingEntity.startTime);
        sqliteStatement.c(5, wallpaperResourceStagingEntity.endTime);
        sqliteStatement.j(6, wallpaperResourceStagingEntity.resourceType);
        // is_valid is always written as 1 for staged rows.
        sqliteStatement.c(7, 1L);
        sqliteStatement.j(8, wallpaperResourceStagingEntity.weight);
        if (wallpaperResourceStagingEntity.extra == null) {
            sqliteStatement.e(9);
        } else {
            sqliteStatement.j(9, wallpaperResourceStagingEntity.extra);
        }
    }

    public WallpaperResourceStagingInsertAdapter() {}
}
