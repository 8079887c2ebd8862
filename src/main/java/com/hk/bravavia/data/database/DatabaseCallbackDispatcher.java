/*
 * Wraps one insert call as an ArgFunction so it can run later against a connection passed in as
 * the argument. mode picks which of the DAO's four adapters inserts args and returns the list of
 * ids.
 */
package com.hk.bravavia.data.database;

import functions.ArgFunction;
import app.sqlite.SqliteConnection;

import java.util.List;

/**
 *
 * Runs one of the DAO's list operations on the given connection, chosen by mode
 */
public final class DatabaseCallbackDispatcher implements ArgFunction {

  public final int mode;
  public final WallpaperResourceDaoImpl dao;
  public final List args;

  public DatabaseCallbackDispatcher(WallpaperResourceDaoImpl dao, List args, int mode) {
    this.mode = mode;
    this.dao = dao;
    this.args = args;
  }

  @Override
  public Object invoke(Object arg) {
    SqliteConnection db = (SqliteConnection)arg;
    // Modes 0, 1 and 2 pick the variant staging, resource staging and resource adapters in that
    // order; any other value, such as 3 or -1, uses variantAdapter.
    switch (mode) {
      case 0:
        return dao.variantStagingAdapter.insertAndReturnIdsList(db, args);
      case 1:
        return dao.resourceStagingAdapter.insertAndReturnIdsList(db, args);
      case 2:
        return dao.resourceAdapter.insertAndReturnIdsList(db, args);
      default:
        return dao.variantAdapter.insertAndReturnIdsList(db, args);
    }
  }
}
