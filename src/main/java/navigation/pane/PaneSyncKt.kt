/*
 * Keeps the secondary overlay container, the fragment lifecycles and the pane layout in line with
 * the current navigation state. syncContainer takes a snapshot of the pending result, the
 * secondary and detail lookups and the pop stack. It then sets overlay visibility and logs, caps
 * the main and detail fragments' max lifecycle in one transaction, and finally applies the pane
 * layout. lifecycleResults is the state kept between calls: it maps each fragment to the last max
 * state set, so unchanged targets produce no transaction.
 */
package navigation.pane

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.hk.dordarex.navigation.nav.NavCommand
import com.hk.dordarex.navigation.nav.NavHost
import com.hk.dordarex.navigation.nav.NavLogger
import com.hk.dordarex.navigation.nav.PopResolved
import com.hk.dordarex.preview.PreviewContainerProvider
import com.hk.fendarel.PaneRole
import com.cyberia.gartelin.R

/**
 * 功能：查找指定容器中的 Fragment。
 * 优先返回 pending result 中已添加到该容器的 Fragment，否则从后往前遍历 fragmentManager，
 * 返回第一个位于该容器、已添加且不是 [PreviewContainerProvider] 的 Fragment。
 */
internal fun NavHost.findFragmentInContainer(containerId: Int): Fragment? {
    // The pending result's fragment wins over the list search when it is added and sits in the
    // requested container.
    pendingResult?.fragment?.let { candidate ->
        if (candidate.id == containerId && candidate.isAdded) return candidate
    }
    // asReversed scans from the end, so the last listed matching fragment is returned and preview
    // providers are skipped.
    return fragmentManager.fragments.asReversed().firstOrNull {
        it.id == containerId && it.isAdded && it !is PreviewContainerProvider
    }
}

/** 功能：是否仍有 secondary 页面或页面栈需要显示 secondary 容器。 */
internal fun NavHost.hasAnyFragments(): Boolean {
    // findSecondaryFragment does not exclude preview providers, so a provider in the secondary
    // container also keeps this true.
    return findSecondaryFragment() != null || stack.pops.isNotEmpty()
}

/**
 * 功能：根据当前导航状态（主页面 / detail / secondary）同步 secondary 容器可见性、各容器生命周期和双栏布局。
 */
internal fun NavHost.syncContainer(withAnimation: Boolean, command: NavCommand?) {
    // —— 初始化快照 ——
    val mainContainerId = pendingResult?.containerId ?: findFirstPaneFragment()?.id
    // mainContainerId prefers the pending result's container, then the first added provider's id;
    // null means there is no preview target.
    val secondaryFrag = findSecondaryFragment()
    // This excludes preview providers, while secondaryFrag above includes them and is used only
    // for logging.
    val hasSecondaryFragment = getSecondaryFragment() != null
    val hasDetailFragment = getDetailFragment() != null
    // Only the pop list is consulted here, and the value feeds the log message only.
    val hasNavigationState = stack.pops.isNotEmpty()

    // —— 主页面容器逻辑 ——
    val hasContainerTarget = mainContainerId != null
    // 是否显示 secondary 容器：Navigate 到非 Detail 页面时始终显示，
    // 其余情况只要还有 secondary 页面或页面栈就保持可见
    val shouldKeepSecondaryVisible = when (command) {
        is NavCommand.Navigate -> command.meta.paneRole != PaneRole.Detail || hasAnyFragments()
        else -> hasAnyFragments()
    }
    // Read before the visibility is reassigned so a change can be detected. Example: Navigate to a
    // Detail role with no secondary fragment and empty pops gives false (GONE); Navigate to any
    // other role gives VISIBLE.
    val secondaryWasVisible = routeHost.overlayFragment.visibility == View.VISIBLE

    // Pops and navigations are always logged; other commands are logged only when visibility is
    // about to flip.
    if (command is PopResolved || command is NavCommand.Navigate || secondaryWasVisible != shouldKeepSecondaryVisible) {
        NavLogger.logNavEvent(
            "syncContainer", this,
            "command=${command?.let { it::class.simpleName } ?: "null"}, " +
                    "withAnimation=$withAnimation, " +
                    "fmSecondary=${NavLogger.describeFragment(secondaryFrag)}, " +
                    "navStateSecondary=$hasNavigationState, " +
                    "resolveShow=$shouldKeepSecondaryVisible, " +
                    "wasVisible=$secondaryWasVisible"
        )
    }

    // —— secondary 容器可见性 ——
    routeHost.overlayFragment.visibility =
        if (shouldKeepSecondaryVisible) View.VISIBLE else View.GONE

    // 副屏容器可见性变化时记录日志
    if (secondaryWasVisible != shouldKeepSecondaryVisible) {
        NavLogger.logNavEvent(
            "syncContainer: secondary visibility changed -> ${shouldKeepSecondaryVisible}",
            this,
            "command=${command?.let { it::class.simpleName } ?: "null"}"
        )
    }

    // ---- 生命周期逐容器精细控制（带缓存，防止重复 setMaxLifecycle） ----
    val fullMode = adaptiveNavigator.isTwoPanePreferredFlow.value

    // FragmentManager rejects committing after state is saved, so the whole lifecycle step is
    // skipped then and the cache is left untouched for the next call.
    if (!fragmentManager.isStateSaved) {
        // Entries for fragments that are no longer added are dropped so the map does not hold
        // them.
        lifecycleResults.keys.removeAll { !it.isAdded }

        // Example: only a detail fragment is present. With single-pane flow the primary fragment
        // is capped at STARTED; in two-pane flow it stays RESUMED.
        val primaryTarget = if (hasSecondaryFragment || hasContainerTarget) Lifecycle.State.STARTED
        else if (hasDetailFragment && !fullMode) Lifecycle.State.STARTED else Lifecycle.State.RESUMED
        // Any non-provider secondary fragment or preview target caps the detail fragment at
        // STARTED; otherwise it gets RESUMED.
        val detailTarget = if (hasSecondaryFragment || hasContainerTarget) Lifecycle.State.STARTED
        else Lifecycle.State.RESUMED

        val primary = findFragmentInContainer(R.id.mainFragmentContainer)
        val detail = findFragmentInContainer(R.id.detailFragmentContainer)
        val transaction = fragmentManager.beginTransaction()
        var changed = false

        if (primary != null && primary.isAdded) {
            // A missing entry counts as RESUMED, so a fragment that was never capped and is
            // targeted RESUMED produces no transaction.
            val cached = lifecycleResults.getOrDefault(primary, Lifecycle.State.RESUMED)
            if (cached != primaryTarget) {
                transaction.setMaxLifecycle(primary, primaryTarget)
                lifecycleResults[primary] = primaryTarget
                changed = true
            }
        }
        if (detail != null && detail.isAdded) {
            val cached = lifecycleResults.getOrDefault(detail, Lifecycle.State.RESUMED)
            if (cached != detailTarget) {
                transaction.setMaxLifecycle(detail, detailTarget)
                lifecycleResults[detail] = detailTarget
                changed = true
            }
        }
        // Commits only when at least one fragment's cap changed, so no empty transactions are
        // created.
        if (changed) transaction.commit()
    }

    // ---- 双栏开关同步 ----
    val am = adaptiveNavigator
    // This step runs even when state is saved. It reads windowStateFlow, while fullMode above came
    // from isTwoPanePreferredFlow.
    val windowState = am.windowStateFlow.value
    adaptiveLayout.applyPaneLayout(
        showMainPane = hasDetailFragment,
        showDetailPane = windowState.isTwoPanePreferred,
        activePaneTarget = mainContainerId
    )
}
