package com.hk.dordarex.pay

/**
 * 订单状态：查询接口的 orderStatus 1 为 PAID，2 为 FAILED，3 为 CANCELLED，其余为 PROCESSING。
 */
enum class PayOrderStatus {
    PROCESSING,
    PAID,
    FAILED,
    CANCELLED,
}
