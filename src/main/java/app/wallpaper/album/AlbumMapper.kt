/*
 * Converts the server's nullable album responses into the app's non-null album, image and comment
 * models, and converts an album image into a remote wallpaper resource. toAlbumDetails maps one
 * album and passes each image and cover to toAlbumImage with the album's subscribe flag and
 * normalized type. toOfferImages uses the same image mapper with fixed arguments. toImageDetail
 * reads an already mapped image and picks either its first video quality or its still image as the
 * main resource. It then packs the leftover fields into JSON with the shared Gson.
 */
package app.wallpaper.album

import com.google.gson.Gson
import com.hk.dordarex.api.OfferImagesResp
import com.hk.dordarex.api.WallpaperAlbumDetailsItem
import com.hk.dordarex.api.WallpaperAlbumImageResp
import com.hk.dordarex.api.WallpaperAlbumListResp
import com.hk.dordarex.base.AlbumType
import com.hk.dordarex.model.VideoInfo
import com.hk.dordarex.model.VideoQuality
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.model.WallpaperExt
import com.hk.dordarex.model.WallpaperImageVariant
import com.hk.quademex.utils.GsonProvider
import app.remote.RemoteResourceVariant
import app.remote.RemoteWallpaperResource

/**
 * Created once when the file loads and shared by every toImageDetail call to write the
 * WallpaperExt extra JSON.
 */
val gson: Gson = GsonProvider.createGson()

/**
 * Missing numbers become 0 and missing strings become empty. canSubscribe is true for every
 * albumType except 99.
 */
fun WallpaperAlbumImageResp.toAlbumImage(isSubscribe: Boolean, albumType: Int): WallpaperAlbumImage {
    // Only the value 1 marks a live image; null or any other number is treated as static.
    val isLiveVideo = isLive == 1
    // A linked set keeps the server's order of sizes and skips a variant that compares equal to
    // one already added, such as a base image that is also listed in imageSizes.
    val variants = linkedSetOf<WallpaperImageVariant>()
    imageSizes.orEmpty().forEach { item ->
        variants += WallpaperImageVariant(
            width = item.imageWidth ?: 0,
            height = item.imageHeight ?: 0,
            resourceUrl = item.imageUrl.orEmpty(),
            fileSize = item.fileSize,
            md5 = item.md5
        )
    }
    val baseVariant = WallpaperImageVariant(
        width = imageWidth ?: 0,
        height = imageHeight ?: 0,
        resourceUrl = imageUrl.orEmpty(),
        fileSize = fileSize,
        md5 = md5
    )
    // Static images also count their own full-size file as a variant
    if (!isLiveVideo && baseVariant.width > 0 && baseVariant.height > 0 && baseVariant.resourceUrl.isNotBlank()) {
        // The base variant is added after all listed sizes; an image with 0 width or height or a
        // blank URL gets no base variant.
        variants += baseVariant
    }
    return WallpaperAlbumImage(
        imageId = imageId ?: 0,
        imageUrl = imageUrl.orEmpty(),
        smallUrl = smallUrl.orEmpty(),
        startTime = startTime ?: 0L,
        endTime = endTime ?: 0L,
        width = imageWidth ?: 0,
        height = imageHeight ?: 0,
        isLive = isLiveVideo,
        videoInfo = liveInfo?.let {
            // A live image without liveInfo gets a null videoInfo, so toImageDetail later yields
            // an empty URL and 0 sizes for it.
            VideoInfo(
                qualitys = it.qualitys?.map { q ->
                    VideoQuality(
                        qua = q.qua ?: 0,
                        qurl = q.qurl.orEmpty(),
                        qwidth = q.qwidth ?: 0,
                        qheight = q.qheight ?: 0,
                        md5 = q.md5.orEmpty(),
                        fileSize = q.fileSize ?: 0L
                    )
                } ?: emptyList(),
                videoWidth = it.videoWidth ?: 0,
                videoHeight = it.videoHeight ?: 0,
                coverUrl = it.androidCoverUrl.orEmpty(),
                videoUrl = it.androidVideoUrl.orEmpty()
            )
        },
        md5 = md5,
        fileSize = fileSize,
        isSubscribe = isSubscribe,
        isCollected = carousel == true,
        canSubscribe = albumType != 99,
        albumType = albumType,
        blurUrl = blurUrl.orEmpty(),
        description = desc.orEmpty(),
        uniqueId = uniqueId ?: imageId.toString(),
        variants = variants.toList(),
        source = source.orEmpty(),
        albumId = albumId ?: 0
    )
}

/**
 * A null result gives an empty album list rather than a failure.
 */
fun WallpaperAlbumListResp.toAlbumList(): AlbumListResult = AlbumListResult(
    albumList = result?.map { it.toAlbumDetails() } ?: emptyList(),
)


fun OfferImagesResp.toOfferImages(): List<WallpaperAlbumImage> {
    // Offer images are mapped as unsubscribed with album type 6, so canSubscribe comes out true
    // for all of them.
    return result?.map {
        it.toAlbumImage(false, 6)
    } ?: emptyList()
}

/**
 * The albumId and createUserId come from the caller, because the image model does not carry a
 * creator.
 */
fun WallpaperAlbumImage.toImageDetail(albumId: Int, createUserId: Long): RemoteWallpaperResource {
    val resourceUrl: String
    val size: Long?
    val md5Value: String?
    val targetWidth: Int
    val targetHeight: Int
    // For live images the video is the resource: the first quality entry's URL, or the plain video
    // URL when that one is blank. For example, a qurl of "  " trims to empty, so videoUrl is used
    // and is trimmed too.
    if (isLive) {
        val qualityInfo = videoInfo?.qualitys?.firstOrNull()
        resourceUrl = (qualityInfo?.qurl.orEmpty().trim().ifEmpty { videoInfo?.videoUrl.orEmpty() }).trim()
        // The first quality entry's size wins; without one the video's own size is used, and then
        // 0.
        targetWidth = qualityInfo?.qwidth ?: videoInfo?.videoWidth ?: 0
        targetHeight = qualityInfo?.qheight ?: videoInfo?.videoHeight ?: 0
        size = qualityInfo?.fileSize ?: 0L
        md5Value = qualityInfo?.md5.orEmpty()
    } else {
        // Static images reuse the mapped size, file size and md5 unchanged.
        resourceUrl = imageUrl.trim()
        targetWidth = width
        targetHeight = height
        size = fileSize
        md5Value = md5
    }
    // isSubscribe, createUserId, uniqueId and source travel together as one JSON string in extra.
    val extJson = gson.toJson(WallpaperExt(isSubscribe, createUserId, uniqueId, source))
    return RemoteWallpaperResource(
        groupId = imageId,
        albumId = albumId,
        resourceUrl = resourceUrl,
        fileSize = size,
        md5 = md5Value,
        startTime = startTime,
        endTime = endTime,
        extra = extJson,
        width = targetWidth,
        height = targetHeight,
        variants = buildList<RemoteResourceVariant> {
            // Every variant from toAlbumImage is copied first, in order.
            variants.forEach { variant ->
                add(
                    RemoteResourceVariant(
                        width = variant.width,
                        height = variant.height,
                        resourceUrl = variant.resourceUrl,
                        fileSize = variant.fileSize,
                        md5 = variant.md5
                    )
                )
            }
            // A live image's variant list never contains its video, so the chosen video is
            // appended last. Static images already got their base file in toAlbumImage when it had
            // a size and a URL.
            if (isLive) {
                add(
                    RemoteResourceVariant(
                        width = targetWidth,
                        height = targetHeight,
                        resourceUrl = resourceUrl,
                        fileSize = size,
                        md5 = md5Value
                    )
                )
            }
        }
    )
}

fun WallpaperAlbumDetailsItem.toAlbumDetails(): WallpaperAlbumDetails {
    // A missing type defaults to 6 and goes through AlbumType.fromValue. The local albumType hides
    // the field and holds that enum's value, and every image and cover receives it.
    val albumTypeValue = albumType ?: 6
    val albumKind = AlbumType.fromValue(albumTypeValue)
    val albumType = albumKind.value
    // Only status 1 counts as subscribed, and the same flag goes to every image and cover.
    val subscribeFlag = subscribeStatus == 1

    // Creator fields fall back to the album's own fields. A null or 0 createUserId uses albumId,
    // an empty name uses albumName and an empty avatar uses albumUrl. imageTotal falls back to the
    // size of albumImages when the server sends none.
    return WallpaperAlbumDetails(
        albumId = albumId ?: 0,
        albumName = albumName.orEmpty(),
        albumUrl = albumUrl.orEmpty(),
        albumVideoUrl = albumVideoUrl.orEmpty(),
        description = description.orEmpty(),
        label = label.orEmpty(),
        subscribeStatus = subscribeStatus ?: 0,
        subscribeCount = subscribeCount ?: 0,
        score = score.orEmpty(),
        evaluationTotal = evaluationTotal ?: 0,
        createUserId = createUserId?.takeIf { it != 0 } ?: albumId ?: 0,
        createUserName = createUserName?.takeIf { it.isNotEmpty() } ?: albumName.orEmpty(),
        createUserUrl = createUserUrl?.takeIf { it.isNotEmpty() } ?: albumUrl.orEmpty(),
        albumImages = albumImages?.map { it.toAlbumImage(subscribeFlag, albumType) } ?: emptyList(),
        publicityImages = covers?.map { it.toAlbumImage(subscribeFlag, albumType) } ?: emptyList(),
        comments = comments?.map { resp ->
            WallpaperAlbumComment(
                commentId = resp.commentId ?: 0,
                userId = resp.userId ?: 0,
                authorId = resp.authorId ?: 0,
                authorName = resp.authorName.orEmpty(),
                authorUrl = resp.authorUrl.orEmpty(),
                albumId = resp.albumId ?: 0,
                score = resp.score ?: 0,
                content = resp.content.orEmpty(),
                createTime = resp.createTime.orEmpty(),
                createTimestamp = resp.createTimestamp ?: 0L,
                canDelete = resp.isDelete == 1,
                canReply = resp.isReply == 1,
                replyList = resp.replies?.map { r ->
                    CommentReply(
                        replyId = r.replyId ?: 0,
                        parentCommentId = resp.commentId ?: 0,
                        avatarUrl = r.authorUrl.orEmpty(),
                        name = r.authorName.orEmpty(),
                        replyTimestamp = r.createTimestamp ?: 0L,
                        content = r.content.orEmpty(),
                        canDelete = r.isDelete == 1,
                        isOfficial = r.officialReply == 1,
                    )
                } ?: emptyList()
            )
        } ?: emptyList(),
        type = albumKind,
        imageTotal = imageTotal ?: albumImages?.size ?: 0,
        social = if (!pageType.isNullOrEmpty() && !homepage.isNullOrEmpty()) {
            // Both pageType and homepage must be non-empty to build a social link; they are
            // trimmed only after that check.
            CreatorSocial(pageType.orEmpty().trim(), homepage.orEmpty().trim())
        } else {
            // Sunset info is built only for offlineStatus 1 or 2; any other value or null gives
            // none, and a missing regressValue becomes 0 wishes.
            null
        },
        sunset = offlineStatus?.takeIf { it == 1 || it == 2 }?.let { state ->
            AlbumSunsetInfo(
                status = state,
                wishCount = regressValue ?: 0L,
                description = offlineTips.orEmpty()
            )
        }
    )
}
