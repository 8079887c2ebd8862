/*
 * ORMLite row type for table_followuser, whose only column userId is the primary key, so each user
 * id is stored at most once.
 */
package com.cyberia.gartelin.foundation.database;

import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.field.DatabaseField;

@DatabaseTable(tableName = "table_followuser")
public class BeanFollowUser {

  @DatabaseField(id = true)
  public String userId;

}
