package com.hk.dordarex.vip.vm

import app.vip.VipProduct
import com.hk.ui.binding.PageLoadState

/**
 * VIP 订阅页 UI 状态（不可变）。
 */
data class VipSubscribeUiState(
    val pageLoadState: PageLoadState,
    val pageStatusMessage: String,
    val products: List<VipProduct>,
    val selectedProductId: String,
    val title: String,
    val statusMeta: String,
    val payModeCash: Boolean,
    val payHint: String,
    val bottomBarLabel: String,
    val confirmText: String,
    val confirmEnabled: Boolean,
    val paying: Boolean,
    val payPhase: VipSubscribePayPhase,
    val payProcessTitle: String,
    val payProcessDesc: String,
)
