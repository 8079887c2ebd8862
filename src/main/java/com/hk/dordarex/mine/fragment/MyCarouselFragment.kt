/*
 * Shows a grid of carousel images held by MyCarouselVm and serves the image preview's
 * shared-element transition. The view model's carouselAdapter helper outlives the view, so
 * onViewCreated attaches the RecyclerView, layout manager and spacing decoration to it, and
 * onDestroyView clears them again. That order must hold, or the helper would keep a destroyed
 * view. The list is reloaded on every onResume and whenever the preview is hidden, and adaptive
 * window changes recompute the span count on the stored layout manager.
 */
package com.hk.dordarex.mine.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.databinding.MyCarouselBinding
import app.router.RouteGroup
import com.hk.dordarex.base.AutoSpanGridLayoutManager
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.mine.vm.MyCarouselVm
import com.hk.dordarex.mine.widget.GridSpacingItemDecoration
import com.hk.dordarex.navigation.adaptive.AdaptiveWindowState
import com.hk.dordarex.preview.PreviewCallbacks
import com.cyberia.gartelin.R
import kotlinx.coroutines.launch
import adapter2.AlbumImageAdapter

@RouteGroup
class MyCarouselFragment : FeatureBaseVmFragment<MyCarouselBinding>(), PreviewCallbacks {
    private val TAG = "MyCarouselFragment"
    internal val carouselViewModel by registry.lazyViewModel(MyCarouselVm::class.java, { this }, { defaultViewModelProviderFactory })
    private var layoutReady = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.setViewModel(carouselViewModel)

        binding?.recyclerView?.let { rv ->
            val helper = carouselViewModel.carouselAdapter
            // 仅在首次绑定或 RecyclerView 变化时初始化布局
            if (helper.recyclerView != rv) {
                helper.recyclerView = rv
                // The manager is also stored on the helper so that onAdaptiveStateChanged can call
                // updateSpanCount on it later.
                val manager = AutoSpanGridLayoutManager(rv.context, R.dimen.dp_100, R.dimen.dp_16, 2)
                rv.layoutManager = manager
                helper.layoutManager = manager
                helper.gridSpacingItemDecoration = GridSpacingItemDecoration(helper.spacingPx)
                // Spacing is added only when the RecyclerView has no decoration yet, so entering
                // this branch again never doubles the item gaps.
                if (rv.itemDecorationCount == 0) {
                    rv.addItemDecoration(helper.gridSpacingItemDecoration!!)
                }
                (rv.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
                rv.adapter = helper.adapter
            }
            // This runs on every view creation, even when the setup above was skipped, so a
            // recreated view shows the current list.
            carouselViewModel.submitListToAdapter()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The coroutine runs in the view's lifecycle scope, so it is cancelled when the view
            // is destroyed.
            observeEmptyCta()
        }
    }

    override fun onAdaptiveStateChanged(state: AdaptiveWindowState) {
        val adapter = carouselViewModel.carouselAdapter
        // Returns quietly when no RecyclerView is attached, as after onDestroyView has cleared it.
        val rv = adapter.recyclerView ?: return
        adapter.layoutManager?.updateSpanCount(rv)
    }

    override fun onDestroyView() {
        val helper = carouselViewModel.carouselAdapter
        helper.recyclerView = null
        helper.layoutManager = null
        helper.gridSpacingItemDecoration = null
        layoutReady = false
        super.onDestroyView()
    }

    override fun runSharedTransition(imageId: Int, onComplete: () -> Unit): Boolean {
        val adapter = carouselViewModel.carouselAdapter.adapter
        // This is a linear scan by imageId, and the first match wins. For example, items with ids
        // 7, 9 and 12 and an imageId of 9 give position 1.
        val position = (0 until adapter.itemCount).firstOrNull { adapter.getItem(it).imageId == imageId } ?: -1
        if (position == -1) return false
        val rv = binding?.recyclerView ?: return false
        rv.scrollToPosition(position)
        // scrollToPosition only requests a layout. Waiting for the next pre-draw lets onComplete
        // run once the target row is laid out, so getPreviewViewAt can find its view.
        rv.doOnPreDraw {
            onComplete()
        }
        // True tells the caller the scroll was started and onComplete will run on the next
        // pre-draw; false means onComplete is never called.
        return true
    }

    override fun getPreviewViewAt(imageId: Int): View? {
        val adapter = carouselViewModel.carouselAdapter
        val rv = adapter.recyclerView ?: return null
        val listAdapter = adapter.adapter
        val position = (0 until listAdapter.itemCount).firstOrNull { listAdapter.getItem(it).imageId == imageId } ?: -1
        if (position == -1) return null
        // This returns null when the row is not currently laid out, so off-screen items yield no
        // preview view.
        val vh = rv.findViewHolderForAdapterPosition(position)
        return (vh as? AlbumImageAdapter.ImageViewHolder)?.binding?.sharedContainer
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list is fetched again each time the page returns to the
        // foreground.
        carouselViewModel.loadCarouselList()
    }

    override fun onPreviewHidden() {
        carouselViewModel.loadCarouselList()
    }

    override fun getPageName(): String {
        return TAG
    }
}
