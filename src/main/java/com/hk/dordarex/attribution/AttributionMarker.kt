package com.hk.dordarex.attribution

/**
 * 归因运行时标记接口。
 */
interface AttributionMarker
