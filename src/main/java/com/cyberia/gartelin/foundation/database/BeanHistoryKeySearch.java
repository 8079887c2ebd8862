package com.cyberia.gartelin.foundation.database;

import unnamed.lg2;
import unnamed.sc2;

@lg2(tableName = "table_his_keysearch")
public class BeanHistoryKeySearch {

  /**
   * The keyword string itself is the only field and is the id.
   */
  @sc2(id = true)
  public String keyWord;//主键

}
