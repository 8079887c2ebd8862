package com.hk.bravavia.data.database;

import androidx.room.z_2;

import app.sqlite.f_2;

/**
 * Same columns as the variant insert, but the row goes into the staging table.
 */
class WallpaperResourceVariantStagingInsertAdapter extends z_2<WallpaperResourceVariantStagingEntity> {
    @Override // androidx.room.z_2
    public final String b() {
        return "INSERT OR ABORT INTO `wallpaper_resource_variants_staging` (`id`,`group_id`,`width`,`height`,`res_url`,`path`,`md5`,`file_size`,`download_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override // androidx.room.z_2
    public final void a(f_2 sqliteStatement, Object obj) {
        WallpaperResourceVariantStagingEntity wallpaperResourceVariantStagingEntity = (WallpaperResourceVariantStagingEntity) obj;
        // The id is always bound as 0, which nullif turns into NULL, so the entity never supplies
        // the id of the staged row.
        sqliteStatement.c(1, 0L);
        sqliteStatement.c(2, wallpaperResourceVariantStagingEntity.groupId);
        sqliteStatement.c(3, wallpaperResourceVariantStagingEntity.width);
        sqliteStatement.c(4, wallpaperResourceVariantStagingEntity.height);
        if (wallpaperResourceVariantStagingEntity.resUrl == null) {
            sqliteStatement.e(5);
        } else {
            sqliteStatement.j(5, wallpaperResourceVariantStagingEntity.resUrl);
        }
        if (wallpaperResourceVariantStagingEntity.path == null) {
            sqliteStatement.e(6);
        } else {
            sqliteStatement.j(6, wallpaperResourceVariantStagingEntity.path);
        }
        if (wallpaperResourceVariantStagingEntity.md5 == null) {
            sqliteStatement.e(7);
        } else {
            sqliteStatement.j(7, wallpaperResourceVariantStagingEntity.md5);
        }
        if (wallpaperResourceVariantStagingEntity.fileSize == null) {
            sqliteStatement.e(8);
        } else {
            sqliteStatement.c(8, wallpaperResourceVariantStagingEntity.fileSize);
        }
        sqliteStatement.c(9, wallpaperResourceVariantStagingEntity.downloadTime);
    }

    public WallpaperResourceVariantStagingInsertAdapter() {}
}
