package com.hk.dordarex.welfare.vm

/**
 * 福利页 UI 状态。
 *
 * @param pageTitle 页面标题
 * @param pointsText 福利点文案
 * @param selectedSubTabIndex 当前选中的二级 Tab 下标
 */
data class WelfareUiState(
    val pageTitle: String,
    val pointsText: String,
    val selectedSubTabIndex: Int,
)
