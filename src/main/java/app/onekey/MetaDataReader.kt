/*
 * Reads one value from the application's manifest meta-data, returning null when the bundle or key
 * is missing, the text is blank, or the lookup throws.
 */
package app.onekey

import android.content.Context
import android.content.pm.PackageManager

/**
 * 从 AndroidManifest meta-data 读取值。
 */
object MetaDataReader {
    fun readMetaData(context: Context, key: String): String? = try {
        val ai = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        val bundle = ai.metaData ?: return null
        // A numeric entry, e.g. an Integer 12345, comes back as the string "12345".
        when (val v = bundle.get(key)) {
            is String -> v.ifBlank { null }
            is Number -> v.toString()
            else -> bundle.getString(key)?.ifBlank { null }
        }
    } catch (_: Exception) { null }
}
