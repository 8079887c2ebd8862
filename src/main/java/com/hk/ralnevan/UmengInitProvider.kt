/*
 * Attaches an ApmDelegate to ApmLogger as soon as the process creates this provider, but keeps any
 * delegate that is already set. The provider serves no data.
 */
package com.hk.ralnevan

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import app.apm.ApmDelegate
import app.apm.ApmLogger

/**
 * 在 [ContentProvider.onCreate] 中为 [ApmLogger] 注册 [ApmDelegate]（仅在尚未注册时）。
 */
class UmengInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        val delegate = ApmDelegate()
        // Locking on ApmLogger makes the null check and the assignment one step, so a delegate set
        // concurrently is not overwritten.
        synchronized(ApmLogger) {
            if (ApmLogger.delegate == null) {
                ApmLogger.delegate = delegate
            }
        }
        return true
    }

    /**
     * Every data operation does nothing: queries return null and changes report zero rows.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
