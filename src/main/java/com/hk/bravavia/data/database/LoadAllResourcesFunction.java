/*
 * Wraps one of three database jobs as a Kotlin function object, chosen once by the kind passed to
 * the constructor. The default job reads the whole wallpaper_resources table in ascending id
 * order, making two passes over one statement. The first pass gathers the distinct group ids, the
 * DAO's fetchVariantsRelationship is then given that map, and the second pass builds one
 * WallpaperResourceWithVariants per row. The statement is closed in every outcome, including a
 * thrown error.
 */
package com.hk.bravavia.data.database;

import kotlin.jvm.functions.Function1;

import androidx.collection.LongSparseArray;
import androidx.room.util.SqliteStatementUtil;

import app.sqlite.SqliteConnection;
import app.sqlite.SqliteStatement;

import java.util.ArrayList;

/**
 * Runs one of three jobs, chosen by kind. For 0 and 1 it passes the argument on to
 * WallpaperResourceDaoImpl. Any other value loads every resource row together with the variants of
 * its group.
 */
public final class LoadAllResourcesFunction implements Function1<Object, Object> {
    /**
     * Selects the branch in invoke and stays fixed for the life of the object.
     */
    public final int kind;
    public final WallpaperResourceDaoImpl dao;

    public LoadAllResourcesFunction(WallpaperResourceDaoImpl dao, int kind) {
        this.kind = kind;
        this.dao = dao;
    }

    @Override
    public Object invoke(Object argument) {
        // Kinds 0 and 1 cast the argument to a coroutine Continuation, while any other kind casts
        // it to a SqliteConnection, so the caller must pass the type that matches the kind.
        switch (this.kind) {
            case 0:
                return WallpaperResourceDaoImpl.executeTransaction(this.dao, (kotlin.coroutines.Continuation) argument);
            case 1:
                return WallpaperResourceDaoImpl.executeSuspendTransaction(this.dao, (kotlin.coroutines.Continuation) argument);
            default: {
                SqliteConnection connection = (SqliteConnection) argument;
                SqliteStatement statement = connection.prepare("SELECT * FROM wallpaper_resources ORDER BY id ASC");
                ArrayList result;
                try {
                    // Columns are located by name, so their order in the table does not matter,
                    // but a missing column throws before any row is read.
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
                    // Rewinds the query so the second loop reads the same rows again from the
                    // first.
                    statement.reset();
                    // Runs once per invocation, between the passes, with a map whose keys are the
                    // group ids just found and whose values are still empty lists.
                    this.dao.fetchVariantsRelationship(connection, variantsByGroup);
                    result = new ArrayList<>();
                    while (statement.step()) {
                        long id = statement.getLong(idIndex);
                        int groupId = (int) statement.getLong(groupIdIndex);
                        String albumId = statement.isNull(albumIdIndex) ? null : statement.getText(albumIdIndex);
                        long startTime = statement.getLong(startTimeIndex);
                        long endTime = statement.getLong(endTimeIndex);
                        String resourceType = statement.isNull(resourceTypeIndex) ? null : statement.getText(resourceTypeIndex);
                        // Any nonzero stored value reads as true.
                        boolean isValid = (int) statement.getLong(isValidIndex) != 0;
                        String weight = statement.isNull(weightIndex) ? null : statement.getText(weightIndex);
                        String extra = statement.isNull(extraIndex) ? null : statement.getText(extraIndex);
                        WallpaperResourceEntity entity = new WallpaperResourceEntity(id, groupId, albumId, startTime,
                                endTime, resourceType, isValid, weight, extra);
                        // Rows of the same group get the same list object from the map; for
                        // example, groups 7, 7 and 9 give two keys, and both group 7 rows share
                        // one list.
                        ArrayList variants = (ArrayList) variantsByGroup.get(statement.getLong(groupIdIndex));
                        result.add(new WallpaperResourceWithVariants(entity, variants));
                    }
                } finally {
                    statement.close();
                }
                // An empty table returns an empty list, not null.
                return result;
            }
        }
    }

}
