/*
 * Hosts the wallpaper preview screen on top of BasePreviewFragment, supplying its view model and
 * mapping its binding's views into PreviewHostViews. On view creation it sets up the preview,
 * binds the view model to the layout and resumes the postponed enter transition, then applies the
 * current adaptive window state. Window width changes toggle blur on every pager page, and top
 * insets push the back button down below the system bar.
 */
package com.hk.dordarex.preview

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.databinding.WallpaperPreviewActivityBinding
import app.router.RouteGroup
import com.hk.dordarex.base.mvvm.TopSystemBarMode
import com.hk.dordarex.navigation.adaptive.AdaptiveStateSource
import com.hk.dordarex.navigation.adaptive.AdaptiveWindowState
import com.hk.dordarex.navigation.owner.WindowWidthSizeClass
import com.hk.dordarex.preview.vm.BasePreviewViewModel
import com.hk.dordarex.preview.vm.WallpaperPreviewViewModel

@RouteGroup
class WallpaperPreviewFragment : BasePreviewFragment<WallpaperPreviewActivityBinding>() {
    /**
     * Created lazily through the registry, scoped to this fragment and built with the default
     * factory.
     */
    private val viewModel: WallpaperPreviewViewModel by registry.lazyViewModel(
        WallpaperPreviewViewModel::class.java,
        { this },
        { defaultViewModelProviderFactory }
    )
    /**
     * Back button's top margin from the layout, captured on the first inset pass; without it each
     * call would add the inset on top of the last one. Cleared in onDestroyView.
     */
    private var originalTopMargin: Int? = null

    override fun getPageName(): String = "WallpaperPreviewFragment"

    override val previewViewModel: BasePreviewViewModel
        get() = viewModel

    override val previewViews: PreviewHostViews
        get() {
            // Built anew on each read; throws if the binding is null.
            val vb = binding ?: throw IllegalArgumentException("Required value was null.")
            // The binding names the layout's vpPreview, layoutTopControls, layoutBottomDynamic
            // and layoutLockInfo pager, panelTwo, bottomLayout and infoLayout; statusView and
            // titleView show the lock date and time.
            return PreviewHostViews.Factory.create(
                vpPreview = vb.pager,
                layoutTopControls = vb.panelTwo,
                layoutBottomDynamic = vb.bottomLayout,
                layoutLockInfo = vb.infoLayout,
                tvLockDate = vb.statusView,
                tvLockTime = vb.titleView
            )
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPreview {
            // The layout's texts and buttons follow this view model.
            binding?.setVm(viewModel)
            binding?.lifecycleOwner = viewLifecycleOwner
            startPostponedEnterTransition()
        }
        (activity as? AdaptiveStateSource)?.windowStateFlow?.value?.let(::updatePreviewLayout)
    }

    /**
     * Blur is on for any width class other than Compact; nothing happens when no preview host is
     * found.
     */
    fun updatePreviewLayout(state: AdaptiveWindowState) {
        val host = findPreviewHost()
        if (host != null) {
            val blur = state.widthSizeClass != WindowWidthSizeClass.Compact
            val adapter = host.pagerAdapter
            // Redraw all pages only when the layout mode actually changes
            if (adapter.blurEnabled != blur) {
                adapter.blurEnabled = blur
                // Payload change across every item, e.g. five pages gives start 0 and count 5, so
                // the adapter can apply a partial update instead of a full rebind.
                adapter.notifyItemRangeChanged(0, adapter.itemCount, PreviewPayloads.VISIBILITY_PAYLOAD)
            }
        }
    }

    override fun onAdaptiveStateChanged(state: AdaptiveWindowState) {
        updatePreviewLayout(state)
    }

    override fun onPaddingApplied(topInset: Int, topBarMode: TopSystemBarMode) {
        // Returns early while no binding exists.
        val backButton = binding?.backButton ?: return
        if (originalTopMargin == null) {
            originalTopMargin =
                (backButton.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        }

        val margin =
            backButton.layoutParams as ViewGroup.MarginLayoutParams

        // For example, a layout margin of 16 and inset of 24 give 40, and a later inset of 30
        // gives 46, not 70.
        margin.topMargin =
            (originalTopMargin ?: 0) + topInset

        // Reassigning layoutParams makes the view lay out again with the changed margin.
        backButton.layoutParams = margin
    }

    override fun onDestroyView() {
        // Reset so a recreated view captures its own layout margin again.
        originalTopMargin = null
        super.onDestroyView()
    }
}
