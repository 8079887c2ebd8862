/*
 * Holds the preview logic shared by preview fragments: setupPreview fills the subclass's view
 * model from the fragment arguments, builds a SharedElementController around the subclass's views,
 * wires the pager to it and holds the enter transition until the controller starts it. The
 * overrides that read the controller first check that setup has run, and otherwise return null or
 * do nothing. Finish effects go through the navigator when there is one, and the player cached
 * under the controller's page id is paused on stop and released with the view.
 */
package com.hk.dordarex.preview

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.base.mvvm.TopSystemBarMode
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.navigation.nav.NavController
import com.hk.dordarex.preview.vm.AlbumPreviewViewModel
import com.hk.dordarex.preview.vm.BasePreviewViewModel
import com.hk.dordarex.task.TaskPageSnapshot
import com.hk.quademex.mvvm.UiEffect
import com.hk.quademex.utils.ClickDebounceUtils
import app.databinding.DialogPreviewCollectionSuccessBinding
import app.navigation.FragmentNavigators
import app.player.CacheRegistry

/**
 * 预览页面公共逻辑
 */
abstract class BasePreviewFragment<DB: ViewDataBinding>: FeatureBaseVmFragment<DB>(), PreviewContainerProvider {
    private lateinit var previewHost: SharedElementController
    final override fun getTopBarMode(): TopSystemBarMode = TopSystemBarMode.EdgeToEdge

    protected abstract val previewViewModel: BasePreviewViewModel
    protected abstract val previewViews: PreviewHostViews

    /**
     * Call from onViewCreated once the binding exists; requireArguments throws without arguments,
     * and onReady runs after the view model is filled and before previewViews is read.
     */
    protected fun setupPreview(onReady: () -> Unit) {
        previewViewModel.run {
            val bundle = requireArguments()
            // Cleared first so running setup again on the same view model does not append
            // duplicates; null session entries are dropped.
            images.clear()
            images.addAll(PreviewSessionUtils.getSessionPreviews(bundle).filterNotNull())
            val maxIndex = images.size - 1
            // Clamped to the list: with 5 images, 9 becomes 4 and -2 becomes 0; with no images the
            // range is 0..0, so it is 0.
            initialIndex = bundle.getInt("initial_index", 0).coerceIn(0, if (maxIndex < 0) 0 else maxIndex)
            cornerRadiusPx = bundle.getInt("corner_radius_px", 0)
            currentIndex = initialIndex
            // The subclass reads its own keys after the shared fields are set, then refreshState
            // runs with all of them in place.
            readArguments(bundle)
            refreshState()
        }
        onReady()
        // Pager page selection, open requests and page readiness are forwarded to the view model
        // through adapter wrappers; the transition end starts the postponed enter transition and
        // notifies the navigator when one is found.
        previewHost = SharedElementController(
            fragment = this,
            views = previewViews,
            displayConfig = PreviewHostConfig(
                imageShowFitCenter = previewViewModel is AlbumPreviewViewModel,
                initialIndex = previewViewModel.initialIndex,
                cornerRadiusPx = previewViewModel.cornerRadiusPx,
                images = previewViewModel.images,
            ),
            transitionActions = PreviewHostCallbacks(
                onPageSelected = ViewModelPageAdapter(previewViewModel),
                onOpenRequested = ViewModelRefreshAdapter(previewViewModel),
                onPageReady = ViewModelResetAdapter(previewViewModel),
                onTransitionEnd = { startPostponedEnterTransition(); FragmentNavigators.findNavigator(this)?.onPreviewEnterTransitionEnd() },
            ),
        )
        val host = previewHost
        host.fragment.apply {
            setEnterSharedElementCallback(host.sharedElementCallback)
            setExitSharedElementCallback(host.pageChangeCallback)
            // The enter transition is held until startEnterTransition starts it.
            postponeEnterTransition()
        }
        host.views.run {
            layoutLockInfo.visibility = View.GONE
            layoutTopControls.visibility = View.GONE
            layoutBottomDynamic.visibility = View.GONE
        }
        val config = host.displayConfig
        // The adapter gets the controller's player page id, the same key onStop and onDestroyView
        // use in CacheRegistry.
        host.pagerAdapter = PreviewPagerAdapter(
            config.images,
            config.cornerRadiusPx,
            host.sharedPlayerPageId,
            config.imageShowFitCenter,
            ReceiverInvoker(host)
        )
        host.views.vpPreview.apply {
            // ViewPager2's first child is its inner RecyclerView; turning off its overscroll
            // removes the edge glow.
            val c = getChildAt(0)
            if (c is RecyclerView) {
                c.overScrollMode = View.OVER_SCROLL_NEVER
            }
            // Swiping starts disabled; resetPreview turns it off again.
            isUserInputEnabled = false
            adapter = host.pagerAdapter
            // No smooth scroll, so the pager opens directly on the initial page; the page listener
            // is registered only after this initial page is set.
            setCurrentItem(config.initialIndex, false)
            post(PreviewRunnable(host, 0))
            registerOnPageChangeCallback(PagerPageListener(host))
        }
        // Posted after the first page's playback, so it runs after it on the same message queue.
        host.views.vpPreview.post { host.startEnterTransition() }
    }

    /**
     * Finish effects pass the current image id, and whether to animate the exit, to the
     * navigator's openSecondary, falling back to the base handling when no navigator is found.
     */
    final override fun handleEffect(effect: UiEffect) {
        when(effect) {
            is UiEffect.Finish, is UiEffect.FinishAfterTransition -> {
                val navigator: NavController? = FragmentNavigators.findNavigator(this)
                if (navigator != null) {
                    navigator.openSecondary(this, getCurrentIndex(), effect is UiEffect.FinishAfterTransition)
                } else {
                    super.handleEffect(effect)
                }
            }
            is PreviewDialogEvent.ShowCollectionSuccessDialog -> {
                val context = requireContext()
                // A new dialog is built each time the effect arrives; both buttons only dismiss
                // it, through the debounced click hook.
                val dialog = Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar)
                DialogPreviewCollectionSuccessBinding.inflate(layoutInflater).also { binding ->
                    dialog.setContentView(binding.root)
                    dialog.setCanceledOnTouchOutside(true)
                    dialog.setCancelable(true)
                    ClickDebounceUtils.hookSetOnClickListener(
                        binding.btnGo,
                        ApmClickTrail.wrap(View.OnClickListener { dialog.dismiss() })
                    )
                    ClickDebounceUtils.hookSetOnClickListener(
                        binding.btnDismiss,
                        ApmClickTrail.wrap(View.OnClickListener { dialog.dismiss() })
                    )
                }
                dialog.show()

                // Applied after show(): transparent window background, centered, and sized to the
                // content.
                dialog.window?.run {
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    setGravity(Gravity.CENTER)
                    setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
            else -> super.handleEffect(effect)
        }
    }

    /** The shared element controller, or null before setupPreview has run. */
    internal fun findPreviewHost(): SharedElementController? =
        if (this::previewHost.isInitialized) previewHost else null

    final override fun resetPreview() {
        if (this::previewHost.isInitialized) {
            previewHost.views.vpPreview.isUserInputEnabled = false
        }
    }

    final override fun getSharedElementContainer(): PreviewSharedElementContainer?  {
        if (this::previewHost.isInitialized) {
            val host = previewHost
            return host.pagerAdapter.getSharedElementContainer(host.views.vpPreview.currentItem)
        }
        return null
    }

    /**
     * Returns the imageId of the image at the pager's current position, not the position itself;
     * null before setup or when the position is outside the list.
     */
    final override fun getCurrentIndex(): Int? {
        if (this::previewHost.isInitialized) {
            val images = previewHost.displayConfig.images
            val image: WallpaperAlbumImage? = images.getOrNull(previewHost.views.vpPreview.currentItem)
            if (image != null) {
                return image.imageId
            }
        }
        return null
    }

    /**
     * Releases the player cached under this page id and removes it and its view from the registry,
     * holding the registry lock for all three steps.
     */
    override fun onDestroyView() {
        if (this::previewHost.isInitialized) {
            val playerId = previewHost.sharedPlayerPageId
            synchronized(CacheRegistry) {
                val player: ExoPlayer? = CacheRegistry.players[playerId]
                player?.release()
                CacheRegistry.players.remove(playerId)
                CacheRegistry.playerViews.remove(playerId)
            }
        }
        super.onDestroyView()
    }

    /**
     * Only pauses the cached player and keeps it in the registry; release is left to
     * onDestroyView.
     */
    final override fun onStop() {
        if (this::previewHost.isInitialized) {
            val playerId = previewHost.sharedPlayerPageId
            synchronized(CacheRegistry) {
                val player: ExoPlayer? = CacheRegistry.players[playerId]
                player?.playWhenReady = false
            }
        }
        super.onStop()
    }

    final override fun createPageTask(): TaskPageSnapshot? = null
}
