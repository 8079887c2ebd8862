/*
 * Fetches VIP data from the wallpaper API service and maps responses into app models, with
 * defaults for missing fields. The suspend functions switch to the IO dispatcher, and the public
 * flows run on IO through flowOn. The service is created on first use and then reused.
 */
package com.hk.dordarex.vip

import app.prefs.AppSettings
import app.vip.VipProduct
import app.vip.VipSubscribeProducts
import app.vip.toVipProducts
import com.hk.dordarex.api.WallpaperApi
import com.hk.dordarex.api.WallpaperApiService
import com.hk.dordarex.api.WelfarePopupResp
import com.hk.dordarex.api.WelfareVipInfoResp
import com.hk.dordarex.api.WelfareVipRedeemResp
import com.hk.dordarex.vip.model.MemberGiftPopup
import com.hk.dordarex.vip.model.VipInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

object VipRepository {
    /**
     * Created on first access to value, then shared by every call below.
     */
    internal val apiLazy: Lazy<WallpaperApiService> = lazy { WallpaperApi.getService() }

    private fun getApi(): WallpaperApiService = apiLazy.value

    internal suspend fun getMemberGiftPopup(
    ): MemberGiftPopup = withContext(Dispatchers.IO) {
        val resp: WelfarePopupResp = getApi().getWelfarePopup(HashMap<String, Any>())
        // Null fields fall back: popup to false, giftType to 4, giftName to "".
        val popup = MemberGiftPopup(resp.popup == true, resp.giftType ?: 4, resp.giftName ?: "")
        popup
    }

    /**
     * Makes two sequential requests, productType 2 and then productType 1. This flow has no
     * flowOn, so getVipProducts supplies the IO context.
     */
    internal fun getSubscribeProducts(): Flow<VipSubscribeProducts> = flow {
        val cashList = (
            getApi().getProductList(hashMapOf<String, Any>("productType" to 2)).list ?: emptyList()
        ).toVipProducts()
        val pointList = (
            getApi().getProductList(hashMapOf<String, Any>("productType" to 1)).list ?: emptyList()
        ).toVipProducts()
        emit(VipSubscribeProducts(cashList, pointList))
    }

    internal suspend fun getVipInfo(): VipInfo = withContext(Dispatchers.IO) {
        val resp: WelfareVipInfoResp = getApi().getVipInfo(HashMap<String, Any>())
        val info = VipInfo(resp.isVip == true, resp.expireText ?: "")
        info
    }

    /**
     * The VIP subscribe sheet's products: cash-priced and points-priced, see [getSubscribeProducts].
     */
    fun getVipProducts(): Flow<VipSubscribeProducts> = getSubscribeProducts().flowOn(Dispatchers.IO)

    /**
     * Any exception becomes null, which differs from a VipInfo whose isVip is false.
     */
    suspend fun fetchVipStatus(): VipInfo? = withContext(Dispatchers.IO) {
        try {
            getVipInfo()
        } catch (_: Exception) {
            null
        }
    }

    fun getWelfareMallProducts(): Flow<List<VipProduct>> = flow {
        val result = getApi().getProductList(hashMapOf("productType" to 1))
        emit(result.list.orEmpty().toVipProducts())
    }.flowOn(Dispatchers.IO)

    fun redeemMemberByPoints(productId: Int): Flow<WelfareVipRedeemResp> = flow {
        val result = getApi().redeemVip(hashMapOf("productId" to productId))
        // Overwrites the stored score only when points is present, and does so before emitting.
        result.points?.let { AppSettings.score = it.toInt() }
        emit(result)
    }.flowOn(Dispatchers.IO)
}
