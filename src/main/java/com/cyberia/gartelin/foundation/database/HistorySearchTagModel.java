/*
 * ORMLite row type for the historytag table, keyed by tagId, with name, image count, update time
 * and image URL stored as ordinary columns.
 */
package com.cyberia.gartelin.foundation.database;

import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.field.DatabaseField;

@DatabaseTable(tableName = "historytag")
public class HistorySearchTagModel {
    @DatabaseField(id = true)
    public String tagId;
    @DatabaseField
    public String tagName;
    @DatabaseField
    public int imgCount;
    @DatabaseField
    public long updateTime;
    @DatabaseField
    public String tagUrl;//标签tag图片
}
