/*
 * Supplies the album version of the shared preview screen: it gives the base class its view model
 * and maps the binding's views onto the preview roles, and the base class does the setup.
 */
package com.hk.dordarex.preview

import android.os.Bundle
import android.view.View
import com.hk.dordarex.preview.vm.AlbumPreviewViewModel
import com.hk.dordarex.preview.vm.BasePreviewViewModel
import app.databinding.AlbumPreviewBinding
import app.router.RouteGroup

/**
 * Album 相册预览页面
 */
@RouteGroup
class AlbumPreviewFragment : BasePreviewFragment<AlbumPreviewBinding>() {
    private val pageName = "AlbumPreviewFragment"

    private val viewModel: AlbumPreviewViewModel by registry.lazyViewModel(
        AlbumPreviewViewModel::class.java,
        { this },
        { defaultViewModelProviderFactory },
    )

    /**
     * Because this is an AlbumPreviewViewModel, setupPreview shows the images fit-center.
     */
    override val previewViewModel: BasePreviewViewModel
        get() = viewModel

    /**
     * onReady binds the view model before the base builds the shared element controller, so the
     * layout has its variable when the pager is attached.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        setupPreview(onReady = {
            binding?.setViewModel(viewModel)
            binding?.lifecycleOwner = viewLifecycleOwner
        })
    }

    override fun getPageName() = pageName

    /**
     * Built anew on each read; throws while the binding is null, so it is read only from setup
     * after the view exists.
     */
    override val previewViews: PreviewHostViews
        get() {
            val b = binding ?: throw IllegalArgumentException("Required value was null.")
            // The binding names the layout's vpPreview, layoutTopControls, layoutBottomDynamic
            // and layoutLockInfo viewPager, frameLeft, layoutBar and layoutToolbar; tvIndex and
            // tvCount show the lock date and time.
            val vpPreview = b.viewPager
            val layoutTopControls = b.frameLeft
            val layoutBottomDynamic = b.layoutBar
            val layoutLockInfo = b.layoutToolbar
            val tvLockDate = b.tvIndex
            val tvLockTime = b.tvCount
            return PreviewHostViews.Factory.create(
                vpPreview = vpPreview,
                layoutTopControls = layoutTopControls,
                layoutBottomDynamic = layoutBottomDynamic,
                layoutLockInfo = layoutLockInfo,
                tvLockDate = tvLockDate,
                tvLockTime = tvLockTime,
            )
        }
}
