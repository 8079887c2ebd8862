/*
 * Shows subscription plans in a full-screen bottom sheet as a horizontal list and routes the view
 * model's one-off effects to login, purchase, web page or dismissal. The plan adapter lives in the
 * view model, so the sheet attaches its RecyclerView when the view is created and detaches it when
 * the view is destroyed. Two coroutines collect the view model's flows while the sheet is started.
 * The state flow resizes the sheet once content loads, and the effect flow handles each effect.
 */
package com.hk.dordarex.vip.widget

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.bottomsheet.SheetHeaderConfig
import app.databinding.VipSubscribeSheetBinding
import com.hk.dordarex.base.CwSheetHeaderConfig
import com.hk.dordarex.login.requireLoginFragment
import com.hk.dordarex.vip.adapter.SpacingItemDecoration
import com.hk.dordarex.vip.vm.VipEffect
import com.hk.dordarex.vip.vm.VipSubscribeVm
import com.hk.fendarel.AppRouter
import com.hk.ui.binding.PageLoadState
import com.hk.ui.dialog.BindingBottomSheetDialogFragment
import com.cyberia.gartelin.R
import kotlinx.coroutines.launch

class VipSubscribeBottomSheet : BindingBottomSheetDialogFragment<VipSubscribeSheetBinding>() {

    /**
     * Scoped to the fragment by viewModels(), so the view model and its productAdapter outlive
     * each view the sheet creates.
     */
    private val viewModel: VipSubscribeVm by viewModels()

    override val fullScreen = true

    override fun createSheetStyle(): SheetHeaderConfig {
        return CwSheetHeaderConfig(showClose = false).toStyle()
    }

    override fun onDestroyView() {
        // Drops the adapter's hold on this view's RecyclerView so the longer-lived view model does
        // not keep a destroyed view; onViewCreated attaches the new one.
        viewModel.productAdapter.recyclerView = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.setViewModel(viewModel)

        binding?.plansList?.let { rv ->
            val adapter = viewModel.productAdapter
            // Setup runs only when a different RecyclerView is attached, so the adapter and layout
            // are not set twice on the same list.
            if (adapter.recyclerView != rv) {
                adapter.recyclerView = rv
                if (rv.layoutManager == null) {
                    rv.layoutManager = LinearLayoutManager(
                        rv.context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                }
                rv.itemAnimator = null
                // Guard keeps the spacing decoration from stacking when the same list is
                // configured again.
                if (rv.itemDecorationCount == 0) {
                    rv.addItemDecoration(
                        SpacingItemDecoration(
                            rv.resources.getDimensionPixelSize(R.dimen.dp_10)
                        )
                    )
                }
                rv.adapter = adapter.adapter
            }
            // Runs on every view creation, even when setup was skipped, so the list shows the
            // current products.
            viewModel.renderProducts()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts on STARTED and is cancelled on stop; the outer launch also ends
            // when the view is destroyed.
            this@VipSubscribeBottomSheet.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiStateFlow.collect { state ->
                    if (state.pageLoadState == PageLoadState.CONTENT) {
                        refreshBehavior()
                        // Posting waits for the pending layout before sizing the sheet, and the
                        // null check covers a view already torn down.
                        this@VipSubscribeBottomSheet.view?.let { sheetView ->
                            sheetView.post { applySheetWidth(sheetView) }
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            this@VipSubscribeBottomSheet.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effectFlow.collect { effect ->
                    when (effect) {
                        is VipEffect.RequestLoginAndPay -> {
                            // Hands the purchase of the effect's product to requireLoginFragment
                            // as its block.
                            requireLoginFragment(true) {
                                viewModel.purchaseProduct(requireActivity(), effect.productId)
                            }
                        }
                        is VipEffect.OpenWebPage -> {
                            // Dismisses before navigating; the state-loss variant avoids a crash
                            // if this runs after state is saved.
                            dismissAllowingStateLoss()
                            AppRouter.build("/webview").withString("url", effect.url).navigation(requireContext())
                        }
                        VipEffect.DismissSheet -> dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    /**
     * With fullScreen fixed at true, the sheet always opens expanded.
     */
    override fun shouldExpandOnShow(): Boolean = fullScreen

    companion object Creator {
        fun newInstance(productName: String, cashPreferred: Boolean): VipSubscribeBottomSheet {
            return VipSubscribeBottomSheet().apply {
                // Passed through arguments, which survive fragment recreation, rather than through
                // the constructor.
                arguments = bundleOf("pay_mode_cash" to cashPreferred, "preferred_product_name" to productName)
            }
        }
    }
}
