package com.cyberia.gartelin.foundation.database.dbbean;

import unnamed.DbField;
import unnamed.DbTable;

/**
 * Primary key imgId: each collected image id is stored at most once.
 */
@DbTable(tableName = "table_collect")
public class BeanCollectionImage {
    @DbField(id = true)
    public String imgId;


    public BeanCollectionImage() {
        super();
    }
}
