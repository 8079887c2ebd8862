/*
 * Ties the preview fragment's shared-element enter transition to its pager. startEnterTransition
 * adds an end listener, schedules a PreviewRunnable that calls finishTransition after 450 ms, and
 * releases the postponed transition. The finishTransition flag turns repeat calls into no-ops.
 * During mapping, bindSharedElement puts in the current page's container under a key built from
 * its imageId. pagerAdapter must be assigned before any mapping runs.
 */
package com.hk.dordarex.preview

import android.transition.Transition
import android.view.View

/**
 * 负责处理预览页共享元素转场的绑定和回调。
 */
class SharedElementController(
    val fragment: BasePreviewFragment<*>,
    val views: PreviewHostViews,
    val displayConfig: PreviewHostConfig,
    val transitionActions: PreviewHostCallbacks,
) {
    class Tag

    /**
     * Built from this fragment's hashCode, so each fragment instance gets its own player slot in
     * CacheRegistry.
     */
    val sharedPlayerPageId = "preview_shared_player_${fragment.hashCode()}"

    private var enterStarted = false
    private var transitionFinished = false
    /**
     * Set by finishTransition; ReceiverInvoker reads it to decide whether to forward open
     * requests.
     */
    var pendingEnterAction = false

    lateinit var pagerAdapter: PreviewPagerAdapter

    val pageChangeCallback = PreviewSharedElementCallback(this)

    val sharedElementCallback = SharedElementCallbackImpl(this)

    fun bindSharedElement(
        names: MutableList<String>,
        sharedElements: MutableMap<String, View>,
    ) {
        // If the current index has no image, or its holder is not laid out, the framework's
        // mapping is left as it is.
        val item = displayConfig.images.getOrNull(views.vpPreview.currentItem)
        if (item != null) {
            val holderContainer =
                pagerAdapter.getSharedElementContainer(views.vpPreview.currentItem)
            if (holderContainer != null) {
                val key = PreviewSessionUtils.buildPreviewKey(item.imageId)
                // The container's transitionName is set to the same key, so the mapped name and
                // the view match.
                holderContainer.transitionName = key
                names.clear()
                names.add(key)
                sharedElements.clear()
                sharedElements[key] = holderContainer
            }
        }
    }

    /**
     * Runs at most once: it enables swiping, shows the lock info, top controls and bottom panel,
     * and fires onPageReady and then onTransitionEnd in that order.
     */
    fun finishTransition() {
        if (transitionFinished) return
        transitionFinished = true
        pendingEnterAction = true
        views.vpPreview.isUserInputEnabled = true
        transitionActions.onPageReady()
        views.layoutLockInfo.visibility = android.view.View.VISIBLE
        views.layoutTopControls.visibility = android.view.View.VISIBLE
        views.layoutBottomDynamic.visibility = android.view.View.VISIBLE
        transitionActions.onTransitionEnd()
    }

    fun startEnterTransition() {
        if (enterStarted) return
        enterStarted = true
        (fragment.sharedElementEnterTransition as? Transition)
            ?.addListener(
                TransitionEndListener(this),
            )
        // Finishes the transition 450 ms later whether or not the end listener has fired by then.
        views.vpPreview.postDelayed(PreviewRunnable(this, 1), 450)
        fragment.startPostponedEnterTransition()
    }
}
