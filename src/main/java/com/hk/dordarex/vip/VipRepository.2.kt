package com.hk.dordarex.vip

import app.prefs.AppSettings
import app.vip.VipProduct
import app.vip.VipProductMapper
import com.hk.dordarex.api.WallpaperApi2
import com.hk.dordarex.api.WelfareVipRedeemResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * The API client is built on first use, not when this object loads.
 */
object VipRepository {
    private val api by lazy { WallpaperApi2.Factory.create() }

    fun getVipProducts(): Flow<List<VipProduct>> = flow {
        val result = api.getProductList(mapOf("productType" to 0))
        // A null response or list gives an empty product list, not an error.
        val list = result?.list.orEmpty()
        val mapped = list.map { item ->
            VipPlanMapper.toVipProduct(item)
        }
        // When shown, the placeholder plan always comes after the server plans.
        val albo = if (VipPlanMapper.isShowAlbo()) {
            listOf(VipPlanMapper.getAlboPlaceholder())
        } else emptyList()
        emit(mapped + albo)
    }.flowOn(Dispatchers.IO)

    suspend fun fetchVipStatus(): VipInfo? = withContext(Dispatchers.IO) {
        // Any failure returns null instead of throwing.
        try {
            api.getVipInfo()
        } catch (_: Exception) {
            null
        }
    }

    fun getWelfareMallProducts(): Flow<List<VipProduct>> = flow {
        // Errors here are not caught and reach the flow's collector.
        val result = api.getProductList(hashMapOf("productType" to 1))
        emit(VipProductMapper.toVipProducts(result.list.orEmpty()))
    }.flowOn(Dispatchers.IO)

    fun redeemMemberByPoints(productId: Int): Flow<WelfareVipRedeemResp> = flow {
        val result = api.redeemVip(hashMapOf("productId" to productId))
        // The stored score is updated before collectors get the response. If points is null, the
        // stored score is left as it is.
        result.points?.let { AppSettings.setScore(it.toInt()) }
        emit(result)
    }.flowOn(Dispatchers.IO)
}
