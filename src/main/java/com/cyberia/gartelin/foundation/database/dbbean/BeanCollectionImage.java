/*
 * Maps table_collect, whose only column imgId is the primary key, so each image id is stored at
 * most once.
 */
package com.cyberia.gartelin.foundation.database.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_collect")
public class BeanCollectionImage {
    @DatabaseField(id = true)
    public String imgId;


    public BeanCollectionImage() {
        super();
    }
}
