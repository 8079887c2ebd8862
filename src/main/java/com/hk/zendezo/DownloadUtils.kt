package com.hk.zendezo

import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.security.MessageDigest

/**
 * 下载工具：把 [DownloadInfo.url] 下载到 [DownloadInfo.destFilePath]，给了 md5 时校验文件。
 */
class DownloadUtils(private val client: OkHttpClient = OkHttpClient()) {

    /**
     * Downloads on the calling thread (call it off the main thread). The file is written to a
     * ".tmp" sibling first and renamed when complete, so a failed download leaves no partial file
     * under the destination name. Throws IOException on a missing url/path, an HTTP error or an
     * md5 mismatch.
     */
    @Throws(IOException::class)
    fun download(info: DownloadInfo): File {
        val url = info.url ?: throw IOException("no url")
        val dest = File(info.destFilePath ?: throw IOException("no destination"))
        dest.parentFile?.mkdirs()
        val tmp = File(dest.path + ".tmp")
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            val body = response.body ?: throw IOException("empty body for $url")
            tmp.outputStream().use { out -> body.byteStream().copyTo(out) }
        }
        val expected = info.md5
        if (!expected.isNullOrEmpty() && !md5Of(tmp).equals(expected, ignoreCase = true)) {
            tmp.delete()
            throw IOException("md5 mismatch for $url")
        }
        if (dest.exists()) dest.delete()
        if (!tmp.renameTo(dest)) throw IOException("cannot move ${tmp.path} to ${dest.path}")
        return dest
    }

    private fun md5Of(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
