package com.hk.dordarex.vip

import app.vip.VipProductMapper
import app.vip.VipSubscribeProducts
import com.hk.dordarex.api.WelfarePopupResp
import com.hk.dordarex.api.WelfareVipInfoResp
import com.hk.dordarex.vip.model.MemberGiftPopup
import com.hk.dordarex.vip.model.VipInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class VipRepository {

    internal suspend fun getMemberGiftPopup(
    ): MemberGiftPopup = withContext(Dispatchers.IO) {
        val resp: WelfarePopupResp = getApi().getWelfarePopup(HashMap<String, Any>())
        // Missing fields never fail here: no popup flag means no popup, no gift type becomes 4, no
        // gift name becomes empty.
        val popup = MemberGiftPopup(resp.popup == true, resp.giftType ?: 4, resp.giftName ?: "")
        popup
    }

    /**
     * Cold flow: each collection makes both requests again, one after the other, then emits once.
     */
    internal fun getSubscribeProducts(): Flow<VipSubscribeProducts> = flow {
        val cashList = VipProductMapper.toVipProducts(
            getApi().getProductList(hashMapOf<String, Any>("productType" to 2)).list ?: emptyList()
        )
        val pointList = VipProductMapper.toVipProducts(
            getApi().getProductList(hashMapOf<String, Any>("productType" to 1)).list ?: emptyList()
        )
        emit(VipSubscribeProducts(cashList, pointList))
    }

    internal suspend fun getVipInfo(): VipInfo = withContext(Dispatchers.IO) {
        val resp: WelfareVipInfoResp = getApi().getVipInfo(HashMap<String, Any>())
        // A missing VIP flag counts as not VIP.
        val info = VipInfo(resp.isVip == true, resp.expireText ?: "")
        info
    }
}
