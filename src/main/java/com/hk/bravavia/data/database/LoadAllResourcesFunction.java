package com.hk.bravavia.data.database;

import androidx.collection.w0_2;
import androidx.room.util.i0_2;

import app.sqlite.c_2;
import app.sqlite.f_2;

import java.util.ArrayList;

/**
 * Runs one of three jobs, chosen by $arity. For 0 and 1 it passes the argument on to
 * WallpaperResourceDao2. Any other value loads every resource row together with the variants of
 * its group.
 */
public final class LoadAllResourcesFunction implements s7.l_2 {
    public final int $arity;
    public final WallpaperResourceDao2 this$0;

    public LoadAllResourcesFunction(WallpaperResourceDao2 wallpaperResourceDao2, int arity) {
        this.$arity = arity;
        this.this$0 = wallpaperResourceDao2;
    }

    @Override
    public Object invoke(Object argument) {
        switch (this.$arity) {
            case 0:
                return WallpaperResourceDao2.executeTransaction(this.this$0, (kotlin.coroutines.d_2) argument);
            case 1:
                return WallpaperResourceDao2.executeSuspendTransaction(this.this$0, (kotlin.coroutines.d_2) argument);
            // In this case the argument must be the connection. Rows come back in ascending id
            // order.
            default: {
                c_2 connection = (c_2) argument;
                f_2 statement = connection.F0("SELECT * FROM wallpaper_resources ORDER BY id ASC");
                ArrayList result;
                try {
                    int idIndex = i0_2.d(statement, "id");
                    int groupIdIndex = i0_2.d(statement, "group_id");
                    int albumIdIndex = i0_2.d(statement, "album_id");
                    int startTimeIndex = i0_2.d(statement, "start_time");
                    int endTimeIndex = i0_2.d(statement, "end_time");
                    int resourceTypeIndex = i0_2.d(statement, "resource_type");
                    int isValidIndex = i0_2.d(statement, "is_valid");
                    int weightIndex = i0_2.d(statement, "weight");
                    int extraIndex = i0_2.d(statement, "extra");
                    // First pass: collect the group ids whose variants must be loaded
                    w0_2 variantsByGroup = new w0_2<>();
                    while (statement.B0()) {
                        long groupKey = statement.getLong(groupIdIndex);
                        // Each group id is registered only once, however many rows share it.
                        if (!variantsByGroup.e(groupKey)) {
                            variantsByGroup.j(groupKey, new ArrayList<>());
                        }
                    }
                    // The first pass has consumed the rows, so the statement is rewound to let the
                    // second pass start again at the first row.
                    statement.reset();
                    // Variants for every collected group are filled in with one call before any
                    // entity is built, so nothing is fetched per row.
                    this.this$0.fetchVariantsRelationship(connection, variantsByGroup);
                    result = new ArrayList<>();
                    while (statement.B0()) {
                        long id = statement.getLong(idIndex);
                        int groupId = (int) statement.getLong(groupIdIndex);
                        String albumId = statement.isNull(albumIdIndex) ? null : statement.m0(albumIdIndex);
                        long startTime = statement.getLong(startTimeIndex);
                        long endTime = statement.getLong(endTimeIndex);
                        String resourceType = statement.isNull(resourceTypeIndex) ? null : statement.m0(resourceTypeIndex);
                        boolean isValid = (int) statement.getLong(isValidIndex) != 0;
                        String weight = statement.isNull(weightIndex) ? null : statement.m0(weightIndex);
                        String extra = statement.isNull(extraIndex) ? null : statement.m0(extraIndex);
                        WallpaperResourceEntity entity = new WallpaperResourceEntity(id, groupId, albumId, startTime,
                                endTime, resourceType, isValid, weight, extra);
                        // The lookup uses the full long group id read from the row, not the int
                        // kept in the entity.
                        ArrayList variants = (ArrayList) variantsByGroup.f(statement.getLong(groupIdIndex));
                        result.add(new WallpaperResourceWithVariants(entity, variants));
                    }
                } finally {
                    // The statement is closed on success and on any exception. An empty table
                    // yields an empty list.
                    statement.close();
                }
                return result;
            }
        }
    }

}
