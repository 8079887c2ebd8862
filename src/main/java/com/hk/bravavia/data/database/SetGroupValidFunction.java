/*
 * Sets the is_valid flag of every wallpaper_resources row in one group to a given value when
 * invoked with an open SQLite connection, then returns the changed-row count the connection
 * reports.
 */
package com.hk.bravavia.data.database;

import kotlin.jvm.functions.Function1;

import androidx.room.util.SqliteConnectionUtil;

import app.sqlite.SqliteConnection;
import app.sqlite.SqliteStatement;

public final class SetGroupValidFunction implements Function1<Object, Object> {
    public final boolean $isValid;
    public final int $groupId;

    public SetGroupValidFunction(boolean isValid, int groupId) {
        this.$isValid = isValid;
        this.$groupId = groupId;
    }

    @Override
    public Object invoke(Object argument) {
        SqliteConnection connection = (SqliteConnection) argument;
        SqliteStatement statement = connection.prepare("UPDATE wallpaper_resources SET is_valid = ? WHERE group_id = ?");
        try {
            // The flag is stored as 1 or 0; a group id that no row has changes nothing, so the
            // count read after step is 0.
            statement.bindLong(1, this.$isValid ? 1L : 0L);
            statement.bindLong(2, this.$groupId);
            statement.step();
            return SqliteConnectionUtil.getTotalChangedRows(connection);
        } finally {
            statement.close();
        }
    }

}
