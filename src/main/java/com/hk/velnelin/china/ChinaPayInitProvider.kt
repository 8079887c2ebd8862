/*
 * Installs the WeChat pay channel into the shared PayChannelHolder when Android creates this
 * content provider at app startup; every data operation is a stub returning null or zero.
 */
package com.hk.velnelin.china

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import app.pay.PayChannelHolder
import app.pay.UnavailablePayChannel

/** 启动时将微信支付渠道注入 [PayChannelHolder]。 */
internal class ChinaPayInitProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        val channel = WeChatPayChannel()
        // 仅当当前仍是兜底实现时替换，避免覆盖宿主显式注入。
        synchronized(PayChannelHolder) {
            // Doing the check and the write inside one synchronized block stops another thread
            // from setting a channel between them.
            if (PayChannelHolder.channel is UnavailablePayChannel) {
                PayChannelHolder.channel = channel
            }
        }
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int = 0
}
