/*
 * Installs the one-key login service when the process starts. The provider's onCreate builds a
 * OneKeyServiceImpl and, while holding a lock on OneKeyManager, sets it as the service only if the
 * current service is still an UnavailableOneKeyService, so any other implementation already set is
 * kept. The provider holds no data: every query, type lookup, insert, update and delete returns
 * null or 0.
 */
package com.hk.fendetia

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import app.onekey.OneKeyManager
import app.onekey.OneKeyServiceImpl
import app.onekey.UnavailableOneKeyService

/**
 * 一键登录 SDK 初始化器
 * 使用 ContentProvider 在应用启动时注册闪验一键登录服务
 */
class ShanYanOneKeyLoginInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        val serviceImpl = OneKeyServiceImpl()
        // 检查当前 Service，如果是 UnavailableOneKeyService，替换为 OneKeyServiceImpl
        synchronized(OneKeyManager) {
            if (OneKeyManager.service is UnavailableOneKeyService) {
                OneKeyManager.service = serviceImpl
            }
        }
        // Returning true reports that the provider loaded. This holds even when the service was
        // left unchanged.
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0
}
