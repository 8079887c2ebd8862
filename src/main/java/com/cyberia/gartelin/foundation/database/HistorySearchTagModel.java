package com.cyberia.gartelin.foundation.database;

import unnamed.lg2;
import unnamed.sc2;

@lg2(tableName = "historytag")
public class HistorySearchTagModel {
    @sc2(id = true)
    public String tagId;
    @sc2
    public String tagName;
    /**
     * imgCount and updateTime are primitives and read 0 when never set.
     */
    @sc2
    public int imgCount;
    @sc2
    public long updateTime;
    @sc2
    public String tagUrl;//标签tag图片
}
