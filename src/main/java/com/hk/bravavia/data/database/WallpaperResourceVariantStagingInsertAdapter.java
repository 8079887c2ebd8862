/*
 * Supplies Room with the SQL and bindings that insert one staged variant into
 * wallpaper_resource_variants_staging. Columns, order and null handling are the same as the live
 * variant insert, so a staged row holds the same values it would hold in
 * wallpaper_resource_variants.
 */
package com.hk.bravavia.data.database;

import androidx.room.EntityInsertAdapter;

import app.sqlite.SqliteStatement;

public class WallpaperResourceVariantStagingInsertAdapter extends EntityInsertAdapter<WallpaperResourceVariantStagingEntity> {
    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        // OR ABORT makes a constraint clash, such as an id already present in the staging table,
        // fail the insert with an error instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `wallpaper_resource_variants_staging` (`id`,`group_id`,`width`,`height`,`res_url`,`path`,`md5`,`file_size`,`download_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SqliteStatement sqliteStatement, Object obj) {
        WallpaperResourceVariantStagingEntity wallpaperResourceVariantStagingEntity = (WallpaperResourceVariantStagingEntity) obj;
        // An id of 0 is turned into NULL by nullif, so a new id is generated; any other id is kept.
        sqliteStatement.bindLong(1, wallpaperResourceVariantStagingEntity.id);
        // group_id, width and height are bound as integers with no null case.
        sqliteStatement.bindLong(2, wallpaperResourceVariantStagingEntity.groupId);
        sqliteStatement.bindLong(3, wallpaperResourceVariantStagingEntity.width);
        sqliteStatement.bindLong(4, wallpaperResourceVariantStagingEntity.height);
        // resUrl, path and md5 each bind SQL NULL when null, keeping parameters 5 to 7 in column
        // order.
        if (wallpaperResourceVariantStagingEntity.resUrl == null) {
            sqliteStatement.bindNull(5);
        } else {
            sqliteStatement.bindText(5, wallpaperResourceVariantStagingEntity.resUrl);
        }
        if (wallpaperResourceVariantStagingEntity.path == null) {
            sqliteStatement.bindNull(6);
        } else {
            sqliteStatement.bindText(6, wallpaperResourceVariantStagingEntity.path);
        }
        if (wallpaperResourceVariantStagingEntity.md5 == null) {
            sqliteStatement.bindNull(7);
        } else {
            sqliteStatement.bindText(7, wallpaperResourceVariantStagingEntity.md5);
        }
        // A null fileSize binds SQL NULL; otherwise its value is unboxed into bindLong.
        if (wallpaperResourceVariantStagingEntity.fileSize == null) {
            sqliteStatement.bindNull(8);
        } else {
            sqliteStatement.bindLong(8, wallpaperResourceVariantStagingEntity.fileSize);
        }
        // downloadTime has no null branch and always fills parameter 9, the last column.
        sqliteStatement.bindLong(9, wallpaperResourceVariantStagingEntity.downloadTime);
    }

    public WallpaperResourceVariantStagingInsertAdapter() {}
}
