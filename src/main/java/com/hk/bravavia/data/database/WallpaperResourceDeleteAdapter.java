/*
 * Supplies Room with the SQL and bindings that delete one wallpaper_resources row identified by
 * its id.
 */
package com.hk.bravavia.data.database;

import androidx.room.EntityDeleteOrUpdateAdapter;

import app.sqlite.SqliteStatement;

public class WallpaperResourceDeleteAdapter extends EntityDeleteOrUpdateAdapter<WallpaperResourceEntity> {
    @Override // androidx.room.EntityDeleteOrUpdateAdapter
    public final String createQuery() {
        return "DELETE FROM `wallpaper_resources` WHERE `id` = ?";
    }

    @Override // androidx.room.EntityDeleteOrUpdateAdapter
    public final void bind(SqliteStatement sqliteStatement, Object obj) {
        // Only the id is bound; every other field of the entity is ignored, and an id with no row
        // deletes nothing.
        sqliteStatement.bindLong(1, ((WallpaperResourceEntity) obj).id);
    }

    public WallpaperResourceDeleteAdapter() {}
}
