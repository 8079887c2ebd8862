package com.cyberia.gartelin.foundation.database;

import unnamed.lg2;
import unnamed.sc2;

@lg2(tableName = "table_collect")
public class BeanCollectionImage {

  /**
   * The only field, and the only one flagged id = true here.
   */
  @sc2(id = true)
  public String imgId;

}
