/*
 * Wraps one insert, update or delete of a resource entity as a function of a SQLite connection,
 * chosen by kind and run through the DAO's adapters.
 */
package com.hk.bravavia.data.database

import app.sqlite.SqliteConnection

class InsertTransaction(
    private val dao: WallpaperResourceDaoImpl,
    private val entity: WallpaperResourceEntity,
    private val kind: Int,
) : (SqliteConnection) -> Any {
    // kind 为 0 时插入并返回行 id，其余值交给对应的实体适配器处理
    override fun invoke(connection: SqliteConnection): Any = if (kind == 0) {
        dao.resourceAdapter.insertAndReturnId(connection, entity)
    } else if (kind == 1) {
        // Only kind 1 updates. Every other value apart from 0, negatives included, deletes.
        dao.updateAdapterOfWallpaperResourceEntity.handle(connection, entity)
    } else {
        dao.deleteAdapterOfWallpaperResourceEntity.handle(connection, entity)
    }
}
