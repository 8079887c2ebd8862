/*
 * Drives the VIP subscribe sheet through one `uiState` flow that the screen collects and that
 * `renderProducts` mirrors into the product adapter. After loading, `updateSelection` picks a
 * default product from either the cash list or the points list. `onPurchaseClick` then either
 * redeems points directly or emits `RequestLoginAndPay`; the actual cash payment starts only when
 * `purchaseProduct` is called with an activity. Payment results move the pay phase through PAYING,
 * SUCCESS or a reset, and end with a delayed `DismissSheet` effect. Each Job field is cancelled
 * before it is relaunched, so at most one coroutine of each kind runs.
 */
package com.hk.dordarex.vip.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.base.ApplicationHolder
import app.pay.PayChannelHolder
import app.prefs.AppSettings
import app.vip.VipProduct
import app.vip.formatSubscribeBar
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.dordarex.pay.PayManager
import com.hk.dordarex.pay.PayOrder
import com.hk.dordarex.pay.PayOrderStatus
import com.hk.dordarex.vip.VipRepository.apiLazy
import com.hk.dordarex.vip.VipRepository.fetchVipStatus
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.hk.ui.binding.PageLoadState
import com.cyberia.gartelin.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * VIP 开通页 ViewModel。
 */
class VipSubscribeVm(
    savedStateHandle: SavedStateHandle
) : NavigationViewModel() {

    private var loadJob: Job? = null
    private var purchaseJob: Job? = null
    private var productJob: Job? = null
    private var payJob: Job? = null
    internal val payManager = PayManager()
    /**
     * Defaults to cash when the saved-state key is absent.
     */
    internal val payByCash = savedStateHandle.get<Boolean>("pay_mode_cash") ?: true
    /**
     * The title and bottom bar are chosen once, from the VIP status at construction; later
     * selection updates refresh `confirmText` but not these two fields.
     */
    internal val uiState =
        MutableStateFlow(
            VipSubscribeUiState(
                pageLoadState = PageLoadState.LOADING,
                pageStatusMessage = getFormattedString(R.string.cw_loading),
                products = emptyList(),
                selectedProductId = "",
                title = if (AppSettings.vipInfo.isVipActive) {
                    getFormattedString(R.string.cw_vip_subscribe_renew_title)
                } else {
                    getFormattedString(R.string.cw_vip_subscribe_title)
                },
                bottomBarLabel = if (AppSettings.vipInfo.isVipActive) {
                    // An active member sees the expiry date here instead of a status label.
                    AppSettings.vipInfo.expireDate
                } else {
                    getFormattedString(R.string.cw_vip_inactive)
                },
                payModeCash = true,
                payHint = getFormattedString(R.string.cw_vip_subscribe_pay_hint_cash),
                statusMeta = "",
                confirmText = getFormattedString(R.string.cw_vip_subscribe_open_cta),
                confirmEnabled = true,
                paying = false,
                payPhase = VipSubscribePayPhase.NONE,
                payProcessTitle = "",
                payProcessDesc = ""
            )
        )
    val uiStateFlow: StateFlow<VipSubscribeUiState> = uiState.asStateFlow()
    internal var pointProducts: List<VipProduct> = emptyList()
    internal var cashProducts: List<VipProduct> = emptyList()
    /**
     * The preferred product is matched by name rather than product id, so a choice made in one
     * list can carry over to the other list when it holds a product with the same name.
     */
    private var preferredProductName: String =
        savedStateHandle.get<String>("preferred_product_name").orEmpty()
    internal val productAdapter = VipListBinder(::onProductClick)

    /**
     * The first load starts as soon as the ViewModel is created.
     */
    init {
        observeVipState()
    }

    /**
     * 重新加载页面数据。
     */
    fun observeVipState() {
        // Cancelling the previous load keeps an older load from overwriting the state of a newer
        // one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Selection runs only after both lists have loaded, so it always sees current data.
            loadData()
        }
    }

    /**
     * 处理商品点击。
     */
    private fun onProductClick(
        product: VipProduct
    ) {
        // Ignoring clicks while paying keeps the selection from changing under an order in
        // progress.
        if (uiState.value.paying) {
            return
        }
        // Only points mode honours sold-out; in cash mode a sold-out product can still be
        // selected.
        if (!uiState.value.payModeCash && product.isSoldOut) {
            return
        }
        preferredProductName = product.name
        // Because of the earlier return, a product reaching here in points mode is never sold out,
        // so `confirmEnabled` ends up true in both modes.
        uiState.update { state ->
            state.copy(
                selectedProductId = product.productId,
                statusMeta = product.formatSubscribeBar(state.payModeCash),
                confirmEnabled = state.payModeCash || !product.isSoldOut
            )
        }
        renderProducts()
    }

    /**
     * 点击开通或续费按钮。
     */
    fun onPurchaseClick() {
        if (uiState.value.paying || !uiState.value.confirmEnabled) {
            return
        }
        // An empty selection id, or an id no longer in `products`, makes the click a no-op.
        val selectedProduct = uiState.value.products.firstOrNull {
            it.productId == uiState.value.selectedProductId
        } ?: return
        if (!uiState.value.payModeCash) {
            if (selectedProduct.isSoldOut) {
                showToast(getFormattedString(R.string.welfare_mall_sold_out_toast))
                return
            }
            // Example: score 80 against a `pointsPrice` of 100 shows the insufficient-points toast
            // and starts no redemption.
            if (AppSettings.score < selectedProduct.pointsPrice) {
                showToast(getFormattedString(R.string.cw_vip_subscribe_points_insufficient))
                return
            }
            // VIP status is captured before redemption so that a later success message can tell a
            // first opening from a renewal.
            val activeBefore = AppSettings.vipInfo.isVipActive
            productJob?.cancel()
            productJob = viewModelScope.launch {
                redeemByPoints(selectedProduct, activeBefore)
            }
            return
        }
        // The cash path only checks the channel and emits an effect; nothing is charged until
        // `purchaseProduct` runs.
        if (!PayChannelHolder.channel.isAvailable()) {
            showToast(getFormattedString(R.string.cw_pay_unavailable))
            return
        }
        sendEffect(
            VipEffect.RequestLoginAndPay(
                productId = selectedProduct.productId
            )
        )
    }

    /**
     * 拉取真实 VIP 信息，拿不到时允许以降级成功态继续推进。
     */
    internal suspend fun fetchVipInfo() {
        try {
            apiLazy
            val vipInfo = fetchVipStatus()
            // A null result or any exception leaves the stored `vipInfo` unchanged, and callers
            // carry on to the success state either way.
            vipInfo?.let { AppSettings.vipInfo = it }
        } catch (e: Exception) {
            // 拉取失败时保留原有 VIP 信息
        }
    }

    /**
     * 重置页面支付过程状态。
     */
    internal fun resetPayPhase() {
        // Cancelling `payJob` also drops any dismissal still waiting in `launchPayProcess`.
        payJob?.cancel()
        uiState.update { state ->
            state.copy(
                paying = false,
                payPhase = VipSubscribePayPhase.NONE,
                payProcessTitle = "",
                payProcessDesc = ""
            )
        }
    }

    /**
     * 显示支付成功过渡态。
     */
    internal fun showPaySuccess(message: String?, renew: Boolean) {
        // With a null message, the description is picked by `renew`: the renew text if the user
        // was VIP before paying, otherwise the open text.
        uiState.update { state ->
            state.copy(
                paying = false,
                payPhase = VipSubscribePayPhase.SUCCESS,
                payProcessTitle = getFormattedString(R.string.cw_vip_subscribe_pay_success),
                payProcessDesc = message ?: getFormattedString(
                    if (renew) {
                        R.string.cw_vip_subscribe_pay_success_renew_desc
                    } else {
                        R.string.cw_vip_subscribe_pay_success_open_desc
                    }
                )
            )
        }
    }

    /**
     * 标记进入支付中。
     */
    internal fun markPaying() {
        // Setting `paying` to true blocks product clicks, `onPurchaseClick` and `purchaseProduct`
        // until the phase is reset or succeeds.
        uiState.update { state ->
            state.copy(
                paying = true,
                payPhase = VipSubscribePayPhase.PAYING,
                payProcessTitle = getFormattedString(R.string.cw_vip_subscribe_paying),
                payProcessDesc = getFormattedString(R.string.cw_vip_subscribe_paying_desc)
            )
        }
    }

    /**
     * 延迟后关闭开通页。
     */
    internal fun launchPayProcess(
        clearPayState: Boolean,
        step: suspend () -> Unit
    ) {
        // The 800 ms delay keeps the transition visible before the sheet closes, and cancelling
        // the earlier `payJob` leaves only one dismissal pending.
        payJob?.cancel()
        payJob = viewModelScope.launch {
            delay(800)
            step()
            // PAID leaves the SUCCESS phase up until dismissal; PROCESSING clears it first.
            if (clearPayState) {
                resetPayPhase()
            }
            sendEffect(VipEffect.DismissSheet)
        }
    }

    /**
     * 处理支付结果。
     */
    internal suspend fun handlePayResult(result: PayOrder, activeBefore: Boolean) {
        when (result.status) {
            PayOrderStatus.PAID -> {
                // Refreshing first lets later reads of `AppSettings.vipInfo` see the new
                // membership; the message still uses `activeBefore`.
                fetchVipInfo()
                showPaySuccess(message = null, renew = activeBefore)
                launchPayProcess(
                    clearPayState = false,
                    step = { }
                )
            }

            PayOrderStatus.PROCESSING -> {
                // A still-processing order reuses the success transition, with a message that processing
                // will finish later.
                showPaySuccess(getFormattedString(R.string.cw_pay_processing_later), activeBefore)
                launchPayProcess(
                    clearPayState = true,
                    step = { }
                )
            }

            // Cancel and failure reset the phase without dismissing, so the user can try again on
            // the same sheet.
            PayOrderStatus.CANCELLED -> {
                resetPayPhase()
                showToast(getFormattedString(R.string.cw_pay_cancelled))
            }

            PayOrderStatus.FAILED -> {
                resetPayPhase()
                showToast(getFormattedString(R.string.cw_pay_failed))
            }
        }
    }

    /**
     * 更新商品默认选中。
     */
    fun updateSelection(isCashMode: Boolean) {
        val products = if (isCashMode) cashProducts else pointProducts
        val defaultProduct = when {
            products.isEmpty() -> null
            // In cash mode the preferred name wins if it is present, else the last product;
            // example: [A, B, C] with preferred "X" selects C.
            isCashMode -> preferredProductName.takeIf { it.isNotBlank() }?.let { findProduct(products, it) }
                ?: products.last()

            // In points mode the fallbacks run in order: the preferred product if it is not sold
            // out, then the first product in stock, then the preferred product even if sold out,
            // then the last product. Example: [A(sold out), B, C] with preferred A selects B.
            preferredProductName.isNotBlank() -> findProduct(products, preferredProductName)?.takeUnless { it.isSoldOut }
                ?: products.firstOrNull { !it.isSoldOut }
                ?: findProduct(products, preferredProductName)
                ?: products.last()

            else -> products.firstOrNull { !it.isSoldOut } ?: products.last()
        }
        // An empty list selects nothing and keeps the previous preference for the next mode
        // switch.
        defaultProduct?.let {
            preferredProductName = it.name
        }
        // A sold-out default can only arise in points mode, when every product is sold out; it
        // disables confirm.
        val isDefaultSoldOut = !isCashMode && defaultProduct?.isSoldOut == true
        uiState.update { state ->
            state.copy(
                pageLoadState = PageLoadState.CONTENT,
                pageStatusMessage = "",
                products = products,
                selectedProductId = defaultProduct?.productId.orEmpty(),
                payModeCash = isCashMode,
                payHint = if (isCashMode) {
                    getFormattedString(R.string.cw_vip_subscribe_pay_hint_cash)
                } else {
                    // In points mode the hint shows the current point balance instead of the cash
                    // hint.
                    getFormattedString(
                        R.string.cw_vip_subscribe_pay_points_balance,
                        AppSettings.score
                    )
                },
                statusMeta = defaultProduct?.let {
                    it.formatSubscribeBar(isCashMode)
                }.orEmpty(),
                confirmText = if (AppSettings.vipInfo.isVipActive) {
                    // Unlike the title, the button text is re-read from the current VIP status on
                    // every selection update.
                    ApplicationHolder.getApplication().getString(R.string.cw_vip_subscribe_renew_cta)
                } else {
                    ApplicationHolder.getApplication().getString(R.string.cw_vip_subscribe_open_cta)
                },

                confirmEnabled = defaultProduct != null && !isDefaultSoldOut
            )
        }
        renderProducts()
    }

    /**
     * The `productId` is used as given; it is not checked against the current product list.
     */
    fun purchaseProduct(activity: FragmentActivity?, productId: String) {
        if (uiState.value.paying) {
            return
        }
        val activeBefore = AppSettings.vipInfo.isVipActive
        purchaseJob?.cancel()
        // The earlier purchase job is cancelled before this null check, so a null activity still
        // cancels it without starting a new one.
        val host = activity ?: return
        purchaseJob = viewModelScope.launch {
            startPay(host, productId, activeBefore)
        }
    }

    /**
     * 同步商品适配器状态。
     */
    internal fun renderProducts() {
        val state = uiState.value
        val list = state.products
        // The selection and mode are set on the adapter before `submitList`, so rows bound from
        // the new list use current values.
        productAdapter.adapter.selectedProductId = state.selectedProductId
        productAdapter.adapter.notifyDataSetChanged()
        // Mode changes trigger a second full refresh only when `vipMode` differs from
        // `payModeCash`.
        if (productAdapter.adapter.vipMode != state.payModeCash) {
            productAdapter.adapter.vipMode = state.payModeCash
            productAdapter.adapter.notifyDataSetChanged()
        }
        productAdapter.adapter.submitList(list, null)
    }

    /**
     * 按商品名找产品。
     */
    private fun findProduct(products: List<VipProduct>, name: String): VipProduct? {
        // With duplicate names, the first matching product wins.
        return products.firstOrNull { it.name == name }
    }
}
