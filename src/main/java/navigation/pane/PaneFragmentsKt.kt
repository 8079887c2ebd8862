/*
 * Looks up the fragments currently shown in the detail container, the secondary container and any
 * added preview provider, and turns them into a single NavEntry for the current top destination.
 * createNavigationTarget applies a fixed priority and stops at the first match: pending result,
 * preview provider, secondary, detail. hasNavigationState combines the stack's three lists with
 * the same lookups. findInChildFragments searches nested child managers independently of the host.
 */
@file:JvmName("PaneFragmentsKt")

package navigation.pane

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.hk.dordarex.navigation.nav.NavEntry
import com.hk.dordarex.navigation.nav.NavHost
import com.hk.dordarex.preview.PreviewCallbacks
import com.hk.dordarex.preview.PreviewContainerProvider
import com.hk.dordarex.preview.PreviewHostResolver
import com.cyberia.gartelin.R

/** 功能：获取 detailFragmentContainer 中的 Fragment */
internal fun NavHost.getDetailFragment(): Fragment? {
    // Unlike the secondary lookup, this does not check isAdded, so the caller gets whatever
    // findFragmentById returns for the container.
    val detailContainerId = R.id.detailFragmentContainer
    return fragmentManager.findFragmentById(detailContainerId)
}

/**
 * 功能：遍历 fragmentManager 的所有 fragment，返回第一个已添加的 [PreviewContainerProvider]。
 */
internal fun NavHost.findFirstPaneFragment(): Fragment? {
    // Scans in the order FragmentManager lists its fragments and returns the first added preview
    // provider, whatever container it sits in.
    return fragmentManager.fragments.firstNotNullOfOrNull {
        if (it is PreviewContainerProvider && it.isAdded) it else null
    }
}

/**
 * 功能：通过 secondaryFragmentContainer 的 id 查找当前的辅助页面。
 * 仅当 fragment 存在且已被添加（[Fragment.isAdded] = true）时才返回。
 */
internal fun NavHost.findSecondaryFragment(): Fragment? {
    val secondaryContainerId = R.id.secondaryFragmentContainer
    val f = fragmentManager.findFragmentById(secondaryContainerId) ?: return null
    return if (f.isAdded) f else null
}

/**
 * 功能：获取当前的辅助页面；未添加或为 [PreviewContainerProvider] 时返回 null。
 */
internal fun NavHost.getSecondaryFragment(): Fragment? {
    // A preview provider in the secondary container is filtered out here because
    // createNavigationTarget already reports providers as PreviewEntry at a higher priority.
    val f = findSecondaryFragment() ?: return null
    // [PreviewContainerProvider] 不作为 secondary 返回
    if (f is PreviewContainerProvider) return null
    return f
}

internal fun NavHost.hasNavigationState(): Boolean {
    // Evaluation short-circuits left to right, so the fragment lookups only run when all three
    // stack lists are empty.
    return stack.launches.isNotEmpty() || stack.pops.isNotEmpty() ||
            stack.pending.isNotEmpty() ||
            getSecondaryFragment() != null ||
            getDetailFragment() != null ||
            pendingResult != null || findFirstPaneFragment() != null
}

/**
 * 递归遍历 childFragmentManager，返回找到的第一个非 null [PreviewCallbacks]。
 */
internal fun Fragment.findInChildFragments(callback: AppCompatActivity): PreviewCallbacks? {
    // Depth-first and pre-order: a child is checked before its own descendants and before later
    // siblings. With children A and B, where A holds A1, the order is A, A1, B.
    for (child in childFragmentManager.fragments) {
        val found = PreviewHostResolver.findHost(child, callback)
        if (found != null) return found
        val nested = child.findInChildFragments(callback)
        if (nested != null) return nested
    }
    return null
}

/**
 * 语义优先级（从高到低）：
 * 1. pending pane result → [NavEntry.PreviewEntry]
 * 2. [PreviewContainerProvider] Fragment → [NavEntry.PreviewEntry]
 * 3. secondary Fragment → [NavEntry.SecondaryEntry]
 * 4. detail Fragment → [NavEntry.DetailEntry]
 * 5. 无活跃 Fragment → null
 */
internal fun NavHost.createNavigationTarget(): NavEntry? {
    val navStack = stack
    // 1. Pending pane result（最高优先级）
    if (pendingResult != null) {
        // Each branch calls navStack.nextId() only in the branch that returns, so one call
        // requests at most one id.
        val pr = pendingResult!!
        val targetFrag = pr.fragment
        return NavEntry.PreviewEntry(
            sequence = navStack.nextId(),
            containerId = pr.containerId,
            fragmentTag = targetFrag.tag ?: "",
            fragment = targetFrag
        )
    }

    // 2. PreviewContainerProvider Fragment
    val findFirstPaneFragment = findFirstPaneFragment()
    if (findFirstPaneFragment != null) {
        // The container id is taken from the provider fragment's own id, which is the container it
        // was added to.
        return NavEntry.PreviewEntry(
            sequence = navStack.nextId(),
            containerId = findFirstPaneFragment.id,
            fragmentTag = findFirstPaneFragment.tag ?: "",
            fragment = findFirstPaneFragment
        )
    }

    // 3. Secondary Fragment
    getSecondaryFragment()?.let { secondaryFrag ->
        return NavEntry.SecondaryEntry(
            sequence = navStack.nextId(),
            fragmentTag = secondaryFrag.tag ?: "",
            fragment = secondaryFrag,
            animations = null
        )
    }

    // 4. Detail Fragment
    getDetailFragment()?.let { detailFrag ->
        return NavEntry.DetailEntry(
            sequence = navStack.nextId(),
            fragmentTag = detailFrag.tag ?: "",
            fragment = detailFrag,
            animations = this.currentMeta
        )
    }

    // Reached only when there is no pending result, no added provider, no non-provider secondary
    // fragment and no detail fragment.
    return null
}
