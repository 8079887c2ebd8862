/*
 * Maps one row of the historyaccount table for ORMLite. The public annotated fields are read and
 * written directly, and updateTime is stored with each row as a long.
 */
package com.cyberia.gartelin.foundation.database.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "historyaccount")
public class HistorySearchAccountModel {

    @DatabaseField()
    public String flag;

    @DatabaseField()
    public String recommSource;

    @DatabaseField()
    public String userMobile;

    /**
     * Primary key, so the table holds at most one row for each userId.
     */
    @DatabaseField(id = true)
    public String userId;

    @DatabaseField()
    public String userName;

    @DatabaseField()
    public String userSign;

    @DatabaseField()
    public String authEct;

    @DatabaseField()
    public int vipLevel;

    @DatabaseField()
    public String userUrl;

    @DatabaseField()
    public String vType;

    @DatabaseField()
    public long updateTime;

}
