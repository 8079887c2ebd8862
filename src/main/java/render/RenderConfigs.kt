package render

import java.io.File

/**
 * Glide models of wallpaper paths: a local file path loads as a File, anything else (a URL or a
 * content uri) as the string.
 */
object RenderConfigs {
    fun toModel(path: String): Any {
        val file = File(path)
        return if (path.startsWith("/") && file.exists()) file else path
    }
}
