/*
 * Final stage of the navigation chain; it turns each command into fragment transactions and
 * back-stack entries and never calls proceed. Navigate either reuses the pane's current fragment
 * or replaces it in the detail or secondary container. LaunchPreview adds the preview fragment
 * over its hidden source. It needs the session that ContainerSyncInterceptor stored in
 * pendingResult beforehand. Close and pop commands go to the pane handlers, after a fragment
 * result is posted when the pop succeeded. Each handler reports Success with the affected
 * fragment, or Failed.
 */
package com.hk.dordarex.navigation.nav.interceptors

import android.os.Bundle
import androidx.core.os.bundleOf
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.navigation.nav.NavCommand
import com.hk.dordarex.navigation.nav.NavEntry
import com.hk.dordarex.navigation.nav.NavHost
import com.hk.dordarex.navigation.nav.NavOperation
import com.hk.dordarex.navigation.nav.InterceptorChain
import com.hk.dordarex.navigation.nav.NavLogger
import com.hk.dordarex.navigation.nav.NavResult
import com.hk.dordarex.navigation.nav.PopResolved
import com.hk.dordarex.navigation.nav.ops.pane.DetailPaneHandler
import com.hk.dordarex.navigation.nav.ops.pane.PreviewPaneOps
import com.hk.dordarex.navigation.nav.ops.pane.SecondaryPaneHandler
import com.hk.dordarex.preview.PreviewSessionUtils
import app.route.RouteAnimBundles
import app.route.getRoutePath
import com.hk.fendarel.AppRouter
import com.hk.fendarel.PaneRole
import com.cyberia.gartelin.R
import navigation.pane.applyCustomAnimations
import navigation.pane.getDetailFragment
import navigation.pane.getSecondaryFragment
import navigation.pane.instantiateFragment
import preview.transition.FadeVisibility

internal class CommandExecutorInterceptor : NavOperation {
    override suspend fun performOperation(chain: InterceptorChain): NavResult {
        val context = chain.context
        val command = chain.command

        // A bare Pop reaching this stage is answered with Failed. Only PopResolved carries the
        // entry to close.
        return when (command) {
            is NavCommand.Navigate -> handleNavigate(command, context)
            is NavCommand.LaunchPreview -> handleLaunchPreview(command, context)
            is NavCommand.ClosePreview -> handleClosePreview(command, context)
            is PopResolved -> handlePopResolved(command, context)
            is NavCommand.Pop -> NavResult.Failed
        }
    }

    /**
     * Returns Failed only when a new fragment is needed and instantiateFragment gives null. Reuse
     * needs reuseExisting and a current pane fragment whose tag equals the path. The tag is the
     * one set by replace below. For example, opening "a/b" twice with reuseExisting runs no second
     * transaction.
     */
    private fun handleNavigate(command: NavCommand.Navigate, context: NavHost): NavResult {
        val request = command.request
        val meta = command.meta

        val path = meta.path
        val stack = context.stack
        val fm = context.fragmentManager
        
        val fragment = when (meta.paneRole) {
            PaneRole.Detail -> {
                // Detail Pane Handling
                val currentFragment = context.getDetailFragment()
                if (request.navOptions.reuseExisting && currentFragment?.tag == path) {
                    // Only FeatureBaseVmFragment instances get the new request args. Other reused
                    // fragments are returned unchanged.
                    currentFragment.let { (it as? FeatureBaseVmFragment<*>)?.syncRouteArgsToState(request) }
                    currentFragment
                } else {
                    val created = instantiateFragment(meta)
                    if (created == null) null else {
                        // Per-request animations win over the router-wide default. Both may be
                        // null, and the null is still written and applied.
                        val anim = request.navOptions.animations ?: AppRouter.config?.defaultAnimations
                        // Copies the request bundle, so the route keys added next do not appear in
                        // the caller's bundle.
                        val args = Bundle(request.bundle)
                        args.putString("dordarex.route_path", request.path)
                        args.putBoolean("dordarex.route_anim_on_fragment", true)
                        RouteAnimBundles.writeAnim(args, anim)
                        created.arguments = args
                        // Only the detail branch records the animation in currentMeta. The
                        // secondary branch leaves it untouched.
                        context.currentMeta = anim
                        val tx = fm.beginTransaction().setReorderingAllowed(true)
                        tx.applyCustomAnimations(anim)
                        tx.replace(R.id.detailFragmentContainer, created, path)
                        // Detail back-stack names carry a "detail:" prefix. Secondary names are
                        // the bare path.
                        tx.addToBackStack("detail:$path")
                        tx.commit()
                        // commit only schedules the transaction, so the stack entry is recorded
                        // before the fragment is actually attached.
                        stack.addEntry(NavEntry.DetailEntry(stack.nextId(), path, created, anim))
                        created
                    }
                }
            }
            else -> {
                // Secondary Pane Handling (Generic)
                val currentFragment = context.getSecondaryFragment()
                if (request.navOptions.reuseExisting && currentFragment?.tag == path) {
                    currentFragment.let { (it as? FeatureBaseVmFragment<*>)?.syncRouteArgsToState(request) }
                    currentFragment
                } else {
                    val created = instantiateFragment(meta)
                    if (created == null) null else {
                        val anim = request.navOptions.animations ?: AppRouter.config?.defaultAnimations
                        val args = Bundle(request.bundle)
                        args.putString("dordarex.route_path", request.path)
                        args.putBoolean("dordarex.route_anim_on_fragment", true)
                        RouteAnimBundles.writeAnim(args, anim)
                        created.arguments = args

                        val tx = fm.beginTransaction().setReorderingAllowed(true)
                        tx.applyCustomAnimations(anim)
                        tx.replace(R.id.secondaryFragmentContainer, created, path)
                        tx.addToBackStack(path)
                        tx.commit()
                        stack.addEntry(NavEntry.SecondaryEntry(stack.nextId(), path, created, anim))

                        // The event text names SecondaryPaneHandler, though the commit happens
                        // here.
                        NavLogger.logNavEvent("SecondaryPaneHandler.open: committed path=$path", context, "")
                        created
                    }
                }
            }
        }

        return if (fragment != null) NavResult.Success(fragment) else NavResult.Failed
    }

    /**
     * Returns Failed when no preview session is pending or the session has no source fragment.
     */
    private fun handleLaunchPreview(command: NavCommand.LaunchPreview, context: NavHost): NavResult {
        val request = command.request
        val type = request.type

        val result = context.pendingResult ?: return NavResult.Failed
        val container = result.sourceFragment ?: return NavResult.Failed
        // ContainerSyncInterceptor checks initialIndex against images before it creates a session.
        val current = request.images[request.initialIndex].imageId
        val fragment = result.fragment

        val transform = FadeVisibility().apply { duration = 300L }
        // The source is hidden rather than removed, so it keeps its state under the preview. Its
        // exit uses a 300 ms fade.
        container.exitTransition = transform

        val path = PreviewPaneOps.getPreviewRoute(type)

        val tx = context.fragmentManager.beginTransaction().setReorderingAllowed(true)
        tx.hide(container)

        // Pairs the tapped view with a shared-element name derived from the initial image id.
        tx.addSharedElement(request.sharedView, PreviewSessionUtils.buildPreviewKey(current))
        // Adds the preview into the same container that holds the source fragment, tagged with the
        // preview route.
        tx.add(container.id, fragment, path)
        tx.addToBackStack(path)
        tx.commit()
        // The entry keeps the session's containerId, so a later pop can find where the preview
        // lives.
        context.stack.addEntry(NavEntry.PreviewEntry(context.stack.nextId(), result.containerId, path, fragment))

        return NavResult.Success(fragment)
    }

    private fun handleClosePreview(command: NavCommand.ClosePreview, context: NavHost): NavResult {
        val fragment = command.fragment
        // Success or Failed follows the boolean from closePreviewPane. The fragment is returned
        // either way on success.
        val isClosing = PreviewPaneOps.closePreviewPane(context, fragment, command.imageId, command.withSharedElement)
        return if (isClosing) NavResult.Success(fragment) else NavResult.Failed
    }

    private suspend fun handlePopResolved(command: PopResolved, context: NavHost): NavResult {
        val entry = command.entry
        val resultOk = command.resultOk

        // The result is posted before the pane is closed, and regardless of whether the close
        // succeeds.
        if (resultOk) {
            val fragment = entry.fragment
            val requesterKey = fragment.getRoutePath()
            if (requesterKey != null) {
                val requesterFm = fragment.parentFragmentManager
                // Listeners on the fragment's parent manager under "dordarex.route_result.<route
                // path>" receive result_ok=true. A fragment with no route path posts nothing.
                requesterFm.setFragmentResult(
                    "dordarex.route_result.$requesterKey",
                    bundleOf("result_ok" to true)
                )
            }
        }

        // Preview entries close with shared-element return and the session's current image id,
        // which is null when no session is pending.
        val success = when (entry) {
            is NavEntry.SecondaryEntry -> SecondaryPaneHandler.close(context, entry, resultOk)
            is NavEntry.DetailEntry -> DetailPaneHandler.close(context, entry, resultOk)
            is NavEntry.PreviewEntry -> PreviewPaneOps.closePreviewPane(context, entry.fragment, context.pendingResult?.currentImageId, true)
        }
        return if (success) NavResult.Success(entry.fragment) else NavResult.Failed
    }
}
