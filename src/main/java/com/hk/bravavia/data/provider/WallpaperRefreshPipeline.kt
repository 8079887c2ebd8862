/*
 * Refreshes the local wallpaper set from a remote list. It clears the staging tables and indexes
 * existing variant files by name, then processes the remote groups in chunks of ten, reusing each
 * variant from disk or downloading it through the shared download manager. Groups whose variants
 * all resolve are staged, and once any row has been staged, every later chunk swaps staging into
 * the main tables and sends a throttled broadcast. After a final swap and an unthrottled
 * broadcast, indexed files that no group used are deleted.
 */
package com.hk.bravavia.data.provider

import android.content.Intent
import android.util.Log
import app.base.ApplicationHolder
import app.remote.RemoteResourceVariant
import app.remote.RemoteWallpaperResource
import com.hk.bravavia.data.database.WallpaperResourceManager
import kotlinx.coroutines.async
import java.io.File

class WallpaperRefreshPipeline {

    /**
     * A null localPath means the variant could not be obtained; isReused is true only when an
     * indexed file passed validation.
     */
    private data class ResourceResult(val localPath: String?, val isReused: Boolean)

    private data class ResourceProcessResult(
        val downloadedCount: Int,
        val reusedCount: Int,
        val failedCount: Int,
        val usedFiles: Set<String>,
        val itemsToInsertIntoStaging: List<Pair<RemoteWallpaperResource, List<Pair<RemoteResourceVariant, String>>>>
    )

    /**
     * Read and written by broadcastSyncIfDue, and reset after the final broadcast in
     * refreshResources.
     */
    @Volatile
    private var lastSyncBroadcastTime = 0L

    private fun broadcastSyncIfDue() {
        val now = System.currentTimeMillis()
        // Sends at most one broadcast per 3000 ms: with the last broadcast at 10000, a call at
        // 12500 is skipped and a call at 13000 sends.
        if (now - lastSyncBroadcastTime >= 3000L) {
            val intent = Intent("action_notify_sync_from_DB")
            ApplicationHolder.application.sendBroadcast(intent)
            lastSyncBroadcastTime = now
        }
    }

    suspend fun refreshResources(
        latestResources: List<RemoteWallpaperResource>,
        downloadManager: MediaDownloadManager,
        resourceManager: WallpaperResourceManager
    ) {
        // Returning here, before staging is cleared, leaves the tables and files untouched.
        if (latestResources.isEmpty()) return

        resourceManager.clearStagingTables()

        // Mutable copy because processGroups adds newly obtained files, so later chunks can reuse
        // them.
        val localFileMap = collectExistingFiles(resourceManager).toMutableMap()

        // 公平调度：利用 chunked 分批，强制交替处理并上架
        val chunkSize = 10
        // Since (index + 1) % 1 is always 0, a swap follows every chunk once hasStagedData is set;
        // 25 resources give chunks of 10, 10 and 5.
        val swapInterval = 1
        val usedFiles = mutableSetOf<String>()
        var totalStaged = 0
        // 一旦有数据上架，之后每批处理完都切换一次
        var hasStagedData = false

        latestResources.chunked(chunkSize).forEachIndexed { index, chunk ->
            val (_, _, _, used, itemsToStage) = processGroups(downloadManager, chunk, localFileMap)
            if (itemsToStage.isNotEmpty()) {
                val rowsAffected = resourceManager.stageResources(itemsToStage)
                totalStaged += rowsAffected
                // Once set, the flag stays true, so later chunks that stage nothing still swap.
                if (rowsAffected > 0) {
                    hasStagedData = true
                }
            }
            usedFiles.addAll(used)
            if ((index + 1) % swapInterval == 0 && hasStagedData) {
                // 开启平滑过渡，这一批数据被用户极速看到
                resourceManager.swapStagingToMain(true)
                // 通知UI刷新
                broadcastSyncIfDue()
            }
        }

        // Runs whether or not anything was staged.
        resourceManager.swapStagingToMain(false)
        ApplicationHolder.application.sendBroadcast(Intent("action_notify_sync_from_DB"))
        // Resetting the timestamp makes any broadcastSyncIfDue call within the next 3000 ms a
        // no-op.
        lastSyncBroadcastTime = System.currentTimeMillis()

        // 增量清理：精准清理无用文件
        for (path in localFileMap.values) {
            if (!usedFiles.contains(path)) {
                try {
                    val file = File(path)
                    if (file.exists()) {
                        file.delete()
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Keys are file names without extension, so a later variant with the same name overwrites an
     * earlier one.
     */
    private suspend fun collectExistingFiles(resourceManager: WallpaperResourceManager): Map<String, String> {
        val existingResources = resourceManager.getAllExistingResources()
        // 建立 “变体文件名 -> 本地路径” 字典，剔除空文件
        val fileMap = LinkedHashMap<String, String>()
        for (resource in existingResources) {
            for (variant in resource.variants) {
                val file = File(variant.path)
                // Missing or empty files are left out, so they are never offered for reuse.
                if (file.exists() && file.length() > 0) {
                    fileMap[file.nameWithoutExtension] = variant.path
                }
            }
        }
        return fileMap
    }

    /**
     * Each group is all-or-nothing: its variants are recorded and staged only if every one
     * resolves.
     */
    private suspend fun processGroups(
        downloadManager: MediaDownloadManager,
        groups: List<RemoteWallpaperResource>,
        localFiles: MutableMap<String, String>
    ): ResourceProcessResult {
        var downloaded = 0
        var reused = 0
        var failed = 0
        val usedFiles = mutableSetOf<String>()
        val validGroups = mutableListOf<Pair<RemoteWallpaperResource, List<Pair<RemoteResourceVariant, String>>>>()

        for (group in groups) {
            // Holds only freshly obtained paths, so the failure cleanup never deletes a reused
            // file.
            val uncomittedFiles = mutableListOf<String>()
            try {
                // A group with no variants counts as one failure.
                if (group.variants.isEmpty()) {
                    failed++
                    continue
                }

                val downloadedVariantPaths = mutableListOf<Pair<RemoteResourceVariant, String>>()
                var groupHasFailure = false

                for (variant in group.variants) {
                    // A blank URL fails the group and stops processing its remaining variants.
                    if (variant.resourceUrl.isBlank()) {
                        groupHasFailure = true
                        break
                    }

                    val result = downloadOrReuse(downloadManager, group, variant, localFiles)
                    val localPath = result.localPath
                    if (localPath == null) {
                        groupHasFailure = true
                        break
                    }

                    downloadedVariantPaths.add(variant to localPath)

                    if (!result.isReused) {
                        uncomittedFiles.add(localPath)
                    }
                }

                // 整组判定，要么全部生效，要么全部作废
                if (!groupHasFailure) {
                    for ((variant, localPath) in downloadedVariantPaths) {
                        usedFiles.add(localPath)
                        // Paths not in uncomittedFiles came from reuse.
                        if (!uncomittedFiles.contains(localPath)) reused++ else downloaded++
                        localFiles[group.variantFileName(variant)] = localPath
                    }
                    validGroups.add(group to downloadedVariantPaths)
                } else {
                    // 清理当前组中已下载的损坏片段
                    for (path in uncomittedFiles) {
                        try {
                            val f = File(path)
                            if (f.exists()) f.delete()
                        } catch (e: Exception) {
                        }
                    }
                    failed++
                    Log.w("WallpaperRefreshPipeline", "物理资源变体同步下载未完全成功，已清除碎片并跳过: groupId=${group.groupId}")
                }
            } catch (e: Exception) {
                // Same cleanup as the failure branch, for exceptions thrown while handling the
                // group.
                for (path in uncomittedFiles) {
                    try {
                        val f = File(path)
                        if (f.exists()) f.delete()
                    } catch (ignored: Exception) {
                    }
                }
                failed++
                Log.w("WallpaperRefreshPipeline", "资源组处理异常，已跳过: groupId=${group.groupId}", e)
            }
        }

        return ResourceProcessResult(downloaded, reused, failed, usedFiles, validGroups)
    }

    /**
     * Tries the indexed file, then a file already in the download directory, and then a download
     * that is shared by key.
     */
    private suspend fun downloadOrReuse(
        downloadManager: MediaDownloadManager,
        group: RemoteWallpaperResource,
        variant: RemoteResourceVariant,
        localFiles: Map<String, String> // 仅用于查重，不直接修改
    ): ResourceResult {
        val variantName = group.variantFileName(variant)
        val reusePath = localFiles[variantName]
        if (reusePath != null) {
            val reuseFile = File(reusePath)
            // Reuse needs the file to exist, be non-empty and pass isFileValid for this variant.
            if (reuseFile.exists() && reuseFile.length() != 0L && MediaDownloadManager.isFileValid(reuseFile, variant)) {
                return ResourceResult(localPath = reusePath, isReused = true)
            }
            // 坏文件静默处理，下面重新下载
        }

        // Identifies the download for status tracking and job sharing, e.g. prefix_1080x1920.
        val key = "${group.filePrefix}_${variant.width}x${variant.height}"
        val fileExtension =
            variant.resourceUrl.substringBefore('?').substringAfterLast('.').takeIf { it.length in 1..4 }
                ?: if (group.mediaType == "video") "mp4" else "jpg"

        val targetFile =
            File(downloadManager.downloadDirectory.value, "${group.variantFileName(variant)}.$fileExtension")

        // 命中本地目录残留缓存
        if (MediaDownloadManager.isFileValid(
                targetFile,
                variant
            )
        ) {
            // Reported as not reused, so this file is deleted if its group later fails.
            downloadManager.statusByKey[key] = MediaDownloadManager.DownloadStatus.COMPLETED
            return ResourceResult(targetFile.absolutePath, false)
        }

        // Synchronizing on the job map makes callers with the same key share one Deferred. Jobs
        // are not removed from the map here, so a later call with that key awaits the same result.
        val job = synchronized(downloadManager.downloadJobs) {
            downloadManager.downloadJobs[key] ?: downloadManager.scope.async {
                downloadManager.downloadResource(
                    group,
                    variant,
                    targetFile
                )
            }.also { downloadManager.downloadJobs[key] = it }
        }
        // A null result makes processGroups treat the group as failed.
        return ResourceResult(job.await(), false)
    }
}
