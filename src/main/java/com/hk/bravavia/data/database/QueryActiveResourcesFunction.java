package com.hk.bravavia.data.database;

import androidx.collection.w0_2;
import androidx.room.util.i0_2;

import app.sqlite.c_2;
import app.sqlite.f_2;

import java.util.ArrayList;

/**
 * Loads the valid resources whose time window covers the given instants, earliest start first,
 * each with its group's variants.
 */
public final class QueryActiveResourcesFunction implements s7.l_2 {
    public final WallpaperResourceDao2 $tmp0;
    public final long $now;
    public final long $startTime;

    /**
     * The constructor takes startTime before now. Each value is bound to its own parameter below.
     */
    public QueryActiveResourcesFunction(WallpaperResourceDao2 wallpaperResourceDao2, long startTime, long now) {
        this.$tmp0 = wallpaperResourceDao2;
        this.$startTime = startTime;
        this.$now = now;
    }

    @Override
    public Object invoke(Object argument) {
        c_2 connection = (c_2) argument;
        f_2 statement = connection.F0("\n        SELECT * FROM wallpaper_resources \n        WHERE start_time <= ? \n        AND end_time >= ?\n        AND is_valid = 1\n        ORDER BY start_time ASC\n    ");
        ArrayList result;
        try {
            // Parameter 1 is compared with start_time and parameter 2 with end_time. With
            // startTime 100 and now 150, a row spanning 90 to 200 matches, but one starting at 120
            // or ending at 140 does not.
            statement.c(1, this.$startTime);
            statement.c(2, this.$now);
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
                // Each group id gets one entry, even when several matching rows share it.
                if (!variantsByGroup.e(groupKey)) {
                    variantsByGroup.j(groupKey, new ArrayList<>());
                }
            }
            // The statement is rewound so the second pass sees the same rows from the start.
            statement.reset();
            // All groups are filled in with one call before the entities are built.
            this.$tmp0.fetchVariantsRelationship(connection, variantsByGroup);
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
                WallpaperResourceEntity entity = new WallpaperResourceEntity(id, groupId, albumId, startTime, endTime,
                        resourceType, isValid, weight, extra);
                ArrayList variants = (ArrayList) variantsByGroup.f(statement.getLong(groupIdIndex));
                result.add(new WallpaperResourceWithVariants(entity, variants));
            }
        } finally {
            // The statement is closed even when binding or reading throws.
            statement.close();
        }
        return result;
    }

}
