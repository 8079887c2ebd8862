/*
 * Shows the album as a three-column grid. Loaded images in albumImages and the current load state
 * are rebuilt into adapter items, and the manage bar, the host activity's main bar and the header
 * texts are kept in step with that list. Manage mode and selectedImages are shared by refresh,
 * updateManageBar and onRefreshed. refresh can pass onRefreshed as the list-commit callback, so
 * the pending select-all decision runs only after the differ has applied the new list. Preview
 * callbacks map an image id to an adapter position, scroll there and return the photo holder's
 * shared container. Event-bus registration starts in onViewCreated and ends in onDestroyView,
 * which also restores the main bar.
 */
package com.hk.dordarex.album

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.AlbumActionListener
import com.hk.dordarex.base.BaseFragment
import com.hk.dordarex.databinding.FragmentAlbumBinding
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.preview.IntentReceiver
import com.hk.dordarex.preview.ItemCallback
import com.hk.dordarex.preview.PreviewCallback
import com.hk.dordarex.view.activity.MainActivity
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.DialogUtils
import com.hk.quademex.utils.DimensUtils
import com.hk.quademex.utils.viewBinding
import com.hk.ui.LoadingDialog
import com.cyberia.gartelin.R
import device.DeviceUtils
import event.AccountInfoEvent
import event.ServiceStateEvent
import eventbus.EventBusHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import task.LoadTask

/**
 * 相册页。
 *
 * 职责：
 * - 管理相册页的展示
 * - 处理加载、空态、列表态切换
 * - 支持批量上传、批量管理、批量删除
 * - 支持预览拖拽时对共享元素 View 的反向查询
 */
class AlbumFragment : BaseFragment(R.layout.fragment_album), AlbumActionListener, PreviewCallback {

    private val binding: FragmentAlbumBinding by viewBinding(FragmentAlbumBinding::bind)

    /**
     * 已加载的相册图片。
     */
    private val albumImages = mutableListOf<WallpaperAlbumImage>()
    /**
     * A linked set keeps the order in which images were selected and ignores duplicates. It is
     * cleared whenever manage mode is left, in refresh or in onRefreshed.
     */
    private val selectedImages = linkedSetOf<WallpaperAlbumImage>()
    private var isManageMode = false
    /**
     * Both flags are read and reset only in onRefreshed. While isSelectAllPending is false,
     * onRefreshed returns at once. isPendingRefresh together with isManageMode decides whether
     * manage mode survives the refresh.
     */
    private var isSelectAllPending = false
    private var isPendingRefresh = false
    private var progressDialog: LoadingDialog? = null
    private var loadingTask: LoadTask? = null
    private val previewHelper: IntentReceiver by lazy(AlbumCallback(this, 3))
    /**
     * PickMultipleVisualMedia(50) lets the system picker return at most 50 items. Registering in a
     * property initializer happens before the fragment is created, which the Activity Result API
     * requires.
     */
    private val pickImagesLauncher =
        registerForActivityResult(
            ActivityResultContracts.PickMultipleVisualMedia(50),
            ImagePickCallback(this),
        )

    private val albumAdapter =
        AlbumAdapter(
            AlbumScrollHost(this),
            AlbumCallback(this, 4),
            AlbumCallback(this, 5),
            AlbumCallback(this, 2),
            AlbumPredicate(this, 1),
            AlbumCallback(this, 0)
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            ChangePasswordClickListener(this),
        )
        binding.rvAlbum.run {
            layoutManager = GridLayoutManager(requireContext(), 3).apply {
                spanSizeLookup = AlbumSpanSizeLookup(this@AlbumFragment)
            }
            adapter = albumAdapter
            // Every cell gets 5 dp on each side, except positions for which AlbumPredicate(this,
            // 0) returns true, which get no spacing.
            addItemDecoration(SpacingDecoration(DimensUtils.dp(5), AlbumPredicate(this@AlbumFragment, 0)))
        }
        ClickDebounceUtils.hookSetOnClickListener(binding.layoutHero.btnHeroUpload, ActionClickListener(this, 0))
        ClickDebounceUtils.hookSetOnClickListener(binding.tvManage, ActionClickListener(this, 1))
        ClickDebounceUtils.hookSetOnClickListener(binding.btnDelete, ActionClickListener(this, 2))
        ClickDebounceUtils.hookSetOnClickListener(binding.layoutAlbumTutorial.root, ActionClickListener(this, 3))
        // The tutorial entry is hidden only when DeviceUtils.hasNotch reports true. With no
        // activity attached it stays visible. onServiceStateChanged can override this later.
        binding.layoutAlbumTutorial.root.visibility =
            if (activity?.let { DeviceUtils.hasNotch(it) } == true) View.GONE else View.VISIBLE

        // Full weekday, short month and day of month, formatted and uppercased in English whatever
        // the device locale is.
        binding.layoutPageHeader.tvMonth.text =
            SimpleDateFormat("EEEE, MMM d", Locale.ENGLISH)
                .format(Date())
                .uppercase(Locale.ENGLISH)
        binding.layoutPageHeader.tvSubtitle.text = getString(R.string.tab_album_title)

        // Launched in the view lifecycle scope, so the load stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            loadAlbum(false)
        }
        EventBusHelper.register(this)
    }

    /**
     * 按加载状态重建列表项，并刷新页面各区域。
     */
    private fun refresh(state: LoadState = LoadState.SUCCESS, afterRefresh: Boolean = false) {
        // Taken from albumImages whatever the state is. A LOADING or ERROR pass with no images
        // still counts as empty for the manage reset, the title and the hero button.
        val isEmpty = albumImages.isEmpty()
        val commitCallback =
            if (afterRefresh) {
                Runnable { onRefreshed() }
            } else {
                null
            }

        // Examples: LOADING gives [Loading, Footer]; SUCCESS with two images gives [Header, Photo,
        // Photo, Footer]; SUCCESS with none gives [Empty, Footer]. Footer is always last.
        val items = mutableListOf<AlbumAdapter.Item>()
        when (state) {
            LoadState.LOADING -> {
                items.add(AlbumAdapter.Item.Loading)
            }

            LoadState.ERROR -> {
                items.add(AlbumAdapter.Item.Error)
            }

            LoadState.SUCCESS -> {
                if (albumImages.isEmpty()) {
                    items.add(AlbumAdapter.Item.Empty)
                } else {
                    items.add(AlbumAdapter.Item.Header)
                    items.addAll(albumImages.map(AlbumAdapter.Item::Photo))
                }
            }
        }
        items.add(AlbumAdapter.Item.Footer)
        // The differ compares lists off the main thread; commitCallback, when set, runs only once
        // the new list is in place.
        albumAdapter.differ.submitList(ArrayList(items), commitCallback)

        binding.run {
            tvManage.text =
                if (isManageMode) {
                    getString(R.string.cw_cancel)
                } else {
                    getString(R.string.cw_manage)
                }
            layoutAlbumTutorial.tvAlbumTutorialSubTitle.text =
                getString(R.string.cw_album_hero_tutorial_format, albumImages.size)
            // Clearing manage mode here, before updateManageBar, lets the bar fade out and the
            // main bar return in the same pass.
            if (isEmpty && isManageMode) {
                isManageMode = false
                selectedImages.clear()
            }
            if (isEmpty) {
                appBarLayout.setExpanded(true, false)
            }
            updateManageBar()
            albumAdapter.notifyDataSetChanged()
            rvAlbum.visibility = View.VISIBLE
            layoutTitle.visibility = if (isEmpty) View.GONE else View.VISIBLE
            layoutHero.btnHeroUpload.text =
                if (isEmpty) getString(R.string.cw_upload_photos) else getString(R.string.cw_add_photo)
        }
    }


    override fun scrollToImage(imageId: Int, callback: ItemCallback): Boolean {
        // positionOf gives -1 when the id is not in the current list. Returning false then tells
        // the caller that nothing was scrolled.
        val position = albumAdapter.positionOf(imageId)
        if (position == -1) {
            return false
        }
        binding.rvAlbum.run {
            scrollToPosition(position)
            // scrollToPosition only requests a layout. PreDrawScroll runs once before the next
            // draw, when the holder for that position has been laid out.
            OneShotPreDrawListener.add(this, PreDrawScroll(this, callback))
        }
        return true
    }

    override fun getSharedElementView(imageId: Int): View? {
        // A hidden fragment offers no shared element, so the preview has no view to animate back
        // to.
        if (!isVisible) {
            return null
        }
        val position = albumAdapter.positionOf(imageId)
        if (position == -1) {
            return null
        }
        // Null when the holder is not laid out, for example off screen, or is not a PhotoHolder.
        return (albumAdapter.recyclerView?.findViewHolderForAdapterPosition(position) as? AlbumAdapter.PhotoHolder)?.binding?.previewSharedContainer
    }

    override fun handleActivityResult(requestCode: Int, data: Intent?) {
        // requestCode is not used; the result data goes to previewHelper, which is created on
        // first use.
        previewHelper.receive(data)
    }

    /**
     * 刷新管理条、已选数量、删除按钮与主底栏可见性。
     */
    private fun updateManageBar() {
        // Entering manage mode slides the bar up 24 px while fading it in from transparent.
        if (isManageMode && binding.layoutManageBar.visibility != View.VISIBLE) {
            binding.layoutManageBar.apply {
                alpha = 0f
                translationY = 24f
                visibility = View.VISIBLE
                animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(220L)
                    .start()
            }
        } else if (isManageMode && binding.layoutManageBar.alpha < 1f) {
            // A fade-out still running is replaced, so its end action does not hide the bar.
            binding.layoutManageBar.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(220L)
                .start()
        } else if (!isManageMode && binding.layoutManageBar.visibility == View.VISIBLE) {
            // The bar becomes GONE only after the fade-out ends, so it stays tappable-looking
            // until then.
            binding.layoutManageBar.animate()
                .alpha(0f)
                .translationY(24f)
                .setDuration(220L)
                .withEndAction { binding.layoutManageBar.visibility = View.GONE }
                .start()
        }

        // The count and the delete button's enabled state are refreshed on every call, including
        // when no animation starts.
        binding.tvSelected.text = getString(R.string.cw_selected_count_format, selectedImages.size)
        binding.btnDelete.isEnabled = selectedImages.isNotEmpty()
        // The main bar is the inverse of manage mode: hidden while managing, shown otherwise.
        setMainBarVisible(!isManageMode)
    }

    /**
     * 显示或隐藏主界面底栏。
     */
    private fun setMainBarVisible(visible: Boolean) {
        val activity = activity as? MainActivity ?: return
        // The flag kept on MainActivity stops repeated calls with the same value from restarting
        // the animation.
        if (activity.mainBarVisible == visible) {
            return
        }
        activity.mainBarVisible = visible
        val mainBar = activity.binding.root
        // Cancelling drops a running hide whose end action would otherwise set GONE after a new
        // show has started.
        mainBar.animate().cancel()
        // When the bar has not been measured yet (height 0), it slides by a fixed 180 px instead.
        val mainBarOffset = if (mainBar.height > 0) mainBar.height.toFloat() else 180f
        if (visible) {
            mainBar.visibility = View.VISIBLE
            mainBar.alpha = 0f
            mainBar.translationY = mainBarOffset
            mainBar.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(220L)
                .start()
        } else {
            mainBar.animate()
                .alpha(0f)
                .translationY(mainBarOffset)
                .setDuration(220L)
                .withEndAction { mainBar.visibility = View.GONE }
                .start()
        }
    }

    /**
     * 列表提交完成后，按需退出管理模式并清空选择。
     */
    private fun onRefreshed() {
        if (!isSelectAllPending) {
            return
        }
        isSelectAllPending = false
        // Examples: with three images all selected, manage mode is left. With an empty album, it
        // is left. Otherwise it stays only when isPendingRefresh and isManageMode are both true.
        val shouldExitManageMode =
            albumImages.isEmpty() ||
                    (selectedImages.size == albumImages.size &&
                            albumImages.containsAll(selectedImages) &&
                            selectedImages.containsAll(albumImages)) ||
                    !(isPendingRefresh && isManageMode)
        isPendingRefresh = false
        if (shouldExitManageMode) {
            isManageMode = false
            selectedImages.clear()
            updateManageBar()
        }
    }

    /**
     * 服务状态变化时切换教程入口的可见性。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServiceStateChanged(event: ServiceStateEvent) {
        // The tutorial entry is shown only while the service reports that it is not running.
        binding.layoutAlbumTutorial.root.visibility = if (!event.running) View.VISIBLE else View.GONE
    }

    /**
     * 账号信息变化后重新加载相册。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountInfoChanged(event: AccountInfoEvent) {
        // Each account change starts a new load in the view scope; a load already running is not
        // cancelled here.
        viewLifecycleOwner.lifecycleScope.launch {
            loadAlbum(false)
        }
    }

    override fun onDestroyView() {
        // Both dialogs are dismissed while the view still exists, and the task reference is
        // dropped.
        loadingTask?.let { DialogUtils.dismissSafely(it) }
        loadingTask = null
        progressDialog?.let { DialogUtils.dismissSafely(it) }
        // Leaving while in manage mode would otherwise keep the activity's main bar hidden.
        setMainBarVisible(true)
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    /**
     * 相册网格统一使用的小间距装饰器。
     */
    class SpacingDecoration(
        private val spacing: Int,
        private val spacingFilter: AlbumPredicate,
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            // Views being added or removed can report NO_POSITION; they get no spacing, like
            // filtered positions.
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION || spacingFilter(position)) {
                outRect.set(0, 0, 0, 0)
            } else {
                outRect.set(spacing, spacing, spacing, spacing)
            }
        }
    }

    class EmptyPlaceholder
}
