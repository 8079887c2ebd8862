/*
 * Maps table_his_keysearch, keyed by keyWord; onUpgrade creates it at step 4 and drops it at step
 * 6.
 */
package com.cyberia.gartelin.foundation.database.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_his_keysearch")
public class BeanHistoryKeySearch {

    @DatabaseField(id = true)
    public String keyWord;


    public BeanHistoryKeySearch() {
        super();
    }
}
