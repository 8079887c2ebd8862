package com.hk.dordarex.navigation.nav

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.navigation.adaptive.AdaptiveWindowStateHolder
import com.hk.dordarex.navigation.adaptive.PaneLayoutController
import com.hk.dordarex.navigation.nav.ops.pane.openPreview
import com.hk.dordarex.navigation.nav.ops.pane.openRoute
import com.hk.dordarex.navigation.nav.ops.pane.openSecondary
import com.hk.dordarex.navigation.nav.ops.pane.releasePreviewSession
import com.hk.dordarex.preview.PreviewContainerProvider
import com.cyberia.gartelin.R
import app.databinding.ActivityMainBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext
import pane.findFirstPaneFragment
import pane.getDetailFragment
import pane.getSecondaryFragment
import pane.hasNavigationState
import pane.syncContainer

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
    private val host: NavHostContext,     // 宿主依赖包，含 fragmentManager、lifecycleScope、activity
    binding: ActivityMainBinding,
    windowState: AdaptiveWindowStateHolder,
    paneLayout: PaneLayoutController
) {
    // 返回键回调，其启用状态随导航状态同步
    var backCallback: BackPressedCallback? = null

    /**
     * Every command passes through this chain with the shared state; runCommand calls it only
     * while holding the lock.
     */
    private val backStack = NavInterceptorChain()

    // 命令互斥锁，防止动画期间并发修改 state 导致状态撕裂
    private val executionMutex = Mutex()

    private val state = NavState(binding, host.fragmentManager, windowState, paneLayout)

    /**
     * 清空导航：
     * - Preview：移除预览 Fragment，恢复来源页并清理触摸屏蔽
     * - Detail/Secondary：弹出返回栈记录并移除对应 Fragment
     */
    fun clearNavigation() {
        // FragmentManager 状态已保存时不操作
        if (state.fragmentManager.isStateSaved) return
        // commitNow and popBackStackImmediate throw once state is saved, so each mutation below is
        // guarded by this check again.
        val fm = state.fragmentManager
        val nav = state.nav
        if (!fm.isStateSaved) {
            // 清理未完成的预览，避免重复退出与返回栈残留
            val session = state.pendingResult
            // With no recorded session, the first pane fragment is treated as the preview, so a
            // preview without a session is still torn down.
            val preview = session?.previewFragment ?: findFirstPaneFragment(state)
            if (preview != null && !fm.isStateSaved) {
                // Transitions are cleared first so the pops and removal below run without the
                // shared-element animation.
                session?.sourceFragment?.exitTransition = null
                preview.sharedElementEnterTransition = null
                preview.sharedElementReturnTransition = null
                (preview as? PreviewContainerProvider)?.onPreviewDismissed()
                // Pops only the unbroken run of preview entries on top. The first other name stops
                // the loop, so earlier history stays.
                while (fm.backStackEntryCount > 0) {
                    val name = fm.getBackStackEntryAt(fm.backStackEntryCount - 1).name
                    if (name != "/wallpaper_preview" && name != "/album_preview") break
                    fm.popBackStackImmediate()
                }
                // Popping may already have removed the preview, so remove it only if it is still
                // added.
                if (preview.isAdded) {
                    fm.beginTransaction().setReorderingAllowed(true).remove(preview).commitNow()
                }
                nav.removeFragment(preview)
                if (session != null) {
                    val source = session.sourceFragment
                    if (source != null) {
                        // The source is shown again before onRestored, so the callback sees it
                        // visible.
                        if (source.isAdded && source.isHidden) {
                            fm.beginTransaction().setReorderingAllowed(true).show(source).commitNow()
                        }
                        session.sourceCallback.onRestored()
                    }
                }
                // 移除预览期间加在来源页上的触摸屏蔽
                val sourceView = session?.sourceFragment?.view
                // Only a listener marked by this tag is cleared; other touch listeners on the
                // source view are left as they are.
                if (sourceView != null && sourceView.getTag(R.id.tag_preview_touch_blocker) == true) {
                    sourceView.setOnTouchListener(null)
                    sourceView.setTag(R.id.tag_preview_touch_blocker, null)
                }
                // Cleared so later commands no longer see an open preview.
                state.pendingResult = null
                releasePreviewSession(preview)
            }

            // 清空挂起动作避免复活
            state.nav.pending.clear()
            // 弹出 Detail 返回栈记录
            while (fm.backStackEntryCount > 0) {
                // A null name also ends the loop, so only the top run of entries named with the
                // "detail:" prefix is popped.
                val tag = fm.getBackStackEntryAt(fm.backStackEntryCount - 1).name
                if (tag != null && tag.startsWith("detail:")) {
                    fm.popBackStackImmediate()
                } else break
            }
            getDetailFragment(state)?.let { detail ->
                if (!fm.isStateSaved) {
                    fm.beginTransaction().setReorderingAllowed(true).remove(detail).commitNow()
                    state.currentMeta = null
                }
            }
            // 回到平铺结构（弹至根）
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            // 移除容器中可能残留的 secondary fragment
            getSecondaryFragment(state)?.let { secondary ->
                if (!fm.isStateSaved) {
                    fm.beginTransaction().setReorderingAllowed(true).remove(secondary).commitNow()
                    nav.removeFragment(secondary)
                }
            }
            // Bookkeeping is reset even when a removal above was skipped, so no stale launch, pop
            // or pending action survives.
            nav.launches.clear()
            nav.pops.clear()
            nav.pending.clear()
            state.pendingResult = null
            state.currentMeta = null
        }
        // 清理后复位容器并同步返回键回调
        syncContainer(state, false, null)
        // Runs after syncContainer, so enablement reflects the final container state.
        updateBackCallback()
    }

    /**
     * Blocks the calling thread until the chain returns; the lock and the switch to main still
     * apply.
     */
    fun executeBlocking(command: NavCommand): NavResult = runBlocking(EmptyCoroutineContext) { runCommand(command) }

    /**
     * 顶层命令入口：在互斥锁内交由拦截链执行。
     */
    private suspend fun runCommand(command: NavCommand): NavResult = runWithLock {
        backStack.proceed(command, state)
    }

    /**
     * 存在导航状态时，在互斥锁内同步容器与返回键回调。
     */
    fun refreshContainerIfNeeded() {
        if (!hasNavigationState(state)) return
        // Runs later in the activity scope, not before this returns, and is cancelled when the
        // activity is destroyed.
        host.lifecycleScope.launch {
            runWithLock {
                syncContainer(state, false, null)
                updateBackCallback()
            }
        }
    }

    /**
     * 导航到新路由；预览页面走预览打开流程。
     */
    fun navigateTo(destination: FeatureBaseVmFragment, recreateFromScratch: Boolean) {
        // Preview routes are recognised by PreviewContainerProvider; recreateFromScratch does not
        // apply to them.
        val isPreview = destination is PreviewContainerProvider
        if (isPreview) {
            host.lifecycleScope.launch { runWithLock { openPreview(state, destination) } }
            return
        }
        host.lifecycleScope.launch { runWithLock { openRoute(state, destination, recreateFromScratch) } }
    }

    /**
     * 将目标 Fragment 呈现在 Secondary 容器中。
     *
     * @param instance 待 add 的目标 Fragment 实例。
     */
    fun navigateToSecondary(instance: Fragment, sourceId: Int?, reuseExisting: Boolean) {
        host.lifecycleScope.launch { runWithLock { openSecondary(state, instance, sourceId, reuseExisting) } }
    }

    /** 预览进入过渡结束：标记完成并清除来源页的退出过渡 */
    fun onPreviewEnterTransitionEnd() { host.lifecycleScope.launch { runWithLock { state.pendingResult?.enterTransitionCompleted = true; state.pendingResult?.sourceFragment?.exitTransition = null } } }

    /**
     * 取出挂起的过渡并在互斥锁内执行。
     */
    fun flushPendingTransition() {
        val holder = state.transitionHolder
        // Taken and cleared at once, so a second flush before the coroutine runs does not replay
        // the same transition.
        val pending = holder.pendingTransition ?: return
        holder.pendingTransition = null
        host.lifecycleScope.launch { runWithLock { CardEffectExtension.flushPendingEffect(state, pending) } }
    }

    /**
     * The Mutex is not reentrant: calling runWithLock inside a block deadlocks. Waiters acquire it
     * in arrival order.
     */
    suspend fun <T> runWithLock(block: suspend () -> T): T {
        executionMutex.lock()
        try {
            // Fragment transactions need the main thread; immediate skips a re-dispatch when
            // already on main.
            return withContext(Dispatchers.Main.immediate) { block() }
        } finally {
            // Unlocked in finally, so an exception or cancellation never leaves the lock held.
            executionMutex.unlock()
        }
    }

    /** 同步 BackPressedCallback：有导航状态时启用。 */
    fun updateBackCallback() {
        backCallback?.let { it.isEnabled = hasNavigationState(state) }
    }

}
