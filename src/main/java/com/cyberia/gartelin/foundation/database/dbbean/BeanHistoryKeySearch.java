package com.cyberia.gartelin.foundation.database.dbbean;

import unnamed.DbField;
import unnamed.DbTable;

/**
 * Dropped by upgrade step 6 and absent from onCreate; kept so that drop can obtain its DAO.
 */
@DbTable(tableName = "table_his_keysearch")
public class BeanHistoryKeySearch {

    @DbField(id = true)
    public String keyWord;


    public BeanHistoryKeySearch() {
        super();
    }
}
