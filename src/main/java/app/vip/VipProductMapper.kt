/*
 * Converts welfare product responses into VipProduct lists and builds the subscribe-bar label from
 * string resources, using either cash or points pricing.
 */
package app.vip

import com.hk.dordarex.api.WelfareProductResp
import com.hk.quademex.utils.getFormattedString
import com.cyberia.gartelin.R

fun List<WelfareProductResp>.toVipProducts(): ArrayList<VipProduct> {
    val list = ArrayList<VipProduct>()
    // Responses with a null id are dropped, so the result can be shorter than the input. Other
    // missing fields become empty strings, 0, 0.0, or -1 for stock.
    this.forEach { resp ->
        resp.id?.let { id ->
            list.add(
                VipProduct(
                    productId = id.toString(),
                    productCode = resp.productCode.orEmpty(),
                    name = resp.name.orEmpty(),
                    subtitle = resp.subtitle.orEmpty(),
                    productType = resp.productType ?: 0,
                    vipDays = resp.vipDays ?: 0,
                    pointsPrice = resp.pointsPrice ?: 0,
                    cashPrice = resp.cashPrice ?: 0.0,
                    stock = resp.stock ?: -1,
                    stockText = resp.stockText.orEmpty(),
                    description = resp.description.orEmpty(),
                )
            )
        }
    }
    return list
}

/** 订阅条文案：现金或积分价格 + 商品名 */
fun VipProduct.formatSubscribeBar(cash: Boolean): String {
    val nameLine = name
    return if (cash) {
        // The cash price is first formatted with the yuan resource, then placed with the name into
        // the bar format.
        getFormattedString(R.string.cw_vip_subscribe_bar_format, getFormattedString(R.string.cw_vip_price_yuan, cashPrice), nameLine)
    } else {
        // The points format gets three arguments: the points number, the unit text and the name.
        getFormattedString(R.string.cw_vip_subscribe_bar_points_format, pointsPrice, getFormattedString(R.string.welfare_points_unit), nameLine)
    }
}
