/*
 * Maps table_followuser, whose only column userId is the primary key, so each user id appears at
 * most once.
 */
package com.cyberia.gartelin.foundation.database.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_followuser")
public class BeanFollowUser {

    @DatabaseField(id = true)
    public String userId;


    public BeanFollowUser() {
        super();
    }


}
