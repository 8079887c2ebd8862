/*
 * Shows a creator's page in a grid and lets the image preview find or scroll to wallpaper tiles
 * for shared transitions. The RecyclerView, its span layout manager and the adapter live in the
 * view model's gridController. onViewCreated wires them up and submits the current state's items,
 * and onDestroyView detaches the adapter and nulls both view references. getPreviewViewAt and
 * runSharedTransition read the same controller and return null or false when no view is attached.
 */
package com.hk.dordarex.creator

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hk.dordarex.base.AutoSpanGridLayoutManager
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.navigation.adaptive.AdaptiveWindowState
import com.hk.dordarex.preview.PreviewCallbacks
import com.cyberia.gartelin.R
import app.databinding.FragmentCreatorDetailBinding
import app.router.RouteGroup

@RouteGroup
class CreatorDetailFragment :
    FeatureBaseVmFragment<FragmentCreatorDetailBinding>(),
    PreviewCallbacks {

    private val screenName: String = "CreatorDetailFragment"

    // View model owned by this fragment and built with its default factory
    private val creatorViewModel: CreatorDetailVm by registry.lazyViewModel(
        CreatorDetailVm::class.java,
        { this },
        { defaultViewModelProviderFactory }
    )

    override fun onDestroyView() {
        val controller = creatorViewModel.gridController
        // The view model outlives the fragment's view, so its controller must not keep the
        // destroyed RecyclerView or its adapter link.
        controller.recyclerView?.adapter = null
        controller.recyclerView = null
        controller.spanLayoutManager = null
        super.onDestroyView()
    }

    /**
     * A window change recomputes the column count on the existing layout manager. Nothing happens
     * while no view is attached.
     */
    override fun onAdaptiveStateChanged(state: AdaptiveWindowState) {
        creatorViewModel.gridController.let {
            it.recyclerView?.let { rv ->
                it.spanLayoutManager?.updateSpanCount(rv)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.setViewModel(creatorViewModel)
        val recyclerView = binding?.contentList
        if (recyclerView != null) {
            creatorViewModel.gridController.apply {
                this.recyclerView = recyclerView
                val context = recyclerView.context
                val layoutManager = AutoSpanGridLayoutManager(
                    context,
                    R.dimen.dp_100,
                    R.dimen.dp_24,
                    3
                )
                // CreatorSpanSizeLookup decides how many columns each item takes in this grid.
                layoutManager.spanSizeLookup = CreatorSpanSizeLookup(this, layoutManager)
                spanLayoutManager = layoutManager
                recyclerView.layoutManager = layoutManager
                recyclerView.adapter = adapter

                // The decoration is added only when none exists, so the spacing is not stacked
                // twice on the same RecyclerView.
                if (recyclerView.itemDecorationCount == 0) {
                    val spacing = recyclerView.resources.getDimensionPixelSize(R.dimen.dp_4)
                    recyclerView.addItemDecoration(SpanSpacingDecoration(spacing))
                }
            }
            // The list is filled at once from the state's current value.
            creatorViewModel.uiStateFlow.value.items.let {
                creatorViewModel.gridController.adapter.submitList(it, null)
            }
        }
    }

    override fun getPageName(): String {
        return screenName
    }

    override fun getPreviewViewAt(imageId: Int): View? {
        val recyclerView = creatorViewModel.gridController.recyclerView ?: return null
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return null
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        // Both positions are NO_POSITION when nothing is laid out, for example when the list is
        // empty.
        if (firstVisible == RecyclerView.NO_POSITION || lastVisible == RecyclerView.NO_POSITION) return null

        for (i in firstVisible..lastVisible) {
            val holder = recyclerView.findViewHolderForAdapterPosition(i) ?: continue
            // This compares against the imageId that CreatorAdapter.bindItem stores in the tag.
            // Only visible holders that are bound are checked.
            if (holder.itemView.tag == imageId) {
                return holder.itemView
            }
        }
        return null
    }

    override fun runSharedTransition(
        imageId: Int,
        callback: () -> Unit
    ): Boolean {
        val recyclerView = creatorViewModel.gridController.recyclerView ?: return false
        val adapter = creatorViewModel.gridController.adapter
        // The adapter's items are read one by one so the wallpaper can be located by imageId.
        val currentList = (0 until adapter.itemCount).map { adapter.getItem(it) as CreatorItem }

        val position = currentList.indexOfFirst {
            it is CreatorItem.Wallpaper && it.wallpaper.image.imageId == imageId
        }
        // indexOfFirst returns -1 when nothing matches, which is the same value as NO_POSITION.
        if (position == RecyclerView.NO_POSITION) return false

        val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return false
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // If first and last are both NO_POSITION, the range -1..-1 holds no real position, so the
        // list scrolls.
        val isInRenderedRange = position in first..last

        if (isInRenderedRange) {
            callback.invoke()
        } else {
            // After scrollToPosition, the callback is posted to the view's message queue instead
            // of being run at once.
            recyclerView.scrollToPosition(position)
            recyclerView.post { callback.invoke() }
        }
        // true means the wallpaper was found, whether or not the callback has run yet.
        return true
    }
}
