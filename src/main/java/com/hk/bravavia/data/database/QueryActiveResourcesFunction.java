/*
 * Loads the valid wallpaper_resources rows whose time window covers the given bounds, each paired
 * with the variant list of its group, in ascending start_time order. It uses the same two-pass
 * read as the full-table load: one pass collects group ids, the DAO's fetchVariantsRelationship
 * gets that map, and a second pass over the reset statement builds the results. Invoke must be
 * given an open SqliteConnection.
 */
package com.hk.bravavia.data.database;

import kotlin.jvm.functions.Function1;

import androidx.collection.LongSparseArray;
import androidx.room.util.SqliteStatementUtil;

import app.sqlite.SqliteConnection;
import app.sqlite.SqliteStatement;

import java.util.ArrayList;

public final class QueryActiveResourcesFunction implements Function1<Object, Object> {
    public final WallpaperResourceDaoImpl dao;
    /**
     * Bound to end_time >= ?, so a row is kept only if it has not ended before this value.
     */
    public final long now;
    /**
     * Bound to start_time <= ?, so a row is kept only if it began at or before this value.
     */
    public final long startTime;

    /**
     * Arguments arrive as startTime then now; swapping them changes which rows match.
     */
    public QueryActiveResourcesFunction(WallpaperResourceDaoImpl dao, long startTime, long now) {
        this.dao = dao;
        this.startTime = startTime;
        this.now = now;
    }

    @Override
    public Object invoke(Object argument) {
        SqliteConnection connection = (SqliteConnection) argument;
        // Only rows with is_valid = 1 pass, so every returned entity has isValid true.
        SqliteStatement statement = connection.prepare("\n        SELECT * FROM wallpaper_resources \n        WHERE start_time <= ? \n        AND end_time >= ?\n        AND is_valid = 1\n        ORDER BY start_time ASC\n    ");
        ArrayList result;
        try {
            statement.bindLong(1, this.startTime);
            // Example: with startTime and now both 1000, a row spanning 500 to 2000 matches, while
            // a row starting at 1500 or ending at 900 does not.
            statement.bindLong(2, this.now);
            int idIndex = SqliteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int groupIdIndex = SqliteStatementUtil.getColumnIndexOrThrow(statement, "group_id");
            int albumIdIndex = SqliteStatementUtil.getColumnIndexOrThrow(statement, "album_id");
            int startTimeIndex = SqliteStatementUtil.getColumnIndexOrThrow(statement, "start_time");
            int endTimeIndex = SqliteStatementUtil.getColumnIndexOrThrow(statement, "end_time");
            int resourceTypeIndex = SqliteStatementUtil.getColumnIndexOrThrow(statement, "resource_type");
            int isValidIndex = SqliteStatementUtil.getColumnIndexOrThrow(statement, "is_valid");
            int weightIndex = SqliteStatementUtil.getColumnIndexOrThrow(statement, "weight");
            int extraIndex = SqliteStatementUtil.getColumnIndexOrThrow(statement, "extra");
            // First pass: collect the group ids whose variants must be loaded
            LongSparseArray<ArrayList<WallpaperResourceVariantEntity>> variantsByGroup = new LongSparseArray<>();
            while (statement.step()) {
                long groupKey = statement.getLong(groupIdIndex);
                if (!variantsByGroup.containsKey(groupKey)) {
                    variantsByGroup.put(groupKey, new ArrayList<>());
                }
            }
            // Reset keeps the two bound values, so the second pass returns exactly the rows of the
            // first.
            statement.reset();
            this.dao.fetchVariantsRelationship(connection, variantsByGroup);
            result = new ArrayList<>();
            while (statement.step()) {
                long id = statement.getLong(idIndex);
                int groupId = (int) statement.getLong(groupIdIndex);
                String albumId = statement.isNull(albumIdIndex) ? null : statement.getText(albumIdIndex);
                long startTime = statement.getLong(startTimeIndex);
                long endTime = statement.getLong(endTimeIndex);
                String resourceType = statement.isNull(resourceTypeIndex) ? null : statement.getText(resourceTypeIndex);
                boolean isValid = (int) statement.getLong(isValidIndex) != 0;
                String weight = statement.isNull(weightIndex) ? null : statement.getText(weightIndex);
                String extra = statement.isNull(extraIndex) ? null : statement.getText(extraIndex);
                WallpaperResourceEntity entity = new WallpaperResourceEntity(id, groupId, albumId, startTime, endTime,
                        resourceType, isValid, weight, extra);
                // Rows that share a group receive the same list instance, looked up by the group
                // id read again as a long.
                ArrayList variants = (ArrayList) variantsByGroup.get(statement.getLong(groupIdIndex));
                result.add(new WallpaperResourceWithVariants(entity, variants));
            }
        } finally {
            statement.close();
        }
        // No matching row yields an empty list.
        return result;
    }

}
