package com.cyberia.gartelin.foundation.database.dbbean;

import unnamed.DbColumn;
import unnamed.DbTable;

/**
 * Tag search history row, keyed by tagId.
 */
@DbTable(tableName = "historytag")
public class HistorySearchTagModel {

    @DbColumn()
    public int imgCount;

    @DbColumn(id = true)
    public String tagId;

    @DbColumn()
    public String tagName;

    @DbColumn()
    public String tagUrl;

    @DbColumn()
    public long updateTime;

}
