package com.hk.dordarex.preview

import android.os.Bundle
import android.view.View
import com.hk.dordarex.preview.vm.AlbumPreviewViewModel
import com.hk.dordarex.preview.vm.BasePreviewViewModel
import app.databinding.AlbumPreviewBinding
import pageentry.PageEntry

/**
 * Album 相册预览页面
 */
@PageEntry
class AlbumPreviewFragment : BasePreviewFragment<AlbumPreviewBinding>() {
    private val pageName = "AlbumPreviewFragment"

    /**
     * Scoped to this fragment as owner, built by its default factory.
     */
    private val viewModel: AlbumPreviewViewModel by viewModelProvider().lazyViewModel(
        AlbumPreviewViewModel::class.java,
        { this },
        { defaultViewModelProviderFactory },
    )

    override val previewViewModel: BasePreviewViewModel
        get() = viewModel

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The lifecycle owner is bound in onReady, which runs before the shared element controller
        // is built.
        setupPreview(onReady = { binding?.lifecycleOwner = viewLifecycleOwner })
    }

    override fun getPageName() = pageName

    /**
     * Builds a new PreviewHostViews on every read.
     */
    override val previewViews: PreviewHostViews
        get() {
            // Throws when the binding is null, so it must only be read while the view exists.
            val b = binding ?: throw IllegalArgumentException("Required value was null.")
            val vpPreview = b.vpPreview
            val layoutTopControls = b.layoutTopControls
            val layoutBottomDynamic = b.layoutBottomDynamic
            val layoutLockInfo = b.layoutLockInfo
            val tvLockDate = b.tvLockDate
            val tvLockTime = b.tvLockTime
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
