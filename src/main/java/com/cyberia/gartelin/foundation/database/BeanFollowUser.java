package com.cyberia.gartelin.foundation.database;

import unnamed.lg2;
import unnamed.sc2;

@lg2(tableName = "table_followuser")
public class BeanFollowUser {

  /**
   * userId is the sole field and the one flagged id = true.
   */
  @sc2(id = true)
  public String userId;

}
