/*
 * ORMLite row for table_his_keysearch; the keyword is its own primary key, so each keyword is
 * stored once.
 */
package com.cyberia.gartelin.foundation.database;

import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.field.DatabaseField;

@DatabaseTable(tableName = "table_his_keysearch")
public class BeanHistoryKeySearch {

  @DatabaseField(id = true)
  public String keyWord;//主键

}
