package com.hk.velnelin.china

/**
 * 中国区（微信）支付标识类。
 */
class ChinaPayMarker
