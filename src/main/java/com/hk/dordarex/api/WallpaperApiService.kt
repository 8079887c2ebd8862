/*
 * Declares the wallpaper backend's Retrofit endpoints. Each one is a suspend POST call that sends
 * a JSON body and gets back a response parsed by Gson. Most bodies are typed Map<String,
 * @JvmSuppressWildcards Any?>, so Retrofit sees Map<String, Object> instead of a wildcard type,
 * which it would reject. Calls declared to return Any? come back as generic maps or lists, not
 * models. Paths begin with a slash, so Retrofit resolves them from the root of the base URL's
 * host.
 */
package com.hk.dordarex.api

import network.api.Timeouts

import retrofit2.http.Body
import retrofit2.http.POST

interface WallpaperApiService {

    //专辑列表
    @POST("/v1/wallpaper/albumList")
    suspend fun getAlbumList(@Body body: Map<String, @JvmSuppressWildcards Any?>): WallpaperAlbumListResp

    //搜索专辑
    @POST("/v1/wallpaper/albumSearch")
    suspend fun searchAlbum(@Body body: Map<String, @JvmSuppressWildcards Any?>): WallpaperAlbumListResp

    //壁纸Tab列表
    @POST("/v1/wallpaper/tabs")
    suspend fun getWallpaperTabs(@Body body: Map<String, @JvmSuppressWildcards Any?>): WallpaperTabResp

    //专辑详情
    @POST("/v1/wallpaper/albumDetails")
    suspend fun getAlbumDetails(@Body body: Map<String, @JvmSuppressWildcards Any?>): WallpaperAlbumDetailsResp

    //订阅专辑
    @POST("/v1/wallpaper/subscribe")
    suspend fun subscribeWallpaper(@Body body: Map<String, @JvmSuppressWildcards Any?>): SubscribeResp

    //获取订阅列表
    @POST("/v1/wallpaper/subscribeList")
    suspend fun getSubscribeList(@Body body: Map<String, @JvmSuppressWildcards Any?>): WallpaperAlbumListResp

    /**
     * Unlike most endpoints, this body is a HashMap<String, Any> with non-null values. HashMap's
     * value type is invariant, so Kotlin emits no wildcard and no annotation is needed.
     */
    @POST("/v1/wallpaper/offerImages")
    suspend fun getOfferImages(@Body params: HashMap<String, Any>): OfferImagesResp

    @POST("/v1/wallpaper/allImages")
    suspend fun getAllImages(@Body body: Map<String, @JvmSuppressWildcards Any?>): MyPhotosResp

    //我的个人信息
    @POST("/v1/wallpaper/myInfo")
    suspend fun getMyInfo(@Body body: Map<String, @JvmSuppressWildcards Any?>): MyInfoResp

    //我的轮播图
    @POST("/v1/wallpaper/myCarouselImages")
    suspend fun getMyCarouselImages(@Body body: HashMap<String, Any?>): OfferImagesResp

    //应用配置信息
    @POST("/v1/wallpaper/appSetting")
    suspend fun getAppSetting(@Body body: Map<String, @JvmSuppressWildcards Any?>): Any?

    //上报日志
    @POST("/v1/wallpaper/reportLog")
    suspend fun reportLog(@Body body: Map<String, @JvmSuppressWildcards Any?>): Any?

    @POST("/v1/wallpaper/regressValue")
    suspend fun regressValue(@Body body: Map<String, @JvmSuppressWildcards Any?>): Any?

    @POST("/rlm/release_batch/v1")
    @Timeouts
    suspend fun releaseBatch(@Body body: Map<String, @JvmSuppressWildcards Any?>): ReleaseBatchResp

    //删除评论
    @POST("/v1/wallpaper/deleteEvaluation")
    suspend fun deleteEvaluation(@Body params: Map<String, @JvmSuppressWildcards Any?>): Any?

    //评论专辑
    @POST("/v1/wallpaper/replyEvaluation")
    suspend fun replyEvaluation(@Body params: Map<String, @JvmSuppressWildcards Any?>): ReplyEvaluationResp

    @POST("/v1/wallpaper/evaluationAlbum")
    suspend fun getEvaluationAlbum(@Body params: Map<String, @JvmSuppressWildcards Any?>): EvaluationAlbumResp

    //创作者信息
    @POST("/v1/wallpaper/creatorInfo")
    suspend fun getCreatorInfo(@Body body: Map<String, @JvmSuppressWildcards Any?>): CreatorDetailResp

    @POST(" /social/deleteImageBatch")
    suspend fun deleteImageBatch(@Body body: Map<String, @JvmSuppressWildcards Any?>): Any?

    @POST("/v1/wallpaper/setWallpaper")
    suspend fun setWallpaper(@Body params: HashMap<String, Any>): Any?

    @POST("/v1/photoFrame/pushToken")
    suspend fun pushToken(@Body params: HashMap<String, Any>): Any?

    // --- Welfare ---

    @POST("/v1/welfare/popup")
    suspend fun getWelfarePopup(@Body body: Map<String, @JvmSuppressWildcards Any?>): WelfarePopupResp

    /**
     * From here on, each path sits under /v1/welfare and maps to its own Welfare* or WechatPay*
     * response type.
     */
    @POST("/v1/welfare/task/list")
    suspend fun getWelfareTaskList(@Body body: Map<String, @JvmSuppressWildcards Any?>): WelfareTaskListResp

    @POST("/v1/welfare/task/finish")
    suspend fun finishWelfareTask(@Body body: Map<String, @JvmSuppressWildcards Any?>): WelfareTaskFinishResp

    /**
     * getVipInfo and redeemVip form a read-then-act pair. Both take a free-form map, so the
     * required keys are not fixed by this interface.
     */
    @POST("/v1/welfare/vip/info")
    suspend fun getVipInfo(@Body body: Map<String, @JvmSuppressWildcards Any?>): WelfareVipInfoResp

    @POST("/v1/welfare/vip/redeem")
    suspend fun redeemVip(@Body body: Map<String, @JvmSuppressWildcards Any?>): WelfareVipRedeemResp

    @POST("/v1/welfare/points/log")
    suspend fun getPointsLog(@Body body: Map<String, @JvmSuppressWildcards Any?>): WelfarePointsLogResp

    @POST("/v1/welfare/product/list")
    suspend fun getProductList(@Body body: Map<String, @JvmSuppressWildcards Any?>): WelfareProductListResp

    /**
     * Pairs with getWechatPayResult below: one creates the WeChat payment and the other queries
     * its outcome. The interface itself enforces no call order.
     */
    @POST("/v1/welfare/pay/wechat/create")
    suspend fun createWechatPay(@Body body: Map<String, @JvmSuppressWildcards Any?>): WechatPayCreateResp

    @POST("/v1/welfare/pay/wechat/result")
    suspend fun getWechatPayResult(@Body body: Map<String, @JvmSuppressWildcards Any?>): WechatPayResultResp

    @POST("/v1/welfare/sign")
    suspend fun signWelfare(@Body body: Map<String, @JvmSuppressWildcards Any?>): WelfareSignResp

    @POST("/v1/welfare/sign/list")
    suspend fun getSignList(@Body body: Map<String, @JvmSuppressWildcards Any?>): WelfareSignListResp
}
