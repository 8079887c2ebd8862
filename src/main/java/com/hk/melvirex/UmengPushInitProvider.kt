/*
 * Uses a ContentProvider's onCreate, which Android runs during application startup, to install a
 * PushManager as PushRegistry.provider, and answers every data call with null or zero. The check
 * and assignment run under a lock on PushRegistry, so a provider that is already set is kept and
 * the new instance is discarded.
 */
package com.hk.melvirex

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import app.push.PushManager
import app.push.PushRegistry

/**
 * 友盟推送初始化 Provider：应用启动时向 [PushRegistry] 登记 [PushManager]。
 */
class UmengPushInitProvider : ContentProvider() {

  override fun onCreate(): Boolean {
    // 创建PushManager
    val manager = PushManager()

    // 将创建的PushManager实例设置为全局唯一对象（仅在尚未设置时），并在此过程中加锁保证线程安全
    synchronized(PushRegistry) {
      if (PushRegistry.provider == null) {
        PushRegistry.provider = manager
      }
    }

    // 返回true表示Provider创建成功
    return true
  }

  // 以下方法由于本类不作为数据存储提供者，因此实现时均返回null或默认值

  override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? =
    null

  override fun getType(uri: Uri): String? = null
  override fun insert(uri: Uri, values: ContentValues?): Uri? = null
  override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
}
