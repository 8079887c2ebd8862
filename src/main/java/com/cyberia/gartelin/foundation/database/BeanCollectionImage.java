/*
 * ORMLite row type for table_collect, keyed by the string imgId, which is its only column.
 */
package com.cyberia.gartelin.foundation.database;

import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.field.DatabaseField;

@DatabaseTable(tableName = "table_collect")
public class BeanCollectionImage {

  @DatabaseField(id = true)
  public String imgId;

}
