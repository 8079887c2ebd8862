package com.hk.bravavia.data.database;

import androidx.room.x;

import app.sqlite.SqliteStatement;

/**
 * Deletes by id alone. Every other field of the entity is ignored, and an id not in the table
 * deletes nothing.
 */
public class WallpaperResourceDeleteAdapter extends x<WallpaperResourceEntity> {
    @Override // androidx.room.x
    public final String b() {
        return "DELETE FROM `wallpaper_resources` WHERE `id` = ?";
    }

    @Override // androidx.room.x
    public final void a(SqliteStatement sqliteStatement, Object obj) {
        sqliteStatement.bindLong(1, ((WallpaperResourceEntity) obj).id);
    }

    public WallpaperResourceDeleteAdapter() {}
}
