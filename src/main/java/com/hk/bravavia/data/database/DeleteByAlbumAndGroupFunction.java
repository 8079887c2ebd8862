/*
 * Deletes the wallpaper_resources rows that match both a given album id and group id when invoked
 * with an open SQLite connection, then returns the changed-row count the connection reports.
 */
package com.hk.bravavia.data.database;

import kotlin.jvm.functions.Function1;

import androidx.room.util.SqliteConnectionUtil;

import app.sqlite.SqliteConnection;
import app.sqlite.SqliteStatement;

public final class DeleteByAlbumAndGroupFunction implements Function1<Object, Object> {
    public final int $albumId;
    public final int $groupId;

    public DeleteByAlbumAndGroupFunction(int albumId, int groupId) {
        this.$albumId = albumId;
        this.$groupId = groupId;
    }

    @Override
    public Object invoke(Object argument) {
        // The argument must be a SqliteConnection; any other type fails with ClassCastException
        // before a statement is prepared.
        SqliteConnection connection = (SqliteConnection) argument;
        SqliteStatement statement = connection.prepare("DELETE FROM wallpaper_resources WHERE album_id = ? AND group_id = ?");
        try {
            statement.bindLong(1, (long) this.$albumId);
            statement.bindLong(2, this.$groupId);
            // A DELETE yields no rows, so one step runs it to completion.
            statement.step();
            return SqliteConnectionUtil.getTotalChangedRows(connection);
        } finally {
            statement.close();
        }
    }

}
