package com.hk.dordarex.api

import app.base.ApplicationHolder
import com.hk.melberio.AccountRepository
import com.hk.dordarex.album.vm.AlbumStateCallback
import com.hk.quademex.utils.DensityUtils
import com.cyberia.gartelin.R
import display.WindowSizeHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import mapper.gson
import mapper.toAlbumDetails
import mapper.toOfferImages
import okhttp3.MultipartBody

object WallpaperApi {

    /**
     * Holds the page-1 results written by getImageList, keyed "<albumId>_<pageSize>_0".
     */
    val cache = LinkedHashMap<String, Any>()

    /**
     * The service is created on the first getService() call.
     */
    private val service by lazy { RetrofitClient().createService<WallpaperApi2>() }

    /**
     * This is a cold flow, so the request runs on the IO dispatcher each time it is collected.
     */
    fun getAlbumPage(page: Int, pageSize: Int) = flow {
        emit(getService().getAlbumPage(mutableMapOf<String, Any?>("page" to page, "size" to pageSize)))
    }.flowOn(Dispatchers.IO)

    fun getImages(albumId: Int, commentId: Int? = null, replyId: Int? = null) = flow {
        emit(
            getService().getComments(mutableMapOf<String, Any?>("albumId" to albumId).apply {
                // Null ids are left out of the request instead of being sent as null.
                if (commentId != null) put("commentId", commentId)
                if (replyId != null) put("replyId", replyId)
            }),
        )
    }.flowOn(Dispatchers.IO)

    suspend fun getAlbumByName(albumName: String) = withContext(Dispatchers.IO) {
        getService().getAlbumByName(mutableMapOf<String, Any>("albumName" to albumName))
    }

    /**
     * 获取图片列表，第一页的结果写入缓存
     */
    fun getImageList(albumApiId: Int, page: Int, pageSize: Int, albumId: String) = flow {
        emit(
            getService().getImageList2(
                mutableMapOf<String, Any?>(
                    "albumId" to albumApiId,
                    "page_no" to page,
                    "page_size" to pageSize,
                ),
            ).also {
                // Only page 1 is cached, keyed by the string albumId rather than albumApiId. For
                // example, albumId "a1" with pageSize 20 gives the key "a1_20_0", and each new
                // page-1 load overwrites it.
                if (page == 1) {
                    cache["${albumId}_${pageSize}_0"] = it
                }
            },
        )
    }.flowOn(Dispatchers.IO)

    fun getImageLikeState(id: Int, liked: Boolean) = flow {
        emit(
            getService().getImageLikeState(
                mutableMapOf<String, Any?>(
                    "action" to if (liked) 2 else 1,
                    "id" to id,
                ),
            ),
        )
    }.flowOn(Dispatchers.IO)

    suspend fun reportImageEvent(albumId: Int, imageId: Int, event: String) {
        getService().reportLog(
            hashMapOf("albumId" to albumId, "imageId" to imageId, "eventType" to event),
        )
    }

    fun getCategories() = flow {
        emit(getService().getCategories())
    }.flowOn(Dispatchers.IO)

    /**
     * 获取合集详情
     */
    suspend fun getAlbumDetails(albumId: Int): WallpaperAlbumDetailsItem? {
        val resp = getService()
            .getAlbumDetails(hashMapOf("albumId" to albumId))
        return resp.result?.toAlbumDetails()
    }

    suspend fun releaseImages(
        imageList:ArrayList<AlbumImageInfo>,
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
        AccountRepository.localCache.getAccountInfo()?.albumId?.let {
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
            map["deviceId"] = DensityUtils.getUniqueId(ApplicationHolder.getApplication())
            getService().pushToken(map)
        } catch (e: Exception) {
        }
    }

    suspend fun unregisterPush() {
        try {
            val map = HashMap<String, Any>()
            map["operate"] = 2
            map["deviceId"] = DensityUtils.getUniqueId(ApplicationHolder.getApplication())
            getService().pushToken(map)
        } catch (e: Exception) {
        }
    }

    fun getHotKeywords() = flow {
        emit(getService().getHotSearch())
    }.flowOn(Dispatchers.IO)

    suspend fun reportExposure(
        imageIds: List<Int>,
        albumIds: List<Int>,
    ): WallpaperOfferImages {
        // The sizes are copied while holding WindowSizeHelper.lock, then zero or negative sizes
        // are dropped and the rest sorted by width, then height. For example, 1080x2400 and
        // 720x1600 are sent as 720x1600, 1080x2400.
        val sizes = synchronized(WindowSizeHelper.lock) {
            WindowSizeHelper.collectedSizes.toList()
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

    fun getBanners() = flow {
        emit(getService().getBanners())
    }.flowOn(Dispatchers.IO)

    fun getRecommendAlbums() = flow {
        emit(getService().getRecommendAlbums())
    }.flowOn(Dispatchers.IO)

    fun getDailyImages(page: Int, pageSize: Int) = flow {
        emit(
            getService().getDailyImages(
                mutableMapOf(
                    "pageNo" to page,
                    "pageSize" to pageSize,
                ),
            ),
        )
    }.flowOn(Dispatchers.IO)

    fun getRankList(page: Int, pageSize: Int) = flow {
        emit(
            getService().getRankList(
                hashMapOf("page_no" to page, "page_size" to pageSize),
            ),
        )
    }.flowOn(Dispatchers.IO)

    fun reportEvent(albumId: Int, imageId: Int, content: String) = flow {
        emit(
            getService().createEvaluation(
                hashMapOf(
                    "albumId" to albumId,
                    "imageId" to imageId,
                    "content" to content,
                ),
            ),
        )
    }.flowOn(Dispatchers.IO)

    fun searchImages(keyword: String) = flow {
        emit(
            getService().searchImages(hashMapOf("name" to keyword)),
        )
    }.flowOn(Dispatchers.IO)

    fun getTopics() = flow {
        emit(getService().getTopics())
    }.flowOn(Dispatchers.IO)

    fun getAlbumTags(appImageId: Int) = flow {
        emit(
            getService().getAlbumTags(
                hashMapOf("imageId" to appImageId),
            ),
        )
    }.flowOn(Dispatchers.IO)

    fun getService() = service

    fun submitPayloads(payloads: MutableList<AlbumEntity>, viewModel: AlbumStateCallback) = flow {
        emit(
            getService().submitPayloads(
                MultipartBody.Builder().apply {
                    setType(MultipartBody.FORM)
                    for (payload in payloads) {
                        // Each payload becomes its own "data" form part, with every double quote
                        // in its JSON rewritten as a single quote.
                        addFormDataPart("data", gson.toJson(payload).replace("\"", "'"))
                        // This callback runs as each part is added to the body, before the request
                        // is sent.
                        viewModel.onPayloadUploaded(payload)
                    }
                }
                    .build()
                    .parts,
            ),
        )
    }.flowOn(Dispatchers.IO)
}
