/*
 * Hashes a stream's content and derives a clean, lower-case file extension.
 */
@file:JvmName("ImageFileUtilsKt")

package com.hk.valdetor

import java.io.InputStream
import java.security.MessageDigest

/**
 * Reads to the end of the stream in DEFAULT_BUFFER_SIZE chunks and returns lower-case hex; the
 * stream is not closed here.
 */
internal fun computeMd5(inputStream: InputStream): String {
    val digest = MessageDigest.getInstance("MD5")
    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)

    while (true) {
        val readCount = inputStream.read(buffer)
        if (readCount == -1) {
            break
        }
        digest.update(buffer, 0, readCount)
    }

    return digest.digest().joinToString("") { "%02x".format(it) }
}

internal fun getFileExtension(fileName: String?): String? {
    val normalizedName = fileName?.trim().orEmpty()
    if (normalizedName.isBlank()) {
        return null
    }
    val dotIndex = normalizedName.lastIndexOf('.')
    // Returns null when there is no dot or the dot is last; "photo.JPG" gives "JPG" and ".png"
    // gives "png".
    if (dotIndex < 0 || dotIndex == normalizedName.lastIndex) {
        return null
    }
    return normalizedName.substring(dotIndex + 1)
}

internal fun normalizeExtension(extension: String): String {
    val normalized = extension.trim().removePrefix(".")
        .lowercase()
        .replace(NON_EXTENSION_CHARS, "")
    // Example: " .JPEG" becomes "jpg", "p-n g" becomes "png", and anything that strips to empty
    // becomes "jpg".
    return when {
        normalized.isBlank() -> "jpg"
        normalized == "jpeg" -> "jpg"
        else -> normalized
    }
}

private val NON_EXTENSION_CHARS = Regex("[^a-z0-9]")
