/*
 * Maps one row of the historytag table for ORMLite, keyed by tagId so each tag id has at most one
 * row, together with its name, url, image count and updateTime.
 */
package com.cyberia.gartelin.foundation.database.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "historytag")
public class HistorySearchTagModel {

    @DatabaseField()
    public int imgCount;

    @DatabaseField(id = true)
    public String tagId;

    @DatabaseField()
    public String tagName;

    @DatabaseField()
    public String tagUrl;

    @DatabaseField()
    public long updateTime;

}
