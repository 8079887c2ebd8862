/*
 * Supplies Room with the SQL and bindings that insert one WallpaperResourceVariantEntity into
 * wallpaper_resource_variants. The row carries a group_id, the same key the resource loaders
 * collect when they attach variant lists to resources.
 */
package com.hk.bravavia.data.database;

import androidx.room.EntityInsertAdapter;

import app.sqlite.SqliteStatement;

public class WallpaperResourceVariantInsertAdapter extends EntityInsertAdapter<WallpaperResourceVariantEntity> {
    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        // nullif maps an id of 0 to NULL so SQLite assigns one, and OR ABORT fails the insert on a
        // constraint clash.
        return "INSERT OR ABORT INTO `wallpaper_resource_variants` (`id`,`group_id`,`width`,`height`,`res_url`,`path`,`md5`,`file_size`,`download_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SqliteStatement sqliteStatement, Object obj) {
        WallpaperResourceVariantEntity wallpaperResourceVariantEntity = (WallpaperResourceVariantEntity) obj;
        sqliteStatement.bindLong(1, wallpaperResourceVariantEntity.id);
        sqliteStatement.bindLong(2, wallpaperResourceVariantEntity.groupId);
        // Width and height are bound as plain integers with no null case, so they are always
        // stored.
        sqliteStatement.bindLong(3, wallpaperResourceVariantEntity.width);
        sqliteStatement.bindLong(4, wallpaperResourceVariantEntity.height);
        if (wallpaperResourceVariantEntity.resUrl == null) {
            sqliteStatement.bindNull(5);
        } else {
            sqliteStatement.bindText(5, wallpaperResourceVariantEntity.resUrl);
        }
        if (wallpaperResourceVariantEntity.path == null) {
            sqliteStatement.bindNull(6);
        } else {
            sqliteStatement.bindText(6, wallpaperResourceVariantEntity.path);
        }
        if (wallpaperResourceVariantEntity.md5 == null) {
            sqliteStatement.bindNull(7);
        } else {
            sqliteStatement.bindText(7, wallpaperResourceVariantEntity.md5);
        }
        // fileSize is an object that may be null and then binds SQL NULL; otherwise its value is
        // unboxed into bindLong.
        if (wallpaperResourceVariantEntity.fileSize == null) {
            sqliteStatement.bindNull(8);
        } else {
            sqliteStatement.bindLong(8, wallpaperResourceVariantEntity.fileSize);
        }
        // downloadTime has no null branch and is always written.
        sqliteStatement.bindLong(9, wallpaperResourceVariantEntity.downloadTime);
    }

    public WallpaperResourceVariantInsertAdapter() {}
}
