/*
 * Shows the personal photo grid and turns view-model effects into the delete dialog, photo picker,
 * upload progress dialog and scrolling. Grid objects live in viewModel.clickHandlers:
 * onViewCreated fills them once per RecyclerView instance, onAdaptiveStateChanged changes the
 * column count through them, and onDestroyView clears them so a later view binds afresh. Event
 * handlers are registered with the view and removed with it, manage mode is left on pause or hide,
 * and preview callbacks map a photo index to an adapter position.
 */
package com.hk.dordarex.album

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.databinding.FragmentAlbumBinding
import app.apply.UploadProgressDialog
import app.event.AccountInfoChangedEvent
import app.event.WpServiceStateChangeEvent
import app.navigation.TabController
import support.registerIfAbsent
import support.unregisterIfPresent
import com.hk.dordarex.album.vm.AlbumSpanSizeLookup
import com.hk.dordarex.album.vm.ManageModeReducer
import com.hk.dordarex.album.vm.PersonalAlbumVm
import com.hk.dordarex.base.ColumnUtils
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.base.mvvm.FeatureUiEffect
import com.hk.dordarex.base.mvvm.TopSystemBarMode
import com.hk.dordarex.navigation.adaptive.AdaptiveWindowState
import com.hk.dordarex.preview.PreviewCallbacks
import com.hk.dordarex.subscribe.view.fragment.Refreshable
import com.hk.quademex.mvvm.UiEffect
import com.hk.quademex.utils.dismissSafely
import com.hk.quademex.utils.dpToPx
import com.hk.quademex.utils.showSafely
import com.hk.ui.DialogFactory
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 个人相册页面：照片网格、上传与删除。
 */
class PersonalAlbumFragment : FeatureBaseVmFragment<FragmentAlbumBinding>(),
    PreviewCallbacks, Refreshable {

    /**
     * clickHandlers on this view model hold the RecyclerView, layout manager, column count and
     * adapter that this fragment sets and clears around its view lifecycle.
     */
    val viewModel: PersonalAlbumVm by registry.lazyViewModel(
        PersonalAlbumVm::class.java,
        { this },
        { defaultViewModelProviderFactory }
    )

    override fun getTopBarMode(): TopSystemBarMode = TopSystemBarMode.EdgeToEdge

    // ---- 上传进度对话框 ----

    private var uploadDialog: UploadProgressDialog? = null
    override fun getPageName(): String = "AlbumFragment"

    /** The manage mode the bar animation last showed; null until the first state arrives. */
    internal var lastManageMode: Boolean? = null

    // ---- 生命周期 ----

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.setViewModel(viewModel)

        val recyclerView = binding?.recyclerView
        if (recyclerView != null) {
            val handlers = viewModel.clickHandlers
            // 首次绑定该 RecyclerView 时配置网格布局、间距与适配器。
            if (handlers.recyclerView !== recyclerView) {
                // onDestroyView nulls this reference, so the identity check reruns the whole setup
                // for each new view but skips it when the same view is bound again.
                handlers.recyclerView = recyclerView
                // onAdaptiveStateChanged repeats this call with the same arguments; keep both in
                // step, or its comparison with columnCount no longer compares like with like.
                handlers.columnCount = ColumnUtils.computeColumnCount(
                    recyclerView.resources,
                    com.cyberia.gartelin.R.dimen.dp_24,
                    com.cyberia.gartelin.R.dimen.dp_100,
                    2,
                )
                val layoutManager = GridLayoutManager(
                    recyclerView.context,
                    handlers.columnCount
                )
                layoutManager.spanSizeLookup = AlbumSpanSizeLookup(handlers, layoutManager)
                recyclerView.layoutManager = layoutManager
                handlers.gridLayoutManager = layoutManager

                // Adds the spacing only to a RecyclerView with no decorations yet, so a second
                // spacing decoration is not stacked on it.
                if (recyclerView.itemDecorationCount == 0) {
                    // 5 dp on each side; positions the adapter reports as bottom padding get no
                    // offset.
                    recyclerView.addItemDecoration(
                        AlbumItemSpacingDecoration(spacing = 5.dpToPx().toInt(),
                            offsetFilter = { pos -> handlers.adapter.isBottomPadding(pos) })
                    )
                }

                // 禁用变更动画, 防止更改项动画.
                (recyclerView.itemAnimator as? SimpleItemAnimator)?.let {
                    it.supportsChangeAnimations = false
                }

                recyclerView.adapter = handlers.adapter
            }

            // Runs on every view creation, including when the setup above was skipped.
            viewModel.refreshList()
        }

        // Tied to viewLifecycleOwner, so the back callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            AlbumBackCallback(this)
        )

        // Runs in the view's lifecycle scope and stops with the view; lastManageMode is reset in
        // onDestroyView so the next view starts from null.
        viewLifecycleOwner.lifecycleScope.launch {
            ManageModeAnimationLaunchJob(this@PersonalAlbumFragment).run()
        }

        // Pairs with unregisterIfPresent in onDestroyView; the @Subscribe handlers below rely on
        // it.
        registerIfAbsent(this)
    }

    /** 换了用户时重新加载照片。 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountInfoChanged(event: AccountInfoChangedEvent) {
        // The collector posts this event for any non-null account emission, including updates to
        // the same user, where isUserChanged is false and nothing reloads.
        if (event.isUserChanged) {
            viewModel.reloadPhotos()
        }
    }

    /** 暂停时退出管理模式。 */
    override fun onPause() {
        // Leaves manage mode before the superclass pause, and only when it is on, so no redundant
        // state update is sent.
        val s = viewModel.state.value; if (s.manageMode) viewModel.updateState { copy(manageMode = false) }
        super.onPause()
    }

    /** 隐藏时退出管理模式。 */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden && viewModel.state.value.manageMode)
            viewModel.updateState { copy(manageMode = false) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServiceStateChanged(event: WpServiceStateChangeEvent) {
        viewModel.updateState(ManageModeReducer(event.isOpen))
    }

    override fun onDestroyView() {
        val handlers = viewModel.clickHandlers
        // Dropping these references keeps the view model from holding the destroyed RecyclerView
        // and lets the next onViewCreated pass its identity check.
        handlers.recyclerView = null
        handlers.gridLayoutManager = null
        uploadDialog?.dismissSafely()
        uploadDialog = null
        (activity as? TabController)?.setChromeVisible(visible = true, animate = false)
        unregisterIfPresent(this)
        lastManageMode = null
        super.onDestroyView()
    }

    override suspend fun awaitReady() = viewModel.fetchPhotos(refresh = false, first = true)

    // ---- 预览 ----

    override val pageTrackingEnabled: Boolean = false

    /**
     * Returns null when the index has no photo position (-1), the holder is not laid out, or it is
     * not a PhotoViewHolder; otherwise its shared container is the target.
     */
    override fun getPreviewViewAt(index: Int): View? {
        val adapter = viewModel.clickHandlers.adapter
        val photoPosition = adapter.findPhotoPosition(index)
        if (photoPosition == -1) return null
        val holder = adapter.recyclerView?.findViewHolderForAdapterPosition(photoPosition)
        return (holder as? AlbumAdapter.PhotoViewHolder)?.binding?.sharedContainer
    }

    /**
     * Scrolls the photo into place and runs the action at the next pre-draw, once the new layout
     * holds it; false means nothing was scheduled because the photo or binding is missing.
     */
    override fun runSharedTransition(index: Int, action: () -> Unit): Boolean {
        val adapter = viewModel.clickHandlers.adapter
        val photoPosition = adapter.findPhotoPosition(index)
        if (photoPosition == -1) return false

        val recyclerView = binding?.recyclerView ?: return false
        recyclerView.scrollToPosition(photoPosition)
        recyclerView.doOnPreDraw {
            action()
        }
        return true
    }

    /** 预览关闭后，非管理模式下重新显示底部导航。 */
    override fun onPreviewHidden() {
        // Bottom navigation is shown exactly when manage mode is off.
        viewModel.sendEffect(FeatureUiEffect.SetBottomNavVisible(!viewModel.state.value.manageMode))
    }

    /** 窗口尺寸变化时重新计算列数。 */
    override fun onAdaptiveStateChanged(state: AdaptiveWindowState) {
        val handlers = viewModel.clickHandlers
        val layoutManager = handlers.gridLayoutManager ?: return
        val rv = handlers.recyclerView ?: return
        val newCount = ColumnUtils.computeColumnCount(
            rv.resources,
            com.cyberia.gartelin.R.dimen.dp_24,
            com.cyberia.gartelin.R.dimen.dp_100,
            2,
        )
        // An unchanged count does nothing; going from 3 to 4 columns sets the span count to 4,
        // then clears cached span indices and item offsets computed for 3.
        if (newCount == handlers.columnCount) return
        handlers.columnCount = newCount
        layoutManager.spanCount = newCount
        layoutManager.spanSizeLookup.invalidateSpanIndexCache()
        rv.invalidateItemDecorations()
    }

    // ---- 效果 ----

    override fun handleEffect(effect: UiEffect) {
        when (effect) {
            is AlbumEvent.ShowDeleteConfirm -> showDeleteConfirm(effect.selectedCount)
            is AlbumEvent.PickPhotos -> pickMediaLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )

            is AlbumEvent.ShowUploadProgress -> showUploadDialog(effect.total)
            is AlbumEvent.UpdateUploadProgress -> updateUploadDialog(effect.completed, effect.total)
            is AlbumEvent.HideUploadProgress -> hideUploadDialog()
            is AlbumEvent.ScrollAlbumToTop -> binding?.recyclerView?.scrollToPosition(0)
            else -> super.handleEffect(effect)
        }
    }

    // ---- 上传 ----

    private val pickMediaLauncher = run {
        // Registered during construction, before the fragment is created, as the activity result
        // API requires; up to 50 images per pick, and a cancelled pick delivers an empty list.
        registerForActivityResult(
            ActivityResultContracts.PickMultipleVisualMedia(50),
        ) { uris ->
            viewModel.clickHandlers.onPhotoPickResult(uris)
        }
    }

    // ---- 删除 ----

    private fun showDeleteConfirm(count: Int) {
        // Each call builds a new dialog with the selected count in its message; only the positive
        // button calls back into the view model.
        val dialog: Dialog = DialogFactory.create(
            context = requireContext(),
            title = getString(com.cyberia.gartelin.R.string.cw_delete_photos_title),
            message = getString(com.cyberia.gartelin.R.string.cw_delete_photos_confirm, count),
            positiveText = getString(com.cyberia.gartelin.R.string.cw_delete),
            negativeText = getString(com.cyberia.gartelin.R.string.cw_cancel),
            onPositive = { viewModel.clickHandlers.onDeleteConfirmed() }
        )
        dialog.show()
    }

    // ---- 上传对话框 ----

    private fun showUploadDialog(total: Int) {
        // One dialog is reused across shows, so repeated ShowUploadProgress effects do not stack
        // windows.
        if (uploadDialog == null) {
            uploadDialog = UploadProgressDialog(requireContext())
        }
        val dialog = uploadDialog!!
        dialog.showSafely()
        // The bar and texts reset to 0 of total only when the bar exists and total is positive.
        dialog.progressBar?.let {
            if (total > 0) {
                it.setProgress(0)
                dialog.progressTextView.text =
                    dialog.context.getString(com.cyberia.gartelin.R.string.cw_upload_progress_format, 0, total)
                dialog.titleView.text =
                    dialog.context.getString(com.cyberia.gartelin.R.string.cw_upload_sending)
                return@let
            }
        }
    }

    private fun updateUploadDialog(completed: Int, total: Int) {
        val dialog = uploadDialog ?: return
        val progressBar = dialog.progressBar ?: return
        // A total of zero or less would divide by zero below, so no update is made.
        if (total <= 0) return
        // 3 of 8 gives 37.5, truncated to 37; a completed count above total is capped at 100.
        val percent = (completed * 100f / total).toInt().coerceIn(0, 100)
        progressBar.setProgress(percent)
        dialog.progressTextView.text =
            dialog.context.getString(com.cyberia.gartelin.R.string.cw_upload_progress_format, completed, total)
        dialog.titleView.text = if (completed >= total) {
            dialog.context.getString(com.cyberia.gartelin.R.string.cw_upload_done_publishing)
        } else {
            dialog.context.getString(com.cyberia.gartelin.R.string.cw_upload_sending)
        }
    }

    private fun hideUploadDialog() {
        uploadDialog?.dismissSafely()
        uploadDialog = null
    }

}
