/*
 * Prepares pane containers and preview state before the rest of the chain runs, then resyncs
 * container visibility after a successful or deferred result. For a Navigate to a non-detail pane,
 * it shows the overlay host before the executor commits. For a LaunchPreview, it builds the
 * preview fragment and arguments and blocks touches on the source. It stores a PreviewSession in
 * pendingResult, which CommandExecutorInterceptor then consumes. Failed and Ignored results pass
 * through without a resync.
 */
package com.hk.dordarex.navigation.nav.interceptors

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.hk.dordarex.navigation.nav.InterceptorChain
import com.hk.dordarex.navigation.nav.NavCommand
import com.hk.dordarex.navigation.nav.NavLogger
import com.hk.dordarex.navigation.nav.NavOperation
import com.hk.dordarex.navigation.nav.NavResult
import com.hk.dordarex.navigation.nav.ops.pane.PreviewPaneOps
import com.hk.dordarex.preview.AlbumPreviewFragment
import com.hk.dordarex.preview.PreviewSessionStore
import com.hk.dordarex.preview.PreviewType
import com.hk.dordarex.preview.WallpaperPreviewFragment
import com.hk.fendarel.PaneRole
import com.cyberia.gartelin.R
import navigation.pane.findFirstPaneFragment
import navigation.pane.syncContainer
import preview.transition.EndSharedElementCallback
import preview.transition.PreviewSession
import preview.transition.PreviewTransitionUtils
import java.util.UUID

internal class ContainerSyncInterceptor : NavOperation {
    override suspend fun performOperation(chain: InterceptorChain): NavResult {
        val context = chain.context
        val command = chain.command

        // Pre-process command modifications
        when (command) {
            is NavCommand.Navigate -> if (command.meta.paneRole != PaneRole.Detail) {
                // The overlay is made visible before the transaction commits. It is not reverted
                // here if the command later fails.
                context.routeHost.overlayFragment.visibility = View.VISIBLE
            }

            is NavCommand.LaunchPreview -> {
                val request = command.request
                val source = command.source
                val initialIndex = request.initialIndex
                val images = request.images
                val fm = context.fragmentManager

                // Guard checks
                if (!fm.isStateSaved && context.pendingResult == null && context.findFirstPaneFragment() == null && images.isNotEmpty()) {
                    // An out-of-range index is skipped silently; no session is created.
                    if (initialIndex in images.indices) {
                        val current = images[initialIndex]
                        val fragment = when (request.type) {
                            PreviewType.WALLPAPER -> WallpaperPreviewFragment()
                            PreviewType.ALBUM -> AlbumPreviewFragment()
                        }

                        // Enter and return get separate transform instances from two calls.
                        fragment.sharedElementEnterTransition = PreviewTransitionUtils.createContainerTransform()
                        fragment.sharedElementReturnTransition = PreviewTransitionUtils.createContainerTransform()

                        // The launch proceeds only if the source resolves to a fragment whose id
                        // is one of the known pane containers.
                        val sourceFragment = PreviewTransitionUtils.findContainingFragment(fm, source as? Fragment)
                        // Only a source hosted in a known pane container can launch a preview
                        if (sourceFragment != null && PreviewPaneOps.containerIds.contains(sourceFragment.id)) {
                            val extras = Bundle(request.extras)
                            // A fresh random id keys a copied image list in the session store. The
                            // preview receives that id with the initial index in its arguments.
                            val sessionId = UUID.randomUUID().toString()
                            PreviewSessionStore.sessionPreviews[sessionId] = images.toMutableList()
                            extras.putString("sessionId", sessionId)
                            extras.putInt("initial_index", initialIndex)

                            // The caller's corner radius is kept; 0 is written only when none was
                            // given.
                            if (!extras.containsKey("corner_radius_px")) {
                                extras.putInt("corner_radius_px", 0) // Default fallback
                            }
                            fragment.arguments = extras

                            // currentImageId starts equal to the initial image and is what a later
                            // pop closes with.
                            context.pendingResult = PreviewSession(
                                fragment = fragment,
                                source = source,
                                sourceFragment = sourceFragment,
                                containerId = sourceFragment.id,
                                initialImageId = current.imageId,
                                currentImageId = current.imageId,
                            )
                            // Block touches
                            sourceFragment.view?.apply {
                                // The tag stops a second listener from being installed. The
                                // listener returns true, so it consumes every touch on the source
                                // view.
                                if (getTag(R.id.tag_preview_touch_blocker) != true) {
                                    setTag(R.id.tag_preview_touch_blocker, true)
                                    setOnTouchListener { _, _ -> true }
                                }
                            }
                            sourceFragment.setExitSharedElementCallback(EndSharedElementCallback(source, current.imageId))
                            // The first sync is unanimated, before the executor hides the source
                            // and adds the preview.
                            context.syncContainer(withAnimation = false, command = command)
                        }
                    }
                }
            }
            else -> Unit
        }
        // === Continue Chain ===
        val result = chain.proceed(command)

        // Post-process handling
        return when (result) {
            is NavResult.Success, NavResult.Deferred -> {
                // The final sync is animated for every command except LaunchPreview. For example,
                // a successful Navigate animates, while a launched preview does not.
                val c = chain.command
                val ctx = chain.context
                val withAnimation = c !is NavCommand.LaunchPreview
                NavLogger.logNavEvent("ContainerSync.finalize", ctx, "command=${c::class.simpleName}, result=$result, withAnimation=$withAnimation")
                // Apply the final view state based on the command type
                ctx.syncContainer(withAnimation = withAnimation, command = chain.command)
                result
            }

            else -> result
        }
    }

}
