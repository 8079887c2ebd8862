package com.hk.bravavia.data.database;

import androidx.room.z_2;

import app.sqlite.f_2;

/**
 * Binds a variant entity for insert. The parameter positions must follow the column order in the
 * SQL.
 */
class WallpaperResourceVariantInsertAdapter extends z_2<WallpaperResourceVariantEntity> {
    @Override // androidx.room.z_2
    public final String b() {
        // An id of 0 is inserted as NULL through nullif. A conflict aborts the statement rather
        // than overwriting the existing row.
        return "INSERT OR ABORT INTO `wallpaper_resource_variants` (`id`,`group_id`,`width`,`height`,`res_url`,`path`,`md5`,`file_size`,`download_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override // androidx.room.z_2
    public final void a(f_2 sqliteStatement, Object obj) {
        WallpaperResourceVariantEntity wallpaperResourceVariantEntity = (WallpaperResourceVariantEntity) obj;
        sqliteStatement.c(1, wallpaperResourceVariantEntity.id);
        sqliteStatement.c(2, wallpaperResourceVariantEntity.groupId);
        sqliteStatement.c(3, wallpaperResourceVariantEntity.width);
        sqliteStatement.c(4, wallpaperResourceVariantEntity.height);
        if (wallpaperResourceVariantEntity.resUrl == null) {
            sqliteStatement.e(5);
        } else {
            sqliteStatement.j(5, wallpaperResourceVariantEntity.resUrl);
        }
        if (wallpaperResourceVariantEntity.path == null) {
            sqliteStatement.e(6);
        } else {
            sqliteStatement.j(6, wallpaperResourceVariantEntity.path);
        }
        if (wallpaperResourceVariantEntity.md5 == null) {
            sqliteStatement.e(7);
        } else {
            sqliteStatement.j(7, wallpaperResourceVariantEntity.md5);
        }
        // fileSize may be absent, and is then stored as NULL rather than a number.
        if (wallpaperResourceVariantEntity.fileSize == null) {
            sqliteStatement.e(8);
        } else {
            sqliteStatement.c(8, wallpaperResourceVariantEntity.fileSize);
        }
        // downloadTime is always bound and never written as NULL.
        sqliteStatement.c(9, wallpaperResourceVariantEntity.downloadTime);
    }

    public WallpaperResourceVariantInsertAdapter() {}
}
