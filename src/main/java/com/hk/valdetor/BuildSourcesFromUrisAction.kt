/*
 * Turns a list of content Uris into ImageUploadSource items, one per Uri and in the same order.
 * For each Uri it asks the manager's content resolver for a display name, then logs every built
 * source through MessageChecks.
 */
package com.hk.valdetor

import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import app.upload.MessageChecks

class BuildSourcesFromUrisAction(private val uris: List<Uri>, private val manager: ImageUploadManager) {

    fun build(): List<ImageUploadSource> {
        return uris.mapIndexed { index, uri ->
            var displayName: String? = null
            // Any throwable from the query or the cursor read is swallowed, so an unreadable Uri
            // still yields a source with a fallback name.
            try {
                val cursor: Cursor? = manager.appContext.contentResolver.query(
                    uri,
                    arrayOf(OpenableColumns.DISPLAY_NAME),
                    null,
                    null,
                    null
                )
                // The use block closes the cursor even if the read throws. A null cursor leaves
                // displayName null.
                displayName = cursor?.use {
                    val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    // A missing column (index -1) or an empty cursor gives null instead of a read
                    // error.
                    if (nameIndex >= 0 && it.moveToFirst()) {
                        it.getString(nameIndex)
                    } else {
                        null
                    }
                }
            } catch (throwable: Throwable) {
                // 查询展示名失败时回退为默认名
            }
            // For example, the third Uri with no readable name becomes file_2 with sourceId uri_2.
            // Ids depend only on position, so they are unique within one call only.
            val resolvedDisplayName = displayName ?: "file_$index";
            val sourceId = "uri_$index";
            val source = ImageUploadSource(
                sourceId = sourceId,
                fileUri = uri,
                displayName = resolvedDisplayName
            );
            MessageChecks.checkMessage(
                "构建 Uri 上传源：index=$index, sourceId=$sourceId, displayName=$resolvedDisplayName"
            )
            source
        }
    }
}
