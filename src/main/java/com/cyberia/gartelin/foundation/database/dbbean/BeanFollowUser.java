package com.cyberia.gartelin.foundation.database.dbbean;

import unnamed.DbField;
import unnamed.DbTable;

/**
 * Primary key userId: each followed user id is stored at most once.
 */
@DbTable(tableName = "table_followuser")
public class BeanFollowUser {

    @DbField(id = true)
    public String userId;


    public BeanFollowUser() {
        super();
    }


}
