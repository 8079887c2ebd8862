/*
 * Points mall page. The goods grid's adapter, layout manager and decoration live in the
 * ViewModel's listHolder, so they survive view recreation, while the RecyclerView reference is
 * cleared in onDestroyView. onViewCreated wires the grid only when the holder is not already bound
 * to this exact RecyclerView, then submits the products currently in uiState. Window size changes
 * recompute the span count through the stored layout manager.
 */
package com.hk.dordarex.welfare

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hk.dordarex.base.AutoSpanGridLayoutManager
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.base.mvvm.TopSystemBarMode
import com.hk.dordarex.mine.widget.GridSpacingItemDecoration
import com.hk.dordarex.navigation.adaptive.AdaptiveWindowState
import com.hk.dordarex.welfare.vm.WelfareMallVm
import com.cyberia.gartelin.R
import app.databinding.WelfareMallBinding

/** 积分商城页面（福利商品列表）。 */
class WelfareMallFragment : FeatureBaseVmFragment<WelfareMallBinding>() {

    override fun getPageName(): String = TAG

    override fun getTopBarMode(): TopSystemBarMode = TopSystemBarMode.EdgeToEdge

    override fun onAdaptiveStateChanged(state: AdaptiveWindowState) {
        val listHolder = viewModel.listHolder
        // Before the first onViewCreated, or after onDestroyView, the holder has no RecyclerView,
        // so the change is ignored.
        val list = listHolder.recyclerView ?: return
        listHolder.layoutManager?.updateSpanCount(list)
    }

    private val viewModel: WelfareMallVm by registry.lazyViewModel(
        WelfareMallVm::class.java,
        { this },
        { defaultViewModelProviderFactory }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.setViewModel(viewModel)
        binding?.goodsList?.let { list ->
            val listHolder = viewModel.listHolder
            // 同一个 RecyclerView 只初始化一次
            if (listHolder.recyclerView !== list) {
                listHolder.recyclerView = list
                listHolder.spacing = list.resources.getDimensionPixelSize(R.dimen.dp_12)
                // The span count comes from AutoSpanGridLayoutManager and is rechecked in
                // onAdaptiveStateChanged through listHolder.layoutManager.
                val manager = AutoSpanGridLayoutManager(
                    list.context,
                    R.dimen.dp_160,
                    R.dimen.dp_24,
                    2
                )
                list.layoutManager = manager
                listHolder.layoutManager = manager
                listHolder.itemDecoration = GridSpacingItemDecoration(listHolder.spacing)
                // The decoration is added only when the list has none yet, so it is never applied
                // twice.
                if (list.itemDecorationCount == 0) {
                    list.addItemDecoration(listHolder.itemDecoration!!)
                }
                (list.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
                list.isNestedScrollingEnabled = false
                list.adapter = listHolder.adapter
            }
            val products = viewModel.uiState.value.products
            // Submits the current snapshot on each view creation, so a recreated view shows
            // already loaded products without waiting for a new emission.
            listHolder.adapter.submitList(products, null)
        }
    }

    override fun onDestroyView() {
        val listHolder = viewModel.listHolder
        // View-bound references are cleared before super so the ViewModel does not keep the
        // destroyed RecyclerView, and the adapter itself stays in the holder.
        listHolder.recyclerView = null
        listHolder.layoutManager = null
        listHolder.itemDecoration = null
        listHolder.refreshController.detach()
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "WelfareMallFragment"
    }
}
