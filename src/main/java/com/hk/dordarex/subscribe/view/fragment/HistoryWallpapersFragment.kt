/*
 * Shows a wallpaper grid whose RecyclerView wiring lives in a controller held by
 * WallpaperPreviewVm, so the controller outlives each view: onViewCreated attaches the current
 * list to it and onDestroyView detaches it again. Two main-thread event handlers change
 * subscription or collected flags on the view model's items in place and then call refreshAdapter
 * to redraw. As preview callbacks, it maps an image position to an adapter row, scrolls there for
 * a shared transition and returns that row's preview container.
 */
package com.hk.dordarex.subscribe.view.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hk.dordarex.base.AutoSpanGridLayoutManager
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.mine.widget.GridSpacingItemDecoration
import com.hk.dordarex.navigation.adaptive.AdaptiveWindowState
import com.hk.dordarex.preview.PreviewCallbacks
import com.hk.dordarex.subscribe.view.adapter.WallpaperAlbumAdapter
import com.hk.dordarex.subscribe.vm.WallpaperPreviewVm
import com.cyberia.gartelin.R
import app.databinding.HistoryWallpapersBinding
import app.event.AlbumChangedEvent
import app.event.ImageCollectedChangedEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.router.RouteGroup
import support.registerIfAbsent
import support.unregisterIfPresent

@RouteGroup
class HistoryWallpapersFragment :
    FeatureBaseVmFragment<HistoryWallpapersBinding>(),
    PreviewCallbacks {

    private val tag = "HistoryWallpapersFragment"
    private val viewModel: WallpaperPreviewVm by registry.lazyViewModel(
        WallpaperPreviewVm::class.java,
        { this },
        { defaultViewModelProviderFactory }
    )

    override fun getPageName(): String {
        return tag
    }

    // PreviewCallbacks implementation
    override fun getPreviewViewAt(position: Int): View? {
        // Returns null when no list is attached, the image has no row, or the row is not currently
        // laid out, since findViewHolderForAdapterPosition only finds attached holders.
        val controller = viewModel.adapter
        val recyclerView = controller.recyclerView ?: return null
        val targetPosition = controller.indexOfImage(position)
        if (targetPosition == RecyclerView.NO_POSITION) return null
        val holder = recyclerView.findViewHolderForAdapterPosition(targetPosition)
        // Rows of any other holder type give null, so only preview rows can act as transition
        // targets.
        return (holder as? WallpaperAlbumAdapter.PreviewViewHolder)?.binding?.previewContainer
    }

    /**
     * Returns false without scrolling when there is no binding or no matching row; otherwise
     * onReady waits for the next pre-draw, after the scroll has laid the row out and
     * getPreviewViewAt can find it.
     */
    override fun runSharedTransition(position: Int, onReady: () -> Unit): Boolean {
        val binding = binding ?: return false
        val recyclerView = binding.wallpaperList ?: return false
        val targetPosition = viewModel.adapter.indexOfImage(position)
        if (targetPosition == RecyclerView.NO_POSITION) return false
        recyclerView.scrollToPosition(targetPosition)
        recyclerView.doOnPreDraw { onReady() }
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlbumChanged(event: AlbumChangedEvent) {
        // Events for other albums are ignored.
        if (event.id != viewModel.albumId) return
        // Items are changed in place rather than replaced, so refreshAdapter is what pushes the
        // new flag to the grid.
        viewModel.itemsState.value.items.forEach { it.isSubscribe = event.isSubscribed }
        viewModel.refreshAdapter()
    }

    override fun onDestroyView() {
        val controller = viewModel.adapter
        // The controller lives in the view model, so it must drop the RecyclerView, layout manager
        // and decoration here or keep the destroyed view alive.
        controller.recyclerView?.adapter = null
        controller.recyclerView = null
        controller.layoutManager = null
        controller.decoration = null
        unregisterIfPresent(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImageCollectedChanged(event: ImageCollectedChangedEvent) {
        // When no item matches, nothing changes but the adapter is still refreshed.
        val item = viewModel.itemsState.value.items.find {
            it.imageId == event.imageId
        }
        item?.isCollected = event.isCollect
        viewModel.refreshAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.setViewModel(viewModel)
        binding?.wallpaperList?.let { recyclerView ->
            val controller = viewModel.adapter
            // Identity check: full setup runs only for a new RecyclerView instance, such as after
            // view recreation; the same instance only gets the refresh below.
            if (controller.recyclerView !== recyclerView) {
                controller.recyclerView = recyclerView
                val layoutManager = AutoSpanGridLayoutManager(
                    recyclerView.context,
                    R.dimen.dp_100,
                    R.dimen.dp_24,
                    2
                )
                recyclerView.layoutManager = layoutManager
                controller.layoutManager = layoutManager
                val itemDecoration = GridSpacingItemDecoration(controller.spacingPx)
                controller.decoration = itemDecoration
                // Adds the decoration only to a list that has none, so spacing is not applied
                // twice.
                if (recyclerView.itemDecorationCount == 0) {
                    recyclerView.addItemDecoration(itemDecoration)
                }
                val itemAnimator = recyclerView.itemAnimator
                if (itemAnimator is SimpleItemAnimator) {
                    // Turning off change animations keeps refreshAdapter rebinds from cross-fading
                    // rows.
                    itemAnimator.supportsChangeAnimations = false
                }
                recyclerView.adapter = controller.adapter
            }
            viewModel.refreshAdapter()
        }
        registerIfAbsent(this)
    }

    override fun onAdaptiveStateChanged(state: AdaptiveWindowState) {
        val controller = viewModel.adapter
        // Does nothing before the list is set up or after onDestroyView has cleared these
        // references.
        val recyclerView = controller.recyclerView ?: return
        val layoutManager = controller.layoutManager ?: return
        layoutManager.updateSpanCount(recyclerView)
    }
}
