/*
 * Holds one shared database and one download manager, both created on first use and reused by
 * later calls. refreshData loads the list from remoteSource and passes it to the refresh pipeline
 * along with those two objects, then returns the loaded list. getResourcePath blocks its thread
 * while it looks up or stores one resource. cancelActiveDownloads stops running jobs and marks
 * them CANCELLED in the manager's status map.
 */
package com.hk.bravavia.data.provider

import android.content.Context
import app.remote.RemoteWallpaperResource
import app.remote.ResourceLoader
import app.remote.ResourceRepository
import com.hk.bravavia.data.database.WallpaperResourceManager
import java.util.concurrent.CancellationException
import download.DownloadRequest
import kotlinx.coroutines.runBlocking

object WallpaperResourceProvider :
    ResourceRepository<List<RemoteWallpaperResource>> {

    /**
     * Stays null until getOrCreateDatabase first runs, which refreshData and getResourcePath both
     * call.
     */
    private var database: WallpaperResourceManager? = null
    /**
     * refreshData creates this when it is still null, and cancelActiveDownloads does nothing while
     * it is null.
     */
    var downloadManager: MediaDownloadManager? = null
    private val refreshPipeline = WallpaperRefreshPipeline()



    val opsService = WallpaperResourceOpsService()

    /**
     * Database work queued to run before a chosen wallpaper is stored.
     */
    val taskQueue = PendingTaskQueue()

    /**
     * 清理下载任务
     * @return 被取消的下载任务数量
     */
    fun cancelActiveDownloads(): Int {
        var cancelledCount = 0
        // Only jobs that are still active are cancelled and counted. For example, three jobs with
        // two still running return 2.
        downloadManager?.getActiveJobs()?.forEach { (groupId, job) ->
            if (job.isActive) {
                job.cancel(CancellationException("切换新壁纸，取消旧下载任务"))
                downloadManager?.getStatuses()?.set(groupId, MediaDownloadManager.DownloadStatus.CANCELLED)
                cancelledCount++
                
            }
        }
        return cancelledCount
    }
    
    /**
     * 获取或创建 WallpaperResourceManager 实例
     */
    fun getOrCreateDatabase(context: Context): WallpaperResourceManager {
        if (database == null) {
            database = WallpaperResourceManager(context)
        }
        return database!!
    }



    /**
     * 获取资源路径（优先从数据库，不存在则入库并返回传入的路径）
     * @param context Android上下文
     * @param localPath 资源本地路径
     * @param resource 壁纸资源数据对象
     * @return 资源路径，失败返回null
     */
    fun getResourcePath(context: Context, localPath: String, resource: RemoteWallpaperResource): String? {
        val db = getOrCreateDatabase(context)
        return try {

            // runBlocking holds the calling thread until the database answers.
            val existingResource = runBlocking {
                db.getResourceByGroupId(resource.groupId)
            }
            
            if (existingResource != null) {
                // A stored record answers with its first variant's path, which may differ from
                // localPath, and a record with no variants gives null.
                existingResource.variants.firstOrNull()?.path
            } else {
                runBlocking {
                    // A new resource is stored under localPath, and that path is returned only if
                    // the insert reports success.
                    val success = db.addResource(resource, localPath)
                    if (success) localPath else null
                }
            }
        } catch (e: Exception) {
            null
        }
    }



    /**
     * While this is null, refreshData fetches nothing and passes an empty list to the pipeline.
     */
    var remoteSource: ResourceLoader? = null

    private suspend fun fetchDataFromRemoteSource(): List<RemoteWallpaperResource> {
        val src = remoteSource ?: return emptyList()
        return try {
            // A result that is not a List gives an empty list. The element type is not checked at
            // runtime.
            @Suppress("UNCHECKED_CAST")
            (src.load() as? List<RemoteWallpaperResource>) ?: emptyList()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops, while any other
            // failure becomes an empty list.
            throw e
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Downloads the request's URL and returns its local path, or an empty string when the download
     * failed.
     */
    suspend fun download(request: DownloadRequest, manager: MediaDownloadManager): String {
        // The request's id becomes groupId and its vendorId becomes albumId.
        val resource = RemoteWallpaperResource(
            groupId = request.id,
            albumId = request.vendorId,
            resourceUrl = request.url,
            startTime = request.startTime,
            endTime = request.endTime,
            width = request.width,
            height = request.height
        )
        return manager.downloadResource(resource) ?: ""
    }

    /**
     * 刷新数据
     */
    suspend fun refreshData(
        context: Context,
    ): List<RemoteWallpaperResource> {
        // The fetch runs outside the try, so a rethrown cancellation escapes, and the fetched list
        // is returned even if the pipeline step throws.
        val wallpaperResourceDataList = fetchDataFromRemoteSource()
        try {
            if (downloadManager == null) downloadManager = MediaDownloadManager(context)
            val manager = downloadManager!!
            val db = getOrCreateDatabase(context)
            refreshPipeline.refreshResources(wallpaperResourceDataList, manager, db)
        } catch (e: Exception) {
        }
        return wallpaperResourceDataList
    }




}
