package com.hk.bravavia.data.database;

import androidx.room.util.g0_2;

import app.sqlite.c_2;
import app.sqlite.f_2;

/**
 * Deletes every resource row that matches both the album id and the group id. Rows matching only
 * one of them are kept.
 */
public final class DeleteByAlbumAndGroupFunction implements s7.l_2 {
    public final int $albumId;
    public final int $groupId;

    public DeleteByAlbumAndGroupFunction(int albumId, int groupId) {
        this.$albumId = albumId;
        this.$groupId = groupId;
    }

    @Override
    public Object invoke(Object argument) {
        c_2 connection = (c_2) argument;
        f_2 statement = connection.F0("DELETE FROM wallpaper_resources WHERE album_id = ? AND group_id = ?");
        try {
            statement.c(1, (long) this.$albumId);
            statement.c(2, this.$groupId);
            statement.B0();
            return g0_2.b(connection);
        } finally {
            statement.close();
        }
    }

}
