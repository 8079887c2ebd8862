/*
 * Runs preview, detail and secondary pane navigation for one activity. Commands from runCommand or
 * executeBlocking go through the interceptor chain under a mutex, and each chain ends by setting
 * the back callback's enabled flag from the NavHost state. navigateTo, openSecondary,
 * onPreviewEnterTransitionEnd and flushPendingTransition only launch coroutines on the host
 * lifecycle scope, so they return before their work runs. clearNavigation and rebuildBackStack
 * work on the FragmentManager and the stack directly, outside the lock. All locked work runs on
 * Dispatchers.Main.immediate.
 */
package com.hk.dordarex.navigation.nav

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.navigation.adaptive.AdaptiveWindowStateHolder
import com.hk.dordarex.navigation.adaptive.PaneLayoutController
import com.hk.dordarex.navigation.nav.ops.pane.PreviewPaneOps
import com.hk.dordarex.preview.PreviewContainerProvider
import com.cyberia.gartelin.R
import app.databinding.ActivityMainBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext
import navigation.pane.findFirstPaneFragment
import navigation.pane.getDetailFragment
import navigation.pane.getSecondaryFragment
import navigation.pane.hasNavigationState
import navigation.pane.syncContainer

/**
 * 导航核心控制器：负责预览 / Detail / Secondary 的导航、容器同步及返回键回调状态。
 * 导航操作通过 [runWithLock] 串行执行。
 *
 * @param host [NavHostContext] 宿主依赖包
 * @param binding [ActivityMainBinding] 布局视图绑定
 * @param windowState [AdaptiveWindowStateHolder] 自适应窗口状态
 * @param paneLayout [PaneLayoutController] 列宽布局控制器
 */
class NavController(
    internal val host: NavHostContext,     // 宿主依赖包，含 fragmentManager、lifecycleScope、activity
    binding: ActivityMainBinding,
    windowState: AdaptiveWindowStateHolder,
    paneLayout: PaneLayoutController
) {
    // 返回键回调，其启用状态随导航状态同步
    var backCallback: BackPressedCallback? = null

    /**
     * Its interceptors list feeds each new InterceptorChain in runCommand, in list order.
     */
    internal val backStack = NavInterceptorChain()

    // 命令互斥锁，防止动画期间并发修改 state 导致状态撕裂
    private val executionMutex = Mutex()

    /**
     * Shared navigation state: fragment manager, stack, pending preview session and current meta.
     */
    internal val context = NavHost(binding, host.fragmentManager, windowState, paneLayout)

    /**
     * 清空导航：
     * - Preview：移除预览 Fragment，恢复来源页并清理触摸屏蔽
     * - Detail/Secondary：弹出返回栈记录并移除对应 Fragment
     */
    fun clearNavigation() {
        // FragmentManager 状态已保存时不操作
        if (context.fragmentManager.isStateSaved) return
        // The isStateSaved guard above means no transaction below runs after state is saved.
        val fm = context.fragmentManager
        val nav = context.stack
        if (!fm.isStateSaved) {
            // 清理未完成的预览，避免重复退出与返回栈残留
            val session = context.pendingResult
            // With no pending session, the first fragment found in a pane is treated as the
            // preview to close.
            val preview = session?.fragment ?: context.findFirstPaneFragment()
            if (preview != null && !fm.isStateSaved) {
                // Clearing these transitions makes the forced removal below run without
                // shared-element or exit animations.
                session?.sourceFragment?.exitTransition = null
                preview.sharedElementEnterTransition = null
                preview.sharedElementReturnTransition = null
                (preview as? PreviewContainerProvider)?.resetPreview()
                // Pops only from the top while entries carry a preview route name; the first other
                // name stops the loop, so deeper entries stay.
                while (fm.backStackEntryCount > 0) {
                    val name = fm.getBackStackEntryAt(fm.backStackEntryCount - 1).name
                    if (name != "/wallpaper_preview" && name != "/album_preview") break
                    fm.popBackStackImmediate()
                }
                // commitNow is used so the fragment is gone before the stack and the source page
                // are updated.
                if (preview.isAdded) {
                    fm.beginTransaction().setReorderingAllowed(true).remove(preview).commitNow()
                }
                nav.removeFragment(preview)
                if (session != null) {
                    val source = session.sourceFragment
                    if (source != null) {
                        // The source is shown again only if it is still added and was hidden; it
                        // is still told the preview is hidden either way.
                        if (source.isAdded && source.isHidden) {
                            fm.beginTransaction().setReorderingAllowed(true).show(source).commitNow()
                        }
                        session.source.onPreviewHidden()
                    }
                }
                // 移除预览期间加在来源页上的触摸屏蔽
                val sourceView = session?.sourceFragment?.view
                // Only a view tagged true by the preview touch blocker loses its touch listener,
                // so other listeners stay.
                if (sourceView != null && sourceView.getTag(R.id.tag_preview_touch_blocker) == true) {
                    sourceView.setOnTouchListener(null)
                    sourceView.setTag(R.id.tag_preview_touch_blocker, null)
                }
                // Drops the session before unregistering the preview so no later step sees it.
                context.pendingResult = null
                PreviewPaneOps.removeSession(preview)
            }

            // 清空挂起动作避免复活
            context.stack.pending.clear()
            // 弹出 Detail 返回栈记录
            while (fm.backStackEntryCount > 0) {
                val tag = fm.getBackStackEntryAt(fm.backStackEntryCount - 1).name
                if (tag != null && tag.startsWith("detail:")) {
                    fm.popBackStackImmediate()
                } else break
            }
            // Removing the detail fragment also drops currentMeta, which rebuildBackStack would
            // otherwise attach to a new DetailEntry.
            context.getDetailFragment()?.let { detail ->
                if (!fm.isStateSaved) {
                    fm.beginTransaction().setReorderingAllowed(true).remove(detail).commitNow()
                    context.currentMeta = null
                }
            }
            // 回到平铺结构（弹至根）
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            // 移除容器中可能残留的 secondary fragment
            context.getSecondaryFragment()?.let { secondary ->
                if (!fm.isStateSaved) {
                    fm.beginTransaction().setReorderingAllowed(true).remove(secondary).commitNow()
                    nav.removeFragment(secondary)
                }
            }
            // The stack lists end empty, which lets rebuildBackStack re-register fragments later.
            nav.launches.clear()
            nav.pops.clear()
            nav.pending.clear()
            context.pendingResult = null
            context.currentMeta = null
        }
        // 清理后复位容器并同步返回键回调
        context.syncContainer(false, null)
        // Runs after syncContainer, so enablement reflects the final container context.
        updateBackCallback()
    }

    /**
     * Blocks the calling thread until the command, lock wait included, has finished.
     */
    fun executeBlocking(command: NavCommand): NavResult = runBlocking(EmptyCoroutineContext) { runCommand(command) }

    /**
     * 顶层命令入口：在互斥锁内交由拦截链执行。
     */
    internal suspend fun runCommand(command: NavCommand): NavResult = runWithLock {
        // Always starts at index 0, the first interceptor, and syncs the back callback after
        // every chain, whatever the result.
        InterceptorChain(backStack.interceptors, context, command, 0).proceed(command).also { updateBackCallback() }
    }

    /**
     * 存在导航状态时，在互斥锁内同步容器与返回键回调。
     */
    fun refreshContainerIfNeeded() {
        // Checked before launching; the sync itself runs later, once the lock is free.
        if (!context.hasNavigationState()) return
        host.lifecycleScope.launch {
            runWithLock {
                context.syncContainer(false, null)
                updateBackCallback()
            }
        }
    }

    /**
     * 关闭页面：预览页面走预览关闭流程，其余页面按结果弹出。
     */
    fun navigateTo(fragment: FeatureBaseVmFragment<*>, success: Boolean) {
        // Preview pages are recognised by PreviewContainerProvider; success does not apply to
        // them, and they close on their current image with the shared element.
        if (fragment is PreviewContainerProvider) {
            // The preview's current index is passed as the image to align the return animation to,
            // with the shared element on.
            host.lifecycleScope.launch { runCommand(NavCommand.ClosePreview(fragment, fragment.getCurrentIndex(), true)) }
            return
        }
        // Non-preview pages are popped with the caller's success flag.
        host.lifecycleScope.launch { runCommand(NavCommand.Pop(fragment, success)) }
    }

    /**
     * 关闭预览页，返回动画对齐到 [imageId]。
     */
    fun openSecondary(fragment: Fragment, imageId: Int?, withSharedElement: Boolean) {
        // Only launches a ClosePreview command; imageId and withSharedElement go into it as given.
        host.lifecycleScope.launch { runCommand(NavCommand.ClosePreview(fragment, imageId, withSharedElement)) }
    }

    /** 预览进入过渡结束：标记完成并清除来源页的退出过渡 */
    fun onPreviewEnterTransitionEnd() { host.lifecycleScope.launch { runWithLock { context.pendingResult?.enterTransitionCompleted = true; context.pendingResult?.sourceFragment?.exitTransition = null } } }

    /**
     * 取出挂起的过渡并在互斥锁内执行。
     */
    fun flushPendingTransition() {
        val holder = context.interceptors
        // Nothing pending means nothing to do.
        val pending = holder.pendingTransition ?: return
        // Cleared before launching, so a second call cannot run the same transition twice.
        holder.pendingTransition = null
        host.lifecycleScope.launch { runCommand(NavCommand.Navigate(pending.first, pending.second)) }
    }

    /**
     * The Mutex is not reentrant, so a block must not call runWithLock or runCommand itself, or it
     * waits forever; unlock in finally frees the lock on exception or cancellation too.
     */
    suspend fun <T> runWithLock(block: suspend () -> T): T {
        executionMutex.lock()
        try {
            return withContext(Dispatchers.Main.immediate) { block() }
        } finally {
            executionMutex.unlock()
        }
    }

    /** 宿主恢复到前台：执行状态保存期间挂起的导航。 */
    fun onHostResumed() = flushPendingTransition()

    /** 窗口布局变化：重新同步容器。 */
    fun onLayoutChanged() = refreshContainerIfNeeded()

    /**
     * 重建导航栈：Activity 重建后，把容器中已恢复的 Detail / Secondary / 预览页重新登记到导航栈。
     * An empty stack with no restored pane fragments stays empty.
     */
    fun rebuildBackStack() {
        val nav = context.stack
        // Runs only when all three lists are empty, so live state is never registered twice.
        if (nav.launches.isNotEmpty() || nav.pops.isNotEmpty() || nav.pending.isNotEmpty()) return
        // Detail, secondary, preview are registered in that order, each with the next id; a null
        // tag becomes an empty string.
        context.getDetailFragment()?.let { nav.addEntry(NavEntry.DetailEntry(nav.nextId(), it.tag ?: "", it, context.currentMeta)) }
        context.getSecondaryFragment()?.let { nav.addEntry(NavEntry.SecondaryEntry(nav.nextId(), it.tag ?: "", it, null)) }
        // The preview entry uses the fragment's own id as its containerId.
        context.findFirstPaneFragment()?.let { nav.addEntry(NavEntry.PreviewEntry(nav.nextId(), it.id, it.tag ?: "", it)) }
        updateBackCallback()
    }

    /**
     * Window state changes arrive on the main thread between commands; one that arrives while a
     * command holds the lock is logged.
     */
    fun assertNotReentrant() {
        // Only logs and lets the change go on; nothing throws or waits.
        if (executionMutex.isLocked) NavLogger.logNavEvent("window state changed during a command", context, "")
    }

    /** 同步 BackPressedCallback：有导航状态时启用。 */
    fun updateBackCallback() {
        // No-op until a callback is assigned.
        backCallback?.let { it.isEnabled = context.hasNavigationState() }
    }

}
