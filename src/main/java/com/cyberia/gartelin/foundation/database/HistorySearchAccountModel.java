package com.cyberia.gartelin.foundation.database;

import unnamed.lg2;
import unnamed.sc2;

@lg2(tableName = "historyaccount")
public class HistorySearchAccountModel {
    @sc2(id = true)
    public String userId;
    @sc2
    public String userName;
    @sc2
    public String userUrl;
    @sc2
    public String userSign;
    @sc2
    public String userMobile;
    @sc2
    public String authEct;
    @sc2
    public String recommSource;
    /**
     * updateTime and vipLevel are primitives, so a record never given them holds 0, not null.
     */
    @sc2
    public long updateTime;
    @sc2
    public String flag;

    @sc2
    public String vType;
    @sc2
    public int vipLevel;//会员等级
}
