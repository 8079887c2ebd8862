/*
 * Closes the preview pane and returns to the page it was opened from, using the pending result
 * stored on NavHost. closePreviewPane first turns away or absorbs calls that come in the middle of
 * a close, for a different fragment, or before the enter transition ends. It then picks one of
 * three exits: a bitmap snapshot handed to the source when the image changed, a postponed source
 * enter transition when it did not, or a plain immediate pop. Each exit clears pendingResult, pops
 * the back stack and removes the fragment from the stack. Afterwards the session and the source's
 * touch blocker are released.
 */
package com.hk.dordarex.navigation.nav.ops.pane

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.hk.dordarex.navigation.nav.NavEntry
import com.hk.dordarex.navigation.nav.NavHost
import navigation.pane.getDetailFragment
import com.hk.dordarex.preview.PreviewContainerProvider
import com.hk.dordarex.preview.PreviewSessionStore
import com.hk.dordarex.preview.PreviewType
import preview.transition.PreviewTransitionUtils
import preview.transition.StartSharedElementCallback
import com.cyberia.gartelin.R

internal object PreviewPaneOps : PaneHandler<NavEntry.PreviewEntry> {
    val containerIds = setOf(
        R.id.mainFragmentContainer,
        R.id.detailFragmentContainer,
        R.id.secondaryFragmentContainer
    )

    fun closePreviewPane(
        context: NavHost,
        fragment: Fragment,
        targetImageId: Int?,
        animated: Boolean
    ): Boolean {
        // 正在处理关闭（重复点击返回键）时直接返回 true
        if (context.pendingFlush) {
            // pendingFlush is true only while this method runs, so a nested call made during the
            // pops below returns true without doing anything.
            return true
        }
        
        // A fragment that is not a PreviewContainerProvider returns false before any state is
        // touched.
        val previewProvider = fragment as? PreviewContainerProvider ?: return false

        // 取当前最新的 push 结果（PreviewResult）
        val result = context.pendingResult
        // A mismatch returns false, unlike the guards above and below, which return true and so
        // consume the back action without closing.
        if (result != null && result.fragment !== fragment) {
            // 传入的 fragment 与最新记录的不一致
            return false
        }

        // 进入转场尚未结束时不处理
        if (result != null && !result.enterTransitionCompleted) {
             // The back action is swallowed until the enter transition completes, so the preview
             // stays open.
             return true
        }
        
        // 决策目标 ID
        val resolvedId = targetImageId ?: result?.currentImageId
        
        // 标记开始 Flush
        context.pendingFlush = true

        // 清除来源页的退出转场
        result?.sourceFragment?.exitTransition = null
        
        // 1. 立即重置预览容器状态
        previewProvider.resetPreview()
        
        // 准备返回转场参数，对齐当前图片
        if (result != null && resolvedId != null) {
            // An explicit targetImageId wins over the current one. For example, target null and
            // currentImageId 7 give 7, while target 9 gives 9 and overwrites currentImageId.
            result.currentImageId = resolvedId
            val sourceFragment = result.sourceFragment
            if (sourceFragment != null) {
                // This aligns the source's return shared element with the image now on screen
                // rather than the one first opened.
                sourceFragment.setEnterSharedElementCallback(StartSharedElementCallback(result.source, resolvedId))
            }
        }

        // If initialImageId is 5 and resolvedId is 7, the snapshot path runs. If resolvedId is 5,
        // the postponed-transition path runs. When animated is false or either value is null, the
        // plain pop runs.
        if (animated && result != null && resolvedId != null && resolvedId != result.initialImageId) {
            // 2. 截取预览当前内容作为动画载体
            val animationView: ImageView? = previewProvider.getSharedElementContainer()?.let { container ->
                if (container.width <= 0 || container.height <= 0) null
                else {
                    // The zero-size check above matters because Bitmap.createBitmap rejects a
                    // width or height of 0. The snapshot copies the container at its current size.
                    val bitmap = Bitmap.createBitmap(container.width, container.height, Bitmap.Config.ARGB_8888).apply {
                        container.draw(Canvas(this))
                    }
                    val rootView = context.routeHost.rootLayout
                    val replacementShot = ImageView(context.routeHost.root.context).apply {
                        id = View.generateViewId()
                        setImageBitmap(bitmap)
                        scaleType = ImageView.ScaleType.FIT_XY
                        // A high elevation keeps the snapshot drawn above its sibling views in
                        // rootLayout during the transition.
                        elevation = 1000f
                        
                        val location = IntArray(2)
                        container.getLocationOnScreen(location)
                        val rootLocation = IntArray(2)
                        rootView.getLocationOnScreen(rootLocation)
                        // The position is relative to rootLayout. For example, a container at screen
                        // (300, 200) under a root at (0, 80) gives x=300, y=120.
                        x = (location[0] - rootLocation[0]).toFloat()
                        y = (location[1] - rootLocation[1]).toFloat()
                    }
                    rootView.addView(replacementShot, ConstraintLayout.LayoutParams(container.width, container.height))
                    replacementShot
                }
            }
            val previewFragment = result.fragment
            val currentSource = result.source
            previewFragment.sharedElementEnterTransition = null
            previewFragment.sharedElementReturnTransition = null
            // Once pendingResult is cleared, a later call sees no result and falls through to the
            // non-animated branch.
            context.pendingResult = null

            // 切换前重置侧边板材
            val state = context.adaptiveNavigator.windowStateFlow.value
            val isDetailed = context.getDetailFragment() != null
            context.adaptiveLayout.applyPaneLayout(isDetailed, state.isTwoPanePreferred, null)

            // The immediate pop is synchronous, so the preview is off the back stack before the
            // source is asked to run its transition.
            context.fragmentManager.popBackStackImmediate()
            context.stack.removeFragment(previewFragment)

            // A null snapshot, from a missing or zero-size container, skips the transition and
            // notifies the source at once.
            if (animationView == null) {
                currentSource.onPreviewHidden()
            } else if (!currentSource.runSharedTransition(resolvedId, PaneAnimationAction(context, result, resolvedId, animationView, 1))) {
                // 来源方未执行共享元素转场时移除截图
                PreviewTransitionUtils.recycleImage(animationView)
                // When the source declines the shared transition, the snapshot is recycled so it
                // does not stay on top of rootLayout.
                currentSource.onPreviewHidden()
            }
        } else if (animated && result != null && resolvedId != null) {
            // This passes the source fragment and 0 where the snapshot branch passes the snapshot
            // view and 1.
            val pendingAction = PaneAnimationAction(context, result, resolvedId, result.sourceFragment, 0)
            val currentSource = result.source
            val sourceFragment = result.sourceFragment
            
            // 1. 预热转场
            sourceFragment?.postponeEnterTransition()
            
            // 切换前重置侧边板材
            val state = context.adaptiveNavigator.windowStateFlow.value
            val isDetailed = context.getDetailFragment() != null
            context.adaptiveLayout.applyPaneLayout(isDetailed, state.isTwoPanePreferred, null)

            // 2. 使用异步的 popBackStack
            context.fragmentManager.popBackStack()
            
            // 3. 移除预览 Fragment
            context.stack.removeFragment(result.fragment)
            context.pendingResult = null // 解绑，释放对象引用
            
            // postponeEnterTransition holds the source's enter transition until it is started. So
            // if the source declines, it is started on the next animation frame, or at once when
            // the source has no view.
            if (!currentSource.runSharedTransition(resolvedId, pendingAction)) {
                // 来源方未执行共享元素转场时，手动启动被推迟的进入转场
                sourceFragment?.view?.let { view ->
                    view.postOnAnimation {
                        sourceFragment?.startPostponedEnterTransition()
                    }
                } ?: sourceFragment?.startPostponedEnterTransition()
            }
            
            // 延迟通知来源方预览已隐藏
            context.routeHost.rootLayout.postDelayed({
                currentSource.onPreviewHidden()
            }, 600L)
        } else {
            // 无动画：直接弹出预览
            fragment.sharedElementReturnTransition = null
            fragment.sharedElementEnterTransition = null
            val currentSource = result?.source
            context.pendingResult = null
            context.fragmentManager.popBackStackImmediate()
            context.stack.removeFragment(fragment)
            currentSource?.onPreviewHidden()
        }
        
        // 标记结束 Flush
        context.pendingFlush = false

        // 释放 sessionId 对应的会话
        removeSession(fragment)
        
        // 移除来源页的触摸拦截
        val sourceFragment = result?.sourceFragment
        // The listener is cleared only when the tag is exactly true, so touch listeners not
        // installed with this tag are left alone.
        if (sourceFragment != null) {
            val view = sourceFragment.view
            if (view != null && view.getTag(R.id.tag_preview_touch_blocker) == true) {
                view.setOnTouchListener(null)
                view.setTag(R.id.tag_preview_touch_blocker, null)
            }
        }
        
        return true
    }

    fun removeSession(fragment: Fragment) {
        // Missing arguments or a missing key yield an empty id, and nothing is removed.
        val sessionId = fragment.arguments?.getString("sessionId").orEmpty()
        if (sessionId.isNotEmpty()) {
            PreviewSessionStore.sessionPreviews.remove(sessionId)
        }
    }

    /**
     * WALLPAPER maps to its own route, and every other type maps to the album route.
     */
    fun getPreviewRoute(type: PreviewType): String {
        return when(type) {
            PreviewType.WALLPAPER -> "/wallpaper_preview"
            else -> "/album_preview"
        }
    }
}
