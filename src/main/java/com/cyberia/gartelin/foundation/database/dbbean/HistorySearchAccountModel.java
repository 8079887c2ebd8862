package com.cyberia.gartelin.foundation.database.dbbean;

import unnamed.DbColumn;
import unnamed.DbTable;

/**
 * Search history row for an account, keyed by userId. updateTime is kept as a long alongside it.
 */
@DbTable(tableName = "historyaccount")
public class HistorySearchAccountModel {

    @DbColumn()
    public String flag;

    @DbColumn()
    public String recommSource;

    @DbColumn()
    public String userMobile;

    @DbColumn(id = true)
    public String userId;

    @DbColumn()
    public String userName;

    @DbColumn()
    public String userSign;

    @DbColumn()
    public String authEct;

    @DbColumn()
    public int vipLevel;

    @DbColumn()
    public String userUrl;

    @DbColumn()
    public String vType;

    @DbColumn()
    public long updateTime;

}
