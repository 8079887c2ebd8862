/*
 * Lists wallpaper albums as subscription cards through an albumAdapter owned by
 * WallpaperAlbumListVm, which is bound to the RecyclerView in onViewCreated and unbound in
 * onDestroyView. Album and account events rewrite subscription state or reload the albums.
 * Scrolling and adapter callbacks post a single pending exposure check, which logs each
 * sufficiently visible album once per fragment instance. As preview and refresh callbacks it
 * forwards to the adapter and the view model.
 */
package com.hk.dordarex.subscribe.view.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.base.mvvm.TopSystemBarMode
import com.hk.dordarex.preview.PreviewCallbacks
import com.hk.dordarex.subscribe.vm.WallpaperAlbumListVm
import com.hk.dordarex.wallpaper.DordaRexAnalytics
import app.databinding.FragmentWallpaperAlbumListBinding
import app.event.AccountInfoChangedEvent
import app.event.AlbumChangedEvent
import kotlinx.coroutines.flow.update
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.subscribe.SubscriptionCardHolder
import support.registerIfAbsent
import support.unregisterIfPresent

class WallpaperAlbumListFragment :
    FeatureBaseVmFragment<FragmentWallpaperAlbumListBinding>(),
    PreviewCallbacks,
    Refreshable {

    private val tag = "WallpaperAlbumListFragment"
    internal val viewModel: WallpaperAlbumListVm by registry.lazyViewModel(
        WallpaperAlbumListVm::class.java,
        { this },
        { defaultViewModelProviderFactory }
    )
    /**
     * Held by the fragment rather than the view, so album ids stay reported across view recreation
     * and are not cleared anywhere here.
     */
    internal val reportedAlbumIds = mutableSetOf<Int>()
    /**
     * One shared instance, so removeCallbacks can cancel a pending check before another is posted.
     */
    private val exposureCheckRunnable = Runnable { reportVisibleAlbumExposure() }

    override fun getPageName(): String {
        return tag
    }

    override fun getPreviewViewAt(position: Int): View? {
        return viewModel.albumAdapter.findImageView(position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAlbumChanged(event: AlbumChangedEvent) {
        val vm = viewModel
        // Replaces the state with a new mapped list rather than editing items, then submitItems
        // pushes it to the adapter.
        vm._uiState.update { state ->
            val updated = state.items.map { it.updateSubscribeStatus(event) }
            state.copy(items = updated)
        }
        vm.submitItems(false)
    }

    override suspend fun awaitReady(): Boolean {
        // Suspends until the album list has been collected and returns that call's result.
        return viewModel.collectAlbumList(false, true)
    }

    override fun runSharedTransition(position: Int, onReady: () -> Unit): Boolean {
        return viewModel.albumAdapter.scrollToImage(position, onReady)
    }

    override fun getTopBarMode(): TopSystemBarMode {
        return TopSystemBarMode.EdgeToEdge
    }

    override val pageTrackingEnabled: Boolean
        get() = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountInfoChanged(event: AccountInfoChangedEvent) {
        // Only a change of user reloads the albums; other account updates are ignored.
        if (event.isUserChanged) {
            viewModel.loadAlbums(false)
        }
    }

    override fun onDestroyView() {
        // Cancels a queued exposure check so it cannot run against a torn-down list.
        binding?.recyclerView?.removeCallbacks(exposureCheckRunnable)
        viewModel.albumAdapter.scrollListener = null
        viewModel.albumAdapter.recyclerView = null
        viewModel.albumAdapter.refreshLayout.detach()
        unregisterIfPresent(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.setViewModel(viewModel)
        binding?.recyclerView?.let { recyclerView ->
            viewModel.albumAdapter.bind(recyclerView)
            viewModel.submitItems(false)
        }
        // Coalesce repeated requests into one pending exposure check
        viewModel.albumAdapter.scrollListener = Runnable {
            // Removing before posting leaves at most one queued check, so several requests within
            // one frame lead to a single scan.
            binding?.recyclerView?.removeCallbacks(exposureCheckRunnable)
            binding?.recyclerView?.post(exposureCheckRunnable)
        }
        binding?.recyclerView?.addOnScrollListener(AlbumListScrollListener(this))
        registerIfAbsent(this)
    }

    // Reports each album card once, when at least half of it is visible
    fun reportVisibleAlbumExposure() {
        // Does nothing once the view is gone.
        val recyclerView = binding?.recyclerView ?: return
        // Only attached children are examined, so cards scrolled off screen are never counted.
        for (index in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(index) ?: continue
            val holder = recyclerView.getChildViewHolder(child) as? SubscriptionCardHolder ?: continue
            // A holder without a bound item gets id 0 and is skipped by the check below.
            val albumId = holder.boundItem?.albumId ?: 0
            if (albumId <= 0 || albumId in reportedAlbumIds) continue
            // Zero-size children count as not visible, which also avoids dividing by a zero area.
            val coverage = if (child.width <= 0 || child.height <= 0) {
                0f
            } else {
                val visibleRect = Rect()
                // getLocalVisibleRect returns false when the child is fully clipped.
                if (!child.getLocalVisibleRect(visibleRect)) {
                    0f
                } else {
                    // Long products avoid Int overflow; for example a 400x300 card showing 400x150
                    // gives 60000/120000 = 0.5, which is reported because only values below 0.5
                    // are skipped.
                    val visibleArea = visibleRect.width().toLong() * visibleRect.height().toLong()
                    val totalArea = child.width.toLong() * child.height.toLong()
                    visibleArea.toFloat() / totalArea.toFloat()
                }
            }
            if (coverage < 0.5f) continue
            // The id is recorded before logging, so later scans skip this album even while it
            // stays on screen.
            reportedAlbumIds.add(albumId)
            if (albumId > 0) {
                DordaRexAnalytics.logEvent(
                    "subscribe_card_expose",
                    mapOf("album_id" to albumId.toString())
                )
            }
        }
    }

    class Placeholder
}
