/*
 * ORMLite row type for the historyaccount table, keyed by userId, with every other public field
 * stored as a plain column. Because userId is the primary key, a given user occupies a single row,
 * and numeric fields never set are saved as 0, Java's default.
 */
package com.cyberia.gartelin.foundation.database;

import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.field.DatabaseField;

@DatabaseTable(tableName = "historyaccount")
public class HistorySearchAccountModel {
    @DatabaseField(id = true)
    public String userId;
    @DatabaseField
    public String userName;
    @DatabaseField
    public String userUrl;
    @DatabaseField
    public String userSign;
    @DatabaseField
    public String userMobile;
    @DatabaseField
    public String authEct;
    @DatabaseField
    public String recommSource;
    @DatabaseField
    public long updateTime;
    @DatabaseField
    public String flag;

    @DatabaseField
    public String vType;
    @DatabaseField
    public int vipLevel;//会员等级
}
