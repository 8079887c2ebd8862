package com.hk.dordarex.vip.vm

/**
 * 开通页的支付过程阶段：未开始、支付中、成功过渡。
 */
enum class VipSubscribePayPhase {
    NONE,
    PAYING,
    SUCCESS,
}
