package com.hk.bravavia.data.database;

import androidx.room.x;

import app.sqlite.f_2;

/**
 * Deletes by id alone. Every other field of the entity is ignored, and an id not in the table
 * deletes nothing.
 */
class WallpaperResourceDeleteAdapter extends x<WallpaperResourceEntity> {
    @Override // androidx.room.x
    public final String b() {
        return "DELETE FROM `wallpaper_resources` WHERE `id` = ?";
    }

    @Override // androidx.room.x
    public final void a(f_2 sqliteStatement, Object obj) {
        sqliteStatement.c(1, ((WallpaperResourceEntity) obj).id);
    }

    public WallpaperResourceDeleteAdapter() {}
}
