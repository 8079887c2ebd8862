package com.hk.dordarex.api

import app.base.ApplicationHolder
import com.hk.melberio.AccountRepository
import app.cache.CollectedSizes
import app.wallpaper.album.AlbumInfo
import app.wallpaper.album.AlbumListResult
import app.wallpaper.album.WallpaperAlbumDetails
import app.wallpaper.album.gson
import app.wallpaper.album.toAlbumDetails
import app.wallpaper.album.toOfferImages
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.quademex.utils.getUniqueId
import com.cyberia.gartelin.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

object WallpaperApi {

    /**
     * Album lists of the wallpaper tabs, keyed by typeId; emptied whenever the tabs load again.
     */
    val cache = LinkedHashMap<Int, AlbumListResult>()

    val instance: WallpaperApi get() = this

    /**
     * The service is created on first use.
     */
    private val apiService by lazy { RetrofitClient().createService<WallpaperApiService>() }

    /**
     * Image operations through setWallpaper: 10 uses one image as the wallpaper, 20 adds it to the
     * carousel and 21 removes it. This is a cold flow, so the request runs on the IO dispatcher each
     * time it is collected.
     */
    fun operateImage(imageId: Int, operate: Int) = flow<Any?> {
        AddOrRemoveFromCarouselFlow(imageId, operate).collect(this)
    }.flowOn(Dispatchers.IO)

    /**
     * Deletes a comment of the album (commentId) or a reply (replyId).
     */
    fun deleteEvaluation(albumId: Int, commentId: Int? = null, replyId: Int? = null) = flow<Unit> {
        DeleteEvaluationFlow(albumId, commentId, replyId).collect(this)
    }.flowOn(Dispatchers.IO)

    /**
     * Deletes the uploaded photos whose comma-joined ids are given.
     */
    suspend fun deletePhotos(imageIds: String) = withContext(Dispatchers.IO) {
        deletePhotosSuspend(imageIds)
    }

    /**
     * Posts a review of the album albumId, made by createUserId's album, with its score and text.
     */
    fun evaluateAlbum(createUserId: Int, albumId: Int, score: Int, content: String): Flow<EvaluationAlbumResp> =
        EvaluationAlbumFlow(createUserId, albumId, score, content).flowOn(Dispatchers.IO)

    /**
     * The album list of one tab; forceRefresh takes a cached non-empty list first.
     */
    fun getAlbumList(typeId: Int, forceRefresh: Boolean): Flow<AlbumListResult> =
        AlbumListFlow(typeId, forceRefresh).flowOn(Dispatchers.IO)

    suspend fun reportImageEvent(albumId: Int, wallpaperId: Int, eventName: String) {
        getService().reportLog(
            hashMapOf("albumId" to albumId, "imageId" to wallpaperId, "eventType" to eventName),
        )
    }

    /**
     * The images in the user's carousel.
     */
    fun getCarouselImages(): Flow<List<WallpaperAlbumImage>> = CarouselListFlow().flowOn(Dispatchers.IO)

    /**
     * 获取合集详情
     */
    suspend fun getAlbumDetails(albumId: Int): WallpaperAlbumDetails {
        val resp = getService()
            .getAlbumDetails(hashMapOf("albumId" to albumId))
        return resp.result!!.toAlbumDetails()
    }

    suspend fun releaseImages(
        imageList:List<ReleaseBatchImage>,
        albumId:Long,
        displayTotal:Int
    ): String{
        // An empty list throws before any request is made, using a localized message.
        if (imageList.isEmpty()) {
            throw IllegalArgumentException(
                ApplicationHolder.getApplication()
                    .getString(R.string.cw_error_release_list_empty),
            )
        }
        val map = HashMap<String, Any>()
        map["imageList"] = imageList
        // The albumId argument is sent as batchId. The "albumId" key is filled only from the
        // account, as a string, and is left out when the account has none.
        map["batchId"] = albumId
        map["displayTotal"] = displayTotal
        AccountRepository.localCache.getPersistedAccount()?.albumId?.let {
            map["albumId"] = it.toString()
        }
        val resp = getService().releaseBatch(map)
        // A null result comes back as an empty string.
        return resp.result ?: ""
    }

    suspend fun registerPush(pushToken: String) {
        // Any failure, including one from building the map, is swallowed, so callers never see an
        // exception.
        try {
            val map = HashMap<String, Any>()
            map["operate"] = 1
            map["pushToken"] = pushToken
            map["deviceId"] = ApplicationHolder.getApplication().getUniqueId()
            getService().pushToken(map)
        } catch (e: Exception) {
        }
    }

    suspend fun unregisterPush() {
        try {
            val map = HashMap<String, Any>()
            map["operate"] = 2
            map["deviceId"] = ApplicationHolder.getApplication().getUniqueId()
            getService().pushToken(map)
        } catch (e: Exception) {
        }
    }

    suspend fun reportExposure(
        imageIds: List<Int>,
        albumIds: List<Int>,
    ): List<WallpaperAlbumImage> {
        // The sizes are copied while holding CollectedSizes.lock, then zero or negative sizes
        // are dropped and the rest sorted by width, then height. For example, 1080x2400 and
        // 720x1600 are sent as 720x1600, 1080x2400.
        val sizes = synchronized(CollectedSizes.lock) {
            CollectedSizes.sizes.toList()
        }
            .filter { size ->
                size.width > 0 && size.height > 0
            }
            .sortedWith(compareBy({ size -> size.width }, { size -> size.height }))
            .map { size -> WallpaperImageSizeRequest(size.width, size.height) }

        val params = hashMapOf<String, Any>("imageSizes" to sizes)

        // An empty id list leaves its key out entirely. Ids [3, 5, 8] are sent as "3,5,8".
        if (imageIds.isNotEmpty()) {
            params["exposureImageIds"] = imageIds.joinToString(",")
        }

        if (albumIds.isNotEmpty()) {
            params["exposureAlbumIds"] = albumIds.joinToString(",")
        }

        return getService().getOfferImages(params).toOfferImages()
    }

    /**
     * The banners of the wallpaper home page, which come with its tabs.
     */
    fun getBanners() = HomeConfigFlow().map { it.banners }.flowOn(Dispatchers.IO)

    /**
     * The user's uploaded photos.
     */
    fun getMyPhotos() = flow<List<WallpaperAlbumImage>> {
        myPhotosListFlow()
    }.flowOn(Dispatchers.IO)

    /**
     * Stores one of the user's switches: settingId is the setting id, settingValue its value.
     */
    fun saveSwitch(settingId: Int, settingValue: Int) = updateSwitch(settingId, settingValue).flowOn(Dispatchers.IO)

    /**
     * Subscribes to the album (operation 1) or unsubscribes from it (any other value).
     */
    fun subscribeAlbum(albumId: Int, operation: Int) = flow<Unit> {
        subscribeAlbumFlow(albumId, operation)
    }.flowOn(Dispatchers.IO)

    fun reportEvent(albumId: Int, imageId: Int, content: String) = flow {
        emit(
            getService().reportLog(
                hashMapOf(
                    "albumId" to albumId,
                    "imageId" to imageId,
                    "eventType" to content,
                ),
            ),
        )
    }.flowOn(Dispatchers.IO)

    /**
     * Albums whose name matches the keyword.
     */
    fun searchAlbums(keyword: String) = flow<AlbumListResult> {
        searchAlbumListFlow(keyword)
    }.flowOn(Dispatchers.IO)

    /**
     * Replies to the album's comment.
     */
    fun submitReply(albumId: Int, commentId: Int, content: String) = flow<ReplyEvaluationResp> {
        replyEvaluationFlow(albumId, commentId, content)
    }.flowOn(Dispatchers.IO)

    /**
     * The albums the user subscribes to.
     */
    fun getSubscribedAlbums() = flow<List<WallpaperAlbumDetails>> {
        subscribeListFlow()
    }.flowOn(Dispatchers.IO)

    /**
     * The creator's page: profile, albums and images.
     */
    fun getCreatorDetail(creatorId: Int) = CreatorDetailInfoFlow(creatorId).flowOn(Dispatchers.IO)

    /**
     * The wallpaper tabs with the home banners; the first tab's albums are loaded with them.
     */
    fun getHomeConfig() = HomeConfigFlow().flowOn(Dispatchers.IO)

    /**
     * The user's counts, switches and contact links.
     */
    fun getMyInfo() = flow<AlbumInfo> {
        myInfoFlow()
    }.flowOn(Dispatchers.IO)

    fun getService() = apiService
}
