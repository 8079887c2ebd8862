/*
 * Like the push provider, uses ContentProvider startup for registration. onCreate builds a
 * PushFunction over a Context and a VendorChannelConfig and stores it as
 * PushRegistry.onInitialized only when none is set, checking under the PushRegistry lock. All data
 * operations return null or zero.
 */
package com.hk.melvirex

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.content.Context
import app.push.PushFunction
import app.push.VendorChannelConfig
import app.push.PushRegistry

/**
 * 友盟推送供应商初始化提供者类
 * 应用启动时向 [PushRegistry] 登记供应商初始化回调（仅在尚未设置时）。
 */
class UmengVendorInitProvider : ContentProvider() {

  companion object {
    @JvmField
    val vendorInitFlag = 0
  }

  override fun onCreate(): Boolean {
    val vendor = PushFunction<Context, VendorChannelConfig, Unit>(0)
    synchronized(PushRegistry) {
      // Uses the same lock object as the push provider's registration, so an earlier callback
      // stays in place.
      if (PushRegistry.onInitialized == null) {
        PushRegistry.onInitialized = vendor
      }
    }
    return true
  }

  // 以下方法由于此Provider并不提供实际的数据操作功能，故直接返回默认值或null
  override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? =
    null

  override fun getType(uri: Uri): String? = null
  override fun insert(uri: Uri, values: ContentValues?): Uri? = null
  override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
}
