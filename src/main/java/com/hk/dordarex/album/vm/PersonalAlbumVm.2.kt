package com.hk.dordarex.album.vm

import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hk.dordarex.api.WallpaperApi
import com.hk.quademex.flow.asResult
import com.hk.quademex.mvvm.FragmentSource
import com.hk.valdetor.ImageUploadSource
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.support.ImageMetadata
import metadata.parseSlashOrNumber
import app.wallpaper.album.UploadPhotoPayload

/**
 * 个人图库 ViewModel
 *
 * 通过 [fragmentSource] 持有 Host Fragment 引用，在 [uploadPhotos] 中读取图片元信息并上传。
 */
class PersonalAlbumVm : ViewModel() {
    /** Host Fragment 引用 */
    var fragmentSource: FragmentSource? = null

    /** 上传过程中回调的状态 */
    val uploadState = MutableStateFlow<Any?>(null)

    /** 上传结果 */
    val uploadResult = MutableStateFlow<Any?>(null)

    /**
     * Throws when no host Fragment is set, and requireContext below throws when that Fragment is
     * not attached. Both happen inside the launched coroutine, not in the caller.
     */
    fun uploadPhotos(photoUris: List<Uri>) {
        viewModelScope.launch {
            val hostFragment = fragmentSource?.fragment
            if (hostFragment == null) {
                throw IllegalStateException("Host Fragment 不可用，请通过 BaseVmFragment 的 vfs() 获取 ViewModel")
            }

            val context = hostFragment.requireContext()

            // 预处理图片元信息
            val sourceWithMetadataList = withContext(Dispatchers.IO) {
                // mapIndexed keeps the input order, so the payload order matches photoUris.
                photoUris.mapIndexed { index, uri ->
                    val timestampMs = runCatching {
                        val projection = arrayOf(
                            MediaStore.Images.Media.DATE_TAKEN,
                            MediaStore.Images.Media.DATE_MODIFIED
                        )
                        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                val dateTakenIdx = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)
                                val dateTaken = if (dateTakenIdx >= 0) cursor.getLong(dateTakenIdx) else 0L
                                // DATE_TAKEN is in milliseconds and DATE_MODIFIED in seconds, so
                                // only the fallback needs scaling. Any failed query, empty cursor
                                // or missing column ends as 0.
                                if (dateTaken > 0L) {
                                    dateTaken
                                } else {
                                    val dateModifiedIdx = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)
                                    val dateModifiedSec = if (dateModifiedIdx >= 0) cursor.getLong(dateModifiedIdx) else 0L
                                    when {
                                        dateModifiedSec <= 0L -> 0L
                                        // Values below 1e11 are taken as seconds and scaled to
                                        // milliseconds; larger ones are assumed to be milliseconds
                                        // already. For example, 1_700_000_000 becomes
                                        // 1_700_000_000_000.
                                        dateModifiedSec < 100_000_000_000L -> dateModifiedSec * 1000L
                                        else -> dateModifiedSec
                                    }
                                }
                            } else {
                                0L
                            }
                        } ?: 0L
                    }.getOrDefault(0L)

                    // The time is formatted in the device's default time zone. It stays empty when
                    // no timestamp was found.
                    val exifCaptureTime = if (timestampMs > 0L) {
                        runCatching {
                            val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                            fmt.format(Date(timestampMs))
                        }.getOrDefault("")
                    } else {
                        ""
                    }

                    // 读取 EXIF（方向、分辨率、GPS、拍摄参数等）
                    val exif = runCatching {
                        // ExifInterface reads its attributes when it is constructed, so the
                        // lookups below still work after use closes the stream. Any failure leaves
                        // exif null, and every field then falls back to its empty default.
                        context.contentResolver.openInputStream(uri)?.use { stream ->
                            ExifInterface(stream)
                        }
                    }.getOrNull()

                    // A missing orientation tag counts as normal, meaning no swap.
                    val orientation = exif?.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL
                    ) ?: ExifInterface.ORIENTATION_NORMAL

                    val needSwap = orientation == ExifInterface.ORIENTATION_ROTATE_90 ||
                            orientation == ExifInterface.ORIENTATION_ROTATE_270 ||
                            orientation == ExifInterface.ORIENTATION_TRANSPOSE ||
                            orientation == ExifInterface.ORIENTATION_TRANSVERSE

                    val exifWidth = exif?.getAttributeInt(
                        ExifInterface.TAG_IMAGE_WIDTH,
                        0
                    ) ?: 0
                    val exifHeight = exif?.getAttributeInt(
                        ExifInterface.TAG_IMAGE_LENGTH,
                        0
                    ) ?: 0

                    // EXIF dimensions are used only when both are positive. Otherwise only the
                    // bounds are decoded, so no pixels are allocated. outWidth/outHeight can be
                    // negative after a failed decode, so they are clamped to 0.
                    val (rawWidth, rawHeight) =
                        if (exifWidth > 0 && exifHeight > 0) {
                            exifWidth to exifHeight
                        } else {
                            runCatching {
                                // A fresh stream is opened because the EXIF stream has already
                                // been closed by use.
                                context.contentResolver.openInputStream(uri)?.use { s ->
                                    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                                    BitmapFactory.decodeStream(s, null, options)
                                    Pair(
                                        max(options.outWidth, 0),
                                        max(options.outHeight, 0)
                                    )
                                }
                            }.getOrNull() ?: (0 to 0)
                        }

                    // For 90/270 degree rotations and transpose/transverse, the stored grid is
                    // turned, so the reported size is swapped. For example, a raw 4000x3000 image
                    // becomes 3000x4000.
                    val width = if (needSwap) rawHeight else rawWidth
                    val height = if (needSwap) rawWidth else rawHeight

                    val gps = if (exif == null) {
                        ""
                    } else {
                        runCatching {
                            val latLong = FloatArray(2)
                            // getLatLong returns false when the GPS tags are absent, which gives
                            // an empty string.
                            if (exif.getLatLong(latLong)) {
                                // 使用英文逗号拼接 "lat,lng"
                                "${latLong[0].toDouble()},${latLong[1].toDouble()}"
                            } else {
                                ""
                            }
                        }.getOrDefault("")
                    }

                    // Blank values are dropped, so missing make and model give an empty string
                    // rather than stray spaces.
                    val cameraMake = exif?.getAttribute(ExifInterface.TAG_MAKE)?.takeIf { it.isNotBlank() }
                    val cameraModel = exif?.getAttribute(ExifInterface.TAG_MODEL)?.takeIf { it.isNotBlank() }
                    val cameraInfo = listOfNotNull(cameraMake, cameraModel).joinToString(" ")

                    val focalLengthRaw = exif?.getAttribute(ExifInterface.TAG_FOCAL_LENGTH)
                    val focalLength = when {
                        focalLengthRaw.isNullOrBlank() -> ""
                        else -> {
                            // If the rational or number cannot be parsed, the raw EXIF text is
                            // kept, without the "mm" suffix.
                            parseSlashOrNumber(focalLengthRaw)?.let { mm ->
                                String.format(Locale.getDefault(), "%.1fmm", mm)
                            } ?: focalLengthRaw
                        }
                    }

                    val fNumberRaw = exif?.getAttribute(ExifInterface.TAG_F_NUMBER)
                    val aperture = when {
                        fNumberRaw.isNullOrBlank() -> ""
                        else -> {
                            // Falls back to a plain decimal parse. If both parses fail, the raw
                            // text is shown with the "f/" prefix.
                            val value = parseSlashOrNumber(fNumberRaw) ?: fNumberRaw.toDoubleOrNull()
                            value?.let { v ->
                                String.format(Locale.getDefault(), "f/%.1f", v)
                            } ?: "f/$fNumberRaw"
                        }
                    }

                    val shutterRaw = exif?.getAttribute(ExifInterface.TAG_EXPOSURE_TIME)
                    val shutterSpeed = when {
                        shutterRaw.isNullOrBlank() -> ""
                        else -> {
                            val exposure = parseSlashOrNumber(shutterRaw) ?: shutterRaw.toDoubleOrNull()
                            // Zero, negative or unparsable exposure values are passed through as
                            // the raw string.
                            if (exposure != null && exposure > 0) {
                                if (exposure >= 1.0) {
                                    String.format(Locale.getDefault(), "%.1fs", exposure)
                                } else {
                                    // The denominator is truncated. For example, 0.004 s gives
                                    // 1/250s, and 0.003 s gives 1/333s.
                                    val denom = max((1.0 / exposure).toInt(), 1)
                                    "1/${denom}s"
                                }
                            } else {
                                shutterRaw
                            }
                        }
                    }

                    val isoRaw = exif?.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS)
                    val iso = when {
                        isoRaw.isNullOrBlank() -> ""
                        // Values that already start with "ISO" are not prefixed again.
                        isoRaw.startsWith("ISO", ignoreCase = true) -> isoRaw
                        else -> "ISO $isoRaw"
                    }

                    // 优先使用 EXIF 中的拍摄时间（DateTime），其次才是 DATE_TAKEN / DATE_MODIFIED 推导的时间戳
                    val exifDateTimeOriginalRaw = exif?.getAttribute(ExifInterface.TAG_DATETIME)
                    val exifDateTimeOriginal = when {
                        exifDateTimeOriginalRaw.isNullOrBlank() -> ""
                        else -> {
                            // 常见格式为 "yyyy:MM:dd HH:mm:ss"，这里转成 "yyyy-MM-dd HH:mm:ss"
                            val firstSpace = exifDateTimeOriginalRaw.indexOf(' ')
                            // Only the date part's colons become dashes; the time part keeps its
                            // colons. A value with no space, or with a leading space, is kept
                            // unchanged.
                            if (firstSpace > 0) {
                                val datePart = exifDateTimeOriginalRaw.substring(0, firstSpace)
                                val timePart = exifDateTimeOriginalRaw.substring(firstSpace + 1)
                                datePart.replace(":", "-") + " " + timePart
                            } else {
                                exifDateTimeOriginalRaw
                            }
                        }
                    }

                    // The EXIF DateTime wins over the MediaStore timestamp. An empty string
                    // results only when both are missing.
                    val finalCaptureTime = when {
                        exifDateTimeOriginal.isNotBlank() -> exifDateTimeOriginal
                        else -> exifCaptureTime
                    }

                    val metadata = ImageMetadata(
                        width = width,
                        height = height,
                        gpsInfo = gps,
                        cameraInfo = cameraInfo,
                        focalLength = focalLength,
                        aperture = aperture,
                        shutterSpeed = shutterSpeed,
                        iso = iso,
                        captureTime = finalCaptureTime
                    )

                    // The names come from the list position, so they are unique only within one
                    // call and repeat across calls.
                    val uid = "album_uri_$index"
                    val fileName = "album_$index.jpg"

                    UploadPhotoPayload(
                        source = ImageUploadSource(
                            uid,
                            uri,
                            fileName = fileName
                        ),
                        metadata = metadata
                    )
                }
            }

            // 上传并收集结果
            WallpaperApi.submitPayloads(sourceWithMetadataList) { state -> uploadState.value = state }
                .asResult()
                .collectLatest { result -> uploadResult.value = result }
        }
    }
}
