/*
 * Shows a wallpaper's comment list in a RecyclerView with a reply input bar below it. It turns UI
 * effects from SubscribeDetailViewModel into navigation, bottom sheets, a timed banner and
 * reply-input layout changes. onViewCreated attaches the view model's adapter to previewList,
 * records the list's original bottom padding, and sets up the input view, the fragment-result
 * listeners, the back callback and a root layout listener. When a reply session starts, the list
 * waits until the input is laid out, grows its bottom padding to clear the input, and scrolls the
 * target comment to sit just above it. onDestroyView undoes the view-bound parts.
 */
package com.hk.dordarex.subscribe.view.fragment

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.doOnLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ui.BannerManager
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.base.mvvm.TopSystemBarMode
import com.hk.dordarex.preview.PreviewCallbacks
import com.hk.dordarex.subscribe.view.adapter.SubscribeItem
import com.hk.dordarex.subscribe.view.widget.WallpaperReviewBottomSheet
import com.hk.dordarex.subscribe.view.widget.WallpaperReviewDeleteBottomSheet
import com.hk.dordarex.subscribe.vm.SubscribeDetailViewModel
import com.hk.dordarex.vip.adapter.VipAdapterClickListener
import com.hk.quademex.mvvm.UiEffect
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.applyStatusBarTopMargin
import com.hk.quademex.utils.showIfNotStateSaved
import com.hk.fendarel.AppRouter
import com.cyberia.gartelin.R
import app.databinding.FragmentWallpaperDetailBinding
import app.databinding.SubscriptionSuccessBannerBinding
import kotlinx.coroutines.launch
import app.replyinput.ReplyInputEvent
import app.router.RouteGroup
import systembar.SystemBarHost
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max

@RouteGroup
class WallpaperDetailFragment : FeatureBaseVmFragment<FragmentWallpaperDetailBinding>(),
    PreviewCallbacks {
    val TAG = "WallpaperDetailFragment"
    override fun getPageName(): String = TAG

    /**
     * The view model is looked up through the registry with this fragment as owner and its default
     * factory, so it outlives each view this fragment creates.
     */
    val viewModel: SubscribeDetailViewModel by registry.lazyViewModel(
        SubscribeDetailViewModel::class.java,
        { this@WallpaperDetailFragment },
        { defaultViewModelProviderFactory }
    )

    /**
     * previewList's bottom padding as inflated, read once in onViewCreated. updateBottomBarPadding
     * never goes below it, and ResetReplyInputUi restores it.
     */
    var bottomBarBasePadding = 0
    /**
     * Zeroed together with the root translation when the reply UI is reset.
     */
    var keyboardVisibleInset = 0
    /**
     * statusView's top margin before any inset is added. It is captured once per view, so repeated
     * onPaddingApplied calls add the inset to this base instead of to an already shifted margin.
     * With base 16 and inset 24, every call yields 40, not 40 then 64. onDestroyView resets it to
     * null so the next view captures its own base.
     */
    var topContentBasePaddingTopPx: Int? = null

    /**
     * A single instance is kept so the same object can be removed from root in onDestroyView after
     * being added in onViewCreated.
     */
    val keyboardLayoutListener = ReplyInputLayoutListener(this)

    override fun getPreviewViewAt(position: Int): View? {
        return viewModel.adapter.adapter.findPreviewView(position)
    }

    /**
     * Returns whatever the adapter's scrollToPreview returns and hands endAction to it unchanged.
     */
    override fun runSharedTransition(position: Int, endAction: () -> Unit): Boolean {
        val commentList = viewModel.adapter
        return commentList.adapter.scrollToPreview(position, endAction)
    }

    override fun handleEffect(effect: UiEffect) {
        when (effect) {
            is ReplyInputEvent.OpenHistoryWallpapers -> {
                AppRouter.build("/history_wallpapers").withInt("albumId", effect.albumId)
                    .withString("sessionId", effect.sessionId)
                    .navigation(requireContext())
            }

            is ReplyInputEvent.ShowReviewSheet -> {
                WallpaperReviewBottomSheet().showIfNotStateSaved(
                    childFragmentManager,
                    "wallpaper_review_sheet"
                )
            }

            is ReplyInputEvent.ShowDeleteConfirm -> {
                val replyId = effect.replyId
                // A positive replyId selects the reply-delete tag; zero or negative selects the
                // review-delete tag. The bundle carries all three ids in both cases.
                val tag = if (replyId > 0) {
                    "wallpaper_reply_delete_confirm"
                } else {
                    "wallpaper_review_delete_confirm"
                }
                val sheet = WallpaperReviewDeleteBottomSheet()
                sheet.arguments = bundleOf(
                    "arg_comment_id" to effect.commentId,
                    "arg_album_id" to effect.albumId,
                    "arg_reply_id" to replyId
                )
                sheet.showIfNotStateSaved(childFragmentManager, tag)
            }

            is ReplyInputEvent.ShowSubscriptionNotification -> {
                // The banner is added as a child of the root, so the effect is dropped when the
                // binding is gone or the root is not a ViewGroup.
                val group = binding?.root as? ViewGroup ?: return
                val tips = effect.tips
                // Any banner already showing is dismissed first. The new one is tracked through a
                // WeakReference, so BannerManager does not keep the view alive.
                BannerManager.dismissBanner()
                val context = group.context
                val bannerBinding =
                    SubscriptionSuccessBannerBinding.inflate(LayoutInflater.from(context), group, false)
                bannerBinding.tvMessage.text = tips
                val bannerView = bannerBinding.rootView
                BannerManager.bannerRef = WeakReference(bannerView)
                group.addView(bannerView)
                bannerView.applyStatusBarTopMargin()
                val animatorSet = AnimatorInflater.loadAnimator(context, R.animator.banner_in) as AnimatorSet
                animatorSet.setTarget(bannerView)
                animatorSet.start()
                // 6 秒后自动隐藏横幅
                BannerManager.mainHandler.postDelayed(BannerManager.dismissTask, 6000L)
                // The close icon and the whole banner each get a debounced, trail-wrapped
                // listener, built with codes 1 and 2 respectively.
                ClickDebounceUtils.hookSetOnClickListener(
                    bannerBinding.ivClose,
                    ApmClickTrail.wrap(VipAdapterClickListener(1))
                )
                ClickDebounceUtils.hookSetOnClickListener(
                    bannerView,
                    ApmClickTrail.wrap(VipAdapterClickListener(2))
                )
            }

            is ReplyInputEvent.ReplyInputSessionStarted -> {
                val dataBinding = binding ?: return
                val replyInput = dataBinding.inputView
                // The field is cleared at once, but padding, alignment and focus wait for
                // doOnLayout. That is because updateBottomBarPadding reads the input's height and
                // alignCommentToReplyInput reads its screen position, and both are only valid
                // after layout.
                replyInput.binding.inputEditText.setText("")
                replyInput.doOnLayout {
                    updateBottomBarPadding()
                    alignCommentToReplyInput(effect.comment)
                    replyInput.requestInputFocus()
                }
            }

            is ReplyInputEvent.AlignCommentAboveReplyInput -> {
                alignCommentToReplyInput(effect.comment)
            }

            is ReplyInputEvent.ResetReplyInputUi -> {
                // Reverses a reply session: hides the keyboard, clears text, removes any root
                // translation, zeroes the keyboard inset and puts the list's bottom padding back
                // to its inflated value.
                val dataBinding = binding ?: return
                val replyInput = dataBinding.inputView
                replyInput.hideKeyboard()
                replyInput.binding.inputEditText.setText("")
                dataBinding.root.translationY = 0f
                keyboardVisibleInset = 0
                val rv = dataBinding.previewList
                rv.setPadding(rv.paddingLeft, rv.paddingTop, rv.paddingRight, bottomBarBasePadding)
            }

            else -> super.handleEffect(effect)
        }
    }

    /**
     * Only statusView's top margin is touched. The margin is the captured base plus the inset in
     * EdgeToEdge mode, or just the base in Padded mode.
     */
    override fun onPaddingApplied(topInsetPx: Int, mode: TopSystemBarMode) {
        binding?.let { dataBinding ->
            val topContent = dataBinding.statusView
            if (topContentBasePaddingTopPx == null) {
                topContentBasePaddingTopPx =
                    (topContent.layoutParams as ViewGroup.MarginLayoutParams).topMargin
            }
            val resolvedTopInset = if (mode == TopSystemBarMode.EdgeToEdge) {
                topInsetPx
            } else {
                0
            }
            val params = topContent.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = (topContentBasePaddingTopPx ?: 0) + resolvedTopInset
            topContent.layoutParams = params
        }
    }

    /**
     * Padded is chosen only when the activity is a SystemBarHost whose paddedTopBarState value is
     * true. A non-host activity or a null state gives EdgeToEdge.
     */
    override fun resolveTopBarMode(): TopSystemBarMode {
        val host = activity as? SystemBarHost
        if (host?.paddedTopBarState()?.value == true) {
            return TopSystemBarMode.Padded
        }
        return TopSystemBarMode.EdgeToEdge
    }

    /**
     * Keeps the last items scrollable above the input bar. If dp_8 resolves to 16px, the input is
     * 120px tall and the base padding is 12, the padding becomes max(12, 136) = 136.
     */
    fun updateBottomBarPadding() {
        val dataBinding = binding ?: return
        val baseSpace = resources.getDimensionPixelSize(R.dimen.dp_8)
        val targetBottomPadding = max(bottomBarBasePadding, dataBinding.inputView.height + baseSpace)
        dataBinding.previewList.setPadding(
            dataBinding.previewList.paddingLeft,
            dataBinding.previewList.paddingTop,
            dataBinding.previewList.paddingRight,
            targetBottomPadding
        )
    }

    /**
     * The adapter and its recyclerView reference live in the view model, so they are cleared here.
     * Each one is cleared only if it still points at this view's list, so a list bound elsewhere
     * is left alone.
     */
    override fun onDestroyView() {
        topContentBasePaddingTopPx = null
        binding?.inputView?.hideKeyboard()
        binding?.root?.removeOnLayoutChangeListener(keyboardLayoutListener)
        binding?.root?.translationY = 0f
        val commentList = viewModel.adapter
        commentList.adapter.let { if (binding?.previewList?.adapter === it) binding?.previewList?.adapter = null }
        if (commentList.recyclerView === binding?.previewList) commentList.recyclerView = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding?.setViewModel(viewModel)
        binding?.previewList?.let { rv ->
            val commentList = viewModel.adapter
            commentList.recyclerView = rv
            // A layout manager set in XML is kept; a vertical LinearLayoutManager is the fallback.
            if (rv.layoutManager == null) {
                rv.layoutManager = LinearLayoutManager(rv.context)
            }
            (rv.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            rv.adapter = commentList.adapter
            viewModel.submitItems(false)
        }
        // Read after the adapter is attached and before any reply session has changed the padding.
        bottomBarBasePadding = binding?.previewList?.paddingBottom ?: 0

        binding?.inputView?.let {
            it.maxLength = 200
            it.showCounter = true
            // The send button state is derived from whatever text the field already holds, which
            // is empty when it holds none.
            it.updateSendButton(it.binding.inputEditText.text?.toString().orEmpty())

            it.setOnSendClickListener(viewModel::sendReply)
        }

        // 监听发评结果
        childFragmentManager.setFragmentResultListener(
            "wallpaper_review_request",
            viewLifecycleOwner,
            DetailResultListener(this, 0)
        )

        // 监听删除结果
        childFragmentManager.setFragmentResultListener(
            "wallpaper_review_delete_request",
            viewLifecycleOwner,
            DetailResultListener(this, 1)
        )

        // Each uiState emission rebinds every binding expression. Collection stops with the view's
        // lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect {
                binding?.invalidateAll()
            }
        }
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            DetailBackPressedCallback(this)
        )
        binding?.root?.addOnLayoutChangeListener(keyboardLayoutListener)
    }

    /**
     * Finds the first Comment whose id matches when the id is positive. When the id is zero or
     * negative, it matches on name, date and content together. It then scrolls so the item's
     * bottom sits dp_8 above the input's top. It does nothing if no item matches.
     */
    fun alignCommentToReplyInput(comment: SubscribeItem.Comment) {
        val dataBinding = binding ?: return
        val adapter = viewModel.adapter.adapter
        var targetCommentPosition = -1
        for (i in 0 until adapter.itemCount) {
            val item = adapter.getItem(i)
            if (item is SubscribeItem.Comment) {
                val isSameById = item.commentId > 0 && item.commentId == comment.commentId
                val isSameByFields =
                    item.commentId <= 0 && item.name == comment.name && item.date == comment.date && item.content == comment.content
                if (isSameById || isSameByFields) {
                    targetCommentPosition = i
                    break
                }
            }
        }
        if (targetCommentPosition == -1) {
            return
        }
        val rv = dataBinding.previewList
        val holder = rv.findViewHolderForAdapterPosition(targetCommentPosition)
        val targetItemView = holder?.itemView
        // This retry runs on each posted pass until a view holder exists for the position.
        if (targetItemView == null) {
            // 条目尚未布局，先滚动过去再重新对齐
            rv.smoothScrollToPosition(targetCommentPosition)
            rv.post {
                alignCommentToReplyInput(comment)
            }
            return
        }
        // Both locations are in screen coordinates, so the list's own offset cancels out. Example:
        // an item bottom at 1500 with the input top at 1600 and a 16px gap gives a target of 1584,
        // so deltaY is -84 and the content moves down 84px.
        val itemLocation = IntArray(2)
        val inputLocation = IntArray(2)
        targetItemView.getLocationOnScreen(itemLocation)
        dataBinding.inputView.getLocationOnScreen(inputLocation)
        val targetGap = resources.getDimensionPixelSize(R.dimen.dp_8)
        val itemBottom = itemLocation[1] + targetItemView.height
        val gapToInputTop = inputLocation[1] - targetGap
        val deltaY = itemBottom - gapToInputTop
        if (deltaY == 0) {
            return
        }
        // Any smooth scroll from a previous pass is cancelled so it does not fight the correction.
        // Shifts smaller than dp_4 jump at once; larger ones animate.
        rv.stopScroll()
        val immediateScrollThreshold = resources.getDimensionPixelSize(R.dimen.dp_4)
        if (abs(deltaY) < immediateScrollThreshold) {
            rv.scrollBy(0, deltaY)
        } else {
            rv.smoothScrollBy(0, deltaY)
        }
    }
}
