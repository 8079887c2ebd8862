package com.hk.velnelin

/**
 * 支付商品类型。
 */
enum class PayProductType {
    /** 一次性购买 */
    ONE_TIME,
}
