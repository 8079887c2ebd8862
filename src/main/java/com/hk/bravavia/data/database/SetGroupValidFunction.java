package com.hk.bravavia.data.database;

import androidx.room.util.g0_2;

import app.sqlite.c_2;
import app.sqlite.f_2;

/**
 * Marks every row of one group valid or invalid at once, storing the flag as 1 or 0. A group id
 * with no rows changes nothing.
 */
public final class SetGroupValidFunction implements s7.l_2 {
    public final boolean $isValid;
    public final int $groupId;

    public SetGroupValidFunction(boolean isValid, int groupId) {
        this.$isValid = isValid;
        this.$groupId = groupId;
    }

    @Override
    public Object invoke(Object argument) {
        c_2 connection = (c_2) argument;
        f_2 statement = connection.F0("UPDATE wallpaper_resources SET is_valid = ? WHERE group_id = ?");
        try {
            statement.c(1, this.$isValid ? 1L : 0L);
            statement.c(2, this.$groupId);
            statement.B0();
            return g0_2.b(connection);
        } finally {
            statement.close();
        }
    }

}
