package com.hk.valdetor

import android.net.Uri

/**
 * @Description 图片上传输入描述。
 * @Usage 通过 fileUri 或 filePath 指定图片来源，支持相册与相机场景。
 *
 * @param sourceId 调用方侧唯一标识，用于进度回调与结果归属。
 * @param fileUri 内容 URI（适用于相册或 FileProvider）。
 * @param filePath 本地文件路径。
 * @param displayName 原始文件或显示名称，可选，用于扩展名提取兜底。
 * @param isPrivateBucket 是否私有桶。
 * @Note ⚠️ 注意：
 * - fileUri 和 filePath 至少提供一个。
 */
data class ImageUploadSource(
    val sourceId: String,
    val fileUri: Uri? = null,
    val filePath: String? = null,
    val displayName: String?,
    val isPrivateBucket: Boolean = false
) {
    init {
        require(sourceId.isNotBlank()) { "sourceId is blank" }
    }
}
